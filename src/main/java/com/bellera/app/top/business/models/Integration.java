/*
 * Plain holder for the INTEG parameters: each field has a getter and a setter and no other code,
 * so no value is checked, trimmed or converted on the way in or out. Every field is a string
 * except PAGO_ASSET, and the strings read null until they are set.
 */
package com.bellera.app.top.business.models;

/**
 * Integration parameters (INTEG): how the terminal talks to the ECR (TYP_INTG, SPIN_MODE and the
 * proxy), and the Sensepass, crypto and gift host settings.
 */
public class Integration {

    /**
     * Kept as text like every field but one, so a caller that needs a number parses it itself.
     */
    private String TYP_INTG;
    private String SPIN_MODE;
    private String SPIN_PROXY_URL;
    /**
     * The port is text, so anything that opens a connection with it must parse it and handle null
     * or non-digit values.
     */
    private String SPIN_PROXY_PORT;
    private String SPIN_PROXY_HB;
    private String REG_ID;
    /**
     * Nothing ties fields to each other; setting SEN_PASS leaves SEN_PASS_TYP and the IDs after it
     * as they were.
     */
    private String SEN_PASS;
    private String SEN_PASS_TYP;
    private String CLNT_ID;
    private String CLNT_SERT_ID;
    private String MRCHNT_ID;
    private String BRNCH_ID;
    private String CRYPTO_PAGO;
    private String PAGO_TYP;
    private String PAGO_STORE_ID;
    /**
     * This is the only int field; when never set it reads 0, so an unset asset cannot be told
     * apart from an asset of 0.
     */
    private int PAGO_ASSET;
    private String PAGO_MRCHNT_ID;
    private String PAGO_POS_ID;
    /**
     * ZCRDT_TERMNL_NO, ZCRDT_PSW_ID and ZCRDT_PINPAD_ID are three separate strings, and nothing
     * checks that they are present together.
     */
    private String ZCRDT_TERMNL_NO;
    private String ZCRDT_PSW_ID;
    private String ZCRDT_PINPAD_ID;
    /**
     * The GIFT_HOST group follows the same pattern: blank and null values are both stored as
     * given.
     */
    private String GIFT_HOST;
    private String GIFT_HOST_TYP;
    private String GIFT_HOST_TID;
    private String GIFT_HOST_ID;
    private String GIFT_HOST_MID;

    /**
     * Returns the stored reference as it is, or null if setTYP_INTG was never called.
     */
    public String getTYP_INTG() {
        return TYP_INTG;
    }

    /**
     * Stores the value as given, null and blank included; a later call overwrites it.
     */
    public void setTYP_INTG(String TYP_INTG) {
        this.TYP_INTG = TYP_INTG;
    }

    public String getSPIN_MODE() {
        return SPIN_MODE;
    }

    public void setSPIN_MODE(String SPIN_MODE) {
        this.SPIN_MODE = SPIN_MODE;
    }

    public String getSPIN_PROXY_URL() {
        return SPIN_PROXY_URL;
    }

    public void setSPIN_PROXY_URL(String SPIN_PROXY_URL) {
        this.SPIN_PROXY_URL = SPIN_PROXY_URL;
    }

    public String getSPIN_PROXY_PORT() {
        return SPIN_PROXY_PORT;
    }

    public void setSPIN_PROXY_PORT(String SPIN_PROXY_PORT) {
        this.SPIN_PROXY_PORT = SPIN_PROXY_PORT;
    }

    public String getSPIN_PROXY_HB() {
        return SPIN_PROXY_HB;
    }

    public void setSPIN_PROXY_HB(String SPIN_PROXY_HB) {
        this.SPIN_PROXY_HB = SPIN_PROXY_HB;
    }

    public String getREG_ID() {
        return REG_ID;
    }

    public void setREG_ID(String REG_ID) {
        this.REG_ID = REG_ID;
    }

    public String getSEN_PASS() {
        return SEN_PASS;
    }

    public void setSEN_PASS(String SEN_PASS) {
        this.SEN_PASS = SEN_PASS;
    }

    public String getSEN_PASS_TYP() {
        return SEN_PASS_TYP;
    }

    public void setSEN_PASS_TYP(String SEN_PASS_TYP) {
        this.SEN_PASS_TYP = SEN_PASS_TYP;
    }

    public String getCLNT_ID() {
        return CLNT_ID;
    }

    public void setCLNT_ID(String CLNT_ID) {
        this.CLNT_ID = CLNT_ID;
    }

    public String getCLNT_SERT_ID() {
        return CLNT_SERT_ID;
    }

    public void setCLNT_SERT_ID(String CLNT_SERT_ID) {
        this.CLNT_SERT_ID = CLNT_SERT_ID;
    }

    public String getMRCHNT_ID() {
        return MRCHNT_ID;
    }

    public void setMRCHNT_ID(String MRCHNT_ID) {
        this.MRCHNT_ID = MRCHNT_ID;
    }

    public String getBRNCH_ID() {
        return BRNCH_ID;
    }

    public void setBRNCH_ID(String BRNCH_ID) {
        this.BRNCH_ID = BRNCH_ID;
    }

    public String getCRYPTO_PAGO() {
        return CRYPTO_PAGO;
    }

    public void setCRYPTO_PAGO(String CRYPTO_PAGO) {
        this.CRYPTO_PAGO = CRYPTO_PAGO;
    }

    public String getPAGO_TYP() {
        return PAGO_TYP;
    }

    public void setPAGO_TYP(String PAGO_TYP) {
        this.PAGO_TYP = PAGO_TYP;
    }

    public String getPAGO_STORE_ID() {
        return PAGO_STORE_ID;
    }

    public void setPAGO_STORE_ID(String PAGO_STORE_ID) {
        this.PAGO_STORE_ID = PAGO_STORE_ID;
    }

    /**
     * Returns 0 until setPAGO_ASSET is called.
     */
    public int getPAGO_ASSET() {
        return PAGO_ASSET;
    }

    /**
     * Accepts any int, including zero and negative values.
     */
    public void setPAGO_ASSET(int PAGO_ASSET) {
        this.PAGO_ASSET = PAGO_ASSET;
    }

    public String getPAGO_MRCHNT_ID() {
        return PAGO_MRCHNT_ID;
    }

    public void setPAGO_MRCHNT_ID(String PAGO_MRCHNT_ID) {
        this.PAGO_MRCHNT_ID = PAGO_MRCHNT_ID;
    }

    public String getPAGO_POS_ID() {
        return PAGO_POS_ID;
    }

    public void setPAGO_POS_ID(String PAGO_POS_ID) {
        this.PAGO_POS_ID = PAGO_POS_ID;
    }

    public String getZCRDT_TERMNL_NO() {
        return ZCRDT_TERMNL_NO;
    }

    public void setZCRDT_TERMNL_NO(String ZCRDT_TERMNL_NO) {
        this.ZCRDT_TERMNL_NO = ZCRDT_TERMNL_NO;
    }

    public String getZCRDT_PSW_ID() {
        return ZCRDT_PSW_ID;
    }

    public void setZCRDT_PSW_ID(String ZCRDT_PSW_ID) {
        this.ZCRDT_PSW_ID = ZCRDT_PSW_ID;
    }

    public String getZCRDT_PINPAD_ID() {
        return ZCRDT_PINPAD_ID;
    }

    public void setZCRDT_PINPAD_ID(String ZCRDT_PINPAD_ID) {
        this.ZCRDT_PINPAD_ID = ZCRDT_PINPAD_ID;
    }

    /**
     * Returns the stored value as it is; nothing derives it from the TID, ID or MID fields.
     */
    public String getGIFT_HOST() {
        return GIFT_HOST;
    }

    public void setGIFT_HOST(String GIFT_HOST) {
        this.GIFT_HOST = GIFT_HOST;
    }

    public String getGIFT_HOST_TYP() {
        return GIFT_HOST_TYP;
    }

    public void setGIFT_HOST_TYP(String GIFT_HOST_TYP) {
        this.GIFT_HOST_TYP = GIFT_HOST_TYP;
    }

    public String getGIFT_HOST_TID() {
        return GIFT_HOST_TID;
    }

    public void setGIFT_HOST_TID(String GIFT_HOST_TID) {
        this.GIFT_HOST_TID = GIFT_HOST_TID;
    }

    public String getGIFT_HOST_ID() {
        return GIFT_HOST_ID;
    }

    public void setGIFT_HOST_ID(String GIFT_HOST_ID) {
        this.GIFT_HOST_ID = GIFT_HOST_ID;
    }

    public String getGIFT_HOST_MID() {
        return GIFT_HOST_MID;
    }

    public void setGIFT_HOST_MID(String GIFT_HOST_MID) {
        // Like every other setter here, it does nothing beyond storing the value.
        this.GIFT_HOST_MID = GIFT_HOST_MID;
    }
}
