/*
 * Forwards both focus zoom calls unchanged to LiveAnimationUtils, so a change to the zoom there
 * changes it for every caller here.
 */
package app.ui.util;

import android.view.View;

import app.core.LiveAnimationUtils;

/**
 * The focus zoom of buttons and rows; see {@link LiveAnimationUtils}.
 */
public class FocusAnimationUtils {

    public static void scaleUp(View view) {
        LiveAnimationUtils.scaleUp(view);
    }

    public static void scaleDown(View view) {
        LiveAnimationUtils.scaleDown(view);
    }
}
