/*
 * Holds one message's fields plus two ObservableField flags for data binding. selected changes
 * only through setSelected or direct use of the field, and is unrelated to the stored data.
 * hasRead follows status: setStatus sets it at write time and hasRead() recomputes it before
 * returning, with status 1 meaning read and any other value unread. Both flags are public, so
 * bound views and these methods share the same instances.
 */
package com.cv.media.core.dao.module.message;

import androidx.databinding.ObservableField;

import app.net.model.BaseModel;

// 消息的数据模型
public class MessageEntity extends BaseModel {
    private Long msgId;
    private Integer msgType;
    private String title;
    private String digest;
    private Integer msgLanguage;
    private String createTime;
    private String expiredDate;
    private Integer status;
    private Integer bizType;
    /**
     * rank starts at 3 for a new object, while the other boxed fields start null.
     */
    private Integer rank = 3;

    // DataBinding 显示内容
    public ObservableField<Boolean> selected = new ObservableField<>(false);
    /**
     * A direct set() on this public field lasts only until the next setStatus or hasRead() call
     * overwrites it.
     */
    public ObservableField<Boolean> hasRead = new ObservableField<>(false);

    public Integer getBizType() {
        return bizType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDigest() {
        return digest;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public Long getMsgId() {
        return msgId;
    }

    public Integer getMsgLanguage() {
        return msgLanguage;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the field itself, so observers see the recomputed value; for example, status 2 gives
     * false and status 1 gives true.
     */
    public ObservableField<Boolean> hasRead() {
        // status is an Integer; comparing it with 1 in setStatus unboxes it, so a null status throws
        // NullPointerException there, while this getter treats a null status as unread.
        hasRead.set(status != null && status == 1);
        return hasRead;
    }

    /**
     * Returns the same instance as the public field, not a copy.
     */
    public ObservableField<Boolean> isSelected() {
        return selected;
    }

    public void setBizType(Integer bizType) {
        this.bizType = bizType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public void setMsgLanguage(Integer msgLanguage) {
        this.msgLanguage = msgLanguage;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setSelected(boolean selected) {
        this.selected.set(selected);
    }

    public void setStatus(Integer status) {
        this.status = status;
        this.hasRead.set(status == 1);
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
