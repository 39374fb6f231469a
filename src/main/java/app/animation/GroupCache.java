/*
 * Mirrors three layout ids from the generated R as static constants that callers pass when
 * inflating; the private constructor keeps the class from being instantiated.
 */
package app.animation;

import com.cv.media.app.R;

/**
 * Ids of the layout resources the loading dialog and the shared views inflate, taken from the
 * generated R so each matches the packaged resource table.
 */
public final class GroupCache {

    private GroupCache() {
    }

    public static final int live_loading_dialog = R.layout.live_loading_dialog;
    public static final int v_item_email = R.layout.v_item_email;
    public static final int v_marquee_ex = R.layout.v_marquee_ex;
}
