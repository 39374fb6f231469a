package shared.media.mobile.modules.vod;

import com.cv.media.app.R;

/**
 * Ids of the layout resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class VodLayouts {

    private VodLayouts() {
    }

    public static final int activity_filter = R.layout.activity_filter;
    public static final int activity_genres_tags = R.layout.activity_genres_tags;
    public static final int activity_lib_acc_list = R.layout.activity_lib_acc_list;
    public static final int activity_vod_sub_list = R.layout.activity_vod_sub_list;
    public static final int meta_activity_title = R.layout.meta_activity_title;
}
