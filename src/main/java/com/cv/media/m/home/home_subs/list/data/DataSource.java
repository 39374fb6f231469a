/*
 * Loads menu entries and the items under a list id asynchronously, and reports a total count.
 */
package com.cv.media.m.home.home_subs.list.data;

import com.cv.media.lib.mvx.mvp.SimpleCallback;

import java.util.List;

public interface DataSource<MenuModel, ItemModel> {

    void loadMenus(SimpleCallback<List<MenuModel>>  callback);

    void loadItems(long cid, SimpleCallback<List<ItemModel>> callback);

    int getCount();
}
