/*
 * Model that fetches the VOD items of one list by id and delivers them through a SimpleCallback.
 */
package com.cv.media.m.home.home_subs.poster.model;

import com.cv.media.c.interfaces.service.vod.VodItem;
import com.cv.media.lib.mvx.mvp.SimpleCallback;

import java.util.List;

public interface ItemListModel{

    void loadItemList(long listId, SimpleCallback<List<VodItem>> simpleCallback);
}
