package com.bellera.app.top.business.models.open_batch;

import java.io.Serializable;

/**
 * Alternative (not card, not cash) payments of a batch.
 */
public class AlterPayments implements Serializable {

    private int alter_txn_count;
    private double alter_total;

    public int getAlter_txn_count() {
        return alter_txn_count;
    }

    public double getAlter_total() {
        return alter_total;
    }
}
