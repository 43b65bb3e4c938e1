package com.bellera.app.top.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one private preference file. Every instance reads and writes the
 * same file, so a value put through one instance is seen by all others.
 */
public class CommonAppPreference {

    private static final String PREF_NAME = "top_app_preference";

    /**
     * Keys of the pin-pad pairing, cleared together when the pin pad is unpaired.
     */
    private static final String[] PIN_PAD_KEYS = {"serverPubKey", "pinPadIpAddress", "masterIpAddr",
            "securePairFlag", "masterTPN", "appUploadAvailable"};

    private final SharedPreferences preferences;

    public CommonAppPreference(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Forgets the pairing with the pin pad: shared key, addresses, pairing flag, master TPN and the
     * pending app update flag.
     */
    public void clearAllPinPadData() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : PIN_PAD_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }
}
