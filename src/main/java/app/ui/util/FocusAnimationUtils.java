package app.ui.util;

import android.view.View;

import app.core.AnimationUtils2;

/**
 * The focus zoom of buttons and rows; see {@link AnimationUtils2}.
 */
public class FocusAnimationUtils {

    public static void scaleUp(View view) {
        AnimationUtils2.scaleUp(view);
    }

    public static void scaleDown(View view) {
        AnimationUtils2.scaleDown(view);
    }
}
