/*
 * Public fields of the ip-api JSON answer; the GeoInfo mapping reads all except as, isp and org.
 */
package app.geoip.ipapi;

public class IpApiResponse {
    public String as;
    public String city;
    public String country;
    public String countryCode;
    public String isp;
    public double lat;
    public double lon;
    public String org;
    public String query;
    public String region;
    public String regionName;
    public String timezone;
}
