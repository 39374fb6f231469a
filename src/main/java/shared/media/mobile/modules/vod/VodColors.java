/*
 * One colour resource id copied from the generated R; the colour itself is read through Resources
 * or a Context.
 */
package shared.media.mobile.modules.vod;

import com.cv.media.app.R;

/**
 * Ids of the colour resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class VodColors {

    private VodColors() {
    }

    public static final int transparent = R.color.transparent;
}
