/*
 * Request body that carries the email address the verification code goes to, on top of
 * BaseRequest's fields.
 */
package com.mm.droid.livetv.model;

/**
 * Asks the server to email a verification code.
 */
public class VerifyCodeRequest extends BaseRequest {
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
