/*
 * Contract for a home sub-page view that can report its position index.
 */
package com.cv.media.m.home.home_subs;

import com.cv.media.lib.mvx.mvp.BaseView;

public interface HomeSubPage extends BaseView {
    int getIndex();
}
