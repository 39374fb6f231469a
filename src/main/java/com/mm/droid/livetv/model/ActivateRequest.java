/*
 * Request body that adds one password field, holding the activation code, to what BaseRequest
 * carries.
 */
package com.mm.droid.livetv.model;

/**
 * Activation request carrying the activation code as its password.
 */
public class ActivateRequest extends BaseRequest {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
