package com.bellera.app.top.utility;

import android.graphics.Bitmap;

import com.bellera.app.top.business.models.EmvDeclineReceipt;

/**
 * Values shared across the app for the current transaction. The payment flow that fills them is
 * not part of this code; the receipt builder only reads them.
 */
public class Constants {

    /**
     * A signature is printed only when this is on and a signature bitmap is held.
     */
    public static boolean isAllowSignature = false;

    /**
     * The captured signature, or null when none was taken.
     */
    public static Bitmap bitmap = null;

    /**
     * EMV tags of an offline decline, or null when the last transaction had none.
     */
    public static EmvDeclineReceipt emvDeclineReceipt = null;
}
