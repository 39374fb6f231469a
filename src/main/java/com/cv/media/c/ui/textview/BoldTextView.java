/*
 * Custom text view that overrides createTypeface to hand FontTextViewBase the typeface from
 * Fonts.BoldFont; it has only the constructor used for XML inflation.
 */
package com.cv.media.c.ui.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.cv.media.lib.ui.text.FontTextViewBase;

import app.res.layout.Fonts;

public class BoldTextView extends FontTextViewBase {
    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Typeface createTypeface() {
        return Fonts.BoldFont.getTypeface();
    }
}
