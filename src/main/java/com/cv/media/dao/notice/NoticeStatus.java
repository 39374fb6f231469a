package com.cv.media.dao.notice;

/**
 * 通知状态
 */
public enum NoticeStatus {

    /**
     * 正常
     */
    NORMAL,

    /**
     * 禁用
     */
    DISABLE
}
