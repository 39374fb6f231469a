/*
 * BaseParamsInterceptor that adds the account id and local token from PlayerContext to the cookies
 * built by the base class, plus a did entry. The did value is read from NetworkMonitor once, on a
 * ThreadExecutor task started in the constructor, and is then reused for every request.
 */
package com.cv.media.m.player.cloud.interceptor;

import com.cv.media.lib.common_utils.thread.ThreadExecutor;
import com.cv.media.player.PlayerContext;

import app.device.info2.NetworkMonitor;
import app.vod.server.BaseParamsInterceptor;

import java.util.HashMap;
import java.util.Map;

public class CommonParamsRequest extends BaseParamsInterceptor {
        HashMap<String, String> commonParams = new HashMap<>();

    public CommonParamsRequest(){
        ThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                commonParams.put("did", NetworkMonitor.getInstance().getNormalizedMac());
            }
        });
    }

    @Override
    protected Map<String, String> getExtraCookies() {
        Map<String, String> map = super.getExtraCookies();
        map.put("uid", String.valueOf(PlayerContext.getInstance().getAccountId()));
        map.put("token", PlayerContext.getInstance().getLocalToken());
        // Until the constructor's background task has run, commonParams is empty and no did cookie
        // is added.
        map.putAll(commonParams);
        return map;
    }
}
