/*
 * Groups one processor's part of a batch, and every field starts as an empty object or list.
 */
package com.bellera.app.top.business.models.open_batch;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One processor's part of a batch: its summary lines and its transactions.
 */
public class BatchData implements Serializable {

    private ProcessorData processorData = new ProcessorData();
    private ArrayList<BatchSummary> batch_summary = new ArrayList<>();
    private ArrayList<BatchDetailsData> batch_details = new ArrayList<>();

    public ProcessorData getProcessorData() {
        return processorData;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes land in this object.
     */
    public ArrayList<BatchSummary> getBatch_summary() {
        return batch_summary;
    }

    public ArrayList<BatchDetailsData> getBatch_details() {
        return batch_details;
    }
}
