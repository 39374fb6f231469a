/*
 * Turns HTTP 555 responses into an ApiException. The body is parsed as a BaseResponse, the
 * registry is notified so that waiters on its code pair fire, and then the exception is thrown.
 * Other codes, and a 555 whose body fails to parse, return the response object.
 */
package app.vod.server;

import app.net.error2.ApiException;
import app.net.model.BaseResponse;

import com.google.gson.Gson;

import okhttp3.Response;
import okhttp3.Interceptor;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Response response = chain.proceed(chain.request());
        BaseResponse error = null;
        try {
            if (response.code() == 555 && response.body() != null) {
                error = new Gson().fromJson(response.body().string(), BaseResponse.class);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (error != null) {
            ServerRequestRegistry.getInstance().notifyResult(error);
            throw new ApiException(error);
        }
        return response;
    }
}
