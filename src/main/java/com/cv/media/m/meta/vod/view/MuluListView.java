/*
 * ListView that hands bring-to-front requests and child drawing order to a ChildIndexTracker. It
 * also saves the selected row's top offset when it loses focus, then restores that row at that
 * offset when focus returns.
 */
package com.cv.media.m.meta.vod.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MuluListView extends ListView {

    /**
     * Top pixel offset of the selected row at the last focus loss, or 0 if no row was selected
     * then.
     */
    private int savedSelectedTop = 0;
    ChildIndexTracker orderHelper;

    public MuluListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        // ViewGroup only calls getChildDrawingOrder when this is enabled, so the tracker's
        // remapping depends on it.
        setChildrenDrawingOrderEnabled(true);
        orderHelper = new ChildIndexTracker(this);
    }

    @Override
    public void bringChildToFront(View child) {
        // Super is not called, so the adapter's child list is left as is and only the tracker's
        // record changes.
        orderHelper.updateChildIndex(this, child);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return orderHelper.remapIndex(childCount, i);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The position is read before super runs, so the row restored is the one selected before
        // the focus change.
        int i = getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus == true) {
            setSelection(i);
            setSelectionFromTop(i, this.savedSelectedTop);
        } else {
            this.savedSelectedTop = getSelectedView() != null ? getSelectedView().getTop() : 0;

        }
    }

}
