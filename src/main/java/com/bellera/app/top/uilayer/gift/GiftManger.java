package com.bellera.app.top.uilayer.gift;

/**
 * Gift card transactions.
 */
public class GiftManger {

    /**
     * A transaction is a gift one when its title names it, e.g. "GIFT SALE" or "Gift Balance".
     */
    public static boolean isGiftMode(String transactionTitle) {
        return transactionTitle != null && transactionTitle.toUpperCase().contains("GIFT");
    }
}
