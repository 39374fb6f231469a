/*
 * Passes the theme straight to Dialog and adds nothing else; subclasses pick the theme.
 */
package com.mm.droid.livetv.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog of the live screens, built with the given theme.
 */
public class ThemedDialog extends Dialog {

    public ThemedDialog(Context context, int theme) {
        super(context, theme);
    }
}
