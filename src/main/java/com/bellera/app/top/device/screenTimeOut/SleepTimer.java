package com.bellera.app.top.device.screenTimeOut;

import android.content.Context;
import android.provider.Settings;

import com.bellera.app.top.utility.Utils;

/**
 * Reads the system display sleep setting and reports results to one optional listener.
 */
public class SleepTimer {

    private SleepTimerListener sleepTimerListener = null;

    private final Context context;

    public SleepTimer(Context context) {
        this.context = context;
    }

    /**
     * Returns the display sleep time out in mills, or 0 if it can't be read.
     */
    private int getScreenTimeOut() {
        int screenTimeOutInMills = 0;
        try {
            // The setting is in ms. A missing setting throws, and that is caught below.
            screenTimeOutInMills = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

        } catch (Exception e) {
            Utils.logPrint('E', "-timeout-get--EXP--" + e.getMessage());
        }
        return screenTimeOutInMills;
    }

    /**
     * Writes the display sleep time out in mills and reports whether the setting now reads it back.
     */
    private void setScreenTimeOut(int timeOut) {
        try {
            // Needs the WRITE_SETTINGS permission; without it this throws, and that is caught below.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeOut);
        } catch (Exception e) {
            Utils.logPrint('E', "-timeout-set--EXP--" + e.getMessage());
        }
        setTimeoutListener(getScreenTimeOut() == timeOut);
    }


    /**
     * SLEEP_TIME is in ms, for example 300000 is 5 minutes.
     */
    public void setSleepTimeOutFromParam() {
        Utils.logPrint('E', "charger-REMOVED-PARAM-TIME-" + ScreenTimeOut.SLEEP_TIME);
        setScreenTimeOut(ScreenTimeOut.SLEEP_TIME);
    }

    public void setSleepTimeOutNEVER() {
        Utils.logPrint('E', "charger-CONNECTED-TIMEOUT-NEVER");
    }

    /**
     * The status is dropped when no listener is set.
     */
    private void setTimeoutListener(boolean status) {
        if (sleepTimerListener != null)
            sleepTimerListener.onSetTimeOut(status);

    }

    public void setSleepTimerListener(SleepTimerListener sleepTimerListener) {
        this.sleepTimerListener = sleepTimerListener;
    }


}
