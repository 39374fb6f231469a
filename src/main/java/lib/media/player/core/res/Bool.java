/*
 * Copies one boolean resource id from the generated R into a constant here; the private
 * constructor blocks instances.
 */
package lib.media.player.core.res;

import com.cv.media.app.R;

/**
 * Ids of the boolean resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class Bool {

    private Bool() {
    }

    public static final int default_line_indicator_centered = R.bool.default_line_indicator_centered;
}
