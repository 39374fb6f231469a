/*
 * Re-exports the single colour id load_flow_color from R.color as a static constant.
 */
package app.tv.core.main;

import com.cv.media.app.R;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class Colors {

    private Colors() {
    }

    public static final int load_flow_color = R.color.load_flow_color;
}
