/*
 * Receives whether a written sleep timeout reads back as the requested value.
 */
package com.bellera.app.top.device.screenTimeOut;

public interface SleepTimerListener {

    void onSetTimeOut(boolean status);
}
