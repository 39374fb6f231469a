/*
 * Text view that scrolls its text from the right edge leftward by redrawing itself each frame.
 * prepareText measures the text and sets the start, travel and reset positions. startScroll
 * re-runs it and sets running, and onDraw draws at totalLength - scrollPos, advances scrollPos by
 * the shared speed and requests another frame.
 */
package com.mm.droid.livetv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import logging.Logger;

public class SpeedTextView extends AppCompatTextView implements View.OnClickListener {

	private float				textWidth   = 0f	;
	private float 				viewWidth   = 0f	;
	private float				scrollPos   = 0f	;
	private float 				baselineY   = 0f	;
	private float				totalLength = 0f	;
	private float 				resetPos    = 0f	;

	private Paint paint = null;
	private String text = "";
	private Context context;
	private int textColor = Color.parseColor("#eeeeee");
	private float textSize = 30f;

	public static int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * Static, so setSpeed on any instance changes the pixels-per-frame step for every
	 * SpeedTextView.
	 */
	private static int		        speed       = 3	;

	public boolean running = false;

	public SpeedTextView (Context context, AttributeSet aSet) {
		super( context, aSet );
		this.context = context;
		prepareText();
	}

	public void prepareText() {
		setGravity(Gravity.CENTER_VERTICAL);
		float temp_view_plus_text_length;
		paint = this.getPaint(); 										// get TextView Paint
		paint.setColor(textColor);
		text = this.getText().toString();								// get text
		paint.setTextSize(textSize);
		textWidth = paint.measureText( text );
		viewWidth = this.getWidth();
		scrollPos = textWidth;

		// Before layout getWidth returns 0, so the screen width is used as the travel width
		// instead.
		if(viewWidth == 0f) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			viewWidth = metrics.widthPixels;
		}

		temp_view_plus_text_length = (float)(viewWidth + textWidth);

		totalLength = temp_view_plus_text_length;
		Logger.log("temp_view_plus_text_length = " + temp_view_plus_text_length);
		// With view width 1000 and text width 200, scrollPos starts at 200, so the text is drawn
		// at x = 1200 - 200 = 1000, just past the right edge. It resets after passing 1400, when x
		// is below -200 and the text has fully left on the left.
		resetPos = viewWidth + (2f * textWidth );
		baselineY = this.getTextSize() + this.getPaddingTop();
	}

	public void startScroll() {
		if(running)
			return;
		prepareText();
		running = true;
		this.invalidate();
		setHeight((int)(textSize + 10));
	}

	public void stopScroll() {
		running = false;
		this.invalidate();
	}

	public void onClick(View v) {
		if (running) 
			stopScroll();
		else 
			startScroll();
	}

	@Override
	public void onDraw(Canvas canvas) {
		
		if (paint == null) 
			return;

		float scrollXPosition = totalLength - scrollPos;

		canvas.drawText( text, scrollXPosition, baselineY, paint );
		scrollPos += (float)getSpeed();
		if(scrollPos > resetPos) {
			scrollPos = textWidth;
			// After stopScroll the text keeps moving until this reset point; only then does onDraw
			// stop requesting frames, so a pass always finishes.
			if(!running)
				return;
		}

		this.invalidate();

	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}


	@Override
	public void setTextColor(int color) {
		this.textColor = color;
		super.setTextColor(color);
	}

	@Override
	public void setTextSize(float size) {
		this.textSize = size;
		super.setTextSize(size);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
