/*
 * Mutable holder for ten transaction settings, each a String that stays null until set and is
 * returned exactly as stored; the class has no logic beyond its accessors.
 */
package com.bellera.app.top.business.models.parameters;

/**
 * Transaction parameters (TRANSACTION).
 */
public class TransactionInfo {

    /**
     * TX_TYPE and TX_MODE are kept as text, not enums, so any value is accepted and a reader must
     * handle unknown codes.
     */
    private String TX_TYPE;
    private String TX_MODE;
    private String AVS;
    /**
     * CARD_TYPE and CARD_SCHEME are separate fields; nothing here checks that they agree.
     */
    private String CARD_TYPE;
    private String CARD_SCHEME;
    private String MCVV;
    private String SIG_LINE;
    /**
     * CRD_TYP_CSH_BAK, CRD_TYP_PIN and PIN_BYPS_DB are also stored as text; a null from their
     * getters means the value was never set.
     */
    private String CRD_TYP_CSH_BAK;
    private String CRD_TYP_PIN;
    private String PIN_BYPS_DB;

    public String getTX_TYPE() {
        return TX_TYPE;
    }

    public void setTX_TYPE(String TX_TYPE) {
        this.TX_TYPE = TX_TYPE;
    }

    public String getTX_MODE() {
        return TX_MODE;
    }

    public void setTX_MODE(String TX_MODE) {
        this.TX_MODE = TX_MODE;
    }

    public String getAVS() {
        return AVS;
    }

    public void setAVS(String AVS) {
        this.AVS = AVS;
    }

    public String getCARD_TYPE() {
        return CARD_TYPE;
    }

    public void setCARD_TYPE(String CARD_TYPE) {
        this.CARD_TYPE = CARD_TYPE;
    }

    public String getCARD_SCHEME() {
        return CARD_SCHEME;
    }

    public void setCARD_SCHEME(String CARD_SCHEME) {
        this.CARD_SCHEME = CARD_SCHEME;
    }

    public String getMCVV() {
        return MCVV;
    }

    public void setMCVV(String MCVV) {
        this.MCVV = MCVV;
    }

    public String getSIG_LINE() {
        return SIG_LINE;
    }

    public void setSIG_LINE(String SIG_LINE) {
        this.SIG_LINE = SIG_LINE;
    }

    public String getCRD_TYP_CSH_BAK() {
        return CRD_TYP_CSH_BAK;
    }

    public void setCRD_TYP_CSH_BAK(String CRD_TYP_CSH_BAK) {
        this.CRD_TYP_CSH_BAK = CRD_TYP_CSH_BAK;
    }

    public String getCRD_TYP_PIN() {
        return CRD_TYP_PIN;
    }

    public void setCRD_TYP_PIN(String CRD_TYP_PIN) {
        this.CRD_TYP_PIN = CRD_TYP_PIN;
    }

    public String getPIN_BYPS_DB() {
        return PIN_BYPS_DB;
    }

    public void setPIN_BYPS_DB(String PIN_BYPS_DB) {
        this.PIN_BYPS_DB = PIN_BYPS_DB;
    }
}
