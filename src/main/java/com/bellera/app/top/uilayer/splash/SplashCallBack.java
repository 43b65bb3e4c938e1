package com.bellera.app.top.uilayer.splash;

/**
 * Outcome of the parameter load: "Success" or the param_init_failed text.
 */
public interface SplashCallBack {
    void getStatus(String status);
}
