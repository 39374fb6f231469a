/*
 * Holds a notice message and an order page link.
 */
package com.cv.media.account.login;

import app.net.model.BaseModel;

public class PurchaseNotice extends BaseModel {

    /**
     * The fields are package-private, so code in this package can read or write them without the
     * accessors.
     */
    String noticeMsg;//强提示文案
    String orderPageUrl;//订单页面地址

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public String getOrderPageUrl() {
        return orderPageUrl;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }

    public void setOrderPageUrl(String orderPageUrl) {
        this.orderPageUrl = orderPageUrl;
    }
}
