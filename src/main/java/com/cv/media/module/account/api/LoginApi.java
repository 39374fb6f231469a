/*
 * Retrofit declaration of one OAuth login GET whose ApiResponse2 payload is a plain string.
 */
package com.cv.media.module.account.api;

import app.net.model.ApiResponse2;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface LoginApi {
    @GET("/api/oauth/login/v1")
    Observable<ApiResponse2<String>> loginOauth(@QueryMap Map<String, String> map);
}
