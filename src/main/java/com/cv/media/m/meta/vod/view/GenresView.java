/*
 * Shows a horizontal row of focusable genre labels that scrolls itself to keep the focused label
 * fully visible. setGenres rebuilds the children from an array and links focus between the first
 * and last label. Clicks report the label text and its array index to the registered listener.
 * requestChildFocus starts a Scroller animation, and computeScroll advances that animation one
 * frame at a time with scrollTo. Children are measured at full width, so the row can grow wider
 * than the view.
 */
package com.cv.media.m.meta.vod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.cv.media.lib.common_utils.ui.DensityUtils;
import com.cv.media.meta.Colors;
import com.cv.media.meta.DrawableIds;
import com.cv.media.meta.MetaDimens;

import java.util.ArrayList;

public class GenresView extends LinearLayout {

    /**
     * Shared state: requestChildFocus starts scrolls on it and computeScroll reads its position
     * each frame.
     */
    Scroller scroller;
    private String[] genres;
    /**
     * Extra pixels scrolled past a label's right edge, so a label revealed on the right does not
     * sit flush against the view's edge.
     */
    private int margin;
    private GenreClickListener listener;

    public GenresView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        scroller = new Scroller(context, new DecelerateInterpolator(1.5f));
        margin = DensityUtils.getDimenPx(getContext(), MetaDimens.c_ui_sm_8);
    }

    /**
     * Returns the first child whose right edge lies beyond the visible right edge (scrollX +
     * width), or null when every child fits.
     */
    private View getNextHeadView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getRight() > getScrollX() + getWidth()) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (getChildCount() == 0) {
            return;
        }

        if (views == null) {
            return;
        }

        if (!hasFocus()) {
            // entering the row always focuses the first genre
            views.add(getChildAt(0));
            return;
        }

        // Once focus is already inside the row, all labels are offered, so focus can move between
        // them normally.
        super.addFocusables(views, direction, focusableMode);
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) {
            return;
        }

        // Each call moves one step and invalidate schedules another draw, which calls
        // computeScroll again until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        // Passing 0 gives every label the whole parent width to measure against, so later labels
        // are not squeezed once earlier ones fill the row.
        super.measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, heightUsed); //ignore widthUsed
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (focused == null) {
            return;
        }

        // The parent's focus bookkeeping runs first, and the scroll is started afterwards.
        super.requestChildFocus(child, focused);

        // Example: with scrollX 0, width 1000, focused right edge 1100 and margin 8, dx = 1100 + 8
        // - 1000 = 108, so the row scrolls to 108.
        if (focused.getRight() > getScrollX() + getWidth()) {
            scroller.startScroll(getScrollX(), getScrollY(), focused.getRight() + margin - (getScrollX() + getWidth()), 0);
            invalidate();
        } else if (focused.getLeft() < getScrollX()) {
            scroller.startScroll(getScrollX(), getScrollY(), focused.getLeft() - getScrollX(), 0);
            invalidate();
        }
    }

    public void setGenres(final String[] genres) {
        this.genres = genres;

        // This removal does not request a layout itself, which is why requestLayout is called at
        // the end.
        removeAllViewsInLayout();

        if (genres != null) {
            for (int i = 0; i < genres.length; i++) {
                String genre = genres[i];

                // Skipped entries still use up an index, so a tag can differ from the child's
                // position. For {"A", "", "B"}, label B is child 1 but has tag 2.
                if (genre != null && !genre.isEmpty()) {
                    TextView view = new TextView(getContext());
                    view.setBackground(getResources().getDrawable(DrawableIds.bg_genres_item));
                    view.setTextColor(getResources().getColor(Colors.white));
                    view.setGravity(Gravity.CENTER);
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                    view.setText(genre);
                    // A generated id is required for the focus links that point at these labels.
                    view.setId(View.generateViewId());
                    view.getPaint().setTextSize(DensityUtils.getDimenPx(getContext(), MetaDimens.c_ui_sm_15));

                    LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = DensityUtils.getDimenPx(getContext(), MetaDimens.c_ui_sm_12);

                    view.setPadding(DensityUtils.getDimenPx(getContext(), MetaDimens.c_ui_sm_16),
                            DensityUtils.getDimenPx(getContext(), MetaDimens.c_ui_sm_6),
                            DensityUtils.getDimenPx(getContext(), MetaDimens.c_ui_sm_16),
                            DensityUtils.getDimenPx(getContext(), MetaDimens.c_ui_sm_6));

                    view.setTag(i);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onGenreClick(((TextView) v).getText().toString(), (Integer) v.getTag());
                            }
                        }
                    });

                    addView(view, params);
                }
            }

            // wrap focus around between the first and last genre
            if (getChildCount() > 0) {
                // With a single label, both links point back to that label.
                getChildAt(0).setNextFocusLeftId(getChildAt(getChildCount() - 1).getId());
                getChildAt(getChildCount() - 1).setNextFocusRightId(getChildAt(0).getId());
            }
        }

        requestLayout();
    }

    public void setListener(GenreClickListener listener) {
        this.listener = listener;
    }

    public interface GenreClickListener {
        /**
         * tagValue is the entry's index in the array passed to setGenres, not its position among
         * the child views.
         */
        void onGenreClick(String name, int tagValue);
    }
}
