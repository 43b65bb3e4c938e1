/*
 * Mutable holder for receipt text settings, set and read one field at a time; each String stays
 * null until set and is returned exactly as stored.
 */
package com.bellera.app.top.business.models.parameters;

/**
 * Receipt parameters (RECEIPT): header and footer lines, the copies to print and the
 * disclaimer.
 */
public class Receipt {

    /**
     * The four header slots and two footer slots are fixed fields rather than a list, so adding a
     * line means adding a field with its getter and setter. A slot never set reads as null, not
     * "".
     */
    private String HEADER1;
    private String HEADER2;
    private String HEADER3;
    private String HEADER4;
    private String FOOTER1;
    private String FOOTER2;
    /**
     * MERCHANT_COPY and CUSTOMER_COPY are Strings, not booleans or counts, so readers compare or
     * parse the stored text.
     */
    private String MERCHANT_COPY;
    private String CUSTOMER_COPY;
    /**
     * disclaimer is the only lower-case field, so its accessors are getDisclaimer and
     * setDisclaimer, unlike the upper-case pattern of the rest.
     */
    private String disclaimer;

    public String getHEADER1() {
        return HEADER1;
    }

    public void setHEADER1(String HEADER1) {
        this.HEADER1 = HEADER1;
    }

    public String getHEADER2() {
        return HEADER2;
    }

    public void setHEADER2(String HEADER2) {
        this.HEADER2 = HEADER2;
    }

    public String getHEADER3() {
        return HEADER3;
    }

    public void setHEADER3(String HEADER3) {
        this.HEADER3 = HEADER3;
    }

    public String getHEADER4() {
        return HEADER4;
    }

    public void setHEADER4(String HEADER4) {
        this.HEADER4 = HEADER4;
    }

    public String getFOOTER1() {
        return FOOTER1;
    }

    public void setFOOTER1(String FOOTER1) {
        this.FOOTER1 = FOOTER1;
    }

    public String getFOOTER2() {
        return FOOTER2;
    }

    public void setFOOTER2(String FOOTER2) {
        this.FOOTER2 = FOOTER2;
    }

    public String getMERCHANT_COPY() {
        return MERCHANT_COPY;
    }

    public void setMERCHANT_COPY(String MERCHANT_COPY) {
        this.MERCHANT_COPY = MERCHANT_COPY;
    }

    public String getCUSTOMER_COPY() {
        return CUSTOMER_COPY;
    }

    public void setCUSTOMER_COPY(String CUSTOMER_COPY) {
        this.CUSTOMER_COPY = CUSTOMER_COPY;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }
}
