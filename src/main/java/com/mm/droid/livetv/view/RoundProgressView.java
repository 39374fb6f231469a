/*
 * Circular progress indicator drawn entirely in onDraw: a faint full ring, a progress arc over it,
 * a filled inner disc and the percentage as centered text. setProgress stores the value and
 * redraws, while setMax only stores the divisor, which takes effect at the next draw. The shown
 * fraction is progress / max, starting at 0.5 of 1.0.
 */
package com.mm.droid.livetv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;

import codec.StringUtil;

public class RoundProgressView extends View {
    private int offsetX;
    private int trackColor = Color.argb(60, 255, 255, 255);
    private int innerColor = Color.argb(255, 255, 255, 255);
    private int progressColor = Color.argb(255, 255, 255, 255);
    private int ringColor = Color.argb(100, 255, 255, 255);
    private int strokeWidth = 5;
    private int[] gradientColors = new int[]{-1, -65536};
    private int textColor = Color.rgb(118, 181, 66);
    private float textSize = 12.0F;
    private float progress = 0.5F;
    private float max = 1.0F;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.S");
    private Paint paint = new Paint();
    private int diameter;
    private int height;

    public float getMax() {
        return this.max;
    }

    public float getProgress() {
        return this.progress;
    }

    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.diameter = this.getWidth();
        this.height = this.getHeight();
        // The circle fits the shorter side; when the view is wider, offsetX centers it
        // horizontally, e.g. 200 x 120 gives offsetX 40 and diameter 120.
        if (this.diameter > this.height) {
            this.offsetX = (this.diameter - this.height) / 2;
            this.diameter = this.height;
        }
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.trackColor);
        new RectF(new Rect(this.offsetX, 0, this.diameter + this.offsetX, this.height));
        int diffBgALL = this.diameter / 6;
        this.paint.setColor(this.ringColor);
        this.paint.setStrokeWidth((float) this.strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        // The ring spans diameter/6 to 5*diameter/6, so a 120 px diameter gives a ring box from 20
        // to 100, shifted by offsetX.
        RectF oval3 = new RectF(new Rect(this.offsetX + diffBgALL, diffBgALL, this.offsetX + 5 * diffBgALL, 5 * diffBgALL));
        canvas.drawArc(oval3, 0.0F, 360.0F, false, this.paint);
        this.paint.setColor(this.progressColor);
        // The arc starts at 90 degrees, the bottom of the circle since canvas angles run clockwise
        // from the right, and sweeps 360 * progress / max, so 0.25 of 1.0 covers a quarter turn.
        canvas.drawArc(oval3, 90.0F, 360.0F * this.progress / this.max, false, this.paint);
        diffBgALL = this.diameter / 4;
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.innerColor);
        canvas.drawArc(new RectF(new Rect(this.offsetX + diffBgALL, diffBgALL, this.offsetX + 3 * diffBgALL, 3 * diffBgALL)), 0.0F, 360.0F, false, this.paint);
        // Clears the stroke width and style left from the arcs before the text settings are
        // applied.
        this.paint.reset();
        this.paint.setTextSize(this.textSize);
        this.paint.setColor(this.textColor);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextAlign(Paint.Align.CENTER);
        // The percentage is truncated to an int, e.g. 0.05 of 1.0 gives 5, and passed to
        // StringUtil.leftPad with width 2 and pad "0"; adding textSize/3 to half the height lowers
        // the baseline toward the vertical center.
        canvas.drawText(StringUtil.leftPad("" + (int) (100.0F * this.progress / this.max), 2, "0"), (float) (this.diameter / 2 + this.offsetX), this.height / 2 + this.textSize / 3.0F, this.paint);
    }

    public void setMax(float max) {
        this.max = max;
    }

    public void initView() {
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }
}
