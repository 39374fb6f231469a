package media.vod.cloud.module;

import com.cv.media.app.R;

/**
 * Ids of the view ids this module reads, taken from the generated R so each matches the packaged
 * resource table.
 */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int btn_add = R.id.btn_add;
    public static final int btn_remove = R.id.btn_remove;
    public static final int btn_update = R.id.btn_update;
    public static final int tv_privacy = R.id.tv_privacy;
}
