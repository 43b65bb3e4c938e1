package com.bellera.app.top.uilayer.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.bellera.app.top.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UIHomeActivityTest {

    @Test
    public void startLoadsParametersAndShowsStatus() throws Exception {
        UIHomeActivity home = Robolectric.buildActivity(UIHomeActivity.class).setup().get();
        TextView status = home.findViewById(R.id.home_status);
        long end = System.currentTimeMillis() + 10000;
        while (!status.getText().toString().contains("TPN") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        System.out.println(status.getText());
        assertTrue(status.getText().toString().contains("Parameters loaded, TPN TPN999000001"));
    }
}
