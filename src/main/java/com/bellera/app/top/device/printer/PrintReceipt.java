/*
 * Sends a preformatted receipt string down the printer path that matches the device model,
 * choosing the path with Utils model checks. An optional PrinterInterface can be attached for
 * start, progress, done and failure notices. Each notice is forwarded only if a listener is set.
 */
package com.bellera.app.top.device.printer;

import android.content.Context;

import com.bellera.app.top.business.framereceipt.BLprinter;
import com.bellera.app.top.utility.Utils;

public class PrintReceipt {

    private final Context context;

    private PrinterInterface printerInterface = null;

    private String printFormatResult;
    private String deviceModel;


    private boolean printStartedOnce = false;

    private boolean printDoneOnce = false;


    public PrintReceipt(Context context, String printFormatResult, String deviceModel) {
        this.context = context;
        this.printFormatResult = printFormatResult;
        this.deviceModel = deviceModel;
    }





    /**
     * The Wizor check is tested first, so a model that passes both checks takes that branch. A
     * model that passes neither check logs its name and prints nothing.
     */
    public void triggerPrinter() {
        Utils.logPrint('I', "deviceModel::::"+deviceModel);
        if (Utils.isWizorPOSModel(deviceModel)) {
            BLprinter.getPrintData(printFormatResult);
        } else if (Utils.isKozenPOSModel(deviceModel)) {
            Utils.logPrint('I', "inside kozan method:::");
        }
    }

    private void onPrintingStarted() {

        if (printerInterface != null)
            printerInterface.onPrintingStarted();

    }

    private void onPrintProcessing() {
        if (printerInterface != null)
            printerInterface.onPrintProcessing();

    }

    private void onPrintDone() {

        if (printerInterface != null)
            printerInterface.onPrintDone();
    }

    private void onPrintFailed(int errorCode) {

        if (printerInterface != null)
            printerInterface.onPrintFailed(errorCode);
    }

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    /**
     * Right-pads with spaces up to 19 characters. For example, "SALE" (4 characters) gets 15
     * spaces, because the loop stops once 4 plus the added count passes 18. Input of 19 or more
     * characters comes back unchanged. Input that Utils.checkStringValue rejects is replaced by a
     * fixed DECLINE label.
     */
    private String addSpace(String data) {
        if (Utils.checkStringValue(data)) {
            int stringLen = data.length();
            StringBuilder builder = new StringBuilder();
            while ((stringLen + builder.length()) <= 18) builder.append(" ");

            return data + builder;
        } else {
            return "DECLINE         ";
        }
    }

    /**
     * Returns lineSpace spaces; a count of zero or less gives an empty string.
     */
    private String addSpace(int lineSpace) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < lineSpace; i++)
            stringBuilder.append(" ");
        return stringBuilder.toString();
    }

}
