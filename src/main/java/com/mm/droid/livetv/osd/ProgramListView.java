/*
 * ListView that keeps the selected row at the same place on screen when the list gains focus.
 */
package com.mm.droid.livetv.osd;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ProgramListView extends ListView {

    public ProgramListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Read before super.onFocusChanged, so the selection from before any change the superclass
        // makes is kept. Example: selected 12 and first visible 10 give child index 2; if its top
        // is 96, setSelectionFromTop(12, 96) leaves the row where it was. With no child at that
        // index, the row goes to top 0.
        int length = getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            int offset = length - getFirstVisiblePosition();
            View firstView = getChildAt(offset);
            int offsetTop = firstView == null ? 0 : firstView.getTop();
            setSelectionFromTop(length, offsetTop);
        }
    }
}
