package com.bellera.app.top;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.bellera.app.top.uilayer.home.UIHomeActivity;

import gateway.GatewayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

/**
 * Starts the app under Robolectric as a terminal would run it: the gateway stand-in on port 8085,
 * then the launcher activity. The main looper turns for -Dseconds=N (default 30) while an ECR may
 * send SPIN requests to port 9000, and the home screen's text is printed each time it changes.
 * Left out of the normal test run; README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        long seconds = Long.getLong("seconds", 30);
        // The terminal model: a Wizar device prints on the printer stand-in.
        ShadowBuild.setModel(System.getProperty("model", "WIZARPOS Q2"));
        // As on a device, the connectivity state is a sticky broadcast the receivers get at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        GatewayServer gateway = GatewayServer.start(8085, "stubs/gateway/transactions.json", "target/gateway.log");
        try {
            UIHomeActivity home = Robolectric.buildActivity(UIHomeActivity.class).setup().get();
            TextView status = home.findViewById(R.id.home_status);
            String shown = "";
            long end = System.currentTimeMillis() + seconds * 1000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                String text = status.getText().toString();
                if (!text.equals(shown)) {
                    shown = text;
                    System.out.println("== Home screen ==\n" + text);
                }
                Thread.sleep(50);
            }
        } finally {
            gateway.stop();
        }
    }
}
