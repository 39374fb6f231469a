/*
 * Interceptor whose needsRewrite returns true for every request, whatever its URL or content.
 */
package com.cv.media.c.profile.params;

import app.vod.server.BaseInterceptor;

import okhttp3.Request;

public class AlwaysAllowFilter extends BaseInterceptor {

    @Override
    protected boolean needsRewrite(Request request) {
        return true;
    }
}
