/*
 * Extends the base cookie map with uid and token from TrailerFacade's current TrailerInfo, plus a
 * device id gathered on a background thread. getExtraCookies needs setPlayInfo to have run first.
 */
package app.trailer.http;

import app.device.info2.NetworkMonitor;
import app.vod.server.BaseParamsInterceptor;
import app.trailer.TrailerFacade;

import com.cv.media.lib.common_utils.thread.ThreadPool;

import java.util.HashMap;
import java.util.Map;

public class CommonParamsInterceptor extends BaseParamsInterceptor {

    HashMap<String, String> extraParams = new HashMap<>();

    public CommonParamsInterceptor() {
        // The did value is filled on a pool thread, so calls made before that finishes carry no
        // did from this map.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                extraParams.put("did", NetworkMonitor.getInstance().getNormalizedMac());
            }
        });
    }

    @Override
    protected Map<String, String> getExtraCookies() {
        Map<String, String> sysParams = super.getExtraCookies();
        sysParams.put("uid", TrailerFacade.getInstance().getPlayInfo().getInfo().getUrl());
        sysParams.put("token", TrailerFacade.getInstance().getPlayInfo().getInfo().getSourceName());

        // extraParams is added last, so its did replaces any did already in the base map.
        sysParams.putAll(extraParams);

        return sysParams;
    }
}
