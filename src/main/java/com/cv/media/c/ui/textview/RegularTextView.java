/*
 * Custom text view that overrides createTypeface to hand FontTextViewBase the typeface from
 * Fonts.RegularFont, with constructors for building in code and for XML inflation.
 */
package com.cv.media.c.ui.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.cv.media.lib.ui.text.FontTextViewBase;

import app.res.layout.Fonts;

public class RegularTextView extends FontTextViewBase {

    /**
     * Code-only constructor with no attributes, so nothing from XML is applied.
     */
    public RegularTextView(Context context) {
        super(context);
    }

    @Override
    protected Typeface createTypeface() {
        return Fonts.RegularFont.getTypeface();
    }

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
