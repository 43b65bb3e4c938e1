/*
 * Mutable holder for tip and tax settings, with one getter and one setter per field. Every field
 * is a String that stays null until set, and no setter enforces the dependencies between them. A
 * reader must therefore check TIP itself, and TIP_SUG_PAP or TIP_SUG_POS for the suggestions,
 * before relying on the dependent fields, which may be null.
 */
package com.bellera.app.top.business.models.parameters;

/**
 * Tip and tax parameters (TIP_TAX). TIP "1" turns tip on; the tip details are only set then,
 * and the suggestions only when TIP_SUG_PAP or TIP_SUG_POS is "1".
 */
public class Tip {

    /**
     * TIP is compared as text, so an equality test against "1" does not match "01" or " 1".
     */
    private String TIP;
    private String TIP_TYP;
    private String TIP_SUG_PAP;
    private String TIP_SUG_POS;
    /**
     * TIP_PER and TIP_AMOUNT are both kept, with TIP_TYP stored beside them; this class does not
     * pick between them.
     */
    private String TIP_PER;
    private String TIP_AMOUNT;
    /**
     * The four suggestion slots are fixed fields; an unset suggestion reads as null, so code
     * listing them must skip nulls.
     */
    private String SUG_1;
    private String SUG_2;
    private String SUG_3;
    private String SUG_4;
    /**
     * TAX, STATE_TAX and LOCAL_TAX are text like the tip values; TAX1_LABL and TAX2_LABL are two
     * further text fields, and nothing here ties either label to a tax value.
     */
    private String TAX;
    private String STATE_TAX;
    private String LOCAL_TAX;
    private String TAX1_LABL;
    private String TAX2_LABL;

    public String getTIP() {
        return TIP;
    }

    public void setTIP(String TIP) {
        this.TIP = TIP;
    }

    public String getTIP_TYP() {
        return TIP_TYP;
    }

    public void setTIP_TYP(String TIP_TYP) {
        this.TIP_TYP = TIP_TYP;
    }

    public String getTIP_SUG_PAP() {
        return TIP_SUG_PAP;
    }

    public void setTIP_SUG_PAP(String TIP_SUG_PAP) {
        this.TIP_SUG_PAP = TIP_SUG_PAP;
    }

    public String getTIP_SUG_POS() {
        return TIP_SUG_POS;
    }

    public void setTIP_SUG_POS(String TIP_SUG_POS) {
        this.TIP_SUG_POS = TIP_SUG_POS;
    }

    public String getTIP_PER() {
        return TIP_PER;
    }

    public void setTIP_PER(String TIP_PER) {
        this.TIP_PER = TIP_PER;
    }

    public String getTIP_AMOUNT() {
        return TIP_AMOUNT;
    }

    public void setTIP_AMOUNT(String TIP_AMOUNT) {
        this.TIP_AMOUNT = TIP_AMOUNT;
    }

    public String getSUG_1() {
        return SUG_1;
    }

    public void setSUG_1(String SUG_1) {
        this.SUG_1 = SUG_1;
    }

    public String getSUG_2() {
        return SUG_2;
    }

    public void setSUG_2(String SUG_2) {
        this.SUG_2 = SUG_2;
    }

    public String getSUG_3() {
        return SUG_3;
    }

    public void setSUG_3(String SUG_3) {
        this.SUG_3 = SUG_3;
    }

    public String getSUG_4() {
        return SUG_4;
    }

    public void setSUG_4(String SUG_4) {
        this.SUG_4 = SUG_4;
    }

    public String getTAX() {
        return TAX;
    }

    public void setTAX(String TAX) {
        this.TAX = TAX;
    }

    public String getSTATE_TAX() {
        return STATE_TAX;
    }

    public void setSTATE_TAX(String STATE_TAX) {
        this.STATE_TAX = STATE_TAX;
    }

    public String getLOCAL_TAX() {
        return LOCAL_TAX;
    }

    public void setLOCAL_TAX(String LOCAL_TAX) {
        this.LOCAL_TAX = LOCAL_TAX;
    }

    public String getTAX1_LABL() {
        return TAX1_LABL;
    }

    public void setTAX1_LABL(String TAX1_LABL) {
        this.TAX1_LABL = TAX1_LABL;
    }

    public String getTAX2_LABL() {
        return TAX2_LABL;
    }

    public void setTAX2_LABL(String TAX2_LABL) {
        this.TAX2_LABL = TAX2_LABL;
    }
}
