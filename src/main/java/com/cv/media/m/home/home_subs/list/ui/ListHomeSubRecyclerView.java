/*
 * Makes a focus request entering the list land on a chosen row instead of the base class's pick.
 * Moving up uses the last visible row, moving down the first, and left or right the row after the
 * first visible one. Inside that row, FocusFinder searches from a thin strip along the edge the
 * focus comes from. When no such row, or no focusable view in it, is found, the base requestFocus
 * runs.
 */
package com.cv.media.m.home.home_subs.list.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;

import java.util.ArrayList;

public class ListHomeSubRecyclerView extends RecyclerViewTV {


    public ListHomeSubRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        super.addFocusables(views, direction, focusableMode);

    }

    @Override
    public View focusSearch(int direction) {
        return super.focusSearch(direction);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        View result = null;
        ViewGroup parent = null;
        Rect focusRect = previouslyFocusedRect;
        if (direction == View.FOCUS_UP) {
            result = getLayoutManager().findViewByPosition(getLastVisiblePosition());
            parent = ((ViewGroup) result);
            if (previouslyFocusedRect == null) {
                // A one-pixel strip just below the list; for example, on a list 300 px high it is
                // Rect(0, 300, width, 301), so the search starts from the bottom edge.
                focusRect = new Rect(0, getHeight(), getWidth(), getHeight() + 1);
            }
        } else if (direction == View.FOCUS_DOWN) {
            result = getLayoutManager().findViewByPosition(getFirstVisiblePosition());
            parent = ((ViewGroup) result);
            if (previouslyFocusedRect == null) {
                // A one-pixel strip just above the top edge, so a downward search starts from the
                // top.
                focusRect = new Rect(0, -1, getWidth(), 0);
            }
        } else if (direction == View.FOCUS_LEFT) {
            // This is the row after the first visible one. For example, with a single row there is
            // no view at position 1, so the base request runs.
            result = getLayoutManager().findViewByPosition(getFirstVisiblePosition() + 1);
            parent = ((ViewGroup) result);
            if (previouslyFocusedRect == null) {
                focusRect = new Rect(getWidth(), 0, getWidth() + 1, getHeight());
            }
        } else if (direction == View.FOCUS_RIGHT) {
            result = getLayoutManager().findViewByPosition(getFirstVisiblePosition() + 1);
            parent = ((ViewGroup) result);
            if (previouslyFocusedRect == null) {
                focusRect = new Rect(-1, 0, 0, getHeight());
            }
        }
        // A missing row, or a search with no result, falls through to the base request.
        if (parent != null) {
            // search inside the chosen row from the edge the focus comes from
            View view = FocusFinder.getInstance().findNextFocusFromRect(parent, focusRect, direction);
            if (view != null) {
                return view.requestFocus();
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect);

    }
}
