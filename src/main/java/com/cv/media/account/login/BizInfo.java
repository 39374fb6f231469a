/*
 * Holds one user's business record as plain fields with getters and setters, on top of BaseModel.
 * Every field is a primitive, so it is never null. Several getters box their value into a Long.
 * Four properties have two setters, one taking a boxed Long and one taking a primitive long.
 */
package com.cv.media.account.login;

import app.net.model.BaseModel;

public class BizInfo extends BaseModel {
    private long uid;

    private int bizType;

    private long bizDuration;

    private long expireTS;

    private long expireTimeLine;

    private int isBizExpire;

    private int bizRemaining;
    private long tipsDisplayTimeLine;

    private long regTime;

    /**
     * Autoboxes the primitive field, so the returned Long is never null. An unset field reads as
     * 0.
     */
    public Long getBizDuration() {
        return bizDuration;
    }

    public int getBizRemaining() {
        return bizRemaining;
    }

    public int getBizType() {
        return bizType;
    }

    public Long getExpireTS() {
        return expireTS;
    }

    public long getExpireTimeLine() {
        return expireTimeLine;
    }

    public int getIsBizExpire() {
        return isBizExpire;
    }

    public Long getRegTime() {
        return regTime;
    }

    public long getTipsDisplayTimeLine() {
        return tipsDisplayTimeLine;
    }

    public Long getUid() {
        return uid;
    }

    /**
     * Unboxes the argument into a primitive field, so passing null throws NullPointerException.
     * The same holds for the other Long setters.
     */
    public void setBizDuration(Long bizDuration) {
        this.bizDuration = bizDuration;
    }

    public void setBizRemaining(int bizRemaining) {
        this.bizRemaining = bizRemaining;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setExpireTS(Long expireTS) {
        this.expireTS = expireTS;
    }

    public void setExpireTimeLine(long expireTimeLine) {
        this.expireTimeLine = expireTimeLine;
    }

    public void setIsBizExpire(int isBizExpire) {
        this.isBizExpire = isBizExpire;
    }

    public void setRegTime(Long regTime) {
        this.regTime = regTime;
    }

    public void setTipsDisplayTimeLine(long tipsDisplayTimeLine) {
        this.tipsDisplayTimeLine = tipsDisplayTimeLine;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
    /**
     * Java picks this overload for a long or int argument, for example setBizDuration(30), because
     * widening beats boxing. It picks the Long overload for a Long argument.
     */
    public void setBizDuration(long bizDuration) {
        this.bizDuration = bizDuration;
    }

    public void setExpireTS(long expireTS) {
        this.expireTS = expireTS;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
