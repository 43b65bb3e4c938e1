/*
 * Mutable holder that mixes int timers with String settings; the ints are 0 until set and the
 * Strings are null. TopHostManager reads COMMNICATION_TIME_OUT as its host time-out and also
 * returns 0 when no ScreenTimer is stored. A stored 0 and a missing object therefore look the same
 * to it.
 */
package com.bellera.app.top.business.models.parameters;

/**
 * Time-out parameters (MISC). The timers are the numbers as given in the parameters.
 */
public class ScreenTimer {

    /**
     * The timers are plain ints with no unit conversion or range check, so a negative value is
     * stored as given.
     */
    private int IDLE_SCREEN_TIMER;
    /**
     * The accessors follow this field's spelling. Renaming the field changes
     * getCOMMNICATION_TIME_OUT, which TopHostManager calls.
     */
    private int COMMNICATION_TIME_OUT;
    private int TRANSACTION_TIME_OUT;
    private int POPUP_TIME_OUT;
    private int SLEEP_TIME;
    private int APP_DOWNLOAD_TIMER;
    /**
     * STTL_TME_OT is an int like the timers above and is 0 until set.
     */
    private int STTL_TME_OT;
    /**
     * From here on the fields are Strings, so values such as RKL_GROUP_SL_TYP and SOS_TYP are kept
     * as text and are null until set.
     */
    private String RKL_GROUP_SL_TYP;
    private String RKL_GROUP_SL;
    private String RKL_GROUP_SL_TXT;
    private String SOS_TYP;
    private String GPRS_APP_DW;

    public int getIDLE_SCREEN_TIMER() {
        return IDLE_SCREEN_TIMER;
    }

    /**
     * Stores the number as is: setting 30 makes getIDLE_SCREEN_TIMER return 30, with no scaling to
     * milliseconds or any other unit.
     */
    public void setIDLE_SCREEN_TIMER(int IDLE_SCREEN_TIMER) {
        this.IDLE_SCREEN_TIMER = IDLE_SCREEN_TIMER;
    }

    public int getCOMMNICATION_TIME_OUT() {
        return COMMNICATION_TIME_OUT;
    }

    public void setCOMMNICATION_TIME_OUT(int COMMNICATION_TIME_OUT) {
        this.COMMNICATION_TIME_OUT = COMMNICATION_TIME_OUT;
    }

    public int getTRANSACTION_TIME_OUT() {
        return TRANSACTION_TIME_OUT;
    }

    public void setTRANSACTION_TIME_OUT(int TRANSACTION_TIME_OUT) {
        this.TRANSACTION_TIME_OUT = TRANSACTION_TIME_OUT;
    }

    public int getPOPUP_TIME_OUT() {
        return POPUP_TIME_OUT;
    }

    public void setPOPUP_TIME_OUT(int POPUP_TIME_OUT) {
        this.POPUP_TIME_OUT = POPUP_TIME_OUT;
    }

    public int getSLEEP_TIME() {
        return SLEEP_TIME;
    }

    public void setSLEEP_TIME(int SLEEP_TIME) {
        this.SLEEP_TIME = SLEEP_TIME;
    }

    public int getAPP_DOWNLOAD_TIMER() {
        return APP_DOWNLOAD_TIMER;
    }

    public void setAPP_DOWNLOAD_TIMER(int APP_DOWNLOAD_TIMER) {
        this.APP_DOWNLOAD_TIMER = APP_DOWNLOAD_TIMER;
    }

    public int getSTTL_TME_OT() {
        return STTL_TME_OT;
    }

    public void setSTTL_TME_OT(int STTL_TME_OT) {
        this.STTL_TME_OT = STTL_TME_OT;
    }

    public String getRKL_GROUP_SL_TYP() {
        return RKL_GROUP_SL_TYP;
    }

    public void setRKL_GROUP_SL_TYP(String RKL_GROUP_SL_TYP) {
        this.RKL_GROUP_SL_TYP = RKL_GROUP_SL_TYP;
    }

    public String getRKL_GROUP_SL() {
        return RKL_GROUP_SL;
    }

    public void setRKL_GROUP_SL(String RKL_GROUP_SL) {
        this.RKL_GROUP_SL = RKL_GROUP_SL;
    }

    public String getRKL_GROUP_SL_TXT() {
        return RKL_GROUP_SL_TXT;
    }

    public void setRKL_GROUP_SL_TXT(String RKL_GROUP_SL_TXT) {
        this.RKL_GROUP_SL_TXT = RKL_GROUP_SL_TXT;
    }

    public String getSOS_TYP() {
        return SOS_TYP;
    }

    public void setSOS_TYP(String SOS_TYP) {
        this.SOS_TYP = SOS_TYP;
    }

    public String getGPRS_APP_DW() {
        return GPRS_APP_DW;
    }

    public void setGPRS_APP_DW(String GPRS_APP_DW) {
        this.GPRS_APP_DW = GPRS_APP_DW;
    }
}
