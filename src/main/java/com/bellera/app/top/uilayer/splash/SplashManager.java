package com.bellera.app.top.uilayer.splash;

import android.app.Activity;

import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.business.webservice.RetrofitCallBack;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.DAO;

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
            statusObj.put("tpn", getTpn(activity));
            statusObj.put("apiName", apiName);
            statusObj.put("respCode", respCode);
            statusObj.put("message", message);
            statusObj.put("duration", duration);
            statusObj.put("extra", extra);
            Utils.logPrint('I', "updateAPIStatus " + statusObj);
            NetworkCall.getInstance(activity).updateApiStatus(statusObj.toString(), new RetrofitCallBack() {
                @Override
                public void onSuccess(int responseCode, Object o) {
                    Utils.logPrint('I', "updateAPIStatus sent " + responseCode);
                }

                @Override
                public void onFailure(int responseCode, Object o) {
                    Utils.logPrint('E', "updateAPIStatus failed " + responseCode + " " + o);
                }
            });
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }

    // The TPN BaseActivity holds, else the one of the stored device profile, else ""
    private String getTpn(Activity activity) {
        if (Utils.checkStringValue(BaseActivity.getDeviceTPNNumber())) {
            return BaseActivity.getDeviceTPNNumber();
        }
        DeviceProfile deviceProfile = new DAO(activity).getDeviceProfile();
        return deviceProfile != null && deviceProfile.getTPN() != null ? deviceProfile.getTPN() : "";
    }
}
