package com.bellera.app.top.business.tap_on_phone.host_config;

/**
 * Host settings the tap-on-phone kernel is configured with before it starts.
 */
public class TopHostManager {

    private static final String HOST_URL = "https://top-host.example/softpos/";
    private static final String SAFETY_NET_API_KEY = "top-attestation-key";
    private static final String ACQUIRER_ID = "000001";
    private static final String HOST_NAME = "TOP_HOST";
    private static final int TIME_OUT = 30; // host connection timeout in seconds

    public TopHostManager() {
    }

    public String getHostUrl() {
        return HOST_URL;
    }

    public String getSafetyNetApiKey() {
        return SAFETY_NET_API_KEY;
    }

    public String getAcquirerId() {
        return ACQUIRER_ID;
    }

    public int getTimeOut() {
        return TIME_OUT;
    }

    public String getHostName() {
        return HOST_NAME;
    }
}
