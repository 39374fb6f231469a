/*
 * Two colour resource ids copied from the generated R; each is an id, not a colour value, so the
 * colour is resolved through a Context or Resources call.
 */
package lib.media.player.core.res;

import com.cv.media.app.R;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class ColorIds {

    private ColorIds() {
    }

    public static final int default_line_indicator_selected_color = R.color.default_line_indicator_selected_color;
    public static final int default_line_indicator_unselected_color = R.color.default_line_indicator_unselected_color;
}
