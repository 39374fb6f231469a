/*
 * Holds the data for a purchase screen: plans on offer, a background image link, the current plan,
 * two taglines, payment methods and an expiry time. All fields are set and read through plain
 * accessors with no defaults, so references stay null and expireTs stays 0 until set.
 */
package com.cv.media.account.login;

import java.util.List;
import app.net.model.BaseModel;

public class PurchaseInfo extends BaseModel {

    /**
     * The wildcard element type means callers can read entries only as Object, and the setter
     * accepts a list of any element type.
     */
    private List<?> avaliablePlans; //可购买计划
    private String backGroundUrl;//购买广告背景
    private String currentPlan;// 当前购买计划
    private String purchaseTips;//顶部标语
    private List<String> paymentMethods;//支付方式
    private String tips;//底部标语
    private long expireTs;//过期时间


    public List<?> getAvaliablePlans() {
        return avaliablePlans;
    }

    public String getBackGroundUrl() {
        return backGroundUrl;
    }

    public String getCurrentPlan() {
        return currentPlan;
    }

    public long getExpireTs() {
        return expireTs;
    }

    public List<String> getPaymentMethods() {
        return paymentMethods;
    }

    public String getPurchaseTips() {
        return purchaseTips;
    }

    public String getTips() {
        return tips;
    }

    public void setAvaliablePlans(List<?> avaliablePlans) {
        this.avaliablePlans = avaliablePlans;
    }

    public void setBackGroundUrl(String backGroundUrl) {
        this.backGroundUrl = backGroundUrl;
    }

    public void setCurrentPlan(String currentPlan) {
        this.currentPlan = currentPlan;
    }

    public void setExpireTs(long expireTs) {
        this.expireTs = expireTs;
    }

    public void setPaymentMethods(List<String> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setPurchaseTips(String purchaseTips) {
        this.purchaseTips = purchaseTips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

}
