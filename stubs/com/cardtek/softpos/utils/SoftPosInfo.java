package com.cardtek.softpos.utils;

/**
 * Stand-in for the device's tap-on-phone kernel SDK (not obtainable): the static configuration
 * that SoftPosService.initialize checks. The getters are for the stand-in service.
 */
public class SoftPosInfo {

    private static String url = "";
    private static String safetyNetApiKey = "";
    private static String acquirerId = "";
    private static int connectionTimeoutSec;
    private static String hostName = "";
    private static boolean foregroundDispatch;
    private static int l2HostResponseTimeoutMs;

    public static void setUrl(String url) {
        SoftPosInfo.url = url;
    }

    public static void setSafetyNetApiKey(String safetyNetApiKey) {
        SoftPosInfo.safetyNetApiKey = safetyNetApiKey;
    }

    public static void setAcquirerId(String acquirerId) {
        SoftPosInfo.acquirerId = acquirerId;
    }

    public static void setConnectionTimeoutSec(int connectionTimeoutSec) {
        SoftPosInfo.connectionTimeoutSec = connectionTimeoutSec;
    }

    public static void setHostName(String hostName) {
        SoftPosInfo.hostName = hostName;
    }

    public static void enableForegroundDispatch() {
        foregroundDispatch = true;
    }

    public static void setL2HostResponseTimeoutMs(int l2HostResponseTimeoutMs) {
        SoftPosInfo.l2HostResponseTimeoutMs = l2HostResponseTimeoutMs;
    }

    public static String getUrl() {
        return url;
    }

    public static String getSafetyNetApiKey() {
        return safetyNetApiKey;
    }

    public static String getAcquirerId() {
        return acquirerId;
    }

    public static int getConnectionTimeoutSec() {
        return connectionTimeoutSec;
    }

    public static String getHostName() {
        return hostName;
    }

    public static int getL2HostResponseTimeoutMs() {
        return l2HostResponseTimeoutMs;
    }
}
