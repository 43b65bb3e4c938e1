package com.bellera.app.top.uilayer.custom_view.seperator_txt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A centred section caption, e.g. the batch the report options apply to.
 */
public class SeperatorTextView extends TextView {

    public SeperatorTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public SeperatorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
