/*
 * Draws a two-state switch whose state lives in one field: setState changes it, queues a repaint
 * and tells the listener, and onDraw reads it to pick the track colour and the knob side. The
 * class handles no touches itself; the state changes only through setState.
 */
package com.cv.media.m.settings.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch of the settings pages: a rounded track with a round knob that sits on the right
 * when the switch is on and on the left when it is off.
 */
public class SlideSwitch extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean state;
    private SlideListener slideListener;

    /**
     * Told when the switch turns on (open) or off (close).
     */
    public interface SlideListener {
        void open();

        void close();
    }

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean on) {
        // Setting the current state again does nothing, so the listener fires only on a real
        // change.
        if (state != on) {
            state = on;
            invalidate();
            if (slideListener != null) {
                if (on) {
                    slideListener.open();
                } else {
                    slideListener.close();
                }
            }
        }
    }

    /**
     * Setting a listener does not report the current state; only later changes reach it.
     */
    public void setSlideListener(SlideListener listener) {
        this.slideListener = listener;
    }

    /** With wrap_content, a plain switch: 48 x 24 dp and the padding. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        // resolveSize keeps 48 x 24 dp under wrap_content and yields to an exact or smaller parent
        // size; at density 2 the wanted width is 96 px plus side padding.
        setMeasuredDimension(resolveSize((int) (48 * dp) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (24 * dp) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding larger than the view leaves nothing to draw.
        if (w <= 0 || h <= 0) {
            return;
        }
        // Half the height makes the track ends full semicircles: on a track 48 px high the radius
        // is 24, so the knob centre sits 24 px in from its end and its radius is 19.2 px.
        float radius = h / 2f;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(state ? Color.rgb(0x2e, 0x9b, 0xf0) : Color.GRAY);
        canvas.drawRoundRect(track, radius, radius, paint);
        float knobX = state ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX, track.centerY(), radius * 0.8f, paint);
    }
}
