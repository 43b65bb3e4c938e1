/*
 * Builds three check boxes in a vertical column, all GONE at first, and ties them together through
 * their click handlers. A user tick on any box unticks the other two before the listener hears of
 * it: the tipped and untipped boxes report through onTipLayoutSelected, the non-cash box through
 * onNonCashSelected. The public setters and visibleTipLayouts change boxes with setChecked alone,
 * which fires no click, so code can restore a saved filter without calling the listener back.
 */
package com.bellera.app.top.uilayer.custom_view.filter_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bellera.app.top.uilayer.interfaces.TipSelectionListener;

/**
 * The report filters: tipped, untipped and non-cash transactions. At most one is ticked; a tick
 * by the user unticks the other two and tells the listener. All three are hidden until shown.
 */
public class FilterTipView extends LinearLayout {

    private CheckBox tippedCheckBox;
    private CheckBox unTippedCheckBox;
    private CheckBox nonCashCheckBox;
    /**
     * Null until setTipSelectionListener is called; a click before that still unticks the other
     * boxes but reports nothing.
     */
    private TipSelectionListener tipSelectionListener = null;

    public FilterTipView(Context context) {
        super(context);
        init(context);
    }

    public FilterTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        tippedCheckBox = addCheckBox(context, "Tipped Transactions");
        unTippedCheckBox = addCheckBox(context, "Untipped Transactions");
        nonCashCheckBox = addCheckBox(context, "Non-Cash Transactions");

        // Click listeners, not checked-change listeners: the setters below must not reach the
        // listener.
        tippedCheckBox.setOnClickListener(v -> onTipBoxClicked(tippedCheckBox));
        unTippedCheckBox.setOnClickListener(v -> onTipBoxClicked(unTippedCheckBox));
        // Non-cash keeps its own handler because it reports through a different callback;
        // unticking it leaves the tipped and untipped boxes as they are.
        nonCashCheckBox.setOnClickListener(v -> {
            boolean state = nonCashCheckBox.isChecked();
            if (state) {
                tippedCheckBox.setChecked(false);
                unTippedCheckBox.setChecked(false);
            }
            if (tipSelectionListener != null) {
                tipSelectionListener.onNonCashSelected(state);
            }
        });
    }

    private CheckBox addCheckBox(Context context, String label) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(label);
        // Every box starts hidden, so the user can tick nothing until visibleTipLayouts or
        // visibleNonCashTxnCard shows it.
        checkBox.setVisibility(View.GONE);
        addView(checkBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return checkBox;
    }

    /**
     * isChecked already holds the new state, since a CheckBox toggles before its click listener
     * runs. Example: ticking untipped while tipped is ticked unticks tipped and non-cash, then
     * reports true; unticking it reports false and changes nothing else.
     */
    private void onTipBoxClicked(CheckBox clicked) {
        boolean state = clicked.isChecked();
        if (state) {
            (clicked == tippedCheckBox ? unTippedCheckBox : tippedCheckBox).setChecked(false);
            nonCashCheckBox.setChecked(false);
        }
        if (tipSelectionListener != null) {
            tipSelectionListener.onTipLayoutSelected(state);
        }
    }

    public void setTipSelectionListener(TipSelectionListener tipSelectionListener) {
        this.tipSelectionListener = tipSelectionListener;
    }

    // Shows or hides the tipped and untipped boxes; a hidden box is unticked.
    public void visibleTipLayouts(boolean visible) {
        tippedCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        unTippedCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            tippedCheckBox.setChecked(false);
            unTippedCheckBox.setChecked(false);
        }
    }

    /**
     * Nothing hides the non-cash box again, so once shown it stays visible and keeps whatever tick
     * it has.
     */
    public void visibleNonCashTxnCard() {
        nonCashCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * Only this box changes, so the other two keep their ticks and the listener is not told.
     */
    public void setTippedCheckBox(boolean checked) {
        tippedCheckBox.setChecked(checked);
    }

    public void setUnTipCheckBox(boolean checked) {
        unTippedCheckBox.setChecked(checked);
    }

    public void setNonCashCheckBox(boolean checked) {
        nonCashCheckBox.setChecked(checked);
    }

    public boolean isTippedSelected() {
        return tippedCheckBox.isChecked();
    }

    public boolean isUnTippedSelected() {
        return unTippedCheckBox.isChecked();
    }

    public boolean isNonCashSelected() {
        return nonCashCheckBox.isChecked();
    }
}
