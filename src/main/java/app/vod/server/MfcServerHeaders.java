/*
 * Header provider for the MFC server: it adds no base headers, and it fills four variant headers
 * with three fixed strings and the app key as channelId.
 */
package app.vod.server;

import com.cv.media.lib.common_utils.misc.AppInfo;

import java.util.Map;

import okhttp3.Request;

class MfcServerHeaders extends BaseHeaderProvider {
    @Override
    void addBaseHeaders(Request request, Map<String, String> headers) {
    }

    /**
     * Same keys as HotServerHeaders with the MFC server's values; channelId is read from AppInfo
     * on every call.
     */
    @Override
    void addVariantHeaders(Request request, Map<String, String> headers) {
        // Map.put replaces any earlier value under these keys.
        headers.put("appId", "mfc");
        headers.put("vnoId", "vod");
        headers.put("productId", "mfc");
        headers.put("channelId", AppInfo.getAppKey());
    }
}
