/*
 * Draws a pie-style progress indicator: a stroked circle outline plus a filled wedge whose angle
 * is progress over maxValue times 360. onSizeChanged computes the diameter and the square bounds
 * that onDraw uses, so drawing relies on the view having been sized first. The setters update the
 * paints or the clamped progress and request a redraw with postInvalidate, which may be called
 * from any thread.
 */
package com.cv.media.player.play.widget.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

class CircleProgressView extends View {

	/**
	 * 最大值，默认100
	 */
	private float maxValue = 100;

	/**
	 * 当前进度，最大值不能超过 maxValue
	 */
	private float progress = 0;

	/**
	 * 图形直径
	 */
	private float diameter;

	/**
	 * 边框的画笔
	 */
	private Paint trackPaint;

	/**
	 * 背景的画笔
	 */
	private Paint fillPaint;

	/**
	 * 图形可用的区域
	 */
	RectF bounds;

	/**
	 * 起始角度，默认为0
	 */
	private float startAngle = 0;

	/**
	 * 画笔透明度
	 */
	private int alpha = 100;

	public CircleProgressView(Context context) {
		this(context, null);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		//边框的画笔
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setColor(Color.WHITE);
		trackPaint.setStrokeWidth(2.5f);
		// Track alpha is 1.5 times the fill alpha, which is 150 with the default of 100.
		trackPaint.setAlpha((int) (alpha * 1.5f));
		trackPaint.setStrokeJoin(Paint.Join.ROUND);
		trackPaint.setStrokeCap(Paint.Cap.ROUND);
		trackPaint.setDither(true);

		//背景的画笔
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.WHITE);
		fillPaint.setAlpha(alpha);
	}

	/**
	 * 设置背景颜色
	 */
	public void setFillColor(int color) {
		if (fillPaint != null) {
			fillPaint.setColor(color);
			// setColor also replaces the alpha with the colour's own, so the fixed alpha is
			// applied again afterwards.
			fillPaint.setAlpha(alpha);
			postInvalidate();
		}
	}

	/**
	 * 设置图形的最大值
	 */
	public void setMax(float max) {
		// Non-positive values are ignored, which keeps the divisor in onDraw above zero.
		if (max > 0) {
			this.maxValue = max;
		}
	}

	/**
	 * 设置图形进度
	 */
	public synchronized void setProgress(float progress) {
		// Clamps to the range 0 to maxValue. For example, 120 with a max of 100 stores 100, and -5
		// stores 0.
		if (progress > maxValue) {
			this.progress = maxValue;
		} else if (progress < 0) {
			this.progress = 0;
		} else {
			this.progress = progress;
		}

		this.postInvalidate();
	}

	/**
	 * 设置边框颜色
	 */
	public void setTrackColor(int color) {
		if (trackPaint != null) {
			trackPaint.setColor(color);
			trackPaint.setAlpha((int) (alpha * 1.5f));
			postInvalidate();
		}
	}

	/**
	 * The sweep reduces to progress/maxValue*360, so 25 of 100 gives 90 degrees. The wedge uses
	 * the centre and runs clockwise from startAngle, where 0 is the three o'clock position.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//设置图形目前绘制多少角度
		float sweepAngle = progress * 100.0F / maxValue * 360.0F / 100.0F;

		//先画圆
		canvas.drawCircle(bounds.centerX(), bounds.centerY(), diameter / 2, trackPaint);

		//再画扇形
		canvas.drawArc(bounds, startAngle, sweepAngle, true, fillPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// 确定图形的直径和可用的范围
		float offsetX = getPaddingLeft() + getPaddingRight() + 3.5F;
		float offsetY = getPaddingTop() + getPaddingBottom() + 3.5F;
		float floatw = w - offsetX;
		float floath = h - offsetY;
		diameter = Math.min(floatw, floath);
		// A zero diameter falls back to 50 so the drawing keeps a visible size.
		if (diameter == 0) {
			diameter = 50;
		}

		// Centre of the area inside the padding, which does not depend on the 3.5 margin used for
		// the diameter.
		float centerX = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2F;
		float centerY = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2F;

		// Here that is RectF(1.75, 1.75, 98.25, 98.25), a square of the diameter centred in the
		// padded area.
		bounds = new RectF(centerX - diameter / 2, centerY - diameter / 2,
				centerX + diameter / 2, centerY + diameter / 2);
	}
}
