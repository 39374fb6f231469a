package app.subtitle.net;

import app.vod.server.BaseAccountInterceptor;

import java.util.Map;

import k.c0;

public class ErrorInterceptor extends BaseAccountInterceptor {

    @Override
    protected Map<String, String> getParams(c0 request) {
        // Forwards unchanged; the parameters are BaseAccountInterceptor's.
        return super.getParams(request);
    }
}
