package com.mm.droid.livetv.osd.recyclerviewadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager that keeps focus inside the list at both ends and scrolls to a row not yet
 * shown before the default focus search.
 */
public class FocusFixedLinearLayoutManager extends LinearLayoutManager {

    public FocusFixedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FocusFixedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int focusDirection) {
        // Works out the position that would get focus after an up or down move. Other directions
        // leave it unchanged.
        int focusPosition = getPosition(getFocusedChild());
        int itemCount = getItemCount();
        int lastItem = findLastVisibleItemPosition();
        switch(focusDirection) {
            case View.FOCUS_UP:
                focusPosition--;
                break;
            case View.FOCUS_DOWN:
                focusPosition++;
                break;
        }

        // Out of range means the move goes past the first row or past the last row. The current
        // view keeps focus, so focus does not leave the list.
        if (focusPosition < 0 || focusPosition >= itemCount) {
            return focused;
        }

        // The target is below the last visible row, so the list scrolls to it first and the
        // default search can find its view.
        if (focusPosition > lastItem) {
                scrollToPosition(focusPosition);
        }

        return super.onInterceptFocusSearch(focused, focusDirection);
    }
}
