/*
 * Converts a DownloadStatus to JSON text and back, using the Gson instance that GsonProvider
 * supplies. The provider is called on each conversion, so both directions use the same shared Gson
 * setup.
 */
package com.cv.media.subtitle.converter;

import app.json.GsonProvider;
import com.cv.media.core.dao.enums.DownloadStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GsonConverter {
    // 将 DownloadStatus 对象序列化为 String
    public String toJson(DownloadStatus downloadStatus) {
        Gson gson =  GsonProvider.getInstance().getGson();
        return gson.toJson(downloadStatus);
    }

    // 将 String 反序列化为 DownloadStatus 对象
    public DownloadStatus fromJson(String json) {
        // For a non-generic class like DownloadStatus, this TypeToken gives the same Type as
        // DownloadStatus.class.
        Type type = new TypeToken<DownloadStatus>() {}.getType();
        Gson gson =  GsonProvider.getInstance().getGson();
        // Gson returns null, not an exception, when json is null or empty.
        return gson.fromJson(json, type);
    }
}
