/*
 * Fired when a screen timeout delay posted by ScreenTimeOut elapses.
 */
package com.bellera.app.top.device.screenTimeOut;

public interface ScreenTimeOutCallback {
    void timeOut();
}
