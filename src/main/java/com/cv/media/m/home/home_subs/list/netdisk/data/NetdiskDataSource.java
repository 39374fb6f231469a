/*
 * Binds the list data source to netdisk types: cloud accounts are the menus and item details are
 * the rows.
 */
package com.cv.media.m.home.home_subs.list.netdisk.data;

import com.cv.media.c.interfaces.service.netdisk.CloudAccountInfo;
import com.cv.media.c.interfaces.service.vod.VodItemDetail;
import com.cv.media.m.home.home_subs.list.data.DataSource;

public interface NetdiskDataSource extends DataSource<CloudAccountInfo, VodItemDetail> {
}
