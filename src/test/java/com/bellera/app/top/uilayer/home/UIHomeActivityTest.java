/*
 * Starts the home screen through TestSupport and checks that its status text reports the loaded
 * parameters with their TPN and the listener on port 9000.
 */
package com.bellera.app.top.uilayer.home;

import static org.junit.Assert.assertTrue;

import com.bellera.app.top.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIHomeActivityTest {

    @Test
    public void startLoadsParametersAndShowsStatus() throws Exception {
        String status = TestSupport.homeStatus(TestSupport.startHome());
        assertTrue(status, status.contains("Parameters loaded, TPN TPN999000001"));
        assertTrue(status, status.contains("SPIN on port 9000"));
    }
}
