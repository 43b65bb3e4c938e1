package com.bellera.app.top.uilayer.interfaces;

/**
 * Told when the user ticks or unticks a filter of FilterTipView.
 */
public interface TipSelectionListener {
    // tipped or untipped box
    void onTipLayoutSelected(boolean state);

    void onNonCashSelected(boolean state);
}
