/*
 * Draws an avatar image with a ring whose outline fades in and out. Selection comes from focus
 * changes when allow_focus is set in XML, or from setAvatarSelect when it is not. Either way the
 * selected flag changes and an ObjectAnimator drives setMRate, which stores the outline alpha and
 * invalidates the view. onDraw then paints a filled inner circle when selection and
 * highlight_focus disagree. When selected, it also paints a white outline at the current alpha.
 */
package com.cv.media.m.account.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cv.media.account.DimenIds;
import com.cv.media.account.StyleIds;

public class FocusImageView extends AppCompatImageView {
    private Paint strokePaint;
    private Paint fillPaint;
    private int strokeWidth;
    private boolean selected = false;
    private boolean allowFocus = false;
    private boolean highlightFocus = true;
    private int duration;
    /**
     * Current outline alpha, written by the animator through setMRate; it is 0 until the first
     * animation runs.
     */
    private int rate;

    public FocusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void drawFocusRing(Canvas canvas) {
        // The fill radius is half the width less two stroke widths, so the circle sits inside the
        // outline: width 100 and stroke 3 give 50 - 6 = 44, with integer division for centre and
        // radius.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - strokeWidth * 2, fillPaint);
    }

    // Animates the "mRate" property, which is applied through setMRate.
    private void startFocusAnimation() {
        // Selecting raises the alpha from 50 to 255 over duration ms, and deselecting lowers it
        // from 255 to 50. ObjectAnimator finds setMRate by reflection from the property name, so
        // renaming that setter stops the animation.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "mRate", new int[]{selected ? 50 : 255, selected ? 255 : 50});
        animator.setDuration(duration);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With highlight_focus true only unselected views get the fill; with it false only
        // selected views get it.
        if (!selected) {
            if (highlightFocus) {
                drawFocusRing(canvas);
            }

        } else {
            if (!highlightFocus) {
                drawFocusRing(canvas);
            }
            strokePaint.setAlpha(rate);
            // The outline radius is half the width less one stroke width, so width 100 and stroke
            // 3 give 47, just outside the fill circle of 44.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - strokeWidth, strokePaint);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Focus drives selection only when allow_focus was set; otherwise focus changes leave the
        // selection alone.
        if (allowFocus) {
            selected = gainFocus;
            startFocusAnimation();
        }
    }

    public void setAvatarSelect(boolean isSelect) {
        // Ignored when allow_focus is on, so focus events and this method never both drive the
        // same view.
        if (!allowFocus) {
            selected = isSelect;
            startFocusAnimation();
        }
    }

    public void setMRate(int rate) {
        this.rate = rate;
        invalidate();
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without attributes, allow_focus stays false and highlight_focus stays true, the field
        // defaults.
        if (attrs != null) {
            try {
                TypedArray attributes = context.obtainStyledAttributes(attrs, StyleIds.FocusImageView);
                allowFocus = attributes.getBoolean(StyleIds.FocusImageView_allow_focus, false);
                highlightFocus = attributes.getBoolean(StyleIds.FocusImageView_highlight_focus, true);
                if (allowFocus) {
                    setFocusable(true);
                    setFocusableInTouchMode(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        duration = 500;
        // One stroke width sizes both the outline and the fill circle's inset in onDraw.
        strokeWidth = context.getResources().getDimensionPixelSize(DimenIds.c_ui_sm_3);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x88181818);
    }
}
