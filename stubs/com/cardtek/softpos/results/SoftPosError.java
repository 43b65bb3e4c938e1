package com.cardtek.softpos.results;

/**
 * Stand-in for the device's tap-on-phone kernel SDK (not obtainable): an error reported to a
 * listener, with the public code and message and the kernel's internal code, sub code and message.
 */
public class SoftPosError {

    private final int errorCode;
    private final String errorMessage;
    private final int internalErrorCode;
    private final int internalErrorSubCode;
    private final String internalErrorMessage;

    public SoftPosError(int errorCode, String errorMessage, int internalErrorCode, int internalErrorSubCode,
                        String internalErrorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.internalErrorCode = internalErrorCode;
        this.internalErrorSubCode = internalErrorSubCode;
        this.internalErrorMessage = internalErrorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getInternalErrorCode() {
        return internalErrorCode;
    }

    public int getInternalErrorSubCode() {
        return internalErrorSubCode;
    }

    public String getInternalErrorMessage() {
        return internalErrorMessage;
    }
}
