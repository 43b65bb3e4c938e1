/*
 * Plain holder for the fee parameter group, filled field by field through setters and read back
 * through getters with nothing in between. Every field is a String that stays null until set, so
 * percentages and amounts arrive as text that the user must null-check and parse. Nothing here
 * links the fields or computes a fee; the values are only stored.
 */
package com.bellera.app.top.business.models.parameters;

/**
 * Fee parameters (FEE). FEE_PER, FEE_AMOUNT, APPLY_FEE_TIP, TAX_ON_FEE and DISPLAY_LABEL hold the
 * values of whichever fee type F_TYP selects.
 */
public class Fee {

    /**
     * FEE and FEE_TYPE are stored as given with no range enforced, so an unknown code is kept as
     * it is.
     */
    private String FEE;
    private String FEE_TYPE;
    /**
     * FEE_PER and FEE_AMOUNT are both kept, so a percentage and a fixed amount can be held at
     * once; this class does not decide which one applies.
     */
    private String FEE_PER;
    private String FEE_AMOUNT;
    private String TX_AMT_PER;
    /**
     * DISPLAY_LABEL comes back exactly as set, with spaces and case unchanged.
     */
    private String DISPLAY_LABEL;
    private String DISCLOSE_FEE_CUS;
    /**
     * Flags such as APPLY_FEE_TIP and MERCH_CAN_RM_FEE are Strings, not booleans, so readers
     * compare the stored text; null means the flag was never set.
     */
    private String APPLY_FEE_TIP;
    private String MERCH_CAN_RM_FEE;
    private String APPLY_FEE_DEBIT_CRD;
    /**
     * PASSWORD_PRT_RM_OPTION and SUR_PASSWORD_PRT_RM_OPTION are separate fields, so the two groups
     * can hold different values.
     */
    private String PASSWORD_PRT_RM_OPTION;
    /**
     * TAX_ON_FEE is a text flag like the others; nothing here computes any tax.
     */
    private String TAX_ON_FEE;
    /**
     * The SUR_ fields repeat the settings above under their own names: their own percentage,
     * amount, disclosure, tip and removal values, plus distinct credit and debit labels. Changing
     * one group leaves the other untouched.
     */
    private String SUR_FEE_PER;
    private String SUR_AMOUNT;
    private String SR_TX_AMT;
    private String SUR_DISPLAY_LABEL_CREDIT;
    private String SUR_DISCLOSE_FEE_CUS;
    private String APPLY_SUR_TIP;
    private String SUR_MERCH_CAN_RM_FEE;
    private String SUR_PASSWORD_PRT_RM_OPTION;
    /**
     * SUR_DEBIT_FEE_PER and SUR_DEBIT_AMOUNT form a second pair, kept apart from SUR_FEE_PER and
     * SUR_AMOUNT.
     */
    private String SUR_DEBIT_FEE_PER;
    private String SUR_DEBIT_AMOUNT;
    private String SUR_DISPLAY_LABEL_DEBIT;
    /**
     * The D_ fields form another independent group, with _CR and _DDA pairs of _PER and _AMT
     * values; each is stored as given and read only through its own getter.
     */
    private String D_PER_CR;
    private String D_AMT_CR;
    private String D_DL_F;
    private String D_DL_D;
    private String SVC_DBT;
    private String D_AFT;
    private String D_PER_DDA;
    private String D_AMT_DDA;
    /**
     * CC_SB and the RP_ fields are plain text too; RP_PWD is an ordinary String field that its
     * getter returns as is.
     */
    private String CC_SB;
    private String RP_SH_DIS;
    private String RP_DIS_TXT;
    private String RP_UN;
    private String RP_PWD;
    private String RP_GT;

    /**
     * Returns null if setFEE was never called, because the class sets no defaults.
     */
    public String getFEE() {
        return FEE;
    }

    /**
     * Assigns the value as given, null included; no setter in this class validates its input.
     */
    public void setFEE(String FEE) {
        this.FEE = FEE;
    }

    public String getFEE_TYPE() {
        return FEE_TYPE;
    }

    public void setFEE_TYPE(String FEE_TYPE) {
        this.FEE_TYPE = FEE_TYPE;
    }

    /**
     * Returns the raw text, so a value set as "3.5" comes back as "3.5" and must be parsed, for
     * example with Double.parseDouble. That call throws on null or on non-numeric text.
     */
    public String getFEE_PER() {
        return FEE_PER;
    }

    public void setFEE_PER(String FEE_PER) {
        this.FEE_PER = FEE_PER;
    }

    public String getFEE_AMOUNT() {
        return FEE_AMOUNT;
    }

    public void setFEE_AMOUNT(String FEE_AMOUNT) {
        this.FEE_AMOUNT = FEE_AMOUNT;
    }

    public String getTX_AMT_PER() {
        return TX_AMT_PER;
    }

    public void setTX_AMT_PER(String TX_AMT_PER) {
        this.TX_AMT_PER = TX_AMT_PER;
    }

    public String getDISPLAY_LABEL() {
        return DISPLAY_LABEL;
    }

    public void setDISPLAY_LABEL(String DISPLAY_LABEL) {
        this.DISPLAY_LABEL = DISPLAY_LABEL;
    }

    public String getDISCLOSE_FEE_CUS() {
        return DISCLOSE_FEE_CUS;
    }

    public void setDISCLOSE_FEE_CUS(String DISCLOSE_FEE_CUS) {
        this.DISCLOSE_FEE_CUS = DISCLOSE_FEE_CUS;
    }

    public String getAPPLY_FEE_TIP() {
        return APPLY_FEE_TIP;
    }

    public void setAPPLY_FEE_TIP(String APPLY_FEE_TIP) {
        this.APPLY_FEE_TIP = APPLY_FEE_TIP;
    }

    public String getMERCH_CAN_RM_FEE() {
        return MERCH_CAN_RM_FEE;
    }

    public void setMERCH_CAN_RM_FEE(String MERCH_CAN_RM_FEE) {
        this.MERCH_CAN_RM_FEE = MERCH_CAN_RM_FEE;
    }

    public String getAPPLY_FEE_DEBIT_CRD() {
        return APPLY_FEE_DEBIT_CRD;
    }

    public void setAPPLY_FEE_DEBIT_CRD(String APPLY_FEE_DEBIT_CRD) {
        this.APPLY_FEE_DEBIT_CRD = APPLY_FEE_DEBIT_CRD;
    }

    public String getPASSWORD_PRT_RM_OPTION() {
        return PASSWORD_PRT_RM_OPTION;
    }

    public void setPASSWORD_PRT_RM_OPTION(String PASSWORD_PRT_RM_OPTION) {
        this.PASSWORD_PRT_RM_OPTION = PASSWORD_PRT_RM_OPTION;
    }

    public String getTAX_ON_FEE() {
        return TAX_ON_FEE;
    }

    public void setTAX_ON_FEE(String TAX_ON_FEE) {
        this.TAX_ON_FEE = TAX_ON_FEE;
    }

    public String getSUR_FEE_PER() {
        return SUR_FEE_PER;
    }

    public void setSUR_FEE_PER(String SUR_FEE_PER) {
        this.SUR_FEE_PER = SUR_FEE_PER;
    }

    public String getSUR_AMOUNT() {
        return SUR_AMOUNT;
    }

    public void setSUR_AMOUNT(String SUR_AMOUNT) {
        this.SUR_AMOUNT = SUR_AMOUNT;
    }

    public String getSR_TX_AMT() {
        return SR_TX_AMT;
    }

    public void setSR_TX_AMT(String SR_TX_AMT) {
        this.SR_TX_AMT = SR_TX_AMT;
    }

    public String getSUR_DISPLAY_LABEL_CREDIT() {
        return SUR_DISPLAY_LABEL_CREDIT;
    }

    public void setSUR_DISPLAY_LABEL_CREDIT(String SUR_DISPLAY_LABEL_CREDIT) {
        this.SUR_DISPLAY_LABEL_CREDIT = SUR_DISPLAY_LABEL_CREDIT;
    }

    public String getSUR_DISCLOSE_FEE_CUS() {
        return SUR_DISCLOSE_FEE_CUS;
    }

    public void setSUR_DISCLOSE_FEE_CUS(String SUR_DISCLOSE_FEE_CUS) {
        this.SUR_DISCLOSE_FEE_CUS = SUR_DISCLOSE_FEE_CUS;
    }

    public String getAPPLY_SUR_TIP() {
        return APPLY_SUR_TIP;
    }

    public void setAPPLY_SUR_TIP(String APPLY_SUR_TIP) {
        this.APPLY_SUR_TIP = APPLY_SUR_TIP;
    }

    public String getSUR_MERCH_CAN_RM_FEE() {
        return SUR_MERCH_CAN_RM_FEE;
    }

    public void setSUR_MERCH_CAN_RM_FEE(String SUR_MERCH_CAN_RM_FEE) {
        this.SUR_MERCH_CAN_RM_FEE = SUR_MERCH_CAN_RM_FEE;
    }

    public String getSUR_PASSWORD_PRT_RM_OPTION() {
        return SUR_PASSWORD_PRT_RM_OPTION;
    }

    public void setSUR_PASSWORD_PRT_RM_OPTION(String SUR_PASSWORD_PRT_RM_OPTION) {
        this.SUR_PASSWORD_PRT_RM_OPTION = SUR_PASSWORD_PRT_RM_OPTION;
    }

    public String getSUR_DEBIT_FEE_PER() {
        return SUR_DEBIT_FEE_PER;
    }

    public void setSUR_DEBIT_FEE_PER(String SUR_DEBIT_FEE_PER) {
        this.SUR_DEBIT_FEE_PER = SUR_DEBIT_FEE_PER;
    }

    public String getSUR_DEBIT_AMOUNT() {
        return SUR_DEBIT_AMOUNT;
    }

    public void setSUR_DEBIT_AMOUNT(String SUR_DEBIT_AMOUNT) {
        this.SUR_DEBIT_AMOUNT = SUR_DEBIT_AMOUNT;
    }

    public String getSUR_DISPLAY_LABEL_DEBIT() {
        return SUR_DISPLAY_LABEL_DEBIT;
    }

    public void setSUR_DISPLAY_LABEL_DEBIT(String SUR_DISPLAY_LABEL_DEBIT) {
        this.SUR_DISPLAY_LABEL_DEBIT = SUR_DISPLAY_LABEL_DEBIT;
    }

    public String getD_PER_CR() {
        return D_PER_CR;
    }

    public void setD_PER_CR(String D_PER_CR) {
        this.D_PER_CR = D_PER_CR;
    }

    public String getD_AMT_CR() {
        return D_AMT_CR;
    }

    public void setD_AMT_CR(String D_AMT_CR) {
        this.D_AMT_CR = D_AMT_CR;
    }

    public String getD_DL_F() {
        return D_DL_F;
    }

    public void setD_DL_F(String D_DL_F) {
        this.D_DL_F = D_DL_F;
    }

    public String getD_DL_D() {
        return D_DL_D;
    }

    public void setD_DL_D(String D_DL_D) {
        this.D_DL_D = D_DL_D;
    }

    public String getSVC_DBT() {
        return SVC_DBT;
    }

    public void setSVC_DBT(String SVC_DBT) {
        this.SVC_DBT = SVC_DBT;
    }

    public String getD_AFT() {
        return D_AFT;
    }

    public void setD_AFT(String D_AFT) {
        this.D_AFT = D_AFT;
    }

    public String getD_PER_DDA() {
        return D_PER_DDA;
    }

    public void setD_PER_DDA(String D_PER_DDA) {
        this.D_PER_DDA = D_PER_DDA;
    }

    public String getD_AMT_DDA() {
        return D_AMT_DDA;
    }

    public void setD_AMT_DDA(String D_AMT_DDA) {
        this.D_AMT_DDA = D_AMT_DDA;
    }

    public String getCC_SB() {
        return CC_SB;
    }

    public void setCC_SB(String CC_SB) {
        this.CC_SB = CC_SB;
    }

    public String getRP_SH_DIS() {
        return RP_SH_DIS;
    }

    public void setRP_SH_DIS(String RP_SH_DIS) {
        this.RP_SH_DIS = RP_SH_DIS;
    }

    public String getRP_DIS_TXT() {
        return RP_DIS_TXT;
    }

    public void setRP_DIS_TXT(String RP_DIS_TXT) {
        this.RP_DIS_TXT = RP_DIS_TXT;
    }

    public String getRP_UN() {
        return RP_UN;
    }

    public void setRP_UN(String RP_UN) {
        this.RP_UN = RP_UN;
    }

    public String getRP_PWD() {
        return RP_PWD;
    }

    public void setRP_PWD(String RP_PWD) {
        this.RP_PWD = RP_PWD;
    }

    public String getRP_GT() {
        return RP_GT;
    }

    /**
     * Like every setter here, this replaces the old value outright; there is no merge and no
     * history.
     */
    public void setRP_GT(String RP_GT) {
        this.RP_GT = RP_GT;
    }
}
