/*
 * Copies eight view ids from R into constants under the same names so module code can refer to
 * them here; the class holds only constants, and its private constructor keeps it from being
 * instantiated.
 */
package com.cv.media.feedback;

import com.cv.media.app.R;

/**
 * Ids of the view ids this module reads, taken from the generated R so each matches the packaged
 * resource table.
 */
public final class FeedbackViewIds {

    private FeedbackViewIds() {
    }

    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_show = R.id.btn_show;
    public static final int btn_submit = R.id.btn_submit;
    public static final int checkbox = R.id.checkbox;
    public static final int fragment_container = R.id.fragment_container;
    public static final int iv_image = R.id.iv_image;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_text = R.id.tv_text;
}
