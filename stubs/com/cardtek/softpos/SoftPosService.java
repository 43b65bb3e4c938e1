package com.cardtek.softpos;

import android.content.Context;
import android.content.SharedPreferences;

import com.cardtek.softpos.interfaces.InitializeListener;
import com.cardtek.softpos.interfaces.RegisterListener;
import com.cardtek.softpos.interfaces.UnregisterListener;
import com.cardtek.softpos.results.SoftPosError;
import com.cardtek.softpos.utils.SoftPosInfo;

/**
 * Stand-in for the device's tap-on-phone kernel SDK (not obtainable). It keeps the terminal's
 * registration (MID and TID) in its own preferences file, as the kernel keeps it on the device.
 * initialize checks the SoftPosInfo configuration, then reports onPOSReady when registered and
 * onRegisterNeed when not: no usable host URL is error 101 (service unavailable), any other unusable
 * setting error 104. register records MID/TID (letters and digits, TID 8 long) or fails with error
 * 100; unregister forgets them. Listeners are called at once, on the caller's thread.
 */
public class SoftPosService {

    public static final int ERROR_REGISTRATION = 100;
    public static final int ERROR_HOST = 101;
    public static final int ERROR_CONFIGURATION = 104;
    private static final String VERSION = "1.0.0";
    private static final String PREFS = "softpos_kernel";
    private static final String KEY_MID = "mid";
    private static final String KEY_TID = "tid";

    private final SharedPreferences preferences;

    public SoftPosService(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getVersion() {
        return VERSION;
    }

    public void initialize(InitializeListener initializeListener) {
        String url = SoftPosInfo.getUrl();
        String problem = getConfigurationProblem();
        if (url == null || !(url.startsWith("https://") || url.startsWith("http://"))) {
            initializeListener.onInitializeError(new SoftPosError(ERROR_HOST,
                    "Host unavailable: " + url, 3, 0, "host URL"));
        } else if (problem != null) {
            initializeListener.onInitializeError(new SoftPosError(ERROR_CONFIGURATION,
                    "Invalid configuration: " + problem, 1, 0, problem));
        } else if (preferences.contains(KEY_MID) && preferences.contains(KEY_TID)) {
            initializeListener.onPOSReady();
        } else {
            initializeListener.onRegisterNeed();
        }
    }

    public void register(String mid, String tid, String mode, RegisterListener registerListener) {
        String problem = null;
        if (mid == null || !mid.matches("[A-Za-z0-9]+")) {
            problem = "MID must be letters and digits";
        } else if (tid == null || !tid.matches("[A-Za-z0-9]{8}")) {
            problem = "TID must be 8 letters and digits";
        } else if (mode == null || mode.isEmpty()) {
            problem = "mode missing";
        }
        if (problem != null) {
            registerListener.onRegisterError(new SoftPosError(ERROR_REGISTRATION,
                    "Registration failed: " + problem, 2, 0, problem));
            return;
        }
        preferences.edit().putString(KEY_MID, mid).putString(KEY_TID, tid).commit();
        registerListener.onRegisterSuccess();
    }

    public void unregister(UnregisterListener unregisterListener) {
        preferences.edit().remove(KEY_MID).remove(KEY_TID).commit();
        unregisterListener.onUnregisterSuccess();
    }

    /**
     * Null when the settings other than the host URL can be used, otherwise what is wrong.
     */
    private static String getConfigurationProblem() {
        if (isEmpty(SoftPosInfo.getSafetyNetApiKey())) {
            return "attestation key";
        }
        if (isEmpty(SoftPosInfo.getAcquirerId())) {
            return "acquirer id";
        }
        if (isEmpty(SoftPosInfo.getHostName())) {
            return "host name";
        }
        if (SoftPosInfo.getConnectionTimeoutSec() <= 0) {
            return "connection timeout";
        }
        if (SoftPosInfo.getL2HostResponseTimeoutMs() <= 0) {
            return "host response timeout";
        }
        return null;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
