/*
 * List sub-page view that the VOD presenter drives; it adds no members.
 */
package com.cv.media.m.home.home_subs.list.vod;

import com.cv.media.m.home.home_subs.list.BaseListHomeSubPageView;

public interface VodListView extends BaseListHomeSubPageView {
}
