/*
 * Walks the view tree recursively from android.R.id.content and gives every TextView FontManager's
 * regular typeface. Only views present when applyFonts runs are reached, so it has to be called
 * after the layout is set.
 */
package com.mm.droid.livetv.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.FontManager;

/**
 * Live screen whose texts use the app's typeface: applyFonts() sets it on every text view of the
 * content, keeping each view's bold or italic style.
 */
public class FontBaseActivity extends BaseActivity {

    protected void applyFonts() {
        View content = findViewById(android.R.id.content);
        if (content != null) {
            applyFonts(content);
        }
    }

    private void applyFonts(View view) {
        // TextView is tested first, so subclasses such as Button and EditText get the font too;
        // other views that are not groups are left alone.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Keeps the old style bits, e.g. a BOLD view stays BOLD in the new face; a view with
            // no typeface counts as style 0.
            int style = textView.getTypeface() == null ? 0 : textView.getTypeface().getStyle();
            textView.setTypeface(FontManager.getRegular(), style);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFonts(group.getChildAt(i));
            }
        }
    }
}
