package com.bellera.app.top;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.home.UIHomeActivity;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.utility.local_db.DAO;

import gateway.GatewayServer;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the Robolectric tests: turning the main looper while other threads work, the
 * started home screen, and the gateway stand-in on a free port.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Turns the main looper, its clock going along, until the condition holds or 15 s pass. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        return true;
    }

    /** The home screen, started as the launcher starts it, once its parameters are loaded. */
    public static UIHomeActivity startHome() throws InterruptedException {
        // The SPIN server an earlier test started would answer with that test's activity.
        BaseActivity.setSpinType("1");
        LocalSpinConnector.stopServer();
        UIHomeActivity home = Robolectric.buildActivity(UIHomeActivity.class).setup().get();
        if (!idleUntil(() -> homeStatus(home).contains("TPN"))) {
            throw new AssertionError("parameters not loaded: " + homeStatus(home));
        }
        return home;
    }

    public static String homeStatus(UIHomeActivity home) {
        return ((TextView) home.findViewById(R.id.home_status)).getText().toString();
    }

    /** Starts the gateway stand-in on a free port and points the stored HostConfig at it. */
    public static GatewayServer startGateway(Context context) throws Exception {
        GatewayServer gateway = GatewayServer.start(0, "stubs/gateway/transactions.json");
        DAO dao = new DAO(context);
        HostConfig hostConfig = dao.getHostConfig() != null ? dao.getHostConfig() : new HostConfig();
        hostConfig.setPortal_url("127.0.0.1");
        hostConfig.setPortal_port(String.valueOf(gateway.getPort()));
        dao.deleteAllHostConfig();
        dao.insertHostConfig(hostConfig);
        return gateway;
    }
}
