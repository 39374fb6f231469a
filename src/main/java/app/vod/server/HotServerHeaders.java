package app.vod.server;

import com.cv.media.lib.common_utils.misc.AppInfo;

import java.util.Map;

import k.c0;

class HotServerHeaders extends BaseHeaderProvider {
    @Override
    void addBaseHeaders(c0 request, Map<String, String> headers) {
    }

    /**
     * The fixed identity values go into the response-side map only; addBaseHeaders adds nothing
     * for this server.
     */
    @Override
    void addVariantHeaders(c0 request, Map<String, String> headers) {
        headers.put("appId", "hot");
        headers.put("vnoId", "vod");
        headers.put("productId", "hot");
        headers.put("channelId", AppInfo.getAppKey());
    }
}
