/*
 * Holds a read-only count and total of cash payments, each zero when never written; BatchProfiles
 * creates an empty one as its default.
 */
package com.bellera.app.top.business.models.open_batch;

import java.io.Serializable;

/**
 * Cash payments of a batch.
 */
public class CashPayment implements Serializable {

    private int cash_txn_count;
    private double cash_total;

    public int getCash_txn_count() {
        return cash_txn_count;
    }

    public double getCash_total() {
        return cash_total;
    }
}
