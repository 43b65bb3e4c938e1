/*
 * Mutable holder for four value-added settings, each a String that stays null until set and is
 * returned as stored.
 */
package com.bellera.app.top.business.models.parameters;

/**
 * Value-added service parameters (VAL_ADD).
 */
public class ValueAdd {

    private String CUS_SURV;
    private String SUR_Q;
    /**
     * TAG_TX and TAG_LABL are independent fields: setting one leaves the other unchanged and
     * possibly null.
     */
    private String TAG_TX;
    private String TAG_LABL;

    public String getCUS_SURV() {
        return CUS_SURV;
    }

    public void setCUS_SURV(String CUS_SURV) {
        this.CUS_SURV = CUS_SURV;
    }

    public String getSUR_Q() {
        return SUR_Q;
    }

    public void setSUR_Q(String SUR_Q) {
        this.SUR_Q = SUR_Q;
    }

    public String getTAG_TX() {
        return TAG_TX;
    }

    public void setTAG_TX(String TAG_TX) {
        this.TAG_TX = TAG_TX;
    }

    public String getTAG_LABL() {
        return TAG_LABL;
    }

    public void setTAG_LABL(String TAG_LABL) {
        this.TAG_LABL = TAG_LABL;
    }
}
