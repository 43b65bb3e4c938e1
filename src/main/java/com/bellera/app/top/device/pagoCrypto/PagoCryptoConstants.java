/*
 * Fixed settings for the crypto payment gateway: base URL, originator, callback URL, and default
 * asset, merchant, store and point-of-sale identifiers. It also holds a failure marker, typed as
 * Object but holding a String, and a timeout in seconds.
 */
package com.bellera.app.top.device.pagoCrypto;

public class PagoCryptoConstants {

    public static final String PAGO_BASE_URL = "https://ipos-gateway.dev.pago.dev"; //Base URL
    public static final String PAGO_ORIGINATOR = "merchant$merchant.example"; // Merchant Email Address
    public static final String PAGO_CALLBACKURL = "https://merchant.example/transaction-status/123456789"; // Merchant Callback URL
    public static final Object FAILURE="Failure";
    public static final int DEFAULT_ASSET_ID = 100234 ;
    public static final String DEFAULT_MERCHANT_ID = "merch_1";
    public static final String DEFAULT_STORE_ID = "store_1";
    public static final String DEFAULT_POS_ID = "pos_1";
    /**
     * Seconds, not milliseconds: 180 is three minutes.
     */
    public static final int timeOutSec = 180;
}
