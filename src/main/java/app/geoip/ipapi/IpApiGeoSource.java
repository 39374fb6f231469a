/*
 * Looks up geolocation at ip-api.com over plain HTTP, through Retrofit with the RxJava 2 call
 * adapter, and maps each JSON answer to a GeoInfo. fetch sends an empty address, while lookupIp
 * checks a dotted IPv4 string and puts it into the path with dashes. The returned Observable is
 * cold: the request runs on the subscribing thread when something subscribes, such as
 * GeoIpManager's blockingSingle call.
 */
package app.geoip.ipapi;

import android.content.Context;

import com.cv.media.lib.common_utils.util.StringUtils;

import app.geoip.json.JsonConverters;
import app.geoip.model.GeoInfo;
import app.geoip.source.GeoIpSource;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class IpApiGeoSource implements GeoIpSource {
    private Context context;
    private OkHttpClient.Builder okHttpBuilder;
    private Retrofit.Builder retrofitBuilder;

    public IpApiGeoSource(Context context) {
        this.context = context;
    }

    @Override
    public Observable<GeoInfo> fetch() {
        return lookupIp("");
    }

    public Observable<GeoInfo> lookupIp(String ipv4address) {
        if (StringUtils.isEmpty(ipv4address)) {
            Observable<IpApiResponse> rsp = createService().queryIp("");
            return toGeoInfo(rsp);
        } else {
            String[] ips = ipv4address.split("\\.");
            if (ips.length != 4) {
                return Observable.error(new RuntimeException("Invalid ip address format:" + ipv4address));
            } else {
                ipv4address = String.format("%s-%s-%s-%s", ips[0], ips[1], ips[2], ips[3]);
                Observable<IpApiResponse> rsp = createService().queryIp(ipv4address);
                return toGeoInfo(rsp);
            }
        }
    }

    /**
     * query, the address the answer describes, becomes the IP; as, isp and org are not read.
     */
    private Observable<GeoInfo> toGeoInfo(Observable<IpApiResponse> observable) {
        return observable.map(new Function<IpApiResponse, GeoInfo>() {
            @Override
            public GeoInfo apply(IpApiResponse r) throws Exception {
                GeoInfo geoInfo = new GeoInfo();
                geoInfo.setCountryCode(r.countryCode);
                geoInfo.setCountryName(r.country);

                geoInfo.setCity(r.city);
                geoInfo.setRegionCode(r.region);
                geoInfo.setRegionName(r.regionName);
                geoInfo.setTimeZone(r.timezone);
                geoInfo.setLatitude(r.lat);
                geoInfo.setLongitude(r.lon);
                geoInfo.setIp(r.query);
                return geoInfo;
            }
        });
    }

    /**
     * The builders are filled on first use only; each call then builds a new client and service
     * from them.
     */
    private IpApiService createService() {
        if (null == okHttpBuilder) {
            okHttpBuilder = new OkHttpClient.Builder();
            okHttpBuilder.followRedirects(true);
            okHttpBuilder.followSslRedirects(true);
        }

        if (null == retrofitBuilder) {
            retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.addConverterFactory(JsonConverters.createDefault());
            retrofitBuilder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
        }

        return retrofitBuilder
                .baseUrl("http://ip-api.com").client(okHttpBuilder.build()).build()
                .create(IpApiService.class);
    }
}
