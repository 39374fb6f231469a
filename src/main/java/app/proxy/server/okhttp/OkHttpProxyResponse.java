/*
 * Adapts an OkHttp Response to ProxyResponse. Status, stream and close are passed through to the
 * response, and its headers are flattened into a plain map. getContentLength tries the body's
 * declared length first, then the Content-Length header, then the total in Content-Range.
 */
package app.proxy.server.okhttp;

import app.log.Logger;
import app.proxy.server.ProxyResponse;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class OkHttpProxyResponse implements ProxyResponse {
    private static final String TAG = OkHttpProxyResponse.class.getSimpleName();
    private Response response;

    public OkHttpProxyResponse(Response response) {
        this.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        Headers headers = response.headers();
        Set<String> names = headers.names();
        // OkHttp's Headers.get returns the last value of a repeated header, so earlier duplicates
        // are dropped from the map.
        Map<String, String> result = new HashMap<>();
        for (String name : names) {
            String value = headers.get(name);
            result.put(name, value);
        }
        return result;
    }

    @Override
    public InputStream getStream() {
        // The stream and close both act on the same body, and the caller must close the response
        // to release the connection.
        return response.body().byteStream();
    }

    @Override
    public void close() {
        response.body().close();
    }

    @Override
    public String getMimeType() {
        return response.message();
    }

    @Override
    public int getStatusCode() {
        return response.code();
    }

    @Override
    public long getContentLength() {
        long contentLength = response.body().contentLength();
        // OkHttp reports -1 when the length is unknown, so zero or a negative value triggers the
        // header fallbacks. A parse failure is logged and leaves the value as it was.
        if (contentLength <= 0) {
            try {
                String value = response.headers().get("Content-Length");
                if (!StringUtils.isEmpty(value)) {
                    contentLength = Long.parseLong(value);
                }
            } catch (Throwable error) {
                error.printStackTrace();
                Logger.error(TAG, "fail to get Content-Length");
            }
        }
        if (contentLength <= 0) {
            try {
                String rangeValue = response.headers().get("Content-Range");
                rangeValue = StringUtils.trimToEmpty(rangeValue);
                int index = rangeValue.lastIndexOf("/");
                if (index > 0) {
                    contentLength = Long.parseLong(rangeValue.substring(index + 1));
                }
            } catch (Throwable error) {
                error.printStackTrace();
                Logger.error(TAG, "fail to get Content-Length");
            }
        }
        // This can still be 0 or negative when no source gives a length.
        return contentLength;
    }
}
