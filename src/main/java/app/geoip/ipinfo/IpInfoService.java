/*
 * Retrofit call for GET /json/{ipAddress} on ipinfo's base URL; an empty address gives /json/.
 */
package app.geoip.ipinfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IpInfoService {
    @GET("/json/{ipAddress}")
    Observable<IpInfoResponse> queryIp(@Path("ipAddress") String ipAddress);
}
