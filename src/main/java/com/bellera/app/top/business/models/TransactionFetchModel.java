package com.bellera.app.top.business.models;

import com.bellera.app.top.business.models.open_batch.BatchDetailsData;

import java.util.ArrayList;

/**
 * The gateway's answer to a transaction lookup (NetworkCall.getTxnDetailsApi), filled by Gson.
 */
public class TransactionFetchModel {

    private ArrayList<DataBean> data = new ArrayList<>();

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One transaction found: a batch transaction, as the batch reports give it, with its batch.
     */
    public static class DataBean extends BatchDetailsData {
        private String batchNumber = "";

        public String getBatchNumber() {
            return batchNumber;
        }
    }
}
