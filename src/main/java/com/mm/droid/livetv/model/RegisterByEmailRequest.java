/*
 * Request body that adds email, verification code and password to the BaseRequest fields; each is
 * stored exactly as the setter receives it, with no check or hashing here.
 */
package com.mm.droid.livetv.model;

/**
 * Account registration by email with the emailed verification code.
 */
public class RegisterByEmailRequest extends BaseRequest {
    private String email;
    private String verificationCode;
    /**
     * Held as a plain string; this class does no hashing.
     */
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
