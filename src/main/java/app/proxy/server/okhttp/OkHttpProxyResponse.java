package app.proxy.server.okhttp;

import app.log.Logger;
import app.proxy.server.ProxyResponse;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import k.Headers;
import k.Response;

import m.a.a.c.StringUtils;

public class OkHttpProxyResponse implements ProxyResponse {
    private static final String TAG = OkHttpProxyResponse.class.getSimpleName();
    private Response response;

    public OkHttpProxyResponse(Response response) {
        this.response = response;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Multi-valued headers keep one value per name in the result.
        Headers headers = response.v();
        Set<String> names = headers.f();
        Map<String, String> result = new HashMap<>();
        for (String name : names) {
            String value = headers.c(name);
            result.put(name, value);
        }
        return result;
    }

    @Override
    public InputStream getStream() {
        // Reads from the response body; close() closes that same body.
        return response.c().c();
    }

    @Override
    public void close() {
        response.c().close();
    }

    @Override
    public String getMimeType() {
        return response.C();
    }

    @Override
    public int getStatusCode() {
        return response.m();
    }

    @Override
    public long getContentLength() {
        // A non-positive body length falls back to Content-Length, then to the total after "/" in
        // Content-Range.
        long contentLength = response.c().m();
        if (contentLength <= 0) {
            try {
                String value = response.v().c("Content-Length");
                if (!StringUtils.n(value)) {
                    contentLength = Long.parseLong(value);
                }
            } catch (Throwable error) {
                error.printStackTrace();
                Logger.error(TAG, "fail to get Content-Length");
            }
        }
        if (contentLength <= 0) {
            try {
                String rangeValue = response.v().c("Content-Range");
                rangeValue = StringUtils.R(rangeValue);
                // E.g. "bytes 100-199/5000" gives 5000; a missing "/" leaves the length unchanged.
                int index = rangeValue.lastIndexOf("/");
                if (index > 0) {
                    contentLength = Long.parseLong(rangeValue.substring(index + 1));
                }
            } catch (Throwable error) {
                error.printStackTrace();
                Logger.error(TAG, "fail to get Content-Length");
            }
        }
        // May still be 0 or negative when no header gives a usable length.
        return contentLength;
    }
}
