/*
 * A plain Button that makes itself focusable, whichever constructor is used.
 */
package com.mm.droid.livetv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of the live screens; TV remotes reach it by focus.
 */
public class BaseButton extends Button {

    public BaseButton(Context context) {
        this(context, null);
    }

    public BaseButton(Context context, AttributeSet attrs) {
        // The shorter constructors pass the platform button style, so these buttons look like
        // ordinary ones.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public BaseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
    }
}
