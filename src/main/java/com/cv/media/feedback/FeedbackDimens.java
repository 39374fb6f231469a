/*
 * Gives the module constant names for two dimension ids; the private constructor keeps the class
 * from being instantiated.
 */
package com.cv.media.feedback;

import com.cv.media.app.R;

/**
 * Ids of the dimension resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class FeedbackDimens {

    private FeedbackDimens() {
    }

    public static final int c_ui_sm_320 = R.dimen.c_ui_sm_320;
    public static final int c_ui_sm_560 = R.dimen.c_ui_sm_560;
}
