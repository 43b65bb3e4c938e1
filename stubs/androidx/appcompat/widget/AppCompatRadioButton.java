package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Stand-in for androidx.appcompat's AppCompatRadioButton (Google Maven only): the framework RadioButton.
 */
public class AppCompatRadioButton extends RadioButton {

    public AppCompatRadioButton(Context context) {
        super(context);
    }

    public AppCompatRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
