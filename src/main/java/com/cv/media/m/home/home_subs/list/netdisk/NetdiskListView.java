/*
 * List sub-page view that the netdisk presenter drives; it adds no members.
 */
package com.cv.media.m.home.home_subs.list.netdisk;

import com.cv.media.m.home.home_subs.list.BaseListHomeSubPageView;

public interface NetdiskListView extends BaseListHomeSubPageView {
}
