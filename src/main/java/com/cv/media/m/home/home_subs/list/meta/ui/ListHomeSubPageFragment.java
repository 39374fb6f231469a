/*
 * Sets up the shared two-pane list sub-page with page type 134 and marks it as a VodListView.
 */
package com.cv.media.m.home.home_subs.list.meta.ui;

import com.cv.media.m.home.home_subs.list.ui.BaseListHomeSubPageFragment;
import com.cv.media.m.home.home_subs.list.vod.VodListView;

public class ListHomeSubPageFragment extends BaseListHomeSubPageFragment
        implements VodListView {
    public ListHomeSubPageFragment() {
        super(134);
    }


}
