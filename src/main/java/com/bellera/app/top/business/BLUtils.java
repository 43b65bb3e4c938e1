package com.bellera.app.top.business;

/**
 * Turns receipt parameter values into the settings stored with the receipt.
 */
public class BLUtils {

    /**
     * The parameter MR_C says whether the merchant copy is printed. Returns "1" when it is on
     * ("1", "Y", "YES" or "TRUE" in any case) and "0" for anything else, including blank.
     */
    public static String getMerchantCopy(String value) {
        return isCopyOn(value) ? "1" : "0";
    }

    /**
     * Same rule as getMerchantCopy, for the customer copy (parameter CR_C).
     */
    public static String getCustomerCopy(String value) {
        return isCopyOn(value) ? "1" : "0";
    }

    private static boolean isCopyOn(String value) {
        if (value == null)
            return false;
        String flag = value.trim();
        return flag.equals("1") || flag.equalsIgnoreCase("Y") || flag.equalsIgnoreCase("YES")
                || flag.equalsIgnoreCase("TRUE");
    }
}
