/*
 * A TextView whose setColorFilter sets only the text colour, so the label can be tinted with the
 * same call as the indicator.
 */
package com.mm.droid.livetv.view.sloading.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text under the loading indicator, drawn in the indicator's colour.
 */
public class SLoadingTextView extends TextView {

    public SLoadingTextView(Context context) {
        super(context);
    }

    public SLoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SLoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The colour is an ARGB int passed unchanged to setTextColor.
     */
    public void setColorFilter(int color) {
        setTextColor(color);
    }
}
