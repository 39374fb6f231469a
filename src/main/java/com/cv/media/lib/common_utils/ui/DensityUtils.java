/*
 * Static helpers with no state of their own beyond one width ratio. Pixel conversions read the
 * display metrics of the context passed in, so results depend on that screen's density. The dialog
 * helpers change only the window width and return or keep the same dialog. The typeface and
 * keyboard helpers do nothing when the font or the input service is missing.
 */
package com.cv.media.lib.common_utils.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cv.media.lib.common_utils.callback.Callback;

/**
 * Sizes in pixels from dp values and dimension resources, plus small view and dialog helpers of
 * the screens: typefaces from assets, dialog widths, progress dialogs and the keyboard.
 */
public class DensityUtils {

    /**
     * Dialogs take 80% of the screen width, e.g. 1536 px on a 1920 px wide screen.
     */
    private static final float DIALOG_WIDTH_RATIO = 0.8f;

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the density, then the result is rounded: 10 dp at
        // density 1.5 gives 15 px, and at 1.33 gives 13.3, rounded to 13.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Pixel size of a dimension resource. */
    public static int getDimenPx(Context context, int dimenRes) {
        // getDimensionPixelSize rounds to whole pixels and keeps a nonzero size at least 1 px.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int dimenToPx(Context context, int dimenRes) {
        return getDimenPx(context, dimenRes);
    }

    public static int getDimensionPixelSize(Context context, int dimenRes) {
        return getDimenPx(context, dimenRes);
    }

    /** Calls back for every view below the group, depth first. */
    public static void traverseViews(ViewGroup group, Callback<View> callback) {
        // Pre-order: a child is reported before its own children. The group passed in is never
        // reported itself.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            callback.call(child);
            if (child instanceof ViewGroup) {
                traverseViews((ViewGroup) child, callback);
            }
        }
    }

    /**
     * Sets the typeface made from the named font file of the app's assets on the views. Without
     * that font the views keep theirs.
     */
    public static void setTypeface(Context context, String fontAsset, TextView... views) {
        Typeface typeface;
        try {
            // createFromAsset throws a RuntimeException when the asset is missing or unreadable,
            // which ends the method with every view untouched.
            typeface = Typeface.createFromAsset(context.getAssets(), fontAsset);
        } catch (RuntimeException e) {
            return;
        }
        for (TextView view : views) {
            // Null entries in the varargs are skipped, so callers may pass views that may not
            // exist in a layout.
            if (view != null) {
                view.setTypeface(typeface);
            }
        }
    }

    public static void applyFont(Context context, String fontAsset, TextView... views) {
        setTypeface(context, fontAsset, views);
    }

    /** A horizontal progress dialog from 0 to 100 that a touch outside does not close. */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Makes the dialog's window the given part of the screen width; returns the same dialog. */
    public static <T extends Dialog> T scaleWidth(T dialog, float ratio) {
        // The window can be null, for example for a dialog not yet set up; the dialog is then
        // returned unchanged.
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is truncated to whole pixels: 1080 × 0.8 = 864.
            params.width = (int) (metrics.widthPixels * ratio);
            window.setAttributes(params);
        }
        return dialog;
    }

    /** Gives a shown dialog the usual width of the app's dialogs. */
    public static void adjustDialog(Dialog dialog) {
        // Only the width is set; the height keeps what the dialog's layout gives.
        scaleWidth(dialog, DIALOG_WIDTH_RATIO);
    }

    /** A text field that gains focus gets the soft keyboard. */
    public static void handleFocus(Activity activity, View view) {
        // Any view other than an EditText is ignored, and no keyboard is shown.
        if (view instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_IMPLICIT asks for the keyboard as an implicit request, which the system may
                // decline, for example when a hardware keyboard is present.
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
