/*
 * Holds one batch transaction with getters only, so values can be set only by code that writes the
 * fields directly, such as deserialization. Each string field starts as "", so a value never
 * written reads as empty rather than null.
 */
package com.bellera.app.top.business.models.open_batch;

import java.io.Serializable;

/**
 * One transaction of a batch. tender is "card", "cash" or "alternative".
 */
public class BatchDetailsData implements Serializable {

    private String invoiceNumber = "";
    private String type = "";
    private String card = "";
    private String account = "";
    private String tender = "";
    /**
     * amount and tipAmount are separate doubles, each 0.0 when never written; sums of binary
     * doubles can carry rounding error, so round them before display.
     */
    private double amount;
    private double tipAmount;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getType() {
        return type;
    }

    public String getCard() {
        return card;
    }

    public String getAccount() {
        return account;
    }

    public String getTender() {
        return tender;
    }

    public double getAmount() {
        return amount;
    }

    public double getTipAmount() {
        return tipAmount;
    }
}
