/*
 * Retrofit interface for the four system-message GET endpoints. Every method takes all of its
 * query parameters from one map, so the parameter names and values are chosen entirely by the
 * caller, as MessageRepository does. Retrofit rejects a null value in that map.
 */
package app.net.message;

import app.core.sdk.service.message.model.MessageDetail;
import app.core.sdk.service.message.model.MessageList;
import app.core.sdk.service.message.model.MessageStatus;
import app.net.model.ApiResponse;
import app.net.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MessageApi {
    @GET("/api/sysMsg/list/v1")
    Observable<ApiResponse<MessageList>> getList(@QueryMap Map<String, String> params);

    @GET("/api/sysMsg/detail/v1")
    Observable<ApiResponse<MessageDetail>> getDetail(@QueryMap Map<String, String> params);

    @GET("/api/sysMsg/readUpdate/v1")
    Observable<BaseResponse> markRead(@QueryMap Map<String, String> params);

    @GET("/api/sysMsg/dataStatus/v1")
    Observable<ApiResponse<MessageStatus>> getDataStatus(@QueryMap Map<String, String> params);
}
