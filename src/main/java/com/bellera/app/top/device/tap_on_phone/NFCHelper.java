/*
 * Reports NFC availability through the platform NfcManager. deviceHasNfc checks whether a default
 * adapter exists, and isNfcTurnOn also checks that it is enabled. Both log and return false
 * instead of throwing when a lookup fails.
 */
package com.bellera.app.top.device.tap_on_phone;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;

import com.bellera.app.top.utility.Utils;

public class NFCHelper {

    private NfcManager getNfcManager(Context context) {
        return ((NfcManager) context.getSystemService(Context.NFC_SERVICE));
    }

    public boolean deviceHasNfc(Context context) {
        try {
            NfcManager nfcManager = getNfcManager(context);
            if (nfcManager == null) {
                return false;
            }
            return nfcManager.getDefaultAdapter() != null;
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }
        return false;
    }

    public boolean isNfcTurnOn(Context context) {
        try {
            NfcManager manager = getNfcManager(context);
            // A null manager would throw here; the catch turns that into a logged false, the same
            // result deviceHasNfc gets from its explicit check.
            NfcAdapter adapter = manager.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (Exception exception) {
            Utils.logPrint('E', Utils.stackTraceToString(exception));
        }
        return false;
    }

}
