/*
 * BaseAccountInterceptor subclass whose getCommonParams override returns the superclass's
 * parameters unchanged.
 */
package app.subtitle.net;

import app.vod.server.BaseAccountInterceptor;

import java.util.Map;

import okhttp3.Request;

public class ErrorInterceptor extends BaseAccountInterceptor {

    @Override
    protected Map<String, String> getCommonParams(Request request) {
        return super.getCommonParams(request);
    }
}
