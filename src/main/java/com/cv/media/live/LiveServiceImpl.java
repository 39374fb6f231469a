/*
 * Serves the live service through ARouter by forwarding each call to LiveTvManager's static
 * methods, so the playing flag and report hosts come from that class's shared static state.
 */
package com.cv.media.live;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.c.interfaces.service.live.ILiveService;

import java.util.Map;

@Route(path = "/live/s_live")
public class LiveServiceImpl implements ILiveService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void openLive(Context context) {
        LiveTvManager.openLive(context);
    }

    @Override
    public boolean isLivePlaying() {
        return LiveTvManager.isLive();
    }

    @Override
    public Map<String, String[]> getReportHosts() {
        return LiveTvManager.getReportHosts();
    }
}
