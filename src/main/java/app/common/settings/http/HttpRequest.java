package app.common.settings.http;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP GET whose execute() hands back the body of a successful response.
 */
public class HttpRequest {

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
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + request.url());
        }
        return response.body();
    }
}
