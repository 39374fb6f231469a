/*
 * An empty FrameLayout subclass with the two usual view constructors, for use from code or layout
 * XML; it adds no behaviour of its own.
 */
package com.mm.droid.livetv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Overlay the live screen keeps for a pending action; the screen only checks whether it has one.
 */
public class PendingOverlay extends FrameLayout {

    public PendingOverlay(Context context) {
        super(context);
    }

    public PendingOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
