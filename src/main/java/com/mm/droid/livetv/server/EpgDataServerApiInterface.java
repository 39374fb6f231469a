/*
 * Retrofit endpoints for program guide data, each exchanging encoded CryptPacket bodies; since
 * they return Response, HTTP error codes reach the caller instead of raising errors.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CryptPacket;
import retrofit2.Response;
import retrofit2.http.POST;
import rx.Observable;
import retrofit2.http.Body;



interface EpgDataServerApiInterface {

	@POST(value = "/api/programs/query/v1")
	Observable<Response<CryptPacket>> getEpgDatas(@Body CryptPacket request);

	@POST(value = "/api/programs/catchupMps/v1")
	Observable<Response<CryptPacket>> getEpgCatchUp(@Body CryptPacket request);

    @POST(value = "/api/programs/query/v2")
    Observable<Response<CryptPacket>> rxEpgDataByDate(@Body CryptPacket param);
}
