/*
 * Retrofit endpoints for account and device operations: registration, several login variants,
 * password setting and reset, logout, recharge, activation, login codes, properties and email
 * verification. Every call but ping takes an encoded CryptPacket body, and all return the raw
 * Response, so non-2xx codes do not raise errors and callers can decode error bodies themselves.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CryptPacket;
import retrofit2.Response;
import retrofit2.http.POST;
import rx.Observable;
import retrofit2.http.Body;



public interface UserServerApiInterface {
    @POST("/api/user/register/v1")
    Observable<Response<CryptPacket>> applyAccount(@Body CryptPacket request);

    @POST("/api/user/quicklogin/v1")
    Observable<Response<CryptPacket>> quickLogin(@Body CryptPacket request);

    /**
     * login and accountLogin reach v2 and v3 of the login path, so choosing between them picks
     * which server version handles the request.
     */
    @POST("/api/user/login/v2")
    Observable<Response<CryptPacket>> login(@Body CryptPacket request);

    @POST("/api/user/login/v3")
    Observable<Response<CryptPacket>> accountLogin(@Body CryptPacket request);

    @POST("/api/user/setpassword/v1")
    Observable<Response<CryptPacket>> setPassword(@Body CryptPacket request);

    @POST("/api/user/logout/v1")
    Observable<Response<CryptPacket>> logout(@Body CryptPacket request);

    @POST("/api/user/charge/recharge/v2")
    Observable<Response<CryptPacket>> recharge(@Body CryptPacket request);

    @POST("/api/ping/v1")
    Observable<Response<CryptPacket>> ping();

    @POST("/api/user/loginCode/v1")
    Observable<Response<CryptPacket>> getLoginCodeInfo(@Body CryptPacket request);

    @POST("/api/device/register/v1")
    Observable<Response<CryptPacket>> registerDevice(@Body CryptPacket request);

    @POST("/api/user/get/properties/v1")
    Observable<Response<CryptPacket>> getProperties(@Body CryptPacket request);

    @POST("/api/user/login/method/v1")
    Observable<Response<CryptPacket>> queryLoginMethod(@Body CryptPacket request);

    /**
     * Activation uses three calls on the charge path: querying the state, confirming it and
     * activating.
     */
    @POST("/api/user/charge/queryactivestate/v1")
    Observable<Response<CryptPacket>> queryActivateState(@Body CryptPacket request);

    @POST("/api/user/charge/confirmactivestate/v1")
    Observable<Response<CryptPacket>> confirmActivate(@Body CryptPacket request);

    @POST("/api/user/charge/activate/v1")
    Observable<Response<CryptPacket>> activate(@Body CryptPacket request);

    @POST("/api/user/reset/password/v1")
    Observable<Response<CryptPacket>> resetPassword(@Body CryptPacket request);

    @POST("/api/user/verification/password/v1")
    Observable<Response<CryptPacket>> resetVerify(@Body CryptPacket request);

    @POST("/api/user/verification/email/v1")
    Observable<Response<CryptPacket>> registerVerify(@Body CryptPacket request);

    @POST("/api/user/register/email/v1")
    Observable<Response<CryptPacket>> registerByEmail(@Body CryptPacket request);

    @POST("/api/user/login/email/v1")
    Observable<Response<CryptPacket>> emailLogin(@Body CryptPacket request);
}
