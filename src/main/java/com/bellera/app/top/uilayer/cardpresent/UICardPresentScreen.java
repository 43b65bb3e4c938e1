package com.bellera.app.top.uilayer.cardpresent;

/**
 * Log buffers of the card-present flow, shared with the tap-on-phone code.
 */
public class UICardPresentScreen {

    public static StringBuilder logCatList = new StringBuilder();
    public static StringBuilder txnFlowLogList = new StringBuilder();
}
