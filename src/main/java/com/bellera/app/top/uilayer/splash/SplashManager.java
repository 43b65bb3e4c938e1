package com.bellera.app.top.uilayer.splash;

import android.app.Activity;

import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.Utils;

import org.json.JSONObject;

/**
 * Reports the outcome of the terminal's API calls (e.g. the parameter load) to the gateway.
 */
public class SplashManager {

    private static SplashManager splashManager;

    public static synchronized SplashManager getInstance() {
        if (splashManager == null) {
            splashManager = new SplashManager();
        }
        return splashManager;
    }

    /**
     * Sends {tpn, apiName, respCode, message, duration, extra} to the gateway; the answer is only
     * logged. May be called from any thread.
     */
    public void updateAPIStatus(Activity activity, String respCode, String message, String duration, String extra, String apiName) {
        try {
            JSONObject statusObj = new JSONObject();
            statusObj.put("tpn", BaseActivity.getDeviceTPNNumber());
            statusObj.put("apiName", apiName);
            statusObj.put("respCode", respCode);
            statusObj.put("message", message);
            statusObj.put("duration", duration);
            statusObj.put("extra", extra);
            Utils.logPrint('I', "updateAPIStatus " + statusObj);
            NetworkCall.getInstance(activity).updateApiStatus(statusObj.toString(), NetworkCall.logAnswer("updateAPIStatus"));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }
}
