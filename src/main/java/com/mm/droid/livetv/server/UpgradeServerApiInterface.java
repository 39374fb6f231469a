/*
 * Retrofit endpoint for the upgrade check, sending and receiving an encoded CryptPacket wrapped in
 * a Response.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CryptPacket;
import retrofit2.Response;
import retrofit2.http.POST;
import rx.Observable;
import retrofit2.http.Body;



public interface UpgradeServerApiInterface {

    @POST("/api/upgrade/get/v2")
    Observable<Response<CryptPacket>> check(@Body CryptPacket request);

}
