/*
 * Response describing a product: id, type, business type, charge type and value, expiry time, st
 * value, user status and trial flags. Every field starts with a value: strings start empty and
 * numbers start at zero. Getters therefore return non-null strings until a setter or
 * deserialisation stores null. ServiceInfo has the same fields except trial, but there only st
 * starts with a value.
 */
package com.mm.droid.livetv.model;

public class ProductInfo extends BaseResponse {
    /**
     * Product ID
     */
    private String id = "";

    /**
     * Product type
     */
    private String type = "";

    /**
     * Business type
     */
    private int bizType = 0;

    /**
     * Charge type
     */
    private String chargeType = "";

    /**
     * Charge value
     */
    private String chargeValue = "";

    /**
     * Expiration time
     */
    private long expireTS = 0L;

    /**
     * ST value
     */
    private String st = "";

    /**
     * User status
     */
    private int userStatus = 0;

    /**
     * Trial flags
     */
    private int trial = 0;

    /**
     * Keeps the field defaults; because Gson uses a no-argument constructor when one exists,
     * fields whose keys are missing from the JSON keep these defaults.
     */
    public ProductInfo() {
    }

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

    public int getTrial() {
        return trial;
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

    public void setTrial(int trial) {
        this.trial = trial;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }


}
