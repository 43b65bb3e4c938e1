package com.bellera.app.top.business.models.open_batch;

import java.io.Serializable;

/**
 * One summary line. By transaction type inx is "1" sale, "2" ticket, "3" return, "4"-"6" voids
 * and "7" auth; by card type inx is the card name.
 */
public class BatchSummary implements Serializable {

    private String inx = "";
    private String label = "";
    private int count;
    private double amount;

    public String getInx() {
        return inx;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public double getAmount() {
        return amount;
    }
}
