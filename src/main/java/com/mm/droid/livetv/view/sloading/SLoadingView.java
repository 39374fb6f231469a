/*
 * Draws three dimmed dots and one full-strength dot that slides from the left dot to the right
 * dot, driven by a repeating 1.2 second animator. The animator exists only while the view is
 * attached and visible: attaching and showing start it, while detaching and hiding cancel it and
 * drop it. Each frame stores progress and invalidates, and onDraw places the moving dot from that
 * value.
 */
package com.mm.droid.livetv.view.sloading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: a row of dots, one of which travels across them while the view is shown.
 */
public class SLoadingView extends View {

    private static final int DOTS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LoadingStyle style = LoadingStyle.TRANSLATE_CIRCLE;
    private ValueAnimator animator;
    /**
     * Fraction from 0 to 1 of the moving dot's travel, written by the animator.
     */
    private float progress;

    public SLoadingView(Context context) {
        this(context, null);
    }

    public SLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    /**
     * A null style keeps the current one.
     */
    public void setLoadingBuilder(LoadingStyle style) {
        if (style != null) {
            this.style = style;
        }
        invalidate();
    }

    /**
     * The alpha of this color is the full strength that onDraw dims from.
     */
    public void setColorFilter(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any state other than visible and attached stops the animator, so a hidden view does not
        // keep redrawing.
        if (visibility == VISIBLE && isAttachedToWindow()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void startAnimation() {
        // Prevents a second animator when attach and visibility events both ask to start.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // Example: a 120 by 20 view gives radius min(10, 120 / 12) = 10 and gap (120 - 20) / 2 =
        // 50, so the dots sit at x 10, 60 and 110.
        float radius = Math.min(h / 2f, w / (DOTS * 4f));
        float gap = (w - radius * 2) / (DOTS - 1);
        // The fixed dots use a third of the alpha, which is restored so the moving dot is drawn at
        // full strength.
        int alpha = paint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            paint.setAlpha(alpha / 3);
            canvas.drawCircle(radius + i * gap, h / 2f, radius, paint);
        }
        paint.setAlpha(alpha);
        canvas.drawCircle(radius + progress * (w - radius * 2), h / 2f, radius, paint);
    }
}
