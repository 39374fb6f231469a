/*
 * Text view that always uses the light typeface from FontManager; the two-argument constructor
 * delegates with style 0, so both constructors set it.
 */
package com.mm.droid.livetv.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.FontManager;

public class LightTextView extends AppCompatTextView {
    public LightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(FontManager.getLight());
    }
}
