package com.bellera.app.top.business.models;

/**
 * The raw parameter text and its MD5 checksum, kept by the pin-pad master.
 */
public class ParamInfo {

    private String paramData;
    private String paramCheckSum;

    public String getParamData() {
        return paramData;
    }

    public void setParamData(String paramData) {
        this.paramData = paramData;
    }

    public String getParamCheckSum() {
        return paramCheckSum;
    }

    public void setParamCheckSum(String paramCheckSum) {
        this.paramCheckSum = paramCheckSum;
    }
}
