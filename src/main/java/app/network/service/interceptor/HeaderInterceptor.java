/*
 * Adds common parameters and headers supplied by the subclass to each request. For GET the query
 * is rebuilt, and for a form-encoded POST the body is rebuilt. In both cases a non-empty request
 * value whose name is also a common parameter replaces the common value, and empty values are
 * dropped. Other methods and non-form POST bodies keep their URL and body, and only the headers
 * change.
 */
package app.network.service.interceptor;

import com.mm.droid.livetv.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public abstract class HeaderInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request oldRequest = chain.request();

        Request.Builder builder = oldRequest.newBuilder();
        HttpUrl.Builder urlBuilder = oldRequest.url().newBuilder();
        int paramsSize;

        Map<String, String> extraParams;
        Map<String, String> extraHeaders;
        // The subclass maps are copied under this instance's lock, so the later put calls never
        // alter the subclass's own maps.
        synchronized (this) {
            final Map<String, String> duplicateParams = getCommonParams(oldRequest);
            final Map<String, String> duplicateHeaders = getHeaders(oldRequest);
            extraParams = duplicateParams != null ? new HashMap<>(duplicateParams) : new HashMap<>();
            extraHeaders = duplicateHeaders != null ? new HashMap<>(duplicateHeaders) : new HashMap<>();
        }

        if (oldRequest.method().equals("GET")) {
            // Example: "?a=1&b=&ts=5" with common params {ts:"9", v:"2"} gives a=1, drops the
            // empty b, keeps the request's ts=5 over 9, and adds v=2. Common params come last, in
            // HashMap order.
            urlBuilder.query(null);
            paramsSize = oldRequest.url().querySize();
            for (int i = 0; i < paramsSize; i++) {
                final String name = oldRequest.url().queryParameterName(i);
                final String value = oldRequest.url().queryParameterValue(i);
                // A query name with no "=" has a null value and is dropped along with empty ones.
                if (value != null && !value.isEmpty()) {
                    if (extraParams.containsKey(name)) {
                        extraParams.put(name, value);
                    } else {
                        urlBuilder.addQueryParameter(name, value);
                    }
                }
            }
            for (Map.Entry<String, String> systemParam : extraParams.entrySet()) {
                if (!StringUtils.isEmpty(systemParam.getValue())) {
                    urlBuilder.setQueryParameter(systemParam.getKey(), systemParam.getValue());
                }
            }
        } else {
            if (oldRequest.method().equals("POST")) {
                if (oldRequest.body() instanceof FormBody) {
                    FormBody rawBody = (FormBody) oldRequest.body();
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    for (int i = 0; i < rawBody.size(); i++) {
                        final String name = rawBody.name(i);
                        final String value = rawBody.value(i);
                        if (!value.isEmpty()) {
                            if (extraParams.containsKey(name)) {
                                extraParams.put(name, value);
                            } else {
                                bodyBuilder.add(name, value);
                            }
                        }
                    }
                    for (Map.Entry<String, String> systemParam : extraParams.entrySet()) {
                        if (!StringUtils.isEmpty(systemParam.getValue())) {
                            // Using add does not create duplicates, because matching request
                            // fields were moved into extraParams instead of the builder.
                            bodyBuilder.add(systemParam.getKey(), systemParam.getValue());
                        }
                    }
                    // Calling post replaces the body while the method stays POST, and the URL
                    // passes through unchanged.
                    builder.post(bodyBuilder.build());
                }
            }
        }

        for (Map.Entry<String, String> systemHeader : extraHeaders.entrySet()) {
            // header replaces any existing value for the same name. Null values are skipped, but
            // empty strings are still set.
            if (systemHeader.getValue() != null) builder.header(systemHeader.getKey(), systemHeader.getValue());
        }

        return chain.proceed(builder.url(urlBuilder.build()).build());
    }

    protected abstract Map<String, String> getHeaders(Request request);

    protected abstract Map<String, String> getCommonParams(Request request);

}
