/*
 * Mutable holder for four terminal values set one at a time through setters; each field is a
 * String that stays null until set, and no setter checks or trims its input.
 */
package com.bellera.app.top.business.models.parameters;

/**
 * Device profile (DP): the terminal's TPN and the app signature, model and build.
 */
public class DeviceProfile {

    /**
     * TPN is stored as text, so any leading zeros are kept exactly as given.
     */
    private String TPN;
    private String APP_SGN;
    private String MODEL;
    private String BUILD;

    public String getTPN() {
        return TPN;
    }

    public void setTPN(String TPN) {
        this.TPN = TPN;
    }

    public String getAPP_SGN() {
        return APP_SGN;
    }

    public void setAPP_SGN(String APP_SGN) {
        this.APP_SGN = APP_SGN;
    }

    public String getMODEL() {
        return MODEL;
    }

    public void setMODEL(String MODEL) {
        this.MODEL = MODEL;
    }

    public String getBUILD() {
        return BUILD;
    }

    public void setBUILD(String BUILD) {
        this.BUILD = BUILD;
    }
}
