/*
 * BaseInterceptor subclass whose deliver override hands back the superclass result unchanged.
 */
package app.subtitle.net;

import app.vod.server.BaseInterceptor;

import okhttp3.Response;

public class HeaderInterceptor extends BaseInterceptor {

    @Override
    public Response deliver(Response response) {
        return super.deliver(response);
    }

}
