package com.bellera.app.top.business.models.batch_report;

import com.bellera.app.top.business.models.open_batch.BatchDetailsData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The tipped ("tip") or untipped ("untipgroup") transactions of a batch, as the gateway reports
 * them. Filled by Gson; passed in intents.
 */
public class RPBatchProfiles implements Serializable {

    private String batch_number = "";
    private int total_transactions;
    private double total_amount;
    private double total_tip;
    private ArrayList<BatchDetailsData> details = new ArrayList<>();

    public String getBatch_number() {
        return batch_number;
    }

    public int getTotal_transactions() {
        return total_transactions;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public double getTotal_tip() {
        return total_tip;
    }

    public ArrayList<BatchDetailsData> getDetails() {
        return details;
    }
}
