package com.bellera.app.top.device.internet_service;

/**
 * Told by the network receivers when the connection changes.
 */
public interface InternetEventListener {

    /**
     * networkType is "WIFI", "ETHERNET" or "MOBILE".
     */
    void onNetworkConnected(String networkType);

    void onNetworkNotConnected();
}
