/*
 * Builds a Toast with a custom view: a translucent background layout holding one centered text
 * view. Both constructors call buildView, one with text size 24 and one with the caller's size.
 * buildView sets bottom gravity, short duration and the view. A null context returns right after
 * super, so buildView never runs and no custom view is set.
 */
package com.mm.droid.livetv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.DrawableResources;

@SuppressLint("NewApi")
public class StyledToast extends Toast {
	/**
	 * The alpha is applied to the whole layout, so the background and the text both fade to 0.4.
	 */
	private float alpha = 0.4f;
	/**
	 * Holds a color resource id, not an ARGB value; buildView resolves it through
	 * getResources().getColor.
	 */
	private int textColor = ColorRes.faebd7;
	public StyledToast(Context context, String text) {
		super(context);
		if(null == context) {
			return;
		}
		alpha = 0.4f;
		textColor = ColorRes.faebd7;
		// The default text size is 24, in scaled pixels because setTextSize with one argument uses
		// SP.
		buildView(context, text, 24, textColor, alpha);
	}
	
	public StyledToast(Context context, String text, int textSize) {
		super(context);
		if(null == context) {
			return;
		}
		alpha = 0.4f;
		textColor = ColorRes.faebd7;
		buildView(context, text, textSize, textColor, alpha);
	}
	
	private void buildView(Context context, String text, int textSize, int textColor, float alpha) {
		String msg = text;
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setBackgroundResource(DrawableResources.show_mode_bg);
		linearLayout.setAlpha(alpha);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are raw pixels in left, top, right, bottom order, so the text sits 20 from the
		// right edge and 10 from the others.
		linearParams.setMargins(10, 10, 20, 10);
		linearParams.gravity = Gravity.CENTER;
		
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(35, 35);
		imageParams.setMargins(10, 10, 10, 10);
		imageParams.gravity = Gravity.CENTER;
		// Text view
		TextView textView = new TextView(context);
		textView.setLayoutParams(linearParams);
		textView.setText(msg);
		textView.setTextSize(textSize);
		textView.setTextColor(context.getResources().getColor(textColor));
		linearLayout.addView(textView);
		
		// Toast
		setGravity(Gravity.BOTTOM, 0, 50);
		setDuration(Toast.LENGTH_SHORT);
		setView(linearLayout);
	}
	
}
