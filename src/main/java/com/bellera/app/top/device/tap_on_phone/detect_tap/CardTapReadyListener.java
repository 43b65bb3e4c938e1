/*
 * Callback contract through which CardTapManager reports either a ready SoftPosService or a setup
 * error code with its message.
 */
package com.bellera.app.top.device.tap_on_phone.detect_tap;

import com.cardtek.softpos.SoftPosService;

public interface CardTapReadyListener {

    void onCardReadyToTap(SoftPosService softPosService);

    void onTapInitError(int errorCode, String errorMsg);

}
