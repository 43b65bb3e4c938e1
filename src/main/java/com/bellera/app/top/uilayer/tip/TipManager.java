package com.bellera.app.top.uilayer.tip;

import android.app.Activity;

import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.utility.local_db.DAO;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Reads the stored Tip parameters and answers what they allow.
 */
public class TipManager {

    private static TipManager tipManager;

    public static synchronized TipManager getInstance() {
        if (tipManager == null) {
            tipManager = new TipManager();
        }
        return tipManager;
    }

    /**
     * Hands the stored Tip (or null) to the callback, at once on the caller's thread.
     */
    public void getTipDataFromDB(Activity activity, TipPageCallBack callBack) {
        callBack.getData(new DAO(activity).getTip());
    }

    // Tip is on when the parameter TIP is "1"
    public boolean tipIsAvailable(Tip tip) {
        return tip != null && "1".equals(tip.getTIP());
    }

    // Tip suggestions on the paper receipt (TS_PAP "1") with tip on
    public boolean checkTipOnPaper(Tip tip) {
        return tipIsAvailable(tip) && "1".equals(tip.getTIP_SUG_PAP());
    }

    /**
     * Gives an amount two decimals, rounding half up: "2.5" gives "2.50", "1.005" gives "1.01".
     * Text that is not a number comes back unchanged.
     */
    public String tipPadding(String tip) {
        try {
            return new BigDecimal(tip.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return tip;
        }
    }
}
