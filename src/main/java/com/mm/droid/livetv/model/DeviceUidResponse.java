/*
 * Response that adds one duid string to the BaseResponse fields.
 */
package com.mm.droid.livetv.model;

public class DeviceUidResponse extends BaseResponse {
    private String duid;

    public String getDuid() {
        return duid;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }
}
