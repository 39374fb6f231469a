package app.subtitle.net;

import app.vod.server.BaseInterceptor;

import k.e0;

public class HeaderInterceptor extends BaseInterceptor {

    @Override
    public e0 processResponse(e0 response) {
        // Forwards unchanged; it behaves exactly like BaseInterceptor.
        return super.processResponse(response);
    }

}
