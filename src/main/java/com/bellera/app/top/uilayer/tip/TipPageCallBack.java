package com.bellera.app.top.uilayer.tip;

/**
 * Gets the stored Tip parameters, or null when none are stored.
 */
public interface TipPageCallBack {
    void getData(Object resp);
}
