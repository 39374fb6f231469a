/*
 * Retrofit GET declarations for unlocking the screen and resetting the screen lock password; each
 * sends the shared map as query parameters plus the password as its own parameter.
 */
package net.ellazo;

import app.net.model.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ScreenLockApi {

	//解锁
	@GET("/api/user/unLockScreen/v1")
	Observable<BaseResponse> unlockScreen(@QueryMap Map<String, String> params, @Query("password") String password);

	//重置锁屏密码
	@GET("/api/user/resetScreenPwd/v1")
	Observable<BaseResponse> resetScreenPwd(@QueryMap Map<String, String> params, @Query("password") String password);

}
