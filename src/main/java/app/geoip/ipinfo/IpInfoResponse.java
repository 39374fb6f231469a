/*
 * Public fields of the ipinfo JSON answer; the mapping reads only city, region and country.
 */
package app.geoip.ipinfo;

public class IpInfoResponse {
    public String ip;
    public String hostname;
    public String city;
    public String region;
    public String country;
    public String loc;
    public String org;
}
