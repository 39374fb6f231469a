package app.geoip.ipapi;

import android.content.Context;

import com.cv.media.lib.common_utils.util.StringUtils;

import app.geoip.json.JsonConverters;
import app.geoip.model.GeoInfo;
import app.geoip.source.GeoIpSource;

import f.a.k_2;
import f.a.x.h_2;

import k.z;

import n.s;

/**
 * Geo lookup against ip-api.com; builders are created on first use and then reused.
 */
public class IpApiGeoSource implements GeoIpSource {
    private Context context;
    private z.b_2 okHttpBuilder;
    private s.b_2 retrofitBuilder;

    public IpApiGeoSource(Context context) {
        this.context = context;
    }

    @Override
    public k_2<GeoInfo> fetch() {
        // An empty address asks the service about the caller's own public address.
        return lookupIp("");
    }

    /**
     * Accepts an empty string or a dotted IPv4 address; anything that does not split into exactly
     * four parts is refused.
     */
    public k_2<GeoInfo> lookupIp(String ipv4address) {
        if (StringUtils.isEmpty(ipv4address)) {
            k_2<IpApiResponse> rsp = createService().queryIp("");
            return toGeoInfo(rsp);
        } else {
            // Only the part count is checked, so "a.b.c.d" passes; "1.2.3" yields an error
            // observable instead of a request.
            String[] ips = ipv4address.split("\\.");
            if (ips.length != 4) {
                return k_2.s(new RuntimeException("Invalid ip address format:" + ipv4address));
            } else {
                ipv4address = String.format("%s-%s-%s-%s", ips[0], ips[1], ips[2], ips[3]);
                k_2<IpApiResponse> rsp = createService().queryIp(ipv4address);
                return toGeoInfo(rsp);
            }
        }
    }

    /**
     * Copies every response field, including coordinates and the resolved IP, into a GeoInfo.
     */
    private k_2<GeoInfo> toGeoInfo(k_2<IpApiResponse> observable) {
        return observable.G(new h_2<IpApiResponse, GeoInfo>() {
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
     * Builders are kept between calls, but each call builds a new client and service from them.
     */
    private IpApiService createService() {
        if (null == okHttpBuilder) {
            okHttpBuilder = new z.b_2();
            // Both flags are set once, when the HTTP builder is first created.
            okHttpBuilder.j(true);
            okHttpBuilder.k(true);
        }

        if (null == retrofitBuilder) {
            retrofitBuilder = new s.b_2();
            retrofitBuilder.b(JsonConverters.createDefault());
            retrofitBuilder.a(n.x.b.h_2.d());
        }

        // Plain HTTP base URL; the service path is appended to it.
        return retrofitBuilder
                .c("http://ip-api.com").g(okHttpBuilder.d()).e()
                .b(IpApiService.class);
    }
}
