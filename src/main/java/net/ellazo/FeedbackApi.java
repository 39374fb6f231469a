/*
 * Retrofit declaration of the feedback upload: a multipart POST with one file part, the int sent
 * as the "type" query parameter and the map added as further query parameters.
 */
package net.ellazo;

import app.net.model.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface FeedbackApi {

    //提交用户反馈
    @Multipart
    @POST("/api/feedback/v1")
    Observable<BaseResponse> submitFeedback(@Query("type") int userId,
                                            @Part MultipartBody.Part file,
                                            @QueryMap HashMap<String, String> params);

}
