/*
 * Three unrelated static helpers: lenient id parsing, AndroidAutoSize density rescaling before
 * layout, and a list dialog built with ParentGuideDialog. None of them keeps state between calls.
 */
package com.cv.media.m.meta.core.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.media.m.meta.vod.view.ParentGuideDialog;

import me.jessyan.autosize.AutoSizeCompat;

/**
 * Helpers of the meta list pages.
 */
public final class VodUtils {

    private VodUtils() {
    }

    /** The number in the text, or the default when the text is missing or not a number. */
    public static long parseIdOrDefault(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // trim lets " 42 " parse to 42. Text such as "4a", "", or a number outside the long
            // range throws NumberFormatException and falls back to the default.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Scales the page to the design width the activities use before the views under root are
     * measured, as AdaptFrameLayout does for its children.
     */
    public static void adaptLayout(Context context, ViewGroup root) {
        // The true argument makes AndroidAutoSize scale on width, so dp values map to
        // BaseActivity.autoSizeDefaultDp across the screen.
        AutoSizeCompat.autoConvertDensity(context.getResources(), BaseActivity.autoSizeDefaultDp, true);
        if (root != null) {
            // Asks for a new layout so views that were already measured pick up the changed
            // density; with a null root only the density is changed.
            root.requestLayout();
        }
    }

    /**
     * Shows the rows of the adapter in a full-screen list dialog under the title.
     */
    public static void showListDialog(Context context, String title, boolean divider, BaseAdapter adapter,
                                      AdapterView.OnItemClickListener itemClickListener) {
        // The dialog is built and shown in one chain, so the context must be able to show a dialog
        // at call time.
        new ParentGuideDialog.Builder(context, adapter)
                .setTitle(title)
                .setDividerVisible(divider)
                .setOnItemClickListener(itemClickListener)
                .create()
                .show();
    }
}
