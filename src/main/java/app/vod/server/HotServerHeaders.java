/*
 * Adds the hot product's fixed appId, vnoId and productId, plus the app key as channelId, to the
 * response-side map. The request-side map is left unchanged.
 */
package app.vod.server;

import com.cv.media.lib.common_utils.misc.AppInfo;

import java.util.Map;

import okhttp3.Request;

class HotServerHeaders extends BaseHeaderProvider {
    @Override
    void addBaseHeaders(Request request, Map<String, String> headers) {
    }

    @Override
    void addVariantHeaders(Request request, Map<String, String> headers) {
        headers.put("appId", "hot");
        headers.put("vnoId", "vod");
        headers.put("productId", "hot");
        headers.put("channelId", AppInfo.getAppKey());
    }
}
