/*
 * One integer resource id copied from the generated R; the number itself is read through
 * Resources.getInteger.
 */
package lib.media.player.core.res;

import com.cv.media.app.R;

/**
 * Ids of the integer resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class IntegerRes {

    private IntegerRes() {
    }

    public static final int default_line_style = R.integer.default_line_style;
}
