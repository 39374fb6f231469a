/*
 * Contract between the poster presenter and its fragment: the presenter pushes items and
 * navigation bundles through it and registers its click callback with notifyClickItem.
 */
package com.cv.media.m.home.home_subs.poster;

import android.os.Bundle;

import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.m.home.home_subs.HomeSubPage;

import java.util.List;

public interface PosterHomeSubPageView extends HomeSubPage {

    @Override
    int getIndex();

    @ViewCallback
    void notifyClickItem(Callback<Integer> r);

    void openVodPage(Bundle bundle);

    void showItems(List<PosterItem> items);

    /**
     * Plain display record; the presenter fills one per item, and showItems picks wideImageUrl or
     * imageUrl by the poster's shape.
     */
    class PosterItem{
        public String title;
        public String wideImageUrl;
        public String imageUrl;
    }
}
