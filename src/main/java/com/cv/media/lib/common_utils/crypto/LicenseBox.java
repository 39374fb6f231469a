/*
 * Singleton wrapper around JMEncryptBox that binds a license and then holds five keys decrypted
 * through it. initLicense must run first: it registers the license key, then decrypts each key
 * string through decrypt. decrypt, like encrypt, passes the shared mode value to the box.
 */
package com.cv.media.lib.common_utils.crypto;

import app.log.Logger;

import com.ijiami.JMEncryptBox;

import java.io.UnsupportedEncodingException;

public class LicenseBox {
    private static final String TAG = "i";
    private static final LicenseBox INSTANCE = new LicenseBox();
    private static int mode = 1;
    private String keyOne;
    private String keyTwo;
    private String keyThree;
    private String keyFour;
    private String keyFive;

    private LicenseBox() {
    }

    public static LicenseBox getInstance() {
        return INSTANCE;
    }

    public String decrypt(String str) throws UnsupportedEncodingException {
        return JMEncryptBox.decryptFromBase64(str, mode).getText();
    }

    public String encrypt(String str) throws UnsupportedEncodingException {
        return JMEncryptBox.encryptToBase64(str, mode);
    }

    public String getKeyFour() {
        return this.keyFour;
    }

    public String getKeyThree() {
        return this.keyThree;
    }

    public String getKeyOne() {
        return this.keyOne;
    }

    public void initLicense(String licenseKey, String key1, String key2, String key3,
                            String key4, String key5) {
        // Any status other than 1 throws before any key field is touched.
        if (JMEncryptBox.setLicenseKey(licenseKey).getStatusCode() != 1) {
            throw new RuntimeException("bind fail");
        }

        try {
            this.keyOne = this.decrypt(key1);
            this.keyTwo = this.decrypt(key2);
            this.keyThree = this.decrypt(key3);
            this.keyFour = this.decrypt(key4);
            this.keyFive = this.decrypt(key5);
        } catch (Exception e) {
            Logger.error(TAG, "init key error");
        }
    }

    public String sha1Hex(String content) {
        return Sha1Hasher.sha1Hex(content);
    }
}
