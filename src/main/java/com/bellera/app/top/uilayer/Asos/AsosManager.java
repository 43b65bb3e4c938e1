package com.bellera.app.top.uilayer.Asos;

import android.app.Activity;

import com.bellera.app.top.business.webservice.NetworkCall;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.Utils;

import org.json.JSONObject;

/**
 * Sends SOS reports (events the support side must see, e.g. a failed parameter load) to the
 * gateway.
 */
public class AsosManager {

    private static AsosManager asosManager;

    public static synchronized AsosManager getInstance() {
        if (asosManager == null) {
            asosManager = new AsosManager();
        }
        return asosManager;
    }

    /**
     * Sends {tpn, event, payload} to the gateway; the answer is only logged. May be called from
     * any thread.
     */
    public void sendSos(Activity activity, String eventName, JSONObject payload) {
        try {
            JSONObject sosObj = new JSONObject();
            sosObj.put("tpn", BaseActivity.getDeviceTPNNumber());
            sosObj.put("event", eventName);
            sosObj.put("payload", payload);
            Utils.logPrint('I', "sendSos " + eventName);
            NetworkCall.getInstance(activity).sendSosApi(sosObj.toString(), NetworkCall.logAnswer("sendSos"));
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
    }
}
