/*
 * Builds the JSON objects a receipt printer consumes from transaction state read through
 * BaseActivity's static getters and Constants, and also builds a short auto-settlement notice.
 * BLFrameJson assembles the main receipt. It collects logo, header and footer line arrays from the
 * Receipt, derives the title, card label, masked PAN, approval mode, PIN flag and chip fields, and
 * calls getAmountObj. getAmountObj picks an amount layout by transaction type and fills it through
 * addTip, addTax, addTotal and addAmntByApproval. Most amounts are written as whole cents in
 * strings. Those helpers all write into one shared JSONObject, so a later helper can replace a key
 * that an earlier one set.
 */
package com.bellera.app.top.business;

import com.bellera.app.top.business.models.EmvDeclineReceipt;
import com.bellera.app.top.business.models.TxnConstant;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.tip.TipManager;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields of its own. Most receipt values are read from
 * BaseActivity's static getters at call time, so those getters must already describe the finished
 * transaction before any method here runs.
 */
public class BLFrameJsonTxnPrint {

    /**
     * Returns the receipt JSON for the current transaction. paperReceipt supplies header, footer
     * and disclaimer text, modelName picks the device name, and tip supplies the on-paper tip
     * suggestions. Any exception inside the try block is logged and swallowed, so the caller gets
     * whatever keys were put before the failure. For example, a non-numeric tip line setting
     * throws before any key is set, and an empty object comes back.
     */
    public static JSONObject BLFrameJson(Receipt paperReceipt, String modelName, Tip tip) {

        JSONObject receiptObj = new JSONObject();
        JSONArray headerArr = new JSONArray();
        JSONArray footerArr = new JSONArray();
        JSONArray logoArr = new JSONArray();
        JSONArray emvTagArray = new JSONArray();


        try {
            logoArr = getLogoArr();

            headerArr = getHeaderArr(paperReceipt);

            String currentDate, dateTime, deviceName = "";
            currentDate = BaseActivity.getCurrentDate();
            String currentTime = BaseActivity.getCurrentTime();
            // Joins date and time, then strips every dash, colon and space so the printer gets one
            // unbroken run of characters.
            dateTime = currentDate + " " + currentTime;
            dateTime = dateTime.replace("-", "");
            dateTime = dateTime.replace(":", "");
            dateTime = dateTime.replace(" ", "");
            dateTime = dateTime.trim();

            // The device name chosen here also selects the padding of the DECLINED banner near the
            // end.
            if (Utils.isWizorPOSModel(modelName)) {
                deviceName = "WIZAR";
            } else {
                deviceName = "KOZAN";
            }

            int appMode, tipLine;

            // Parsed with no fallback, so an empty or non-numeric setting throws here. A value of
            // 1 turns on the written-tip layout: the tip is shown as zero, a Sub Total line is
            // added, and tip suggestions may print.
            tipLine = Integer.parseInt(BaseActivity.getTipLine());

            String transTitle = BaseActivity.getTransactionTitle();
            String cardType = BaseActivity.getCardType();
            int invNo;
            // Invoice and batch each fall back to 1 when their strings are empty. The invoice
            // number is also written again later as traceno.
            if (Utils.checkStringValue(BaseActivity.getInvoiceNumber()))
                invNo = Integer.parseInt(BaseActivity.getInvoiceNumber());
            else invNo = 1;

            int batch;
            if (Utils.checkStringValue(BaseActivity.getBatchNumber()))
                batch = Integer.parseInt(BaseActivity.getBatchNumber());
            else batch = 1;


            int mode;
            // Transaction mode falls back to 4 when empty. It is passed to getAmountObj, which
            // only logs it.
            if (Utils.checkStringValue(BaseActivity.getTransactionMode()))
                mode = Integer.parseInt(BaseActivity.getTransactionMode());
            else mode = 4;


            // A stored code of 0 is replaced by 1. The amount block is built here, before the
            // title mapping and before a partial approval clears tipLine, so it uses the tip line
            // setting exactly as read. The block is left out only for gift mode with code 24.
            int txnCode = BaseActivity.getTxnCode() == 0 ? 1 : BaseActivity.getTxnCode();
            if (!BaseActivity.isGiftMode() || txnCode != 24) {
                receiptObj.put("amount", getAmountObj(mode, tipLine));
            }

            String wallet_type = BaseActivity.getWalletPaymentMethod();
            String tax_mode = BaseActivity.getTaxMode();

            String appCode = BaseActivity.getAppCode();
            String rspCode = BaseActivity.getRSPCode();
            String rrn = BaseActivity.getRRNCode();
            String signPath = "";
            // The signature file name is taken only when signatures are allowed and a bitmap is
            // held. It is printed later only for appMode 1.
            if (Constants.isAllowSignature && Constants.bitmap != null)
                signPath = BaseActivity.getSignatureBitmapName();
            String signLine = BaseActivity.getSignatureLine();


            int pinFlag;
            String pinMode = BaseActivity.getPinMode();
            String txn_pin = BaseActivity.getPin();
            // A PIN mode other than 1 with no captured PIN is lowered to 0; for example, mode 2
            // with an empty PIN gives flag 0. An empty mode also gives 0. The offline-PIN flag
            // then forces 1 over either result.
            if (Utils.checkStringValue(pinMode) && !pinMode.equals("1") && txn_pin.isEmpty()) {
                pinMode = "0";
            }
            if (Utils.checkStringValue(pinMode)) {
                pinFlag = Integer.parseInt(pinMode);
            } else pinFlag = 0;

            if (TxnConstant.PIN_OFFLINE) pinFlag = 1;

            String holderName = BaseActivity.gethName();
            String readMode = BaseActivity.getTransactionMode();

            // appMode is 3 when the code is 00 but the message is PARTIAL APPROVAL DECLINE. It is
            // also 3 when the code is neither 00 nor 85 and the message is not PARTIAL APPROVAL.
            // Otherwise it is 1. Examples: 00 with a normal message gives 1, 85 gives 1, 05 with
            // PARTIAL APPROVAL gives 1, and 05 with any other message gives 3.
            if ((BaseActivity.getRSPCode().equalsIgnoreCase("00") && BaseActivity.getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL DECLINE")) ||
                    !BaseActivity.getRSPCode().equalsIgnoreCase("00") && !BaseActivity.getRSPCode().equalsIgnoreCase("85") &&
                            !BaseActivity.getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL")) {
                appMode = 3;
            } else {
                appMode = 1;
            }

            // Keeps the first six and last four characters and drops those between; for example,
            // 1234567890123456 becomes 1234563456. Anything shorter than 10 is prefixed with six
            // asterisks instead, so 1234 becomes ******1234.
            String maskPan = BaseActivity.getCardMaskPan();
            if (maskPan.length() >= 10)
                maskPan = maskPan.substring(0, 6) + maskPan.substring(maskPan.length() - 4);
            else maskPan = "******" + maskPan;

            String aid = "", tvr = "", tc = "", app_name = "", tsi = "";
            // Read mode 2 carries the full chip set, including TSI and TC. Mode 3 carries only
            // AID, TVR and application name. Any other mode leaves these empty, and they are not
            // printed.
            if (readMode.equalsIgnoreCase("2")) {
                aid = BaseActivity.getAid();
                tvr = BaseActivity.getTvr();
                tsi = BaseActivity.getTsi();
                tc = BaseActivity.getTc();
                app_name = BaseActivity.getApplication_Name();
            } else if (readMode.equalsIgnoreCase("3")) {
                aid = BaseActivity.getAid();
                tvr = BaseActivity.getTvr();
                app_name = BaseActivity.getApplication_Name();
            }

            int txnType = BaseActivity.getTransactionType();

            // Combined titles are split into a plain title and a card label; for example, DEBIT
            // REFUND prints as title REFUND with label DEBIT. Only the local copies change, so
            // getAmountObj, which already ran, read the unchanged title from BaseActivity. The
            // remapped label feeds the EBT check on tip suggestions.
            if (Utils.checkStringValue(transTitle) && transTitle.equalsIgnoreCase("EBT REFUND")) {
                transTitle = "REFUND";
                cardType = "EBT";
            } else if (Utils.checkStringValue(transTitle) && (transTitle.equalsIgnoreCase("EBT CASH") || transTitle.equalsIgnoreCase("EBT FOOD"))) {
                transTitle = "SALE";
                cardType = "EBT";
            } else if (Utils.checkStringValue(transTitle) && transTitle.equalsIgnoreCase("DEBIT SALE")) {
                transTitle = "SALE";
                cardType = "DEBIT";
            } else if (Utils.checkStringValue(transTitle) && transTitle.equalsIgnoreCase("DEBIT REFUND")) {
                transTitle = "REFUND";
                cardType = "DEBIT";
            }

            footerArr = getFooterArr(paperReceipt);

            Utils.logPrint('I', "txnType:::" + txnType);

            // Chip tag lines are built whenever a stored decline record exists, but they are
            // attached at the end only under a further response-code condition.
            if (Constants.emvDeclineReceipt != null) {
                emvTagArray = getOfflineDeclineArr(Constants.emvDeclineReceipt);
            }

            receiptObj.put("logo", logoArr);
            receiptObj.put("header", headerArr);
            receiptObj.put("datetime", dateTime);
            receiptObj.put("Devicename", deviceName);
            receiptObj.put("title", transTitle);
            receiptObj.put("invoice", invNo);
            receiptObj.put("txn_type", txnType);
            receiptObj.put("batch", batch);
            receiptObj.put("txn_code", txnCode);
            receiptObj.put("wallet", wallet_type);

            // This is an exact, case-sensitive match. On a partial approval the remaining due
            // amount goes to cents, so 5.25 becomes 525. tipLine is then cleared, which prints a 0
            // flag and skips the tip suggestions; the amount block built earlier is not rebuilt.
            if (Utils.checkStringValue(BaseActivity.getDisplayMsg()) &&
                    BaseActivity.getDisplayMsg().equals("PARTIAL APPROVAL")) {
                if (Utils.isValidAmount(BaseActivity.getDueAmnt()))
                    receiptObj.put("Due_amt", String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getDueAmnt()) * 100)));
                tipLine = 0;
            }

            receiptObj.put("label", cardType);
            receiptObj.put("maskpan", maskPan);
            // The expiry date is never printed; the key always holds four asterisks.
            receiptObj.put("expdate", "****");
            receiptObj.put("appMode", appMode);
            // The entry mode is printed as read unless a fallback is recorded, in which case 5 is
            // printed instead. An empty read mode omits the key.
            if (Utils.checkStringValue(readMode)) {
                if (BaseActivity.getFallback() == 0) {
                    Utils.logPrint('I', "mode" + readMode);
                    receiptObj.put("mode", Integer.parseInt(readMode));
                } else
                    receiptObj.put("mode", 5);

            }
            receiptObj.put("tax", tax_mode);

            receiptObj.put("appCode", appCode);
            receiptObj.put("rspcode", rspCode);
            receiptObj.put("rrn", rrn);

            receiptObj.put("tipLine", tipLine);

            // The gift balance is converted to cents the same way, so 20.00 becomes 2000.
            if (BaseActivity.isGiftMode()&&Utils.checkStringValue(BaseActivity.getBalanceAmnt())) {
                receiptObj.put("Bal_amt",String.valueOf(Math.round(Utils.getDoubleValue(BaseActivity.getBalanceAmnt()) *100)));
            }

            if (Utils.checkStringValue(BaseActivity.getSpinRefId()))
                receiptObj.put("srefno", BaseActivity.getSpinRefId());

            if (Utils.checkStringValue(BaseActivity.getDisplayMsg()))
            {
                // The message is cut to 16 characters, so PARTIAL APPROVAL DECLINE prints as
                // PARTIAL APPROVAL.
                String rspMsg =BaseActivity.getDisplayMsg();
                String newRspMsg = (rspMsg.length() > 16) ?
                        BaseActivity.getDisplayMsg().substring(0, 16) : rspMsg;

                receiptObj.put("Rsp_Msg",newRspMsg);
            }

            // Suggestions print only when all of these hold: the written-tip layout is on,
            // TipManager says this tip config is printed on paper, and the label after the title
            // mapping is not EBT. TIP_TYP must be numeric, or the parse throws and the keys after
            // it are never added.
            if (tipLine == 1) {
                if (tip != null && TipManager.getInstance().checkTipOnPaper(tip)) {
                    if (!cardType.equalsIgnoreCase("EBT")) {
                        JSONArray tip_arr = new JSONArray();
                        tip_arr.put(Utils.formatAmountForPrinter(tip.getSUG_1()));
                        tip_arr.put(Utils.formatAmountForPrinter(tip.getSUG_2()));
                        tip_arr.put(Utils.formatAmountForPrinter(tip.getSUG_3()));
                        tip_arr.put(Utils.formatAmountForPrinter(tip.getSUG_4()));
                        receiptObj.put("TipType", Integer.parseInt(tip.getTIP_TYP()));
                        receiptObj.put("suggestion", tip_arr);
                    }
                }
            }
            receiptObj.put("traceno", invNo);
            receiptObj.put("host_txn_id", BaseActivity.getHostTxnId());

            Utils.logPrint('I', "signLine" + signLine);
            // Signature path and signature line are printed only for appMode 1, so a declined
            // receipt never carries them.
            if (Utils.checkStringValue(signPath) && appMode == 1) {
                receiptObj.put("signaturepath", signPath);
            }
            if (Utils.checkStringValue(signLine) && appMode == 1) {
                receiptObj.put("signLine", Integer.parseInt(signLine));
            }

            if (readMode.equalsIgnoreCase("2")) {
                receiptObj.put("aid", aid);
                receiptObj.put("AppName", app_name);
                receiptObj.put("tvr", tvr);
                receiptObj.put("tsi", tsi);
                receiptObj.put("tc", tc);
            } else if (readMode.equalsIgnoreCase("3")) {
                receiptObj.put("aid", aid);
                receiptObj.put("tvr", tvr);
                receiptObj.put("AppName", app_name);
            }

            receiptObj.put("pin", pinFlag);
            receiptObj.put("hName", holderName);

            // Declined receipts get a DECLINED banner whose padding depends on the device name.
            // Approved ones get a two-element array holding the disclaimer text followed by the
            // fixed value 25. At most one of these two keys is set.
            if (appMode != 1) {
                if (deviceName.equalsIgnoreCase("KOZAN"))
                    receiptObj.put("canceledrpt", "*    DECLINED    *");
                else if (deviceName.equalsIgnoreCase("WIZAR"))
                    receiptObj.put("canceledrpt", "*   DECLINED   *");
            } else if (appMode == 1) {
                JSONArray claimerArray = new JSONArray();
                claimerArray.put(paperReceipt.getDisclaimer());
                claimerArray.put(25);
                receiptObj.put("claimer", claimerArray); }
            receiptObj.put("footer", footerArr);

            // The chip tag block is added only when the response code is an empty string rather
            // than null and at least one tag was present.
            if (rspCode != null && rspCode.isEmpty() && emvTagArray.length() > 0) {
                receiptObj.put("emvtags", emvTagArray);
            }

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        Utils.logPrint('I', "receiptObj::::" + receiptObj);
        return receiptObj;
    }

    /**
     * Replaces the total and base amount with figures from the approved amount. Total shows the
     * approved amount as formatted for the printer. Base Amt is the approved amount minus fee,
     * state tax and local tax, in cents; for example, 110.00 minus 5.00, 3.00 and 2.00 gives
     * 10000. A valid tip removes the Tip Amt line but is not subtracted from the base.
     */
    private static void addAmntByApproval(JSONObject amntObj) throws JSONException {
        String strBaseAmount ="";
        double base_amnt = Utils.getDoubleValue(Utils.getAmountWithoutDollarSign(BaseActivity.getApprovedAmnt()));
        if (Utils.isValidAmount(BaseActivity.getTipAmount()))
            amntObj.remove("other_amt");
        if (Utils.isValidAmount(BaseActivity.getFeeAmount()))
            base_amnt = base_amnt - Utils.getDoubleValue(BaseActivity.getFeeAmount());

        if (Utils.isValidAmount(BaseActivity.getStateTax()))
            base_amnt = base_amnt - Utils.getDoubleValue(BaseActivity.getStateTax());

        if (Utils.isValidAmount(BaseActivity.getLocalTax()))
            base_amnt = base_amnt - Utils.getDoubleValue(BaseActivity.getLocalTax());

        String total_amnt = Utils.getAmountWithoutDollarSign(BaseActivity.getApprovedAmnt());

        JSONArray sTotalArr = new JSONArray();
        sTotalArr.put("Total :");
        sTotalArr.put(Utils.formatAmountForPrinter(total_amnt));
        sTotalArr.put(Utils.checkDebitOrCredit(total_amnt));
        amntObj.put("S_Total", sTotalArr);

        strBaseAmount = String.valueOf(Math.round(base_amnt * 100));

        JSONArray amountArray = new JSONArray();
        amountArray.put("Base Amt:");
        amountArray.put(strBaseAmount);
        amntObj.put("amt", amountArray);
    }

    /**
     * Adds a line for each tax only when its amount is valid and its label is non-empty. The
     * matching tax fee is folded in, so local tax 1.25 plus fee 0.25 prints as 150. Each label
     * gets a trailing colon.
     */
    private static void addTax(JSONObject amntObj) throws JSONException {
        double localTaxValue = Utils.getDoubleValue(BaseActivity.getLocalTax());
        double stateTaxValue = Utils.getDoubleValue(BaseActivity.getStateTax());

        double localTaxFee = Utils.getDoubleValue(BaseActivity.getLocalTaxFee());
        double stateTaxFee = Utils.getDoubleValue(BaseActivity.getStateTaxFee());

        String localTaxLabel = "";
        String stateTaxLabel = "";

        if (Utils.checkStringValue(BaseActivity.getLocalTaxLabel())) {
            localTaxLabel = BaseActivity.getLocalTaxLabel() + ":";
        }
        if (Utils.checkStringValue(BaseActivity.getStateTaxLabel())) {
            stateTaxLabel = BaseActivity.getStateTaxLabel() + ":";
        }

        if (Utils.isValidAmount(localTaxValue) && Utils.checkStringValue(localTaxLabel)) {
            JSONArray tax1arr = new JSONArray();
            double localtax = localTaxValue + localTaxFee;
            String strLocalTax = String.valueOf(Math.round(localtax * 100));
            tax1arr.put(localTaxLabel);
            tax1arr.put(strLocalTax);
            amntObj.put("tax1", tax1arr);
        }


        if (Utils.isValidAmount(stateTaxValue) && Utils.checkStringValue(stateTaxLabel)) {
            JSONArray tax2arr = new JSONArray();
            double statetax = stateTaxValue + stateTaxFee;
            String strStateTax = String.valueOf(Math.round(statetax * 100));
            tax2arr.put(stateTaxLabel);
            tax2arr.put(strStateTax);
            amntObj.put("tax2", tax2arr);
        }


    }

    /**
     * Writes the Tip Amt line under other_amt. With tipLine 1 the value is the text 0.0 rather
     * than a cent count. Otherwise a valid tip plus its fee goes to cents, so 2.00 plus 0.10 gives
     * 210. An invalid tip still adds the line, with an empty value.
     */
    private static void addTip(JSONObject amntObj, int tipLine) throws JSONException {
        String strTipAmount = "";
        double tipAmnt = Utils.getDoubleValue(BaseActivity.getTipAmount());
        double TipFee = Utils.getDoubleValue(BaseActivity.getTipFee());

        if (tipLine == 1) {
            strTipAmount = String.valueOf(0.0);
        } else {
            if (Utils.isValidAmount(tipAmnt)) {
                tipAmnt = tipAmnt + TipFee;
                strTipAmount = String.valueOf(Math.round(tipAmnt * 100));
            } else strTipAmount = "";
        }
        JSONArray tipamtArray = new JSONArray();
        tipamtArray.put("Tip Amt:");
        tipamtArray.put(strTipAmount);
        amntObj.put("other_amt", tipamtArray);

    }

    /**
     * Sub_Total is added only when tipLine is 1. S_Total is added whenever the summed amount is
     * non-empty.
     */
    private static void addTotal(JSONObject amntObj, int tipLine) throws JSONException {
        // Sub Total and Total both show the summed amount, formatted for the printer and tagged as
        // debit or credit.
        String totalAmount = Utils.getAmountWithoutDollarSign(BaseActivity.getSummedAmount());
        if (Utils.checkStringValue(totalAmount)) {
            if (tipLine == 1) {
                JSONArray sTotal = new JSONArray();
                sTotal.put("Sub Total :");
                sTotal.put(Utils.formatAmountForPrinter(totalAmount));
                sTotal.put(Utils.checkDebitOrCredit(totalAmount));
                amntObj.put("Sub_Total", sTotal);
            }
            JSONArray sTotal = new JSONArray();
            sTotal.put("Total :");
            sTotal.put(Utils.formatAmountForPrinter(totalAmount));
            sTotal.put(Utils.checkDebitOrCredit(totalAmount));
            amntObj.put("S_Total", sTotal); }
        // Base Amt is the approved amount plus the base fee when the approval is valid and not a
        // partial-approval decline; otherwise it is the actual amount plus the base fee. For
        // example, approved 50.00 with a base fee of 1.50 gives 5150. The fallback test checks
        // String.valueOf of a double, whose text is never empty (0.0 for zero).
        double actualAmount = Utils.getDoubleValue(BaseActivity.getActualAmount());
        double approvedAmount = Utils.getDoubleValue(BaseActivity.getApprovedAmnt());
        double baseFee = Utils.getDoubleValue(BaseActivity.getBaseFee());
        JSONArray amountArray = new JSONArray();
        String strBaseAmount = "";
        if (Utils.isValidAmount(approvedAmount) && !BaseActivity.getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL DECLINE")) {
            strBaseAmount = String.valueOf(Math.round((approvedAmount + baseFee) * 100));
        } else if (Utils.checkStringValue(String.valueOf(actualAmount)))
            strBaseAmount = String.valueOf(Math.round((actualAmount + baseFee) * 100));

        if (Utils.checkStringValue(strBaseAmount)) {
            amountArray.put("Base Amt:");
            amountArray.put(strBaseAmount);
            amntObj.put("amt", amountArray);
        }
    }

    /**
     * txnMode is only logged. The layout is chosen by BaseActivity's transaction type.
     */
    private static JSONObject getAmountObj(int txnMode, int tipLine) throws JSONException {
        Utils.logPrint('I', "txnMode:::::" + txnMode);
        JSONObject amntObj = new JSONObject();

        // Amount strings have any dollar sign removed and are then parsed with Double.parseDouble.
        // A non-numeric value throws here, which stops BLFrameJson before its first key is put.
        String BaseAmount = Utils.getAmountWithoutDollarSign(BaseActivity.getActualAmount());
        String ApprovedAmount = Utils.getAmountWithoutDollarSign(BaseActivity.getApprovedAmnt());
        String summedAmount = Utils.getAmountWithoutDollarSign(BaseActivity.getSummedAmount());

        String strCustFeeAmnt = "";
        String strCustFeeLabel = "";
        String tipAmnt = Utils.getAmountWithoutDollarSign(BaseActivity.getTipAmount());
        String feeAmnt = Utils.getAmountWithoutDollarSign(BaseActivity.getFeeAmount());
        String discvalue = Utils.getAmountWithoutDollarSign(BaseActivity.getDiscValue());

        if (Utils.checkStringValue(BaseActivity.getFeeLabel()))
            strCustFeeLabel = BaseActivity.getFeeLabel();

        String feeLabel = "";
        String discountLable = "";

        if (Utils.checkStringValue(BaseActivity.getFeeLabel()))
            feeLabel = BaseActivity.getFeeLabel();

        if (Utils.checkStringValue(BaseActivity.getDiscLabel()))
            discountLable = BaseActivity.getDiscLabel();

        String localTax = Utils.getAmountWithoutDollarSign(BaseActivity.getLocalTax());
        String stateTax = Utils.getAmountWithoutDollarSign(BaseActivity.getStateTax());
        String localTaxLabel = "";
        String stateTaxLabel = "";
        if (Utils.checkStringValue(BaseActivity.getLocalTaxLabel()))
            localTaxLabel = BaseActivity.getLocalTaxLabel();
        if (Utils.checkStringValue(BaseActivity.getStateTaxLabel()))
            stateTaxLabel = BaseActivity.getStateTaxLabel();

        String strBaseAmount = "";
        String strCashBack = "";
        String strTipAmount = "";
        String strFeeamount = "";
        String strDiscountamnt = "";

        if (tipLine == 1)
            tipAmnt = "0";
        // Prefers the approved amount unless the message is PARTIAL APPROVAL DECLINE, then falls
        // back to the actual amount; for example, approved 42.10 gives 4210. Only case 4 and the
        // default case read this value.
        if (Utils.isValidAmount(BaseActivity.getApprovedAmnt()) && !BaseActivity.getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL DECLINE")) {
            double appvdAmnt = Double.parseDouble(ApprovedAmount);
            strBaseAmount = String.valueOf(Math.round(appvdAmnt * 100));
        } else if (Utils.checkStringValue(BaseAmount)) {
            double baseAmnt = Double.parseDouble(BaseAmount);
            strBaseAmount = String.valueOf(Math.round(baseAmnt * 100));
        }

        if (Utils.checkStringValue(tipAmnt)) {
            double tipAmount = Double.parseDouble(tipAmnt);
            strTipAmount = String.valueOf(Math.round(tipAmount * 100));
        }

        if (Utils.checkStringValue(feeAmnt)) {
            double feeamount = Double.parseDouble(feeAmnt);
            strFeeamount = String.valueOf(Math.round(feeamount * 100));
        }

        if (Utils.checkStringValue(discvalue)) {
            double discount = Double.parseDouble(discvalue);
            strDiscountamnt = String.valueOf(Math.round(discount * 100));
        }

        // The customer fee line needs both an amount and a label. The label gets a colon, and the
        // amount goes to cents, so 1.99 gives 199.
        if (Utils.checkStringValue(BaseActivity.getFeeAmount()) && Utils.checkStringValue(BaseActivity.getFeeLabel())) {
            strCustFeeAmnt = String.valueOf(Math.round(Double.parseDouble(BaseActivity.getFeeAmount().replace("$", "")) * 100));
            strCustFeeLabel = BaseActivity.getFeeLabel() + ":";
        }

        // Each transaction type builds its own set of lines. Any value other than 1, 2, 3, 4, 6
        // and 7 takes the default case.
        switch (BaseActivity.getTransactionType()) {
            // Order matters here. addTotal writes Total and Base Amt from the summed and actual
            // amounts. Then, for a valid approval that is not a partial-approval decline,
            // addAmntByApproval overwrites both, may remove the tip line, and leaves any Sub Total
            // in place.
            case 1:

                if (Utils.checkStringValue(strCustFeeAmnt)) {
                    JSONArray servicefeearr = new JSONArray();
                    servicefeearr.put(strCustFeeLabel);
                    servicefeearr.put(strCustFeeAmnt);
                    amntObj.put("Cust_fee", servicefeearr);
                }
                addTip(amntObj, tipLine);
                addTax(amntObj);
                addTotal(amntObj, tipLine);
                if (Utils.isValidAmount(BaseActivity.getApprovedAmnt()) && !BaseActivity.getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL DECLINE")) {
                    addAmntByApproval(amntObj);
                }
                break;
            // Adds Cash Back and customer fee lines, then runs the same tip, tax and total helpers
            // as case 1. There is no approval override, so Total stays the summed amount.
            case 2:
                double cashback = 0;
                // Cash back is printed only when an advance string is present.
                if (Utils.checkStringValue(BaseActivity.getCashAdvance())) {
                    cashback = Double.parseDouble(BaseActivity.getCashAdvance().replace("$", ""));
                    strCashBack = String.valueOf(Math.round(cashback * 100));
                }
                if (Utils.checkStringValue(strCashBack)) {
                    JSONArray cashadvarr = new JSONArray();
                    cashadvarr.put("Cash Back:");
                    cashadvarr.put(strCashBack);
                    amntObj.put("cash_adv", cashadvarr);
                }
                if (Utils.checkStringValue(strCustFeeAmnt)) {
                    JSONArray servicefeearr = new JSONArray();
                    servicefeearr.put(strCustFeeLabel);
                    servicefeearr.put(strCustFeeAmnt);
                    amntObj.put("Cust_fee", servicefeearr);
                }
                addTip(amntObj, tipLine);
                addTax(amntObj);
                addTotal(amntObj, tipLine);
                break;

            // Uses svc_fee and disc_fee lines, built from the fee and discount labels, instead of
            // Cust_fee. Each needs both an amount and a label.
            case 3:
                if (Utils.checkStringValue(strFeeamount) && Utils.checkStringValue(feeLabel)) {
                    JSONArray servicefeearr = new JSONArray();
                    servicefeearr.put(feeLabel + ":");
                    servicefeearr.put(strFeeamount);
                    amntObj.put("svc_fee", servicefeearr);
                }
                if (Utils.checkStringValue(strDiscountamnt) && Utils.checkStringValue(discountLable)) {
                    JSONArray discountfeearr = new JSONArray();
                    discountfeearr.put(discountLable + ":");
                    discountfeearr.put(strDiscountamnt);
                    amntObj.put("disc_fee", discountfeearr);
                }

                // The check reads the title stored in BaseActivity, not the remapped receipt
                // title, so EBT CASH still matches here.
                if (BaseActivity.getTransactionTitle().equalsIgnoreCase("EBT CASH")) {
                    double cashadvamount = 0;
                    if (Utils.checkStringValue(BaseActivity.getCashAdvance())) {
                        cashadvamount = Double.parseDouble(BaseActivity.getCashAdvance().replace("$", ""));
                    }
                    // Cash back is printed as 0 when no cash advance was given
                    strCashBack = String.valueOf(Math.round(cashadvamount * 100));
                    JSONArray cashadvarr = new JSONArray();
                    cashadvarr.put("Cash Back:");
                    cashadvarr.put(strCashBack);
                    amntObj.put("cash_adv", cashadvarr);
                }
                // Tip lines here ignore tipLine and always print the real tip. Case 3 adds no
                // tax lines.
                addTip(amntObj, 0);
                addTotal(amntObj, 0);
                break;

            // Total is built directly from the summed amount, and Base Amt comes straight from
            // strBaseAmount rather than from addTotal. The tip line ignores tipLine here.
            case 4:
                if (Utils.checkStringValue(strFeeamount) && Utils.checkStringValue(feeLabel)) {
                    JSONArray servicefeearr = new JSONArray();
                    servicefeearr.put(feeLabel + ":");
                    servicefeearr.put(strFeeamount);
                    amntObj.put("svc_fee", servicefeearr);
                }
                if (Utils.checkStringValue(strDiscountamnt) && Utils.checkStringValue(discountLable)) {
                    JSONArray discountfeearr = new JSONArray();
                    discountfeearr.put(discountLable + ":");
                    discountfeearr.put(strDiscountamnt);
                    amntObj.put("disc_fee", discountfeearr);
                }

                JSONArray stotalarray = new JSONArray();
                stotalarray.put("Total :");
                stotalarray.put(Utils.formatAmountForPrinter(summedAmount));
                stotalarray.put(Utils.checkDebitOrCredit(summedAmount));
                amntObj.put("S_Total", stotalarray);


                addTip(amntObj, 0);
                addTax(amntObj);

                JSONArray baseAmountArr = new JSONArray();
                baseAmountArr.put("Base Amt:");
                baseAmountArr.put(strBaseAmount);
                amntObj.put("amt", baseAmountArr);
                break;

            // The amt line holds Points with the summed amount string as stored, not converted to
            // cents. No Total line is added.
            case 6:
                addTip(amntObj, tipLine);
                addTax(amntObj);

                JSONArray pointsarr = new JSONArray();
                pointsarr.put("Points:");
                pointsarr.put(BaseActivity.getSummedAmount());
                amntObj.put("amt", pointsarr);
                break;

            // Uses the same helpers as case 1, without the approval override.
            case 7:
                addTip(amntObj, tipLine);
                addTax(amntObj);
                addTotal(amntObj, tipLine);
                break;

            // Writes Base Amt from strBaseAmount first. For a valid approval, addAmntByApproval
            // then replaces it with the fee- and tax-reduced figure and adds Total.
            default:
                JSONArray amountArr = new JSONArray();
                amountArr.put("Base Amt:");
                amountArr.put(strBaseAmount);
                amntObj.put("amt", amountArr);
                if (Utils.isValidAmount(BaseActivity.getApprovedAmnt()) && !BaseActivity.getDisplayMsg().equalsIgnoreCase("PARTIAL APPROVAL DECLINE")) {
                    addAmntByApproval(amntObj);
                }
        }


        return amntObj;
    }


    /**
     * Builds a one-message report under Cust_Msg. A status of Success in any letter case gives the
     * completed message, and anything else gives the failed one. The status text is echoed as
     * given, and the message array carries the fixed value 36 after the text. status must be
     * non-null, because it is compared before the try block.
     */
    public static JSONObject getAutoSettlementPrintJson(String status) {
        JSONObject printFormat = new JSONObject();
        JSONObject msgObj = new JSONObject();
        JSONArray msgArray = new JSONArray();
        String dateTime = Utils.getCurrentDate() + " " + Utils.getCurrentTime();
        dateTime = dateTime.replace("-", "");
        dateTime = dateTime.replace(":", "");
        dateTime = dateTime.replace(" ", "").trim();
        String message = "";

        if (status.equalsIgnoreCase("Success"))
            message = "Auto settlement completed successfully";
        else message = "Auto settlement Failed";

        try {
            msgArray.put(message);
            msgArray.put(36);

            msgObj.put("header", "Auto Settlement Report");
            msgObj.put("datetime", dateTime);
            msgObj.put("status", status);
            msgObj.put("msg", msgArray);

            printFormat.put("Cust_Msg", msgObj);
            Utils.logPrint('I', "printFormat request " + printFormat);
        } catch (JSONException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }

        return printFormat;
    }


    /**
     * Adds each non-empty footer as a data object, in order. An empty FOOTER1 lets FOOTER2 print
     * first, and two empty footers give an empty array.
     */
    private static JSONArray getFooterArr(Receipt paperReceipt) throws JSONException {
        String footer1 = paperReceipt.getFOOTER1();
        String footer2 = paperReceipt.getFOOTER2();
        JSONArray footerarr = new JSONArray();
        if (Utils.checkStringValue(footer1)) {
            JSONObject footerObj = new JSONObject();
            footerObj.put("data", footer1);
            footerarr.put(footerObj);
        }
        if (Utils.checkStringValue(footer2)) {
            JSONObject footerObj = new JSONObject();
            footerObj.put("data", footer2);
            footerarr.put(footerObj);
        }

        return footerarr;
    }

    /**
     * Applies the same rule to four headers: empty ones are skipped and the rest close up. For
     * example, only HEADER1 and HEADER3 set gives a two-element array.
     */
    public static JSONArray getHeaderArr(Receipt paperReceipt) throws JSONException {
        String header1 = paperReceipt.getHEADER1();
        String header2 = paperReceipt.getHEADER2();
        String header3 = paperReceipt.getHEADER3();
        String header4 = paperReceipt.getHEADER4();

        JSONArray headerarr = new JSONArray();
        if (Utils.checkStringValue(header1)) {
            JSONObject headerobj = new JSONObject();
            headerobj.put("data", header1);
            headerarr.put(headerobj);
        }
        if (Utils.checkStringValue(header2)) {
            JSONObject headerobj = new JSONObject();
            headerobj.put("data", header2);
            headerarr.put(headerobj);
        }
        if (Utils.checkStringValue(header3)) {
            JSONObject headerobj = new JSONObject();
            headerobj.put("data", header3);
            headerarr.put(headerobj);
        }
        if (Utils.checkStringValue(header4)) {
            JSONObject headerobj = new JSONObject();
            headerobj.put("data", header4);
            headerarr.put(headerobj);
        }

        return headerarr;
    }

    /**
     * Returns a single entry naming logo.bmp, identical on every call.
     */
    private static JSONArray getLogoArr() throws JSONException {
        JSONArray logoArr = new JSONArray();
        JSONObject logopathObj = new JSONObject();

        logopathObj.put("path", "logo.bmp");
        logoArr.put(logopathObj);

        return logoArr;
    }

    /**
     * Turns each non-null tag of the decline record into a data line of the form Tag name, colon,
     * value, in a fixed order. Null tags are skipped, while empty strings still print as a bare
     * label. tag_value is reused across tags, but each line sets it before use.
     */
    private static JSONArray getOfflineDeclineArr(EmvDeclineReceipt emvDeclineReceipt) throws JSONException {
        JSONArray emvTagArray = new JSONArray();
        String tag_value = "";

        JSONObject tag_82 = new JSONObject();
        if (emvDeclineReceipt.getTAG_82() != null) {
            tag_value = "Tag 82:" + emvDeclineReceipt.getTAG_82();
            tag_82.put("data", tag_value);
            emvTagArray.put(tag_82);
        }

        JSONObject tag_8A = new JSONObject();
        if (emvDeclineReceipt.getTAG_8A() != null) {
            tag_value = "Tag 8A:" + emvDeclineReceipt.getTAG_8A();
            tag_8A.put("data", tag_value);
            emvTagArray.put(tag_8A);
        }

        JSONObject tag_95 = new JSONObject();
        if (emvDeclineReceipt.getTAG_95() != null) {
            tag_value = "Tag 95:" + emvDeclineReceipt.getTAG_95();
            tag_95.put("data", tag_value);
            emvTagArray.put(tag_95);
        }

        JSONObject tag_5F34 = new JSONObject();
        if (emvDeclineReceipt.getTAG_5F34() != null) {
            tag_value = "Tag 5F34:" + emvDeclineReceipt.getTAG_5F34();
            tag_5F34.put("data", tag_value);
            emvTagArray.put(tag_5F34);
        }

        JSONObject tag_9F1A = new JSONObject();
        if (emvDeclineReceipt.getTAG_9F1A() != null) {
            tag_value = "Tag 9F1A:" + emvDeclineReceipt.getTAG_9F1A();
            tag_9F1A.put("data", tag_value);
            emvTagArray.put(tag_9F1A);
        }

        JSONObject tag_9F26 = new JSONObject();
        if (emvDeclineReceipt.getTAG_9F26() != null) {
            tag_value = "Tag 9F26:" + emvDeclineReceipt.getTAG_9F26();
            tag_9F26.put("data", tag_value);
            emvTagArray.put(tag_9F26);
        }

        JSONObject tag_9F27 = new JSONObject();
        if (emvDeclineReceipt.getTAG_9F27() != null) {
            tag_value = "Tag 9F27:" + emvDeclineReceipt.getTAG_9F27();
            tag_9F27.put("data", tag_value);
            emvTagArray.put(tag_9F27);
        }

        JSONObject tag_9F34 = new JSONObject();
        if (emvDeclineReceipt.getTAG_9F34() != null) {
            tag_value = "Tag 9F34:" + emvDeclineReceipt.getTAG_9F34();
            tag_9F34.put("data", tag_value);
            emvTagArray.put(tag_9F34);
        }

        JSONObject tag_9F36 = new JSONObject();
        if (emvDeclineReceipt.getTAG_9F36() != null) {
            tag_value = "Tag 9F36:" + emvDeclineReceipt.getTAG_9F36();
            tag_9F36.put("data", tag_value);
            emvTagArray.put(tag_9F36);
        }

        JSONObject tag_9F37 = new JSONObject();
        if (emvDeclineReceipt.getTAG_9F37() != null) {
            tag_value = "Tag 9F37:" + emvDeclineReceipt.getTAG_9F37();
            tag_9F37.put("data", tag_value);
            emvTagArray.put(tag_9F37);
        }

        JSONObject tag_9F10 = new JSONObject();
        if (emvDeclineReceipt.getTAG_9F10() != null) {
            tag_value = "Tag 9F10:" + emvDeclineReceipt.getTAG_9F10();
            tag_9F10.put("data", tag_value);
            emvTagArray.put(tag_9F10);
        }

        JSONObject tag_9F0D = new JSONObject();
        if (emvDeclineReceipt.getTAG_9F0D() != null) {
            tag_value = "Tag 9F0D:" + emvDeclineReceipt.getTAG_9F0D();
            tag_9F0D.put("data", tag_value);
            emvTagArray.put(tag_9F0D);
        }

        JSONObject tag_9F0E = new JSONObject();
        if (emvDeclineReceipt.getTAG_9F0E() != null) {
            // This is the one tag whose value gets 00 prepended, so a stored value ABCD prints as
            // Tag 9F0E:00ABCD.
            tag_value = "Tag 9F0E:00" + emvDeclineReceipt.getTAG_9F0E();
            tag_9F0E.put("data", tag_value);
            emvTagArray.put(tag_9F0E);
        }

        JSONObject tag_9F0F = new JSONObject();
        if (emvDeclineReceipt.getTAG_9F0F() != null) {
            tag_value = "Tag 9F0F:" + emvDeclineReceipt.getTAG_9F0F();
            tag_9F0F.put("data", tag_value);
            emvTagArray.put(tag_9F0F);
        }

        JSONObject tag_9C = new JSONObject();
        if (emvDeclineReceipt.getTAG_9C() != null) {
            tag_value = "Tag 9C:" + emvDeclineReceipt.getTAG_9C();
            tag_9C.put("data", tag_value);
            emvTagArray.put(tag_9C);
        }


        JSONObject tag_9F03 = new JSONObject();
        if (emvDeclineReceipt.getTAG_9F03() != null) {
            tag_value = "Tag 9F03:" + emvDeclineReceipt.getTAG_9F03();
            tag_9F03.put("data", tag_value);
            emvTagArray.put(tag_9F03);
        }

        return emvTagArray;
    }

}
