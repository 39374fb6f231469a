/*
 * Mirrors four view ids from the generated R as constants, so the dialog and marquee code find
 * their views through this class; the private constructor blocks instances.
 */
package app.animation;

import com.cv.media.app.R;

/**
 * Ids of the views the loading dialog and the marquee notice look up, taken from the generated R
 * so each matches the packaged resource table.
 */
public final class MrtConnection {

    private MrtConnection() {
    }

    public static final int iv_Display = R.id.iv_Display;
    public static final int live_loading_pb = R.id.live_loading_pb;
    public static final int live_loading_tv = R.id.live_loading_tv;
    public static final int mqv_display = R.id.mqv_display;
}
