/*
 * Enumerates payment statuses, each pairing a numeric code with a display name. The negative codes
 * are local states, and TIMEOUT and DISCONNECT share code 8, so only the enum constant tells them
 * apart.
 */
package com.bellera.app.top.device.sense_pass;

public enum SensePassStatusCode {

    CODE_NON(-1,""),
    CODE_CLOSE(-2,""),
    NETWORK_ERROR(-3, "Network Error"),
    INIT(0,""),
    APPROVED(5, "Approved"),
    TIMEOUT(8, "Timeout"),
    DISCONNECT(8, "Disconnect"),
    CANCELED(9, "Canceled"),
    REFUND(11, "Refund")
    ;


    public final int code;
    public final String name;

    SensePassStatusCode(int code, String name) {
        this.code = code;
        this.name = name;
    }


}
