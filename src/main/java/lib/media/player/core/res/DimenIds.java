/*
 * Three dimension resource ids copied from the generated R; each is an id, so the size is read
 * through Resources, for example getDimension or getDimensionPixelSize, which apply the screen
 * density.
 */
package lib.media.player.core.res;

import com.cv.media.app.R;

/**
 * Ids of the dimension resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class DimenIds {

    private DimenIds() {
    }

    public static final int default_line_indicator_gap_width = R.dimen.default_line_indicator_gap_width;
    public static final int default_line_indicator_line_width = R.dimen.default_line_indicator_line_width;
    public static final int default_line_indicator_stroke_width = R.dimen.default_line_indicator_stroke_width;
}
