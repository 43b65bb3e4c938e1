/*
 * Checks how connectivity and SIM information reach the app. The network tests set a NetworkInfo
 * per network type on Robolectric's ConnectivityManager shadow and send the system connectivity
 * broadcast to the receivers the home screen registered. They then read the home screen's status
 * text, which has one line each for Wi-Fi, Ethernet and mobile data. The SIM test passes
 * CellularHelper contexts whose telephony service is swapped for another object or for null.
 */
package com.bellera.app.top.device.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bellera.app.top.TestSupport;
import com.bellera.app.top.device.network.cellular.CellularHelper;
import com.bellera.app.top.uilayer.home.UIHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiversTest {

    /**
     * Builds a NetworkInfo of the given type. connected selects CONNECTED for both the detailed
     * and the coarse state, otherwise DISCONNECTED; subtype is 0 and the network is marked
     * available.
     */
    private static NetworkInfo info(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** The system's connectivity broadcast, delivered to the receivers the home screen registered. */
    private static String broadcast(UIHomeActivity home) {
        // The receivers run on the main looper, so it must be idled before the status is read;
        // otherwise the text would still show the state before the broadcast.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        return TestSupport.homeStatus(home);
    }

    @Test
    public void connectivityChangeShowsOnTheHomeScreen() throws Exception {
        UIHomeActivity home = TestSupport.startHome();
        // The shadow lets the test set, per network type, the NetworkInfo the app will read.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, true));
        network.setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, info(ConnectivityManager.TYPE_ETHERNET, true));
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, false));
        String status = broadcast(home);
        // The three lines appear in a fixed order (Wi-Fi, Ethernet, mobile data), and each reports
        // its own network's state.
        assertTrue(status, status.contains("Wi-Fi connected\nEthernet connected\nMobile data not connected"));
    }

    @Test
    public void lostAndMissingNetworksShowAsNotConnected() throws Exception {
        UIHomeActivity home = TestSupport.startHome();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(broadcast(home).contains("Wi-Fi connected"));
        // Wi-Fi drops: its line changes in place.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, false));
        // The old "Wi-Fi connected" text must be gone, which shows the line is replaced rather
        // than a new line appended.
        String status = broadcast(home);
        assertTrue(status, status.contains("Wi-Fi not connected"));
        assertFalse(status, status.contains("Wi-Fi connected"));
        // A device with none of the three networks has no NetworkInfo for them.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // A null NetworkInfo for a type reads as not connected rather than failing.
        status = broadcast(home);
        assertTrue(status, status.contains("Wi-Fi not connected\nEthernet not connected\nMobile data not connected"));
    }

    /** A vendor build whose telephony service declares getDefaultSim. */
    private static class VendorTelephony extends TelephonyManager {
        /**
         * Calls the TelephonyManager constructor that takes a Context, so the object can be
         * returned in place of the system service.
         */
        VendorTelephony(Context context) {
            super(context);
        }

        /**
         * The method is private and overrides nothing, so CellularHelper can only reach it by
         * reflection on the service's runtime class; the test expects its return value, 1.
         */
        private int getDefaultSim() {
            return 1;
        }
    }

    /**
     * Only the TELEPHONY_SERVICE lookup is replaced; all other services still come from base. A
     * null telephony models a device with no telephony service.
     */
    private static Context withTelephony(Context base, Object telephony) {
        return new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                return Context.TELEPHONY_SERVICE.equals(name) ? telephony : super.getSystemService(name);
            }
        };
    }

    @Test
    public void defaultSimComesFromTheTelephonyServiceOrIsMinusOne() {
        Context app = RuntimeEnvironment.getApplication();
        // Through the wrapper, CellularHelper finds the service's getDefaultSim and returns its 1.
        assertEquals(1, new CellularHelper().getDefaultSim(withTelephony(app, new VendorTelephony(app))));
        // The stock service has no such method; a device may have no telephony service at all.
        assertEquals(-1, new CellularHelper().getDefaultSim(app));
        // A null service also gives -1 rather than an exception.
        assertEquals(-1, new CellularHelper().getDefaultSim(withTelephony(app, null)));
    }
}
