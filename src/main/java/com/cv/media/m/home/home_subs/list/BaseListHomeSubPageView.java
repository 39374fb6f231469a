/*
 * View contract for a list-style home sub-page. The presenter registers click callbacks for items,
 * menus and the more button. It then pushes menu titles and rows to the view, or asks it to scroll
 * or open a detail screen.
 */
package com.cv.media.m.home.home_subs.list;

import android.os.Bundle;

import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.m.home.home_subs.HomeSubPage;

import java.util.List;

public interface BaseListHomeSubPageView extends HomeSubPage {
    /**
     * Display strings for one row, filled by a presenter's toListItem.
     */
    class ItemData {
        public String title;
        public String subtitle;
        public String duration;
        public String description;
        public String rating;
        public String key;
    }

    @ViewCallback
    void notifyClickItem(Callback<Integer> callback);

    @ViewCallback
    void notifyClickMenu(Callback<Integer> callback);

    @ViewCallback
    void notifyClickMore(Callback<Object> callback);

    void showMenus(List<String> menuList);

    void openDetail(Bundle bundle);

    void scrollToItem(int position);

    void showItems(List<ItemData> itemList, int selectedItemIndex);
}
