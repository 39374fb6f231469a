/*
 * Carries one activation record as a BaseModel: id, type, bizType, charge type and value, an
 * expiry timestamp, st, actCode and an integer status, each reached through a plain getter and
 * setter.
 */
package com.cv.media.account.login;

import app.net.model.BaseModel;

public class ActivationStatus extends BaseModel {
    /**
     * Strings start as empty and numbers at 0, so getters return null only after a setter stores
     * null.
     */
    private String id = "";
    private String type = "";
    private int bizType = 0;
    private String chargeType = "";
    private String chargeValue = "";
    /**
     * Stored as a long with 0 meaning unset; no method here compares it with the current time.
     */
    private long expireTS = 0;
    private String st = "";
    private String actCode = "";
    private int status = 0;

    public String getActCode() {
        return actCode;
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

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setActCode(String actCode) {
        this.actCode = actCode;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
