package com.cardtek.softpos.interfaces;

import com.cardtek.softpos.results.SoftPosError;

import java.util.ArrayList;

/**
 * Stand-in for the device's tap-on-phone kernel SDK (not obtainable): result of initialize.
 */
public interface InitializeListener {

    void onPOSReady();

    void onInitializeError(SoftPosError softPosError);

    void onRegisterNeed();

    void onPermissionNeed(ArrayList<String> permissions);
}
