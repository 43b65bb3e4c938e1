package com.cardtek.softpos.interfaces;

import com.cardtek.softpos.results.SoftPosError;

/**
 * Stand-in for the device's tap-on-phone kernel SDK (not obtainable): result of unregister.
 */
public interface UnregisterListener {

    void onUnregisterSuccess();

    void onUnregisterError(SoftPosError softPosError);
}
