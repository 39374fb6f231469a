/*
 * Live provider that opens live from a Context, reports whether live is playing, and maps keys to
 * arrays of report hosts.
 */
package com.cv.media.c.interfaces.service.live;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.Map;

public interface ILiveService extends IProvider {
    void openLive(Context context);
    Map<String, String[]> getReportHosts();
    boolean isLivePlaying();
}
