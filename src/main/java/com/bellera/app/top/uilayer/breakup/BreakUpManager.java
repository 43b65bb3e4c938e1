package com.bellera.app.top.uilayer.breakup;

import java.util.Locale;

/**
 * Formats amounts for display in the amount break-up.
 */
public class BreakUpManager {

    private static BreakUpManager breakUpManager;

    private BreakUpManager() {
    }

    public static synchronized BreakUpManager getInstance() {
        if (breakUpManager == null) {
            breakUpManager = new BreakUpManager();
        }
        return breakUpManager;
    }

    /**
     * Dollar amount with two decimals and no grouping, e.g. 12.5 gives "$12.50" and -3 gives
     * "-$3.00", so that Utils.getAmountWithoutDollarSign leaves a parseable number.
     */
    public String prepareDisplayAmount(double amount) {
        String value = String.format(Locale.US, "%.2f", Math.abs(amount));
        if (amount < 0 && !value.equals("0.00")) {
            return "-$" + value;
        }
        return "$" + value;
    }
}
