/*
 * Custom text view that overrides createTypeface to hand FontTextViewBase the typeface from
 * Fonts.MediumFont; it has only the constructor used for XML inflation.
 */
package com.cv.media.c.ui.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.cv.media.lib.ui.text.FontTextViewBase;

import app.res.layout.Fonts;

public class MediumTextView extends FontTextViewBase {
    public MediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Typeface createTypeface() {
        return Fonts.MediumFont.getTypeface();
    }
}
