package app.vod.server;

import com.cv.media.lib.common_utils.misc.AppInfo;

import java.util.Map;

import k.c0;

class KidsServerHeaders extends BaseHeaderProvider {
    @Override
    void addBaseHeaders(c0 request, Map<String, String> headers) {
    }

    /**
     * Same keys as HotServerHeaders with kids values; channelId is read from AppInfo on every
     * call.
     */
    @Override
    void addVariantHeaders(c0 request, Map<String, String> headers) {
        headers.put("appId", "kids-stb");
        headers.put("vnoId", "vod");
        headers.put("productId", "kids");
        headers.put("channelId", AppInfo.getAppKey());
    }
}
