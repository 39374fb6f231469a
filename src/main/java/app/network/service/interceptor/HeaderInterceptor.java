package app.network.service.interceptor;

import com.cv.media.lib.common_utils.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

import k.c0;
import k.e0;
import k.s;
import k.v;
import k.w;

/**
 * Merges subclass parameters into GET query strings or POST form bodies, and adds subclass
 * headers.
 */
public abstract class HeaderInterceptor implements w {

    @Override
    public final e0 a(w.a_2 chain) {
        c0 oldRequest = chain.request();

        c0.a_2 builder = oldRequest.h();
        v.a_2 urlBuilder = oldRequest.j().q();
        int paramsSize;

        Map<String, String> extraParams;
        Map<String, String> extraHeaders;
        // The subclass maps are copied under this instance's lock so that the merging below never
        // changes them.
        synchronized (this) {
            final Map<String, String> duplicateParams = getCommonParams(oldRequest);
            final Map<String, String> duplicateHeaders = getHeaders(oldRequest);
            extraParams = duplicateParams != null ? new HashMap<>(duplicateParams) : new HashMap<>();
            extraHeaders = duplicateHeaders != null ? new HashMap<>(duplicateHeaders) : new HashMap<>();
        }

        if (oldRequest.g().equals("GET")) {
            // Clears the query and rebuilds it; parameters with empty values are dropped.
            urlBuilder.f(null);
            paramsSize = oldRequest.j().E();
            for (int i = 0; i < paramsSize; i++) {
                final String name = oldRequest.j().C(i);
                final String value = oldRequest.j().D(i);
                if (!value.isEmpty()) {
                    // A non-empty request value for a common parameter replaces the subclass
                    // value, so each name is added only once, after the other parameters.
                    if (extraParams.containsKey(name)) {
                        extraParams.put(name, value);
                    } else {
                        urlBuilder.y(name, value);
                    }
                }
            }
            for (Map.Entry<String, String> systemParam : extraParams.entrySet()) {
                if (!StringUtils.isEmpty(systemParam.getValue())) {
                    urlBuilder.y(systemParam.getKey(), systemParam.getValue());
                }
            }
        } else {
            if (oldRequest.g().equals("POST")) {
                // Only form-encoded POST bodies are rewritten; other bodies and methods get
                // headers only.
                if (oldRequest.a() instanceof s) {
                    s rawBody = (s) oldRequest.a();
                    s.a_2 bodyBuilder = new s.a_2();
                    for (int i = 0; i < rawBody.k(); i++) {
                        final String name = rawBody.j(i);
                        final String value = rawBody.l(i);
                        if (!value.isEmpty()) {
                            if (extraParams.containsKey(name)) {
                                extraParams.put(name, value);
                            } else {
                                bodyBuilder.a(name, value);
                            }
                        }
                    }
                    for (Map.Entry<String, String> systemParam : extraParams.entrySet()) {
                        if (!StringUtils.isEmpty(systemParam.getValue())) {
                            bodyBuilder.a(systemParam.getKey(), systemParam.getValue());
                        }
                    }
                    builder.f(bodyBuilder.c());
                }
            }
        }

        for (Map.Entry<String, String> systemHeader : extraHeaders.entrySet()) {
            // Headers with null values are skipped; an empty string is still added.
            if (systemHeader.getValue() != null) builder.c(systemHeader.getKey(), systemHeader.getValue());
        }

        return chain.c(builder.j(urlBuilder.c()).b());
    }

    protected abstract Map<String, String> getHeaders(c0 request);

    protected abstract Map<String, String> getCommonParams(c0 request);

}
