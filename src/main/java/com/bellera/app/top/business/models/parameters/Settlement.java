/*
 * Mutable holder for six settlement settings, all Strings that stay null until set; nothing here
 * schedules or runs a settlement.
 */
package com.bellera.app.top.business.models.parameters;

/**
 * Settlement parameters (SETL).
 */
public class Settlement {

    private String SETTLEMENT_MODE;
    private String AUTO_SETTLEMENT_MODE;
    /**
     * AUTOMATIC_SETTLEMENT and AUTO_SETTLEMENT_MODE are separate fields, so either can be stored
     * whether or not the other is set.
     */
    private String AUTOMATIC_SETTLEMENT;
    private String PRINT_REPORT;
    /**
     * SETTLEMENT_TIMES and SETTLEMENT_MIN are text, so the reader must check for null and then
     * parse any time or minute value; no format is enforced when they are set.
     */
    private String SETTLEMENT_TIMES;
    private String SETTLEMENT_MIN;

    public String getSETTLEMENT_MODE() {
        return SETTLEMENT_MODE;
    }

    public void setSETTLEMENT_MODE(String SETTLEMENT_MODE) {
        this.SETTLEMENT_MODE = SETTLEMENT_MODE;
    }

    public String getAUTO_SETTLEMENT_MODE() {
        return AUTO_SETTLEMENT_MODE;
    }

    public void setAUTO_SETTLEMENT_MODE(String AUTO_SETTLEMENT_MODE) {
        this.AUTO_SETTLEMENT_MODE = AUTO_SETTLEMENT_MODE;
    }

    public String getAUTOMATIC_SETTLEMENT() {
        return AUTOMATIC_SETTLEMENT;
    }

    public void setAUTOMATIC_SETTLEMENT(String AUTOMATIC_SETTLEMENT) {
        this.AUTOMATIC_SETTLEMENT = AUTOMATIC_SETTLEMENT;
    }

    public String getPRINT_REPORT() {
        return PRINT_REPORT;
    }

    public void setPRINT_REPORT(String PRINT_REPORT) {
        this.PRINT_REPORT = PRINT_REPORT;
    }

    public String getSETTLEMENT_TIMES() {
        return SETTLEMENT_TIMES;
    }

    public void setSETTLEMENT_TIMES(String SETTLEMENT_TIMES) {
        this.SETTLEMENT_TIMES = SETTLEMENT_TIMES;
    }

    public String getSETTLEMENT_MIN() {
        return SETTLEMENT_MIN;
    }

    public void setSETTLEMENT_MIN(String SETTLEMENT_MIN) {
        this.SETTLEMENT_MIN = SETTLEMENT_MIN;
    }
}
