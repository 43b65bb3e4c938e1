/*
 * Broadcast receiver that checks the mobile network's state again on every broadcast, whatever the
 * intent carries, and passes the result to an optional listener. A connected network is reported
 * as "MOBILE". Any other outcome is reported as not connected. If no listener has been set, the
 * result is dropped.
 */
package com.bellera.app.top.device.network.cellular;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bellera.app.top.device.internet_service.InternetEventListener;

public class MobilDataReceiver extends BroadcastReceiver {

    /**
     * Stays null until setInternetEventListener is called, so each notify helper checks it before
     * calling.
     */
    private InternetEventListener internetEventListener = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // A null NetworkInfo, meaning the device reports no mobile network, is treated the same as
        // disconnected.
        if (mobile != null && mobile.isConnected()) {

            onNetworkConnected("MOBILE");
        } else {
            onNetworkNotConnected();
        }

    }

    private void onNetworkNotConnected() {
        if (internetEventListener != null)
            internetEventListener.onNetworkNotConnected();
    }

    private void onNetworkConnected(String networkType) {
        if (internetEventListener != null)
            internetEventListener.onNetworkConnected(networkType);
    }

    public void setInternetEventListener(InternetEventListener internetEventListener) {
        this.internetEventListener = internetEventListener;
    }
}
