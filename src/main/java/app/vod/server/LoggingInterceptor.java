package app.vod.server;

import app.net.error2.ApiException;
import app.net.model.BaseResponse;

import com.google.gson.Gson;

import k.e0;
import k.w;

public class LoggingInterceptor implements w {
    @Override
    public e0 a(w.a_2 chain) {
        e0 response = chain.c(chain.request());
        BaseResponse error = null;
        try {
            // Only a 555 result with a body is parsed; if parsing fails the response passes
            // through unchanged.
            if (response.m() == 555 && response.c() != null) {
                error = new Gson().fromJson(response.c().C(), BaseResponse.class);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (error != null) {
            // Waiters are notified before the throw.
            ServerRequestRegistry.getInstance().notifyResult(error);
            throw new ApiException(error);
        }
        return response;
    }
}
