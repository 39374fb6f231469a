/*
 * Retrofit endpoint that requests the address list, exchanging encoded CryptPacket bodies wrapped
 * in Response.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CryptPacket;
import retrofit2.Response;
import retrofit2.http.POST;
import rx.Observable;
import retrofit2.http.Body;



public interface NSServerApiInterface {

    @POST(value = "/api/ns/list/v1")
    Observable<Response<CryptPacket>> getAddress(@Body CryptPacket request);

}
