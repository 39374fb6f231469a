/*
 * A FrameLayout holding at most one child. setView drops whatever was there, remembers the new
 * view and adds it stretched to fill the container, and getView returns it.
 */
package com.cv.media.lib.ui.container;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Placeholder a fragment returns at once; the layout loaded later is put into it with setView.
 * Holds one child, filling it.
 */
public class ContainerView extends FrameLayout {

    private View view;

    public ContainerView(Context context) {
        super(context);
    }

    public void setView(View view) {
        // All children are removed, including any added through addView directly. setView(null)
        // leaves the container empty and getView null.
        removeAllViews();
        this.view = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getView() {
        return view;
    }
}
