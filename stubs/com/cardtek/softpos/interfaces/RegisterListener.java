package com.cardtek.softpos.interfaces;

import com.cardtek.softpos.results.SoftPosError;

/**
 * Stand-in for the device's tap-on-phone kernel SDK (not obtainable): result of register.
 */
public interface RegisterListener {

    void onRegisterSuccess();

    void onRegisterError(SoftPosError softPosError);
}
