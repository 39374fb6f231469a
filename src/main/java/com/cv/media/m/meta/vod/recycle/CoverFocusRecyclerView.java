/*
 * TV list that sends focus to another view of the page, found by id under rootView, when a focus
 * search would leave it. focusSearch keeps any result that is a direct child of the list.
 * Otherwise, for a direction whose flag is set (all four are by default), it asks
 * DimenUtils.getNextFocusId for an id and looks that id up in rootView. setRootView must be called
 * before focus leaves in such a direction, because rootView is used without a null check.
 */
package com.cv.media.m.meta.vod.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.m.meta.core.util.DimenUtils;

/**
 * 焦点移出列表时，重定向到页面中的其余View
 */
public class CoverFocusRecyclerView extends RecyclerViewTV {

    private boolean redirectLeft = true;
    private boolean redirectUp = true;
    private boolean redirectRight = true;
    private boolean redirectDown = true;

    private ViewGroup rootView;

    public CoverFocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * focused is not used; the answer depends only on direction and the four flags.
     */
    private boolean shouldRedirectFocus(View focused, int direction) {

        if (redirectLeft && direction == View.FOCUS_LEFT) {
            return true;
        }
        if (redirectUp && direction == View.FOCUS_UP) {
            return true;
        }
        if (redirectRight && direction == View.FOCUS_RIGHT) {
            return true;
        }
        if (redirectDown && direction == View.FOCUS_DOWN) {
            return true;
        }

        return false;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View result = super.focusSearch(focused, direction);

        // Moves between the list's own children keep the normal search result and are never
        // redirected.
        if (result != null && result.getParent() == this) {
            return result;
        }

        if (!shouldRedirectFocus(focused, direction)) {
            return result;
        }

        //页面其余元素
        int redirectFocusId = DimenUtils
                .getNextFocusId(this, direction);
        View redirect = rootView
                .findViewById(redirectFocusId);

        // When no view under rootView has that id, the default search result is kept.
        if (redirect == null) {
            return result;
        }else {
            // An id that resolves to the list itself gives null, so focus does not move.
            if (redirect == this) {
                return  null;
            }else {
                return redirect;
            }
        }

    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        // Adapters implementing RecyclerViewAware receive this list as they are attached.
        if(adapter instanceof RecyclerViewAware) {
            ((RecyclerViewAware)adapter).attachRecyclerView(this);
        }
    }

    /**
     * 指向rootView 用于查找页面其余View
     */
    public void setRootView(ViewGroup rootView) {
         this.rootView = rootView;
    }
}
