/*
 * Carries five values: an expiry time, code information, a download address, a device id and a
 * code page. Values come either all at once through the five-argument constructor or one by one
 * through setters, and toString prints them all on one line.
 */
package com.cv.media.account.login;

public class LoginCode {

    /**
     * 有效时间
     */
    private Long expiredTime;
    /**
     * 二维码信息
     */
    private String codeInfo;
    /**
     * 下载地址
     */
    private String downloadUrl;
    /**
     * 设备Id
     */
    private String did;
    /**
     * 二维码页面
     */
    private String qrCodePage;

    public String getCodeInfo() {
        return codeInfo;
    }

    public String getDid() {
        return did;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Long getExpiredTime() {
        return expiredTime;
    }

    public String getQrCodePage() {
        return qrCodePage;
    }

    public void setCodeInfo(String codeInfo) {
        this.codeInfo = codeInfo;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setExpiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setQrCodePage(String qrCodePage) {
        this.qrCodePage = qrCodePage;
    }

    /**
     * Prints the five fields in declaration order under the label LoginCodeDo; an unset
     * expiredTime prints as null because it is a boxed Long.
     */
    @Override
    public String toString() {
        return "LoginCodeDo{" +
                "expiredTime=" + expiredTime +
                ", codeInfo='" + codeInfo + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", did='" + did + '\'' +
                ", qrCodePage='" + qrCodePage + '\'' +
                '}';
    }

    /**
     * Assigns each argument to the field of the same name without any checks.
     */
    public LoginCode(Long expiredTime, String codeInfo, String downloadUrl, String did, String qrCodePage) {
        this.expiredTime = expiredTime;
        this.codeInfo = codeInfo;
        this.downloadUrl = downloadUrl;
        this.did = did;
        this.qrCodePage = qrCodePage;
    }

    /**
     * Leaves every field null, including expiredTime.
     */
    public LoginCode() {
    }
}
