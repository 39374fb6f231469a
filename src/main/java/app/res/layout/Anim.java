/*
 * Holds the enter and exit animation ids of the filter under the same names as in R.
 */
package app.res.layout;

import com.cv.media.app.R;

/**
 * Ids of the animation resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class Anim {

    private Anim() {
    }

    public static final int c_ui_anim_filter_enter = R.anim.c_ui_anim_filter_enter;
    public static final int c_ui_anim_filter_exit = R.anim.c_ui_anim_filter_exit;
}
