/*
 * A loading view that draws a bitmap with three dots under it, one dot in the active color. An
 * RxJava interval emits every 500 ms to a ProcessingTick holding this view. The highlighted dot
 * moves forward on each onDraw. The timer starts in the constructor, is disposed on detach, and is
 * started again on attach only if it was disposed. onMeasure sets the dot size and position that
 * onDraw uses.
 */
package com.cv.mobile.m.account.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.app.module.mobile.account.ColorRes;
import com.app.module.mobile.account.DrawableRes;
import com.app.module.mobile.account.view.ProcessingTick;
import com.app.module.mobile.account.view.Schedulers2;


import java.util.concurrent.TimeUnit;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

public class ProcessingView extends View {
    public Bitmap loadingBitmap;
    public Paint paint;
    public int measuredWidth;
    public int measuredHeight;
    public int dotRadius;
    public int dotCenterY;
    public int dotStartX;
    public int currentDot = 0;

    public int inactiveColor;
    public int activeColor;

    public Disposable timerDisposable;

    public Context context;

    public static final int DEFAULT_STATE = 0;

    public ProcessingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        paint = new Paint();
        paint.setAntiAlias(true);

        activeColor = this.context.getResources().getColor(ColorRes.account_main_color);
        inactiveColor = this.context.getResources().getColor(ColorRes.account_main_light_color);
        // The bitmap is decoded once and drawn unscaled at the top-left corner. Without an exact
        // measure spec it also gives the view its size.
        loadingBitmap = BitmapFactory.decodeResource(this.getResources(), DrawableRes.loading_page);

        // ticks every 500 ms
        timerDisposable = Observable.interval(500, 500, TimeUnit.MILLISECONDS)
                .subscribe(new ProcessingTick(ProcessingView.this), Schedulers2.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor has already subscribed, so the first attach reuses that timer. A new one
        // is made only after a detach disposed it.
        if (timerDisposable == null || timerDisposable.isDisposed()) {
            timerDisposable = Observable.interval(500, 500, TimeUnit.MILLISECONDS)
                    .subscribe(new ProcessingTick(ProcessingView.this), Schedulers2.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timerDisposable != null) {
            // Disposing stops the ticks while the view is off screen.
            timerDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(loadingBitmap, 0, 0, paint);

        for (int i = 0; i < 3; i++) {
            if (currentDot == i) {
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }

            // Dot centers are four radii apart, leaving a gap of two radii between neighbouring
            // dots.
            canvas.drawCircle(dotStartX + i * (dotRadius * 4), dotCenterY, dotRadius, paint);
        }

        // The highlight moves on every draw, including redraws not caused by a tick, and cycles 0,
        // 1, 2, 0.
        currentDot = ++currentDot % 3;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            // Any mode other than EXACTLY, including AT_MOST, uses the bitmap's own size and
            // ignores the given limit.
            measuredWidth = loadingBitmap.getWidth();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = loadingBitmap.getHeight();
        }

        // For width 300 the radius is 10 and dotStartX is 10 + (300 - 100) / 2 = 110. That puts
        // the centers at 110, 150 and 190, so the dots span 100 to 200 and sit centered.
        // dotCenterY is three fifths of the height.
        dotRadius = measuredWidth / 30;
        dotStartX = dotRadius + (measuredWidth - 2 * (dotRadius * 5)) / 2;
        dotCenterY = measuredHeight * 3 / 5;
        this.setMeasuredDimension(measuredWidth, measuredHeight);


    }
}
