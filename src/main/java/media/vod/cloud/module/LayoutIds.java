package media.vod.cloud.module;

import com.cv.media.app.R;

/**
 * Ids of the layout resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    public static final int activity_cloud_add = R.layout.activity_cloud_add;
    public static final int activity_cloud_detail = R.layout.activity_cloud_detail;
    public static final int activity_cloud_import = R.layout.activity_cloud_import;
    public static final int activity_cloud_list = R.layout.activity_cloud_list;
    public static final int activity_search_cloud = R.layout.activity_search_cloud;
    public static final int c_ui_common_activity_webview = R.layout.c_ui_common_activity_webview;
}
