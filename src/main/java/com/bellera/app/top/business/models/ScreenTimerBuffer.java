package com.bellera.app.top.business.models;

import com.bellera.app.top.device.screenTimeOut.ScreenTimeOut;

/**
 * Takes the MISC time-outs, given in seconds, and applies them to ScreenTimeOut, which counts in
 * ms. A value of 0 or less (optInt gives 0 for a missing key) keeps the current time-out.
 */
public class ScreenTimerBuffer {

    private int screenTimeOut;
    private int screenPopOut;
    private int sleepTime;
    private int appDownloadTime;
    private int settlementTimeout;

    /**
     * The idle screen time-out (SC_IDL_TIMER); sets ScreenTimeOut.SCREEN_TIME_OUT.
     */
    public void setScreenTimeOut(int screenTimeOut) {
        this.screenTimeOut = screenTimeOut;
        if (screenTimeOut > 0) {
            ScreenTimeOut.SCREEN_TIME_OUT = screenTimeOut * 1000L;
        }
    }

    /**
     * The warning message time (WARN_MSG); only kept here.
     */
    public void setScreenPopOut(int screenPopOut) {
        this.screenPopOut = screenPopOut;
    }

    /**
     * The display sleep time (DSL_TIMER); sets ScreenTimeOut.SLEEP_TIME, which SleepTimer uses.
     */
    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
        if (sleepTime > 0) {
            ScreenTimeOut.SLEEP_TIME = sleepTime * 1000;
        }
    }

    /**
     * The app download time (APP_DOWNLOAD_TIMER); sets ScreenTimeOut.APP_DOWNLOAD_TIME.
     */
    public void setAppDownloadTime(int appDownloadTime) {
        this.appDownloadTime = appDownloadTime;
        if (appDownloadTime > 0) {
            ScreenTimeOut.APP_DOWNLOAD_TIME = appDownloadTime * 1000;
        }
    }

    /**
     * The settlement time-out (STTL_TME_OT); only kept here.
     */
    public void setSettlementTimeout(int settlementTimeout) {
        this.settlementTimeout = settlementTimeout;
    }
}
