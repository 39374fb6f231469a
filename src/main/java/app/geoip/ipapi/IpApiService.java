package app.geoip.ipapi;

import f.a.k_2;

import n.z.f_2;
import n.z.s;

/**
 * Path is "/json/" plus the address; an empty address leaves "/json/".
 */
public interface IpApiService {
    @f_2("/json/{ipAddress}")
    k_2<IpApiResponse> queryIp(@s("ipAddress") String ipAddress);
}
