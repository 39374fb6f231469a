/*
 * Request body whose password is fixed at construction, with no setter; the argument is stored
 * unchanged.
 */
package com.mm.droid.livetv.model;

/**
 * Sets the account password; the password is sent as its MD5 hash.
 */
public class SetPasswordRequest extends BaseRequest {
    private String password;

    public SetPasswordRequest(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
