/*
 * Print job progress callbacks: started, processing, done, or failed with a code.
 */
package com.bellera.app.top.device.printer;

public interface PrinterInterface {

    void onPrintingStarted();

    void onPrintProcessing();

    void onPrintDone();

    void onPrintFailed(int errorCode);
}
