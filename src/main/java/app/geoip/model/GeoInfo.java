/*
 * A plain bean filled through one setter per reported field. After the no-argument constructor,
 * the strings start as null and the coordinates start at 0.0.
 */
package app.geoip.model;

/**
 * Where the box is, as a geo-IP service reports it for its public address.
 */
public class GeoInfo {

    /**
     * The public address as the service reported it, kept as text.
     */
    private String ip;
    private String countryCode;
    private String countryName;
    /**
     * The region fields hold whatever codes and names the service returns; nothing here checks or
     * converts them.
     */
    private String regionCode;
    private String regionName;
    private String city;
    /**
     * The time-zone name as reported, stored as a string and not parsed.
     */
    private String timeZone;
    /**
     * 0.0 is both the default and a real coordinate, so an unset value cannot be told apart from
     * one that was reported.
     */
    private double latitude;
    private double longitude;

    public GeoInfo() {
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
