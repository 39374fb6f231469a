package app.geoip.ipinfo;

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
 * Geo lookup against ipinfo.io, structured like the ip-api source.
 */
public class IpInfoGeoSource implements GeoIpSource {
    private Context context;
    private z.b_2 okHttpBuilder;
    private s.b_2 retrofitBuilder;

    public IpInfoGeoSource(Context context) {
        this.context = context;
    }

    @Override
    public k_2<GeoInfo> fetch() {
        return lookupIp("");
    }

    /**
     * Same input rule as the ip-api source: empty, or exactly four dot-separated parts.
     */
    public k_2<GeoInfo> lookupIp(String ipv4address) {
        if (StringUtils.isEmpty(ipv4address)) {
            k_2<IpInfoResponse> rsp = createService().queryIp("");
            return toGeoInfo(rsp);
        } else {
            String[] ips = ipv4address.split("\\.");
            if (ips.length != 4) {
                return k_2.s(new RuntimeException("Invalid ip address format:" + ipv4address));
            } else {
                ipv4address = String.format("%s-%s-%s-%s", ips[0], ips[1], ips[2], ips[3]);
                k_2<IpInfoResponse> rsp = createService().queryIp(ipv4address);
                return toGeoInfo(rsp);
            }
        }
    }

    /**
     * This source leaves country code, region code and time zone empty, and sets no coordinates or
     * IP.
     */
    private k_2<GeoInfo> toGeoInfo(k_2<IpInfoResponse> observable) {
        return observable.G(new h_2<IpInfoResponse, GeoInfo>() {
            @Override
            public GeoInfo apply(IpInfoResponse r) throws Exception {
                GeoInfo geoInfo = new GeoInfo();
                // With an empty country code the manager discards this result and keeps switching
                // sources.
                geoInfo.setCountryCode("");
                geoInfo.setCountryName(r.country);

                geoInfo.setCity(r.city);
                geoInfo.setRegionCode("");
                geoInfo.setRegionName(r.region);
                geoInfo.setTimeZone("");
                return geoInfo;
            }
        });
    }

    /**
     * Builders are created once; a new client and service are built on every call.
     */
    private IpInfoService createService() {
        if (null == okHttpBuilder) {
            okHttpBuilder = new z.b_2();
            okHttpBuilder.j(true);
            okHttpBuilder.k(true);
        }

        if (null == retrofitBuilder) {
            retrofitBuilder = new s.b_2();
            retrofitBuilder.b(JsonConverters.createDefault());
            retrofitBuilder.a(n.x.b.h_2.d());
        }

        return retrofitBuilder
                .c("http://ipinfo.io").g(okHttpBuilder.d()).e()
                .b(IpInfoService.class);
    }
}
