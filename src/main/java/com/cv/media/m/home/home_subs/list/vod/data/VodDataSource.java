/*
 * Binds the list data source to VOD types: untyped menus and VodItem rows.
 */
package com.cv.media.m.home.home_subs.list.vod.data;

import com.cv.media.c.interfaces.service.vod.VodItem;
import com.cv.media.m.home.home_subs.list.data.DataSource;

public interface VodDataSource extends DataSource<Object, VodItem> {
}
