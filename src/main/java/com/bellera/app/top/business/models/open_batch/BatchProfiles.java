package com.bellera.app.top.business.models.open_batch;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A batch as the gateway reports it: totals, the cash and alternative payment counts and one
 * profile per processor with its summary and details. Filled by Gson; passed in intents.
 */
public class BatchProfiles implements Serializable {

    private String batch_number = "";
    private String batch_status = "";
    private int total_transactions;
    private double batch_total;
    private double total_tip;
    private double total_fee;
    private double total_without_fee;
    private CashPayment cash_payment = new CashPayment();
    private AlterPayments alter_payments = new AlterPayments();
    private ArrayList<BatchData> batch_profiles = new ArrayList<>();

    public String getBatch_number() {
        return batch_number;
    }

    // "open" or "closed"
    public String getBatch_status() {
        return batch_status;
    }

    public int getTotal_transactions() {
        return total_transactions;
    }

    public double getBatch_total() {
        return batch_total;
    }

    public double getTotal_tip() {
        return total_tip;
    }

    public double getTotal_fee() {
        return total_fee;
    }

    public double getTotal_without_fee() {
        return total_without_fee;
    }

    public CashPayment getCash_payment() {
        return cash_payment;
    }

    public AlterPayments getAlter_payments() {
        return alter_payments;
    }

    public ArrayList<BatchData> getBatch_profiles() {
        return batch_profiles;
    }
}
