/*
 * Response describing a service: id, type, business type, charge type and value, st value, expiry
 * time and user status. Only st starts with a value, the empty string, so the other strings stay
 * null and the numbers stay zero until a setter or deserialisation fills them.
 */
package com.mm.droid.livetv.model;

public class ServiceInfo extends BaseResponse {
    /**
     * Service ID
     */
    private String id;

    /**
     * Service type
     */
    private String type;

    private int bizType;
    private String chargeType;
    private String chargeValue;

    /**
     * The only field given a default, so getSt returns a non-null value unless null is set.
     */
    private String st = "";

    /**
     * Service Expire time
     */
    private long expireTS;

    /**
     * Protected rather than private, so subclasses and classes in this package can read and write
     * it without the setter.
     */
    protected int userStatus;

    public int getBizType() {
        return bizType;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getChargeValue() {
        return chargeValue;
    }

    public long getExpireTS() {
        return expireTS;
    }

    public String getId() {
        return id;
    }

    public String getSt() {
        return st;
    }

    public String getType() {
        return type;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public void setChargeValue(String chargeValue) {
        this.chargeValue = chargeValue;
    }

    public void setExpireTS(long expireTS) {
        this.expireTS = expireTS;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }


}
