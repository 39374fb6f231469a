/*
 * Retrofit call for GET /json/{ipAddress}; an empty address leaves the path as /json/.
 */
package app.geoip.ipapi;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IpApiService {
    @GET("/json/{ipAddress}")
    Observable<IpApiResponse> queryIp(@Path("ipAddress") String ipAddress);
}
