package com.bellera.app.top.uilayer.spin;

/**
 * Keys of the SPIN request buffer and the request tags and attributes LocalSpinConnector looks up.
 * Most keys are also written there with a literal of the same text, so their values are fixed; all
 * values are distinct from each other and from the literal keys of the buffer.
 */
public class SpinConstants {

    // written as literals by LocalSpinConnector (XML and JSON paths)
    public static final String refid = "RefId";
    public static final String regId = "RegisterId";
    public static final String TPN = "TPN";
    public static final String transNum = "TransNum";
    public static final String paymentType = "PaymentType";
    public static final String transType = "TransType";
    public static final String customFee = "CustomFee";
    public static final String getParamNode1 = "getParamNode1";
    public static final String getParamData1 = "getParamData1";

    // request tag name and the boolean key telling that a <printer> block came in
    public static final String printer = "printer";
    // raw markup between the <printer> opening tag, of any width, and </printer>
    public static final String printerData = "printerData";
    // raw text between <ExtReceiptData> and </ExtReceiptData>
    public static final String extReceiptData = "ExtReceiptData";
    // value of <GetReceipt>: Both, Customer or Merchant
    public static final String getReceipt = "GetReceipt";

    // request tag names, also used as buffer keys
    public static final String SignCapable = "SignCapable";
    public static final String Sign = "Sign";

    // attributes of <UserChoice>, compared ignoring case; timeout is also a buffer key
    public static final String title = "title";
    public static final String timeout = "timeout";

    // batch number field of an encrypted JSON request, also the buffer key
    public static final String batchNum = "BatchNum";
}
