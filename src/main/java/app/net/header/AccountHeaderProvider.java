/*
 * Interceptor that adds accountType, accountId and uid to the superclass's common parameters on
 * each request. The values are read from the current AppSession user info and are added to, or
 * overwrite, the map the superclass returns.
 */
package app.net.header;

import app.core.sdk.service.message.AppSession;
import app.vod.server.BaseAccountInterceptor;

import java.util.Map;

import okhttp3.Request;

public class AccountHeaderProvider extends BaseAccountInterceptor {
    @Override
    protected Map<String, String> getCommonParams(Request originalRequest) {
        Map<String, String> headers = super.getCommonParams(originalRequest);
        headers.put("accountType", AppSession.getInstance().getUserInfo().getAccountType());
        headers.put("accountId", AppSession.getInstance().getUserInfo().getAccountId());
        headers.put("uid", AppSession.getInstance().getUserInfo().getUid());
        return headers;
    }
}
