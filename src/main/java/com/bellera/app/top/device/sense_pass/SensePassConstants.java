/*
 * Holds the string and int constants shared by the payment-service code in this package: service
 * addresses for three environments, field-name keys, fixed payment values, messages and
 * transaction event names. The class has no methods or state. Every member is a compile-time
 * constant, so Java inlines the values into callers, and changing one means recompiling the code
 * that reads it.
 */
package com.bellera.app.top.device.sense_pass;

public class SensePassConstants {

    public static final String SUCCESS = "Success";
    public static final String FAILURE = "Failure";

    /**
     * The unsuffixed base and socket addresses hold the same values as the _UAT pair below, while
     * the _PROD pair points at a different host.
     */
    public static final String SENSE_PASS_BASE_URL = "https://paybeta.sensepass-api.com/api/";
    public static final String SENSE_PASS_PARTNERS_BASE_URL = "https://paybeta.sensepass-api.com/api/partners/";
    /**
     * The socket addresses use port 8081, while the REST base addresses use the default HTTPS
     * port.
     */
    public static final String SENSE_PASS_SOCKET_URL = "https://paybeta.sensepass-api.com:8081/";

    public static final String SENSE_PASS_BASE_URL_UAT = "https://paybeta.sensepass-api.com/api/";
    public static final String SENSE_PASS_SOCKET_URL_UAT = "https://paybeta.sensepass-api.com:8081/";

    public static final String SENSE_PASS_BASE_URL_PROD = "https://pay.sensepass-api.com/api/";
    public static final String SENSE_PASS_SOCKET_URL_PROD = "https://pay.sensepass-api.com:8081/";

    /**
     * These two values end in a colon, unlike the plain keys that follow.
     */
    public static final String accessTokenAPI = "accessTokenAPI:";
    public static final String deviceIdAPI = "deviceIdAPI:";

    public static final String status = "status";
    /**
     * The value keeps the capital T; transactionNumber further down is a separate lower-case key.
     */
    public static final String TransactionNumber = "TransactionNumber";

    /**
     * Constant names and values differ in case here (wallet holds "Wallet"), so match on the
     * value, not the name.
     */
    public static final String wallet = "Wallet";
    public static final String CREDIT = "Credit";
    public static final String other = "Other";

    public static final String sensePass = "SensePass";
    /**
     * Fixed values for a line item rather than keys: currency is always USD and the quantity is
     * the string "1", not a number.
     */
    public static final String CURRENCY = "USD";
    public static final String DISC = "ExamplePay";
    public static final String QUANTITY = "1";

    /**
     * Lower-case keys whose values spell exactly like their names, unlike the capitalised group
     * above.
     */
    public static final String paymentMethodName = "paymentMethodName";
    public static final String currency = "currency";
    public static final String confirmation = "confirmation";
    public static final String mode = "mode";
    public static final String transactionID = "transactionID";
    public static final String amount = "amount";
    public static final String customer_id = "customer_id";
    public static final String secondsToCommit = "secondsToCommit";
    public static final String phoneNumber = "phoneNumber";

    public static final String message = "message";
    public static final String unitPrice = "unitPrice";
    public static final String quantity = "quantity";
    public static final String vat = "vat";
    public static final String statusName = "statusName";

    /**
     * Message texts, not keys; callers comparing against them must match the exact spelling stored
     * here.
     */
    public static final String unExpectedResponse = "UnExcepted Response";
    public static final String emptyResponse = "Empty Response";

    public static final String deviceId = "deviceId";
    public static final String deviceAliasKey = "deviceAliasKey";


    /**
     * Keys for client contact details, payment links and client credentials.
     */
    public static final String clientPhoneNumber = "clientPhoneNumber";
    public static final String clientEmail = "clientEmail";
    public static final String url = "url";
    public static final String pinCode = "pinCode";
    public static final String directAppLinks = "directAppLinks";
    public static final String androidLink = "androidLink";
    public static final String commitLink = "commitLink";
    public static final String cancelURL = "cancelURL";
    public static final String returnURL = "returnURL";
    public static final String clientSecret = "clientSecret";
    public static final String clientId = "clientId";
    public static final String callbackURL = "callbackURL";
    /**
     * The value is snake_case even though the constant name is camelCase.
     */
    public static final String paymentCommitRequired = "payment_commit_required";
    /**
     * The only int constant. The name marks it as seconds, which makes 180 three minutes.
     */
    public static final int timeOutSec = 180;

    /**
     * Keys for customer identity and address fields.
     */
    public static final String socialID = "socialID";
    public static final String firstName = "firstName";
    public static final String lastName = "lastName";
    public static final String name = "name";
    public static final String email = "email";
    public static final String city = "city";
    public static final String address = "address";
    public static final String zipCode = "zipCode";

    /**
     * Keys for transaction lists, results and the commit flag.
     */
    public static final String transactions = "transactions";
    public static final String result = "result";
    public static final String active = "active";
    public static final String paymentCommit = "paymentCommit";

    /**
     * Keys for payment-method data and the API key.
     */
    public static final String paymentMethodData = "paymentMethodData";
    public static final String apiKey = "apiKey";

    /**
     * Keys for payment options: language, discount, installments and method.
     */
    public static final String language = "language";
    public static final String discount = "discount";
    public static final String maxInstallments = "maxInstallments";
    public static final String method = "method";

    /**
     * Keys for invoice and receipt structures.
     */
    public static final String invoice = "invoice";
    public static final String dueDate = "dueDate";
    public static final String receiptInfo = "receiptInfo";
    public static final String items = "items";
    public static final String products = "products";

    /**
     * Keys for error code and message fields.
     */
    public static final String errorCode = "errorCode";
    public static final String errorMessage = "errorMessage";

    public static final String receipt = "receipt";
    public static final String transaction = "transaction";
    public static final String posIdentifier = "posIdentifier";

    /**
     * Item fields, separate from unitPrice and quantity above.
     */
    public static final String description = "description";
    public static final String price = "price";


    public static final String accessToken = "accessToken";
    public static final String reason = "reason";


    /**
     * paringFailMessage is readable message text, while paringFail is a single token without
     * spaces.
     */
    public static final String paringFailMessage = "Pairing failed.";
    public static final String paringFail = "SensePassParingFail";
    public static final String responseParserError = "Response parser error.";

    public static final String device_identifier = "device_identifier";

    public static final String currencyCode = "currencyCode";
    /**
     * Another case where the value (display_name) differs in form from the constant name.
     */
    public static final String displayName = "display_name";
    public static final String isCent = "isCent";
    public static final String type = "type";
    /**
     * A status word with a capital D, unlike the lower-case keys around it.
     */
    public static final String declined = "Declined";

    /**
     * Event names made of three pipe-separated segments, all starting with Transaction; the first
     * is Data|Init and the rest are Status events.
     */
    public final static String txnInit = "Transaction|Data|Init";
    public final static String txnStatusApproved = "Transaction|Status|Approved";
    public final static String txnStatusCancel = "Transaction|Status|Cancel";
    public static final String txnStatusDisconnectWebSocket = "Transaction|Status|DisconnectWebSocket";
    public static final String txnStatusTimedOut = "Transaction|Status|TimedOut";
    /**
     * Plain key, distinct from both the TimedOut event name and the timeOutSec number.
     */
    public static final String timeOut = "timeOut";

    /**
     * Keys for transaction, branch, confirmation and accounting references.
     */
    public static final String transactionNumber = "transactionNumber";
    public static final String branchId = "branchId";
    public static final String confirmationNumber = "confirmationNumber";
    public static final String accountingProvider = "accountingProvider";

}
