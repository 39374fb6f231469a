/*
 * Runs the same lookup flow as the ip-api source but against ipinfo.io: fetch sends an empty
 * address, and lookupIp checks a dotted IPv4 string and rewrites it with dashes. Requests go over
 * plain HTTP through Retrofit with the RxJava 2 adapter and start only when the returned
 * Observable is subscribed. GeoIpManager turns to this source after an ip-api attempt fails, so
 * its mapping must keep the country code filled.
 */
package app.geoip.ipinfo;

import android.content.Context;

import com.cv.media.lib.common_utils.util.StringUtils;

import app.geoip.json.JsonConverters;
import app.geoip.model.GeoInfo;
import app.geoip.source.GeoIpSource;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class IpInfoGeoSource implements GeoIpSource {
    private Context context;
    private OkHttpClient.Builder okHttpBuilder;
    private Retrofit.Builder retrofitBuilder;

    public IpInfoGeoSource(Context context) {
        this.context = context;
    }

    @Override
    public Observable<GeoInfo> fetch() {
        return lookupIp("");
    }

    public Observable<GeoInfo> lookupIp(String ipv4address) {
        if (StringUtils.isEmpty(ipv4address)) {
            Observable<IpInfoResponse> rsp = createService().queryIp("");
            return toGeoInfo(rsp);
        } else {
            String[] ips = ipv4address.split("\\.");
            if (ips.length != 4) {
                return Observable.error(new RuntimeException("Invalid ip address format:" + ipv4address));
            } else {
                ipv4address = String.format("%s-%s-%s-%s", ips[0], ips[1], ips[2], ips[3]);
                Observable<IpInfoResponse> rsp = createService().queryIp(ipv4address);
                return toGeoInfo(rsp);
            }
        }
    }

    /**
     * This source leaves country name, region code and time zone empty, and sets no coordinates or
     * IP.
     */
    private Observable<GeoInfo> toGeoInfo(Observable<IpInfoResponse> observable) {
        return observable.map(new Function<IpInfoResponse, GeoInfo>() {
            @Override
            public GeoInfo apply(IpInfoResponse r) throws Exception {
                GeoInfo geoInfo = new GeoInfo();
                // ipinfo reports the two-letter country code in its country field; an empty code
                // would make the manager discard this result.
                geoInfo.setCountryCode(r.country);
                geoInfo.setCountryName("");

                geoInfo.setCity(r.city);
                geoInfo.setRegionCode("");
                // ipinfo's region is a name, so it goes to regionName while regionCode is set to
                // "".
                geoInfo.setRegionName(r.region);
                geoInfo.setTimeZone("");
                return geoInfo;
            }
        });
    }

    /**
     * The builders are filled once; every call builds a fresh client and service against
     * ipinfo.io.
     */
    private IpInfoService createService() {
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
                .baseUrl("http://ipinfo.io").client(okHttpBuilder.build()).build()
                .create(IpInfoService.class);
    }
}
