/*
 * Plain holder for parameters that requests share: app id, version name and code, device brand,
 * model, id and MAC, OS, language, package name, release id and request time. It has only getters
 * and setters and checks nothing. The strings start as null and the two long fields start at zero
 * until they are set.
 */
package com.mm.droid.livetv.model;

/**
 * This class stores common request parameters.
 */
public class CommonParams {

    private String appId;
    private String appVer;
    /**
     * Set to 0 here, which equals the Java default for long, so an unset version code always reads
     * as 0.
     */
    private long appVerCode = 0;
    private String brand;
    private String deviceId;
    private String language;
    private String mac;
    private String model;
    private String os;
    private String pkgName;
    private String releaseId;
    /**
     * Never filled automatically; it stays 0 until setRequestTime is called.
     */
    private long requestTime;

    public String getAppId() {
        return appId;
    }

    public String getAppVer() {
        return appVer;
    }

    public long getAppVerCode() {
        return appVerCode;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLanguage() {
        return language;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getReleaseId() {
        return releaseId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setAppVerCode(long appVerCode) {
        this.appVerCode = appVerCode;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

}
