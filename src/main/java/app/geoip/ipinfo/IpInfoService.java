package app.geoip.ipinfo;

import f.a.k_2;

import n.z.f_2;
import n.z.s;

/**
 * Same "/json/{ipAddress}" path shape as the ip-api service.
 */
public interface IpInfoService {
    @f_2("/json/{ipAddress}")
    k_2<IpInfoResponse> queryIp(@s("ipAddress") String ipAddress);
}
