/*
 * Request body that adds a single ccPassword string to the fields inherited from BaseRequest.
 */
package com.mm.droid.livetv.model;

public class CcPasswordRequest extends BaseRequest {
    private String ccPassword;

    public String getCcPassword() {
        return ccPassword;
    }

    public void setCcPassword(String ccPassword) {
        this.ccPassword = ccPassword;
    }
}
