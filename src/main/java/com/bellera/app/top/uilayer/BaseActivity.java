/*
 * Keeps the values of the current transaction, the terminal's TPN and the receipt headers as
 * private static fields, each with a public static getter and most with a setter. Because the
 * fields are static, every screen and every instance of the class shares one copy. A value lasts
 * until a setter replaces it or the process ends. Getters return the field as held and setters
 * store the argument as given, with no parsing, trimming or checks. Nothing here derives one field
 * from another, so the flow must keep related values in step itself.
 */
package com.bellera.app.top.uilayer;

import android.app.Activity;

/**
 * Base of the app's screens. Holds the state of the current transaction in static fields, so the
 * receipt and SPIN response builders can read it from anywhere. The payment flow hands the state
 * in through the setters; strings default to "" and numbers to 0, so the builders meet no null.
 */
public class BaseActivity extends Activity {

    /**
     * Amounts are held as text, e.g. "10.00", and are never parsed or formatted here, so each
     * reads back in exactly the format the payment flow wrote.
     */
    private static String actualAmount = "";
    private static String approvedAmnt = "";
    private static String summedAmount = "";
    private static String dueAmnt = "";
    private static String balanceAmnt = "";
    private static String baseFee = "";
    private static String tipAmount = "";
    private static String tipFee = "";
    private static String tipAdjustedAmount = "";
    private static String tipLine = "";
    private static String feeAmount = "";
    private static String feeLabel = "";
    private static String cashAdvance = "";
    private static String discValue = "";
    private static String discLabel = "";
    /**
     * Local and state tax each keep an amount, a fee and a label in separate fields, and taxMode
     * sits beside them. This class does not combine them, so the caller sets every value a receipt
     * prints.
     */
    private static String localTax = "";
    private static String localTaxFee = "";
    private static String localTaxLabel = "";
    private static String stateTax = "";
    private static String stateTaxFee = "";
    private static String stateTaxLabel = "";
    private static String taxMode = "";
    private static String invoiceNumber = "";
    private static String batchNumber = "";
    /**
     * transactionType, txnCode and fallback are ints that start at 0, so a read before the first
     * setter call gets 0 and cannot be told apart from a value of 0 that was set.
     */
    private static int transactionType = 0;
    private static String transactionTitle = "";
    private static String transactionMode = "";
    private static int txnCode = 0;
    private static int fallback = 0;
    /**
     * Card and chip data of the card being read. A new card overwrites only the fields its flow
     * sets, so any field that flow leaves alone still holds the previous card's value.
     */
    private static String cardType = "";
    private static String cardMaskPan = "";
    private static String cardLast4digits = "";
    private static String hName = "";
    private static String aid = "";
    private static String application_Name = "";
    private static String tvr = "";
    private static String tsi = "";
    private static String tc = "";
    private static String pin = "";
    private static String pinMode = "";
    /**
     * Host answer values. They are stored apart from one another and never checked against each
     * other, so the flow sets them all from the same host answer.
     */
    private static String RSPCode = "";
    private static String appCode = "";
    private static String RRNCode = "";
    private static String hostTxnId = "";
    private static String txnId = "";
    private static String displayMsg = "";
    private static String currentDate = "";
    private static String currentTime = "";
    private static String txnStartTime = "";
    private static String txnEndTime = "";
    private static String signaturePath = "";
    private static String signatureBitmapName = "";
    private static String signatureLine = "";
    private static String email = "";
    private static String mobile = "";
    private static String surveyQuestion = "";
    private static String surveyAnswer = "";
    /**
     * Mode flags start false. giftMode, spinMode and pinPadMode are separate booleans, and nothing
     * here stops more than one of them being true at once.
     */
    private static boolean giftMode = false;
    private static boolean walletMode = false;
    private static String walletPaymentMethod = "";
    private static String walletPaymentTxnNumber = "";
    private static String walletTxnConfirmationID = "";
    private static String walletTxnData = "";
    private static String profileId = "";
    private static String profileName = "";
    private static String netWorkMode = "";
    private static String spinRefId = "";
    private static String spinType = "";
    private static boolean spinMode = false;
    private static boolean pinPadMode = false;
    /**
     * Unlike the fields above, this names the terminal rather than a transaction.
     * AsosManager.sendSos reads it for the report's "tpn", so a report sent before
     * setDeviceTPNNumber carries the default.
     */
    private static String deviceTPNNumber = "";
    private static String header1 = "";
    private static String header2 = "";
    private static String header3 = "";
    private static String header4 = "";

    /**
     * Amount asked for, before fees, e.g. "10.00".
     */
    public static String getActualAmount() {
        return actualAmount;
    }

    public static void setActualAmount(String actualAmount) {
        // Stores the reference as given, and every setter here does the same. A null argument
        // replaces the "" default and later readers get null, so a caller with no value passes ""
        // instead.
        BaseActivity.actualAmount = actualAmount;
    }

    /**
     * Amount the host approved.
     */
    public static String getApprovedAmnt() {
        return approvedAmnt;
    }

    public static void setApprovedAmnt(String approvedAmnt) {
        BaseActivity.approvedAmnt = approvedAmnt;
    }

    /**
     * Total of amount, tip, fee and taxes.
     */
    public static String getSummedAmount() {
        return summedAmount;
    }

    public static void setSummedAmount(String summedAmount) {
        // Stored as passed. The total is not recomputed when the amount, tip, fee or tax setters
        // run, so the caller sets it again after changing any of them. E.g. after
        // setTipAmount("2.00") on a "10.00" sale, this still reads whatever total was set before.
        BaseActivity.summedAmount = summedAmount;
    }

    /**
     * Amount still due after a partial approval.
     */
    public static String getDueAmnt() {
        return dueAmnt;
    }

    public static void setDueAmnt(String dueAmnt) {
        // Not derived from approvedAmnt or summedAmount. For a "10.00" request approved for
        // "6.00", the caller must set "4.00" here itself.
        BaseActivity.dueAmnt = dueAmnt;
    }

    /**
     * Gift card balance.
     */
    public static String getBalanceAmnt() {
        return balanceAmnt;
    }

    public static void setBalanceAmnt(String balanceAmnt) {
        // Replaced on each call and never cleared between transactions, so a non-gift transaction
        // still reads the last balance stored.
        BaseActivity.balanceAmnt = balanceAmnt;
    }

    /**
     * Fee added to the base amount.
     */
    public static String getBaseFee() {
        return baseFee;
    }

    public static void setBaseFee(String baseFee) {
        BaseActivity.baseFee = baseFee;
    }

    public static String getTipAmount() {
        return tipAmount;
    }

    public static void setTipAmount(String tipAmount) {
        BaseActivity.tipAmount = tipAmount;
    }

    /**
     * Fee added to the tip.
     */
    public static String getTipFee() {
        return tipFee;
    }

    public static void setTipFee(String tipFee) {
        BaseActivity.tipFee = tipFee;
    }

    public static String getTipAdjustedAmount() {
        return tipAdjustedAmount;
    }

    /**
     * "1" when the receipt carries a tip line for the customer to fill in.
     */
    public static String getTipLine() {
        return tipLine;
    }

    public static void setTipLine(String tipLine) {
        // Stored as text rather than a boolean, so any value other than "1" counts as no tip line
        // to the code that compares it.
        BaseActivity.tipLine = tipLine;
    }

    public static String getFeeAmount() {
        return feeAmount;
    }

    public static void setFeeAmount(String feeAmount) {
        BaseActivity.feeAmount = feeAmount;
    }

    public static String getFeeLabel() {
        return feeLabel;
    }

    public static void setFeeLabel(String feeLabel) {
        BaseActivity.feeLabel = feeLabel;
    }

    /**
     * Cash back amount.
     */
    public static String getCashAdvance() {
        return cashAdvance;
    }

    public static void setCashAdvance(String cashAdvance) {
        BaseActivity.cashAdvance = cashAdvance;
    }

    public static String getDiscValue() {
        return discValue;
    }

    public static void setDiscValue(String discValue) {
        BaseActivity.discValue = discValue;
    }

    public static String getDiscLabel() {
        return discLabel;
    }

    public static void setDiscLabel(String discLabel) {
        BaseActivity.discLabel = discLabel;
    }

    public static String getLocalTax() {
        return localTax;
    }

    public static void setLocalTax(String localTax) {
        BaseActivity.localTax = localTax;
    }

    public static String getLocalTaxFee() {
        return localTaxFee;
    }

    public static void setLocalTaxFee(String localTaxFee) {
        BaseActivity.localTaxFee = localTaxFee;
    }

    public static String getLocalTaxLabel() {
        return localTaxLabel;
    }

    public static void setLocalTaxLabel(String localTaxLabel) {
        BaseActivity.localTaxLabel = localTaxLabel;
    }

    public static String getStateTax() {
        return stateTax;
    }

    public static void setStateTax(String stateTax) {
        BaseActivity.stateTax = stateTax;
    }

    public static String getStateTaxFee() {
        return stateTaxFee;
    }

    public static void setStateTaxFee(String stateTaxFee) {
        BaseActivity.stateTaxFee = stateTaxFee;
    }

    public static String getStateTaxLabel() {
        return stateTaxLabel;
    }

    public static void setStateTaxLabel(String stateTaxLabel) {
        BaseActivity.stateTaxLabel = stateTaxLabel;
    }

    public static String getTaxMode() {
        return taxMode;
    }

    public static void setTaxMode(String taxMode) {
        BaseActivity.taxMode = taxMode;
    }

    public static String getInvoiceNumber() {
        return invoiceNumber;
    }

    public static void setInvoiceNumber(String invoiceNumber) {
        BaseActivity.invoiceNumber = invoiceNumber;
    }

    public static String getBatchNumber() {
        return batchNumber;
    }

    public static void setBatchNumber(String batchNumber) {
        BaseActivity.batchNumber = batchNumber;
    }

    /**
     * Picks the receipt's amount block (BLFrameJsonTxnPrint.getAmountObj); 4 is a cash payment.
     */
    public static int getTransactionType() {
        return transactionType;
    }

    public static void setTransactionType(int transactionType) {
        // Any int is accepted unchecked, and a value outside the kinds the receipt knows is passed
        // on as is.
        BaseActivity.transactionType = transactionType;
    }

    /**
     * Title printed on the receipt, e.g. "SALE" or "EBT CASH".
     */
    public static String getTransactionTitle() {
        return transactionTitle;
    }

    public static void setTransactionTitle(String transactionTitle) {
        BaseActivity.transactionTitle = transactionTitle;
    }

    /**
     * Entry mode: "1" swipe, "2" chip, "3" contactless, "4" manual.
     */
    public static String getTransactionMode() {
        return transactionMode;
    }

    public static void setTransactionMode(String transactionMode) {
        // Holds the code as a string, so callers pass e.g. "2" rather than the int 2.
        BaseActivity.transactionMode = transactionMode;
    }

    public static int getTxnCode() {
        return txnCode;
    }

    public static void setTxnCode(int txnCode) {
        BaseActivity.txnCode = txnCode;
    }

    /**
     * Non-zero when the chip read fell back to swipe.
     */
    public static int getFallback() {
        return fallback;
    }

    public static void setFallback(int fallback) {
        // Stays non-zero after a fallback read until a later call sets it back, so each card read
        // sets it.
        BaseActivity.fallback = fallback;
    }

    public static String getCardType() {
        return cardType;
    }

    public static void setCardType(String cardType) {
        BaseActivity.cardType = cardType;
    }

    public static String getCardMaskPan() {
        return cardMaskPan;
    }

    public static void setCardMaskPan(String cardMaskPan) {
        BaseActivity.cardMaskPan = cardMaskPan;
    }

    public static String getCardLast4digits() {
        return cardLast4digits;
    }

    /**
     * Card holder name.
     */
    public static String gethName() {
        return hName;
    }

    public static void sethName(String hName) {
        BaseActivity.hName = hName;
    }

    public static String getAid() {
        return aid;
    }

    public static void setAid(String aid) {
        BaseActivity.aid = aid;
    }

    public static String getApplication_Name() {
        return application_Name;
    }

    public static void setApplication_Name(String application_Name) {
        BaseActivity.application_Name = application_Name;
    }

    public static String getTvr() {
        return tvr;
    }

    public static void setTvr(String tvr) {
        BaseActivity.tvr = tvr;
    }

    public static String getTsi() {
        return tsi;
    }

    public static void setTsi(String tsi) {
        BaseActivity.tsi = tsi;
    }

    public static String getTc() {
        return tc;
    }

    public static void setTc(String tc) {
        BaseActivity.tc = tc;
    }

    public static String getPin() {
        return pin;
    }

    public static void setPin(String pin) {
        BaseActivity.pin = pin;
    }

    public static String getPinMode() {
        return pinMode;
    }

    public static void setPinMode(String pinMode) {
        BaseActivity.pinMode = pinMode;
    }

    /**
     * Host response code, e.g. "00" approved.
     */
    public static String getRSPCode() {
        return RSPCode;
    }

    public static void setRSPCode(String RSPCode) {
        // Compared as text, so "00" and "0" are different codes here.
        BaseActivity.RSPCode = RSPCode;
    }

    /**
     * Approval code.
     */
    public static String getAppCode() {
        return appCode;
    }

    public static void setAppCode(String appCode) {
        BaseActivity.appCode = appCode;
    }

    public static String getRRNCode() {
        return RRNCode;
    }

    public static void setRRNCode(String RRNCode) {
        BaseActivity.RRNCode = RRNCode;
    }

    public static String getHostTxnId() {
        return hostTxnId;
    }

    public static void setHostTxnId(String hostTxnId) {
        BaseActivity.hostTxnId = hostTxnId;
    }

    public static String getTxnId() {
        return txnId;
    }

    /**
     * Host message shown to the user, e.g. "APPROVED" or "PARTIAL APPROVAL".
     */
    public static String getDisplayMsg() {
        return displayMsg;
    }

    public static void setDisplayMsg(String displayMsg) {
        BaseActivity.displayMsg = displayMsg;
    }

    /**
     * Date of the transaction as the host gave it.
     */
    public static String getCurrentDate() {
        return currentDate;
    }

    public static void setCurrentDate(String currentDate) {
        // Kept exactly as the host gave it. Neither date nor time is parsed or reformatted, so the
        // receipt shows the host's format.
        BaseActivity.currentDate = currentDate;
    }

    /**
     * Time of the transaction as the host gave it.
     */
    public static String getCurrentTime() {
        return currentTime;
    }

    public static void setCurrentTime(String currentTime) {
        BaseActivity.currentTime = currentTime;
    }

    public static String getTxnStartTime() {
        return txnStartTime;
    }

    public static String getTxnEndTime() {
        return txnEndTime;
    }

    public static String getSignaturePath() {
        return signaturePath;
    }

    public static String getSignatureBitmapName() {
        return signatureBitmapName;
    }

    public static String getSignatureLine() {
        return signatureLine;
    }

    public static void setSignatureLine(String signatureLine) {
        BaseActivity.signatureLine = signatureLine;
    }

    public static String getEmail() {
        return email;
    }

    public static String getMobile() {
        return mobile;
    }

    public static String getSurveyQuestion() {
        return surveyQuestion;
    }

    public static String getSurveyAnswer() {
        return surveyAnswer;
    }

    public static boolean isGiftMode() {
        return giftMode;
    }

    public static void setGiftMode(boolean giftMode) {
        BaseActivity.giftMode = giftMode;
    }

    public static boolean isWalletMode() {
        return walletMode;
    }

    public static String getWalletPaymentMethod() {
        return walletPaymentMethod;
    }

    public static void setWalletPaymentMethod(String walletPaymentMethod) {
        BaseActivity.walletPaymentMethod = walletPaymentMethod;
    }

    public static String getWalletPaymentTxnNumber() {
        return walletPaymentTxnNumber;
    }

    public static String getWalletTxnConfirmationID() {
        return walletTxnConfirmationID;
    }

    /**
     * Comma separated wallet data.
     */
    public static String getWalletTxnData() {
        return walletTxnData;
    }

    public static String getProfileId() {
        return profileId;
    }

    public static String getProfileName() {
        return profileName;
    }

    public static String getNetWorkMode() {
        return netWorkMode;
    }

    /**
     * Reference id of the SPIN request being served.
     */
    public static String getSpinRefId() {
        return spinRefId;
    }

    public static void setSpinRefId(String spinRefId) {
        // Stays set after the request is served until the next call, so any later response built
        // from this state carries the last reference id unless it is replaced.
        BaseActivity.spinRefId = spinRefId;
    }

    /**
     * "1" SPIN over HTTP, "2" over a socket.
     */
    public static String getSpinType() {
        return spinType;
    }

    public static void setSpinType(String spinType) {
        // Only the string is stored. Switching between "1" and "2" does not change spinMode, which
        // has its own setter.
        BaseActivity.spinType = spinType;
    }

    /**
     * True while the terminal is driven by SPIN.
     */
    public static boolean getSpinMode() {
        return spinMode;
    }

    public static void setSpinMode(boolean spinMode) {
        // Read through getSpinMode, not an is-prefixed getter. It stays true until set false, so
        // every later transaction is treated as SPIN-driven until then.
        BaseActivity.spinMode = spinMode;
    }

    /**
     * True while the terminal works as a pin pad link.
     */
    public static boolean getPinPadMode() {
        return pinPadMode;
    }

    public static void setPinPadMode(boolean pinPadMode) {
        BaseActivity.pinPadMode = pinPadMode;
    }

    public static String getDeviceTPNNumber() {
        return deviceTPNNumber;
    }

    public static void setDeviceTPNNumber(String deviceTPNNumber) {
        // There is one shared copy, so a change here reaches every later SOS report and every
        // other reader at once.
        BaseActivity.deviceTPNNumber = deviceTPNNumber;
    }

    /**
     * Receipt header lines, from the parameters.
     */
    public static String getHeader1() {
        return header1;
    }

    public static void setHeader1(String header1) {
        // The four header setters are independent. A new set of parameters must set all four, or
        // an unchanged line keeps its old text.
        BaseActivity.header1 = header1;
    }

    public static String getHeader2() {
        return header2;
    }

    public static void setHeader2(String header2) {
        BaseActivity.header2 = header2;
    }

    public static String getHeader3() {
        return header3;
    }

    public static void setHeader3(String header3) {
        BaseActivity.header3 = header3;
    }

    public static String getHeader4() {
        return header4;
    }

    public static void setHeader4(String header4) {
        BaseActivity.header4 = header4;
    }
}
