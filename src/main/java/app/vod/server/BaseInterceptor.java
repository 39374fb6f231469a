/*
 * Encrypts the query of outgoing non-POST requests and unwraps encrypted response bodies.
 * rewriteRequest turns the query into JSON, encrypts it with LicenseBox and posts it as a form of
 * v, m and s to the same path without the query. rewriteResponse reads a JSON body and replaces it
 * with its m field, decrypting m unless v is "0". needsRewrite decides which requests qualify.
 */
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

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import org.apache.commons.lang3.StringUtils;

public class BaseInterceptor extends ConditionalInterceptor {
    /**
     * Sent as the form field v with every rewritten request.
     */
    private static final String VERSION = "5";
    /**
     * serializeNulls keeps query parameters that have no value: "?flag" becomes {"flag":null}
     * instead of being dropped.
     */
    private Gson gson = new GsonBuilder()
            .serializeNulls()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();
    private Type mapType = new TypeToken<Map<String, String>>() {
    }.getType();

    private boolean isNotAdjustPath(Request request) {
        String encodedPath = request.url().encodedPath();
        return !StringUtils.contains(encodedPath, "/api/st/adjust/v1") && !StringUtils.contains(encodedPath, "/api/st/afferent/v1");
    }

    private boolean isNotGetPath(Request request) {
        String encodedPath = request.url().encodedPath();
        return !StringUtils.contains(encodedPath, "/api/st/get/v2");
    }

    @Override
    protected final Request rewriteRequest(Request request) {
        String m = "";
        String s = "";

        // the query parameters are moved into an encrypted form body
        HttpUrl requestUrl = request.url();
        // A later duplicate name overwrites an earlier one, so "?a=1&a=2" sends a=2.
        Map<String, String> original = new HashMap<>(20);
        for (int i = 0; i < requestUrl.querySize(); i++) {
            original.put(requestUrl.queryParameterName(i), requestUrl.queryParameterValue(i));
        }

        // m is assigned only after sha1Hex succeeds, so a failure in either call leaves both m and
        // s empty, and the request is still sent with those empty values.
        try {
            String encrypted = LicenseBox.getInstance().encrypt(gson.toJson(original));
            // s is the SHA-1 hex of the ciphertext, not of the plain JSON.
            s = LicenseBox.getInstance().sha1Hex(encrypted);
            m = encrypted;
        } catch (Exception e) {
            // both values stay empty
        }

        String urlStr = requestUrl.scheme() + "://" + requestUrl.host() + ":" + requestUrl.port() + requestUrl.encodedPath();

        FormBody formBody = new FormBody.Builder()
                .add("v", VERSION)
                .add("m", m)
                .add("s", s)
                .build();

        return request.newBuilder()
                .url(urlStr)
                .post(formBody)
                .build();
    }

    @Override
    protected final Response rewriteResponse(Response response) {
        try {
            // Responses to /api/st/get/v2 are returned untouched.
            if (!isNotGetPath(response.request())) {
                return response;
            }

            ResponseBody body = response.body();
            // string() consumes the body, so both branches below build a new body instead of
            // reusing the original one.
            String content = body.string();

            String decrypted = content;
            try {
                Map<String, String> content_json = gson.fromJson(decrypted, mapType);
                // Only a v of "0" means m is plain text; a missing v is treated as encrypted. An
                // empty body parses to null, the get call then throws, and the catch resends the
                // original text.
                boolean not_encrption = TextUtils.equals(content_json.get("v"), "0");
                String m = content_json.get("m");
                m = !not_encrption ? LicenseBox.getInstance()
                        .decrypt(m) : m;
                return response.newBuilder()
                        .body(ResponseBody.create(body.contentType(), m))
                        .build();
            } catch (Exception e) {
                return response.newBuilder()
                        .body(ResponseBody.create(body.contentType(), decrypted))
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected boolean needsRewrite(Request request) {
        // POST requests are left alone; a rewritten request is already a POST, so it no longer
        // qualifies. Requests to the adjust and afferent paths are excluded too.
        return !TextUtils.equals(request.method(), "POST") && isNotAdjustPath(request);
    }
}
