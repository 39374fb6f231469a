/*
 * Net-disk provider that lists the cloud accounts as CloudAccountInfo values and returns a
 * Drawable icon for a document id.
 */
package com.cv.media.c.interfaces.service.netdisk;

import android.graphics.drawable.Drawable;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

public interface INetDiskService extends IProvider {

    List<CloudAccountInfo> getAccounts();

    Drawable getIcon(String documentId);
}
