/*
 * Extends the base interceptor's common parameter map with the current user's account type,
 * account id, uid and vendor id, which are read from NoticeManager on every request.
 */
package app.interceptor;

import app.vod.server.BaseAccountInterceptor;
import app.notice.NoticeManager;

import java.util.Map;

import okhttp3.Request;

public class AccountParamsInterceptor extends BaseAccountInterceptor {

    @Override
    protected Map<String, String> getCommonParams(Request request) {
        // Each put replaces any value the base map already holds under the same key.
        Map<String, String> map = super.getCommonParams(request);
        map.put("accountType", NoticeManager.getInstance().getUserInfo().getAccountType());
        map.put("accountId", NoticeManager.getInstance().getUserInfo().getAccountId());
        map.put("uid", NoticeManager.getInstance().getUserInfo().getUid());
        map.put("vendorId", String.valueOf(NoticeManager.getInstance().getUserInfo().getVendorId()));
        return map;
    }
}
