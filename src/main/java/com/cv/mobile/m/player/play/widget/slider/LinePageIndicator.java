/*
 * Draws one horizontal line per page of a ViewPager, painting the current page with selectedPaint
 * and the others with unselectedPaint, and lets touches on the strip move the pager. Sizes,
 * colors, centering and the line style come from XML attributes with resource defaults, read once
 * in the constructor. The pager's listener callbacks set currentPage, redraw and forward each
 * event to pageListener, while onDraw, onMeasure and onTouchEvent read the page count from the
 * pager's adapter. Horizontal drags become fake drags on the pager, and a tap in the outer thirds
 * steps one page back or forward. currentPage survives recreation through SavedState.
 */
package com.cv.mobile.m.player.play.widget.slider;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;


import lib.media.player.core.res.Bool;
import lib.media.player.core.res.ColorIds;
import lib.media.player.core.res.DimenIds;
import lib.media.player.core.res.IntegerRes;
import lib.media.player.core.res.StyleableRes;


/**
 * Draws a line for each page in the ViewPager. The current page line will be drawn in a different color which is changeable.
 * <p/>
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    public final Paint unselectedPaint;
    public final Paint selectedPaint;
    /**
     * Public and not assigned in this class; while it is null nothing is drawn, the view takes the
     * size it is offered and touches are not handled.
     */
    public ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageListener;
    /**
     * Index of the highlighted line; set by onPageSelected and by restored state, and pulled back
     * into range by onDraw.
     */
    public int currentPage;
    /**
     * Length of each line in pixels; in line style onDraw overwrites it with the view width
     * divided by the page count on every frame.
     */
    public float lineWidth;
    public float gapWidth;
    public boolean centered;
    /**
     * True when the lineStyle attribute is 1: the lines then share the whole view width with no
     * gap.
     */
    public boolean isLineStyle;

    /**
     * Minimum horizontal movement in pixels before a move counts as a drag.
     */
    public int touchSlop;
    /**
     * -1 means no finger is being tracked yet.
     */
    public float lastMotionX = -1;
    public int activePointerId = -1;
    /**
     * Set once a move passes touchSlop and cleared on up or cancel; while it is set, lifting the
     * finger is not treated as a tap.
     */
    public boolean isDragging;

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.isLineStyle = false ;
        // Edit-mode previews skip every attribute read, so widths, touchSlop and stroke width stay
        // zero there.
        if (!isInEditMode()) {
            Resources resources = getResources();
            int defaultLineStyle = resources.getInteger(IntegerRes.default_line_style);
            int defaultSelectedColor = resources.getColor(ColorIds.default_line_indicator_selected_color);
            int defaultUnselectedColor = resources.getColor(ColorIds.default_line_indicator_unselected_color);
            float defaultLineWidth = resources.getDimension(DimenIds.default_line_indicator_line_width);
            float defaultGapWidth = resources.getDimension(DimenIds.default_line_indicator_gap_width);
            float defaultStrokeWidth = resources.getDimension(DimenIds.default_line_indicator_stroke_width);
            boolean defaultCentered = resources.getBoolean(Bool.default_line_indicator_centered);

            TypedArray attributes = context
                .obtainStyledAttributes(attrs, StyleableRes.WidgetSlideLinePageIndicator, 0, 0);
            // Any lineStyle value other than 1 selects fixed-width lines.
            this.isLineStyle = attributes.getInt(StyleableRes.WidgetSlideLinePageIndicator_lineStyle, defaultLineStyle) == 1;
            // Line style changes only the defaults (not centered, gap zero); an explicit centered
            // or gapWidth attribute still wins.
            this.centered = attributes.getBoolean(StyleableRes.WidgetSlideLinePageIndicator_centered, isLineStyle ? false : defaultCentered);
            this.lineWidth = attributes.getDimension(StyleableRes.WidgetSlideLinePageIndicator_lineWidth, defaultLineWidth);
            this.gapWidth = attributes.getDimension(StyleableRes.WidgetSlideLinePageIndicator_gapWidth, isLineStyle ? 0 : defaultGapWidth);
            float lineStrokes = attributes.getDimension(StyleableRes.WidgetSlideLinePageIndicator_strokeWidth, defaultStrokeWidth);
            // Both paints share one stroke width, which onMeasure also uses as the content height.
            selectedPaint.setStrokeWidth(lineStrokes);
            unselectedPaint.setStrokeWidth(lineStrokes);
            invalidate();
            this.unselectedPaint.setColor(attributes.getColor(StyleableRes.WidgetSlideLinePageIndicator_unselectedColor, defaultUnselectedColor));
            this.selectedPaint.setColor(attributes.getColor(StyleableRes.WidgetSlideLinePageIndicator_selectedColor, defaultSelectedColor));
            Drawable background = attributes.getDrawable(StyleableRes.WidgetSlideLinePageIndicator_android_background);
            if (background != null) {
                setBackgroundDrawable(background);
            }

            // The TypedArray is recycled after its last read; reading from it afterwards is not
            // allowed.
            attributes.recycle();

            final ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledPagingTouchSlop();

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll progress is only passed on; the highlight moves on selection, not while the pages
        // slide.
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Redraw so the selected paint moves to the new line before the event is forwarded.
        currentPage = position;
        invalidate();
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager == null) {
            return;
        }

        // The adapter's getCount() is used as the page count, so an adapter must be set before the view
        // is bound and drawn.
        final int count = viewPager.getAdapter().getCount();

        if (count == 0) {
            return;
        }

        // A page index past the end, such as currentPage 4 with 3 pages, moves both the pager and
        // currentPage to page 2 and asks for a new frame instead of drawing this one.
        if (currentPage >= count) {
            final int lastPage = count - 1;
            if (viewPager == null) {
                throw new IllegalStateException("ViewPager has not been bound.");
            }
            viewPager.setCurrentItem(lastPage);
            currentPage = lastPage;
            invalidate();
            return;
        }
        // Integer division: a width of 320 with 3 pages gives lines of 106, so 318 pixels are
        // covered and 2 stay empty.
        if (isLineStyle) this.lineWidth = this.getWidth() / count ;
        float lineWidthAndGap = lineWidth + gapWidth;
        // The last line has no gap after it: 4 lines of 20 with gaps of 10 give 4 * 30 - 10 = 110.
        float indicatorWidth = (count * lineWidthAndGap) - gapWidth;
        float paddingTop = getPaddingTop();
        float paddingLeft = getPaddingLeft();
        float paddingRight = getPaddingRight();
        float paddingBottom = getPaddingBottom();

        // Vertical middle of the padded area; every line is drawn along this y.
        float top = paddingTop + ((getHeight() - paddingTop - paddingBottom) / 2.0f);
        float left = paddingLeft;
        if (centered) {
            // With a content width of 200 and a strip of 110, the strip starts 100 - 55 = 45
            // pixels past the left padding.
            left += ((getWidth() - paddingLeft - paddingRight) / 2.0f) - (indicatorWidth / 2.0f);
        }

        //Draw all the lines
        for (int i = 0; i < count; i++) {
            float start = left + (i * (lineWidthAndGap));
            canvas.drawLine(start, top, start + lineWidth, top, (i == currentPage) ? selectedPaint : unselectedPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        float width;
        // An EXACTLY size is used as given; without a pager there is no page count, so the offered
        // size is used in any mode.
        if (widthMode == MeasureSpec.EXACTLY || viewPager == null) {
            width = widthSize;
        } else {
            final int count = viewPager.getAdapter().getCount();
            float left = getPaddingLeft();
            float right = getPaddingRight();

            // Wrap width is padding plus count lines and count - 1 gaps: 4 lines of 20, gaps of 10
            // and no padding give 110. In line style this uses whatever lineWidth the last onDraw
            // stored.
            width = left + right + (count * lineWidth) + ((count - 1) * gapWidth);
            // AT_MOST caps the width at the offered size, while UNSPECIFIED keeps the full value.
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        // Rounding up keeps a fractional width such as 110.4 from cutting off the last line.
        int measuredWidth = (int) Math.ceil(width);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        float height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            float strokeWidth = selectedPaint.getStrokeWidth();
            float paddingTop = getPaddingTop();
            float paddingBottom = getPaddingBottom();

            // Content height is one stroke plus the vertical padding.
            height = strokeWidth + paddingTop + paddingBottom;

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        int measuredHeight = (int) Math.ceil(height);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects state produced by onSaveInstanceState below.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // A restored index past the current page count is pulled back by onDraw.
        currentPage = savedState.savedPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);

        savedState.savedPage = currentPage;

        return savedState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the base View consumes the event, for example because the view is clickable, the
        // strip's own handling is skipped.
        if (super.onTouchEvent(ev)) {
            return true;
        }
        if ((viewPager == null) || (viewPager.getAdapter().getCount() == 0)) {
            return false;
        }

        // Masking removes the pointer index bits so the ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // cases match.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // The first finger is tracked, and later x deltas are measured from where it went
            // down.
            activePointerId = ev.getPointerId(0);
            lastMotionX = ev.getX();
            break;
        case MotionEvent.ACTION_MOVE: {
            final int activePointerIndex = ev.findPointerIndex(activePointerId);
            final float x = ev.getX(activePointerIndex);
            final float deltaX = x - lastMotionX;

            if (!isDragging) {
                // Moves inside touchSlop in either direction are ignored; the move that crosses it
                // is passed on in full, so with a slop of 16 a delta of 20 drags the pager by 20.
                if (Math.abs(deltaX) > touchSlop) {
                    isDragging = true;
                }
            }

            if (isDragging) {
                // lastMotionX advances only while dragging, so movement before the slop is crossed
                // adds up into the first delta.
                lastMotionX = x;
                if (!viewPager.isFakeDragging()) {
                    // starts a fake drag on the pager unless it is already being dragged
                    boolean fakeDragStarted = viewPager.beginFakeDrag();
                    // When the pager is already being dragged, the move is consumed and deltaX is not
                    // passed on.
                    if (!fakeDragStarted) {
                        return true;
                    }
                }
                viewPager.fakeDragBy(deltaX);
            }
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // A touch that never became a drag is a tap: on a 300-pixel view, x below 100 goes
            // back and x above 200 goes forward, each only if that page exists, and the middle
            // third does nothing.
            if (!isDragging) {
                final int count = viewPager.getAdapter().getCount();
                final int width = getWidth();
                final float halfWidth = width / 2f;
                final float sixthWidth = width / 6f;

                if ((currentPage > 0) && (ev.getX() < halfWidth - sixthWidth)) {
                    // A cancelled tap is still consumed but leaves the page unchanged.
                    if (action != MotionEvent.ACTION_CANCEL) {
                        viewPager.setCurrentItem(currentPage - 1);
                    }
                    // Returning here skips the reset below, so activePointerId keeps its value
                    // until the next ACTION_DOWN overwrites it.
                    return true;
                } else if ((currentPage < count - 1) && (ev.getX() > halfWidth + sixthWidth)) {
                    if (action != MotionEvent.ACTION_CANCEL) {
                        viewPager.setCurrentItem(currentPage + 1);
                    }
                    return true;
                }
            }

            isDragging = false;
            activePointerId = -1;
            // the fake drag is still active only if the drag above started it.
            if (viewPager.isFakeDragging()) viewPager.endFakeDrag();
            break;

        case MotionEvent.ACTION_POINTER_DOWN: {
            // The new finger becomes the tracked one, and its x becomes the reference so the
            // switch causes no jump.
            final int index = ev.getActionIndex();
            final float x = ev.getX(index);
            lastMotionX = x;
            activePointerId = ev.getPointerId(index);
            break;
        }
        case MotionEvent.ACTION_POINTER_UP:
            final int pointerIndex = ev.getActionIndex();
            final int pointerId = ev.getPointerId(pointerIndex);
            // If the tracked finger lifts, tracking moves to the finger at index 1 when index 0
            // lifted, and to index 0 otherwise.
            if (pointerId == activePointerId) {
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                activePointerId = ev.getPointerId(newPointerIndex);
            }
            // The reference x is reset to the finger now tracked, so the next move measures from
            // it.
            lastMotionX = ev.getX(ev.findPointerIndex(activePointerId));
            break;
        }

        // Every other case is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Parcelable state that stores the current page index on top of the base View state.
     */
    public static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public int savedPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Fields are read in the order writeToParcel wrote them: base state first, then
            // savedPage.
            savedPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(savedPage);
        }
    }
}
