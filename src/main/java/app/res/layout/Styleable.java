/*
 * Re-exports one styleable attribute array and one attribute index from the generated R, so code
 * in this package can read them without importing R itself.
 */
package app.res.layout;

import com.cv.media.app.R;

/**
 * Ids of the styleable attribute arrays and their indexes this module reads, taken from the
 * generated R so each matches the packaged resource table.
 */
public final class Styleable {

    private Styleable() {
    }

    public static final int[] PersistentFocusWrapper = R.styleable.PersistentFocusWrapper;
    public static final int RegionLimitFocusWrapper_limitOrientation = R.styleable.RegionLimitFocusWrapper_limitOrientation;
}
