/*
 * A single alias of R.anim.login_out_from_top; the private constructor limits it to static use.
 */
package lib.app.ui.module.account;

import com.cv.media.app.R;

/**
 * Ids of the animation resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class AnimRes {

    private AnimRes() {
    }

    public static final int login_out_from_top = R.anim.login_out_from_top;
}
