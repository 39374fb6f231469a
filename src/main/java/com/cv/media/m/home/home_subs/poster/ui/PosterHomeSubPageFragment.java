/*
 * Concrete poster sub-page fragment that keeps the base class's choice of layout by display type.
 */
package com.cv.media.m.home.home_subs.poster.ui;

import com.cv.media.m.home.home_subs.poster.PosterHomeSubPageView;

public class PosterHomeSubPageFragment extends BasePosterHomeSubPageFragment implements PosterHomeSubPageView {


    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }
}
