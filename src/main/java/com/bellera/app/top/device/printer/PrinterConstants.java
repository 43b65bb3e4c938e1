/*
 * Fixed strings for receipt printing: a header key, four single-letter codes, and the captions
 * printed beside fee, tip, tax, cash back and total amounts, including their "without" variants.
 */
package com.bellera.app.top.device.printer;

public class PrinterConstants {

    public static final String T_HEADERS = "T_Headers";
    public static final String CREDIT_CONSTANT = "C";
    public static final String DEBIT_CONSTANT = "D";
    public static final String PERCENTAGE_CONSTANT = "P";
    public static final String INTEGER_CONSTANT = "I";
    public static final String TOTAL_FEE = "Total Fee:";
    public static final String TOTAL_TIP = "Total Tip:";
    public static final String TOTAL_CASHBACK = "Total Cash Back:";
    public static final String TOTAL_STATE_TAX = "Total State Tax:";
    public static final String TOTAL_LOCAL_TAX = "Total Local Tax:";
    /**
     * Ends with two spaces after the colon, unlike every other caption here, so editing it changes
     * its printed width.
     */
    public static final String TOTAL = "Total:  ";
    public static final String TOTAL_WITHOUT_FEE = "Total w/o Fee:";
    public static final String TOTAL_TAX = "Total Tax:";
    public static final String TOTAL_WITHOUT_TAX = "Total w/o Tax:";
    public static final String TOTAL_WITHOUT_TIP = "Total w/o Tip:";
    public static final String TOTAL_WITHOUT_FEE_AND_TIP = "Total w/o Fee, w/o Tip:";
    public static final String DTI_FEE_TOTAL = "DTI Fee Total:";
    public static final String SURCHARGE_FEE_TOTAL = "SurCharge Fee Total:";
    public static final String CUSTOM_FEE_TOTAL = "Custom Fee Total:";
    public static final String NET_DEP_TOTAL = "Net Dep. Total:";
    /**
     * At 28 characters this is the longest caption, and TOTAL is the shortest at 8. Lines built
     * from these captions can therefore differ in width by up to 20 characters.
     */
    public static final String TOTAL_WITHOUT_SURCHARGE_FEE = "Total Fee w/o SurCharge Fee:";
    public static final String TOTAL_WITHOUT_DTI_FEE = "Total Fee w/o DTI Fee:";
    public static final String TOTAL_WITHOUT_CUSTOM_FEE = "Total w/o Custom Fee:";

}
