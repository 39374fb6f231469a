/*
 * Wraps okhttp GET requests on one shared client. The instance path builds a Request once in
 * get(url) and runs it synchronously in execute(). The static Observable path builds and runs a
 * new request on whichever thread subscribes, and it first reports the final redirected url packed
 * in a Cookie. Both close the response when the status is not 2xx.
 */
package app.common.settings.http;

import app.common.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP GET whose execute() hands back the body of a successful response.
 */
public class HttpRequest {

    /**
     * A single static client shares its connection pool and threads across all requests.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final Request request;

    private HttpRequest(Request request) {
        this.request = request;
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(new Request.Builder().url(url).get().build());
    }

    /** Runs the request on the calling thread; a non-2xx status is thrown as an IOException. */
    public ResponseBody execute() throws IOException {
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            // Closing before the throw frees the connection, since the caller never receives this
            // response.
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + request.url());
        }
        // The body is returned open; closing it releases the connection, so the caller must close
        // it after reading.
        return response.body();
    }

    /**
     * A GET of the url, run when subscribed, that emits the body of a successful response. Before
     * that the callback gets the url the request ended at after redirects, as the value of a
     * cookie named "location" for that host.
     */
    public static Observable<ResponseBody> get(final String url, final Callback<Cookie> finalUrlCallback) {
        return Observable.fromCallable(new Callable<ResponseBody>() {
            @Override
            public ResponseBody call() throws Exception {
                // A new Request is built per subscription, so each subscribe repeats the fetch.
                Request request = new Request.Builder().url(url).get().build();
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code() + " for " + request.url());
                }
                if (finalUrlCallback != null) {
                    // response.request() is the last request okhttp made after following
                    // redirects, so a request redirected from host a to host b reports b's url
                    // with domain b.
                    okhttp3.HttpUrl finalUrl = response.request().url();
                    finalUrlCallback.call(new Cookie.Builder()
                            .name("location")
                            .value(finalUrl.toString())
                            .domain(finalUrl.host())
                            .build());
                }
                return response.body();
            }
        });
    }
}
