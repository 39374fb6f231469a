package com.app.module.mobile.account;

import com.cv.media.app.R;

/**
 * Ids of the drawable resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class DrawableRes {

    private DrawableRes() {
    }

    public static final int loading_page = R.drawable.loading_page;
}
