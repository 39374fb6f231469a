/*
 * Text view that always reports itself focused, so TextView logic gated on focus, such as marquee
 * scrolling, runs without real focus.
 */
package com.mm.droid.livetv.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
