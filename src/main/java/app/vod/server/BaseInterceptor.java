package app.vod.server;

import android.text.TextUtils;

import app.network.service.interceptor.ConditionalInterceptor;

import com.cv.media.lib.common_utils.crypto.LicenseBox;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import k.c0;
import k.e0;
import k.f0;
import k.s;
import k.v;
import m.a.a.c.j_2;

public class BaseInterceptor extends ConditionalInterceptor {
    private static final String VERSION = "5";
    private Gson gson = new GsonBuilder()
            .serializeNulls()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();
    private Type mapType = new TypeToken<Map<String, String>>() {
    }.getType();

    private boolean isNotAdjustPath(c0 request) {
        String encodedPath = request.j().h();
        return !j_2.a(encodedPath, "/api/st/adjust/v1") && !j_2.a(encodedPath, "/api/st/afferent/v1");
    }

    private boolean isNotGetPath(c0 request) {
        String encodedPath = request.j().h();
        return !j_2.a(encodedPath, "/api/st/get/v2");
    }

    @Override
    protected final c0 rewriteRequest(c0 request) {
        String m = "";
        String s = "";

        // the query parameters are moved into an encrypted form body
        v requestUrl = request.j();
        // A name that repeats keeps only its last value; serializeNulls writes a null value as
        // JSON null instead of dropping it.
        Map<String, String> original = new HashMap<>(20);
        for (int i = 0; i < requestUrl.E(); i++) {
            original.put(requestUrl.C(i), requestUrl.D(i));
        }

        try {
            String encrypted = LicenseBox.getInstance().encrypt(gson.toJson(original));
            // s is the SHA-1 hex of the encrypted text; on any failure both fields are sent empty.
            s = LicenseBox.getInstance().sha1Hex(encrypted);
            m = encrypted;
        } catch (Exception e) {
            // both values stay empty
        }

        String urlStr = requestUrl.I() + "://" + requestUrl.n() + ":" + requestUrl.A() + requestUrl.h();

        s formBody = new s.a_2()
                .a("v", VERSION)
                .a("m", m)
                .a("s", s)
                .c();

        return request.h()
                .i(urlStr)
                .f(formBody)
                .b();
    }

    @Override
    protected final e0 rewriteResponse(e0 response) {
        try {
            if (!isNotGetPath(response.W())) {
                return response;
            }

            f0 body = response.c();
            String content = body.C();

            String decrypted = content;
            try {
                // An empty body parses to null and, like a parse or decrypt failure, lands in the
                // catch, which returns the text as it arrived.
                Map<String, String> content_json = gson.fromJson(decrypted, mapType);
                // A "v" of "0" marks m as plain text; any other value, including a missing one,
                // means m is decrypted.
                boolean not_encrption = TextUtils.equals(content_json.get("v"), "0");
                String m = content_json.get("m");
                m = !not_encrption ? LicenseBox.getInstance()
                        .decrypt(m) : m;
                return response.G()
                        .b(f0.u(body.p(), m))
                        .c();
            } catch (Exception e) {
                return response.G()
                        .b(f0.u(body.p(), decrypted))
                        .c();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected boolean needsRewrite(c0 request) {
        // POST requests and the adjust and afferent paths are sent as they are.
        return !TextUtils.equals(request.g(), "POST") && isNotAdjustPath(request);
    }
}
