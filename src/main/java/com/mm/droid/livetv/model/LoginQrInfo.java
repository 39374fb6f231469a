/*
 * Response holding an app download URL, a login code and a QR code string; it has getters but no
 * setters, so these values cannot be changed through this class.
 */
package com.mm.droid.livetv.model;

public class LoginQrInfo extends BaseResponse {
    private String apkUrl;
    private String loginCode;
    private String QRCode;

    public String getApkUrl() {
        return this.apkUrl;
    }

    public String getLoginCode() {
        return this.loginCode;
    }

    public String getQRCode() {
        return this.QRCode;
    }
}
