package com.bellera.app.top.business.models;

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
     * One transaction found.
     */
    public static class DataBean {
        private String batchNumber = "";
        private String invoiceNumber = "";
        private String type = "";
        private String card = "";
        private String account = "";
        private double amount;
        private double tipAmount;
        private double feeAmount;

        public String getBatchNumber() {
            return batchNumber;
        }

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

        public double getAmount() {
            return amount;
        }

        public double getTipAmount() {
            return tipAmount;
        }

        public double getFeeAmount() {
            return feeAmount;
        }
    }
}
