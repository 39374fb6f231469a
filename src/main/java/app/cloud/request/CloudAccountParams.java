/*
 * Interceptor that extends the base common query parameters with cloud account values read from
 * CloudManager and with the app version code.
 */
package app.cloud.request;

import app.cloud.manager.CloudManager;

import com.cv.media.lib.common_utils.app.AppInfo;

import app.vod.server.BaseAccountInterceptor;

import java.util.Map;

import okhttp3.Request;

public class CloudAccountParams extends BaseAccountInterceptor {
    @Override // app.net.BaseAccountInterceptor
    protected Map<String, String> getCommonParams(Request request) {
        // Starts from the superclass map; each put replaces any entry the base already had under
        // the same key.
        Map<String, String> params = super.getCommonParams(request);
        // Numbers become text through string concatenation, and every value is read again on each
        // request.
        params.put("accountType", "" + CloudManager.getInstance().getAccountType());
        params.put("accountId", "" + CloudManager.getInstance().getAccountId());
        // uid carries the account token and token carries the account key; language and region
        // below are filled from the device id and the app channel.
        params.put("uid", CloudManager.getInstance().getAccountToken());
        params.put("token", CloudManager.getInstance().getAccountKey());
        params.put("appVer", "" + AppInfo.getVersionCode());
        params.put("language", CloudManager.getInstance().getDeviceId());
        params.put("region", CloudManager.getInstance().getAppChannel());
        return params;
    }
}
