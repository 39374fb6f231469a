/*
 * Request body that adds email, verification code and new password to the BaseRequest fields, with
 * plain accessors and no checks.
 */
package com.mm.droid.livetv.model;

/**
 * Password reset by email with the emailed verification code.
 */
public class ResetPasswordRequest extends BaseRequest {
    private String email;
    /**
     * Named verifiCode, unlike verificationCode in RegisterByEmailRequest, so a mapper that goes
     * by field names emits different keys for the two.
     */
    private String verifiCode;
    private String newPassword;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getVerifiCode() {
        return verifiCode;
    }

    public void setVerifiCode(String verifiCode) {
        this.verifiCode = verifiCode;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
