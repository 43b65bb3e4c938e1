package com.bellera.app.top.business.models.open_batch;

import java.io.Serializable;

/**
 * The processor a batch profile settles with.
 */
public class ProcessorData implements Serializable {

    private String mid = "";

    public String getMid() {
        return mid;
    }
}
