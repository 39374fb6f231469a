/*
 * Interceptor whose deliver passes responses through to BaseInterceptor unchanged, plus a helper
 * that pulls one top-level string field out of JSON text.
 */
package app.network;

import android.text.TextUtils;

import app.vod.server.BaseInterceptor;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderInterceptor extends BaseInterceptor {
    @Override
    public Response deliver(Response response) {
        return super.deliver(response);
    }

    public String extractJsonField(String originJson, String fieldName){
        if ( TextUtils.isEmpty(originJson) ) return null;
        // This is a raw substring test. {"a":{"code":1}} contains "code" and parses, but it has no
        // top-level "code" key, so getString throws and the method returns null.
        if ( !originJson.contains(fieldName) ) return "";
        String output = null;
        try {
            JSONObject jo = new JSONObject(originJson);
            output = jo.getString(fieldName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return output;
    }
}
