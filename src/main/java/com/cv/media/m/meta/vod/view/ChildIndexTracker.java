package com.cv.media.m.meta.vod.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tracks the index of the selected child of a ViewGroup.
 */
public class ChildIndexTracker {
    private  int selectedIndex = 0;

    // disable clipping of children and padding
    public ChildIndexTracker(ViewGroup viewGroup){
        // Children must be able to draw outside their bounds and the padding, so a drawn-last
        // child can overlap its neighbours.
        viewGroup.setClipChildren(false);
        viewGroup.setClipToPadding(false);
    }

    /**
     * Stores -1 when v is not a child of viewgroup, which turns remapping off. Redraw is only
     * requested for a real child.
     */
    public void updateChildIndex(ViewGroup viewgroup, View v){
        selectedIndex = viewgroup.indexOfChild(v);
        if (selectedIndex != -1) {
            viewgroup.postInvalidate();
        }
    }

    // swaps the last position with the selected child's position
    public int remapIndex(int childCount,int index){
        // Example: childCount 5, selectedIndex 1. Index 4 maps to 1 and index 1 maps to 4, so the
        // selected child is drawn last and on top.
        if ((selectedIndex!=-1)&&(selectedIndex<childCount)&&(index==childCount-1)) {
            return selectedIndex;
        }else if ((selectedIndex!=-1)&&(index == selectedIndex)) {
            return childCount - 1;
        }
        return index;
    }
}
