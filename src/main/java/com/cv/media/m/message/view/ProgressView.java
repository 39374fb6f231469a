/*
 * Horizontal bar view that fills a rectangle from the left edge over a percentage of its width, in
 * red unless setColor changes it.
 */
package com.cv.media.m.message.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
  private int height;
  private int width;
  private Paint paint;
  private int progress;

  public ProgressView(Context context) {
    this(context, null);
  }

  public ProgressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();
  }

  private void initPaint() {
    paint = new Paint();
    paint.setDither(true);
    paint.setAntiAlias(true);
    paint.setStrokeWidth(10);
    paint.setColor(Color.RED);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Multiplying before dividing keeps integer precision: width 1080 at progress 10 fills 108 px.
    // Values outside 0 to 100 are not clamped.
    canvas.drawRect(0, 0, width * progress / 100, height, paint);
    super.onDraw(canvas);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Size is cached here because onDraw uses it; it stays 0 until the first size change.
    width = w;
    height = h;
    super.onSizeChanged(w, h, oldw, oldh);
  }

  public void setColor(int color) {
    paint.setColor(color);
  }

  public void setProgress(int progress) {
    this.progress = progress;
    invalidate();
  }
}
