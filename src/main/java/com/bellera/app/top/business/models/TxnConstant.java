package com.bellera.app.top.business.models;

/**
 * Flags of the current transaction.
 */
public class TxnConstant {

    /**
     * True when the card holder's PIN was verified offline by the card.
     */
    public static boolean PIN_OFFLINE = false;
}
