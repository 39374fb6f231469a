/*
 * Extends the leanback vertical grid so that a downward focus search with no further target first
 * jumps to the last attached child. Once focus already sits level with that child, it calls each
 * registered bottom-reached listener. Listeners are added through addBottomReachedListener and
 * kept for the view's lifetime.
 */
package com.cv.media.m.meta.vod.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import java.util.ArrayList;

/**
 * A customized implementation of {@link VerticalGridView}.
 */
public class MetaVerticalGridView extends VerticalGridView {
    /**
     * Listener for scrolling reach the bottom.
     */
    public interface BottomReachedListener {

        /**
         * Called when focus cannot move further down from the last item.
         */
        void onBottomReached();
    }

    private final ArrayList<BottomReachedListener> bottomReachedListeners = new ArrayList<>();

    public MetaVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBottomReachedListener(BottomReachedListener listener) {
        bottomReachedListeners.add(listener);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View v = super.focusSearch(focused, direction);

        // The parent returning the focused view means focus cannot move down. With no listeners
        // registered, the parent result passes through unchanged.
        if (direction == FOCUS_DOWN
                && v == focused && !bottomReachedListeners.isEmpty()) {
            View bottomView = getChildAt(getChildCount() - 1);
            View focusChild = getFocusedChild();
            // Example: a focused child with bottom 300 and a last child with bottom 600 returns
            // the last child. Equal bottoms fall through to the listeners, and focus stays where
            // it is.
            if (focusChild == null
                    || focusChild.getBottom() < bottomView.getBottom()) {
                return bottomView;
            }
            for (BottomReachedListener l : bottomReachedListeners) {
                l.onBottomReached();
            }
        }
        return v;
    }
}
