/*
 * Retrofit call posting shared request parameters to fetch ad placements.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.CommonParams;
import retrofit2.Response;
import retrofit2.http.POST;
import rx.Observable;
import retrofit2.http.Body;



public interface AdServerApiInterface {

    /**
     * The leading slash resolves against the host root, not the base URL path.
     */
    @POST(value = "/api/adserver/placements/v1")
    Observable<Response<Object>> getPlacements(@Body CommonParams request);

}
