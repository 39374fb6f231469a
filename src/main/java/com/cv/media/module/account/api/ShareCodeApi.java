/*
 * Retrofit declaration of one GET that fetches share-code info from a caller-built query map and
 * emits an ApiResult Observable.
 */
package com.cv.media.module.account.api;

import com.cv.media.account.login.ShareCodeInfo;

import app.net.model.ApiResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ShareCodeApi {

    @GET("/api/proxy/getShareCode/v1")
    Observable<ApiResult<ShareCodeInfo>> getShareCode(@QueryMap Map<String,String> map);

}
