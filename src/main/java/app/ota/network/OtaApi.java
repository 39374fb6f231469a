/*
 * Retrofit update-check endpoint: a GET with map-supplied query parameters that emits the parsed
 * ChannelConfig inside ApiResponse.
 */
package app.ota.network;

import app.net.model.ApiResponse;
import app.ota.model.ChannelConfig;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface OtaApi {
    /**
     * 应用自升级更新接口
     */
    @GET("/api/ota/update/v1")
    Observable<ApiResponse<ChannelConfig>> checkUpdate(@QueryMap Map<String, Object> params);
}
