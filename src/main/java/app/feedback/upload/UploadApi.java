/*
 * Declares the multipart feedback upload, in which the log file travels as a body part while type
 * and every params entry are sent as URL query parameters.
 */
package app.feedback.upload;

import app.net.model.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UploadApi {
    //上传日志文件
    @POST("/api/feedback/v1")
    @Multipart
    Observable<BaseResponse> postFeedback(
            @Query("type") int type,
            @Part MultipartBody.Part file,
            @QueryMap HashMap<String, String> params);
}
