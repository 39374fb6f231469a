/*
 * Sets up the shared list sub-page with page type 135, which picks its own page and row layouts,
 * and marks it as a NetdiskListView.
 */
package com.cv.media.m.home.home_subs.list.mycloud.ui;

import com.cv.media.m.home.home_subs.list.netdisk.NetdiskListView;
import com.cv.media.m.home.home_subs.list.ui.BaseListHomeSubPageFragment;

public class MyCloudListHomeSubPageFragment extends BaseListHomeSubPageFragment
        implements NetdiskListView {
    public MyCloudListHomeSubPageFragment() {
        super(135);
    }

}
