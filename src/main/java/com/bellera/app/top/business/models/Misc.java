/*
 * Plain holder for the EMV parameter set: twenty-one string fields, each with a getter and a
 * setter and no other logic. Limits, counts, codes and flags all stay text, so whoever uses them
 * must parse them and deal with null, which every field reads until its setter runs.
 */
package com.bellera.app.top.business.models;

/**
 * EMV parameters (EMV).
 */
public class Misc {

    /**
     * CTX_LT, C_NON_DCE_LT and CDCE_LT are separate strings, and no check relates one to another.
     */
    private String CTX_LT;
    private String C_NON_DCE_LT;
    private String CDCE_LT;
    private String FALL_BCK;
    /**
     * Held as text like the rest; nothing here checks that it is numeric.
     */
    private String FAL_CNT;
    private String PIN_BYPS_CR;
    private String CNTRY_CDE;
    private String CRNCY_CDE;
    private String CRNCY_EXP;
    private String CAPK;
    private String TERMINAL_CAPABILITY;
    private String KERNAL_CONFIG;
    /**
     * CVM_CAP_CVM_REQ and CVM_CAP_NO_CVM_REQ are stored apart, and choosing which one applies is
     * left to the caller.
     */
    private String CVM_CAP_CVM_REQ;
    private String CVM_CAP_NO_CVM_REQ;
    /**
     * TAC_DEFAULT, TAC_DENIAL and TAC_ONLINE are three independent strings whose length and format
     * are not checked.
     */
    private String TAC_DEFAULT;
    private String TAC_DENIAL;
    private String TAC_ONLINE;
    /**
     * DRL and DRL_LIMIT are set separately, so one can be filled while the other stays null.
     */
    private String DRL;
    private String DRL_LIMIT;
    /**
     * AUT_AID_SEL_US_DEBIT is its own field, and setting AUT_AID_SEL does not change it.
     */
    private String AUT_AID_SEL;
    private String AUT_AID_SEL_US_DEBIT;

    /**
     * Returns the stored value unchanged, or null until setCTX_LT runs.
     */
    public String getCTX_LT() {
        return CTX_LT;
    }

    /**
     * Stores the value as given, keeping blank and null as they are.
     */
    public void setCTX_LT(String CTX_LT) {
        this.CTX_LT = CTX_LT;
    }

    public String getC_NON_DCE_LT() {
        return C_NON_DCE_LT;
    }

    public void setC_NON_DCE_LT(String C_NON_DCE_LT) {
        this.C_NON_DCE_LT = C_NON_DCE_LT;
    }

    public String getCDCE_LT() {
        return CDCE_LT;
    }

    public void setCDCE_LT(String CDCE_LT) {
        this.CDCE_LT = CDCE_LT;
    }

    public String getFALL_BCK() {
        return FALL_BCK;
    }

    public void setFALL_BCK(String FALL_BCK) {
        this.FALL_BCK = FALL_BCK;
    }

    public String getFAL_CNT() {
        return FAL_CNT;
    }

    public void setFAL_CNT(String FAL_CNT) {
        this.FAL_CNT = FAL_CNT;
    }

    public String getPIN_BYPS_CR() {
        return PIN_BYPS_CR;
    }

    public void setPIN_BYPS_CR(String PIN_BYPS_CR) {
        this.PIN_BYPS_CR = PIN_BYPS_CR;
    }

    public String getCNTRY_CDE() {
        return CNTRY_CDE;
    }

    public void setCNTRY_CDE(String CNTRY_CDE) {
        this.CNTRY_CDE = CNTRY_CDE;
    }

    public String getCRNCY_CDE() {
        return CRNCY_CDE;
    }

    public void setCRNCY_CDE(String CRNCY_CDE) {
        this.CRNCY_CDE = CRNCY_CDE;
    }

    public String getCRNCY_EXP() {
        return CRNCY_EXP;
    }

    public void setCRNCY_EXP(String CRNCY_EXP) {
        this.CRNCY_EXP = CRNCY_EXP;
    }

    public String getCAPK() {
        return CAPK;
    }

    public void setCAPK(String CAPK) {
        this.CAPK = CAPK;
    }

    public String getTERMINAL_CAPABILITY() {
        return TERMINAL_CAPABILITY;
    }

    public void setTERMINAL_CAPABILITY(String TERMINAL_CAPABILITY) {
        this.TERMINAL_CAPABILITY = TERMINAL_CAPABILITY;
    }

    public String getKERNAL_CONFIG() {
        return KERNAL_CONFIG;
    }

    public void setKERNAL_CONFIG(String KERNAL_CONFIG) {
        this.KERNAL_CONFIG = KERNAL_CONFIG;
    }

    public String getCVM_CAP_CVM_REQ() {
        return CVM_CAP_CVM_REQ;
    }

    public void setCVM_CAP_CVM_REQ(String CVM_CAP_CVM_REQ) {
        this.CVM_CAP_CVM_REQ = CVM_CAP_CVM_REQ;
    }

    public String getCVM_CAP_NO_CVM_REQ() {
        return CVM_CAP_NO_CVM_REQ;
    }

    public void setCVM_CAP_NO_CVM_REQ(String CVM_CAP_NO_CVM_REQ) {
        this.CVM_CAP_NO_CVM_REQ = CVM_CAP_NO_CVM_REQ;
    }

    public String getTAC_DEFAULT() {
        return TAC_DEFAULT;
    }

    public void setTAC_DEFAULT(String TAC_DEFAULT) {
        this.TAC_DEFAULT = TAC_DEFAULT;
    }

    public String getTAC_DENIAL() {
        return TAC_DENIAL;
    }

    public void setTAC_DENIAL(String TAC_DENIAL) {
        this.TAC_DENIAL = TAC_DENIAL;
    }

    public String getTAC_ONLINE() {
        return TAC_ONLINE;
    }

    public void setTAC_ONLINE(String TAC_ONLINE) {
        this.TAC_ONLINE = TAC_ONLINE;
    }

    public String getDRL() {
        return DRL;
    }

    public void setDRL(String DRL) {
        this.DRL = DRL;
    }

    public String getDRL_LIMIT() {
        return DRL_LIMIT;
    }

    public void setDRL_LIMIT(String DRL_LIMIT) {
        this.DRL_LIMIT = DRL_LIMIT;
    }

    public String getAUT_AID_SEL() {
        return AUT_AID_SEL;
    }

    public void setAUT_AID_SEL(String AUT_AID_SEL) {
        this.AUT_AID_SEL = AUT_AID_SEL;
    }

    public String getAUT_AID_SEL_US_DEBIT() {
        return AUT_AID_SEL_US_DEBIT;
    }

    /**
     * Only stores the value; no other field changes.
     */
    public void setAUT_AID_SEL_US_DEBIT(String AUT_AID_SEL_US_DEBIT) {
        this.AUT_AID_SEL_US_DEBIT = AUT_AID_SEL_US_DEBIT;
    }
}
