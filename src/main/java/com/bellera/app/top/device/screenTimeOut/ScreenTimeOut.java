/*
 * Screen timing helpers reached through one lazily created shared instance. One path runs a
 * visible per-second countdown and reports to a CommunicationListener when it ends. The other path
 * posts a delayed Runnable on a Handler that calls a ScreenTimeOutCallback, and it can be
 * cancelled before it fires. Timeout lengths are public static fields, so callers can change them
 * at run time.
 */
package com.bellera.app.top.device.screenTimeOut;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;

import androidx.appcompat.widget.AppCompatTextView;

import com.bellera.app.top.uilayer.interfaces.CommunicationListener;
import com.bellera.app.top.utility.Utils;

public class ScreenTimeOut {


    /**
     * new Handler() binds to the Looper of the thread that builds this object. The first
     * getInstance call must therefore come from a thread that has a Looper, and delayed runs
     * execute on that thread.
     */
    private final Handler timer_handler = new Handler();
    public static final int NEVER_TIMEOUT_FOR_KOZEN = 18000000;
    public static final int NEVER_TIMEOUT_FOR_WIZAR = Integer.MAX_VALUE;
    public static int APP_DOWNLOAD_TIME = 0;

    /**
     * Milliseconds. Each setLifeTimeDialog countdown reads this value when the countdown is
     * created.
     */
    public static long SCREEN_TIME_OUT = 30000L;
    public static long SCREEN_TIME_OUT_MINIMUM = 10000L;
    public static long SCREEN_TIME_OUT_MEDIUM = 30000L;
    public static long SCREEN_TIME_OUT_MAXIMUM = 120000L;
    public static long SCREEN_TIME_OUT_DIALOG = 5000;
    public static long SCREEN_TIME_OUT_POPUP = 3000;

    //device sleep time out
    public static int SLEEP_TIME = 300000;

    private ScreenTimeOutCallback callback;

    private Context context;

    private static ScreenTimeOut screenTimeOut;

    public static ScreenTimeOut getInstance() {
        if (null == screenTimeOut) {
            screenTimeOut = new ScreenTimeOut();
        }
        return screenTimeOut;
    }

    /**
     * Starts and returns a countdown of SCREEN_TIME_OUT ms that ticks each second. If the caller
     * cancels the returned timer, onFinish and the listener call are skipped.
     */
    public CountDownTimer setLifeTimeDialog(AppCompatTextView tvTimeLeft, CommunicationListener onResponse) {

        return new CountDownTimer(SCREEN_TIME_OUT, 1000) {
            @Override
            public void onTick(long milliSeconds) {
                if (tvTimeLeft != null) {
                    // Whole seconds left, zero-padded to two digits: 9500 ms shows "09 S" and
                    // 25000 ms shows "25 S".
                    String seconds = String.valueOf(milliSeconds / 1000);
                    int sec = seconds.length();
                    if (sec == 1) {
                        seconds = "0" + seconds;
                    }
                    tvTimeLeft.setText(String.format("%s S", seconds));
                }
            }

            @Override
            public void onFinish() {
                Utils.logPrint('I', "time done");
                if (onResponse != null) {
                    onResponse.communicationStatus(true);
                }
            }
        }.start();
    }


    /**
     * Start screen time out thread
     */
    public void startScreenTimeOutThread(long screenTimeOut, ScreenTimeOutCallback callback) {
        // Replaces any earlier callback, so a run that is already posted will call this new
        // callback when it fires.
        this.callback = callback;
        try {
            timer_handler.postDelayed(timerRunnable, screenTimeOut);
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    /**
     * Stop screen time out thread
     */
    public void stopScreenTimeOutThread() {
        try {
            Utils.logPrint('I', "callback" + callback);
            if (callback != null) {
                // Removes every pending post of timerRunnable. If callback is already null,
                // nothing is removed, but any pending run then finds no callback and does nothing.
                timer_handler.removeCallbacks(timerRunnable);
                callback = null;
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.timeOut();
            }
        }
    };
}
