/*
 * Extends the leanback horizontal grid so that a rightward focus search with no other target can
 * land on the last attached child, or call the registered bottom-reached listeners instead.
 */
package com.cv.media.m.meta.vod.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import java.util.ArrayList;

public class MetaHorizontalGridView extends HorizontalGridView {
    private final ArrayList<MetaVerticalGridView.BottomReachedListener> bottomReachedListeners = new ArrayList<>();
    public MetaHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View v = super.focusSearch(focused, direction);

        // This runs only when the parent search returned the focused view itself and a listener is
        // registered. Otherwise the parent result is returned unchanged.
        if (direction == FOCUS_RIGHT
                && v == focused && !bottomReachedListeners.isEmpty()) {
            View bottomView = getChildAt(getChildCount() - 1);
            View focusChild = getFocusedChild();
            if (focusChild == null
                    || focusChild.getBottom() < bottomView.getBottom()) {
                return bottomView;
            }
            for (MetaVerticalGridView.BottomReachedListener l : bottomReachedListeners) {
                l.onBottomReached();
            }
        }
        return v;
    }
}
