/*
 * Two view ids copied from the generated R, used with findViewById on a view whose inflated layout
 * holds them; a layout without the id yields null.
 */
package shared.media.mobile.modules.vod;

import com.cv.media.app.R;

/**
 * Ids of the view ids this module reads, taken from the generated R so each matches the packaged
 * resource table.
 */
public final class VodIds {

    private VodIds() {
    }

    public static final int empty_view = R.id.empty_view;
    public static final int frame_layout_content = R.id.frame_layout_content;
}
