/*
 * Two layout resource ids copied from the generated R; each is handed to a LayoutInflater or a
 * dialog's setContentView to build its view tree.
 */
package lib.mobile.player.ui.vod;

import com.cv.media.app.R;

/**
 * Ids of the layout resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class Layouts {

    private Layouts() {
    }

    public static final int dialog_video_list = R.layout.dialog_video_list;
    public static final int dialog_video_resource_list = R.layout.dialog_video_resource_list;
}
