package com.bellera.app.top.device.printer;

public interface PrinterInterface {

    void onPrintingStarted();

    void onPrintProcessing();

    void onPrintDone();

    /**
     * errMsg is an int code, not message text.
     */
    void onPrintFailed(int errMsg);
}
