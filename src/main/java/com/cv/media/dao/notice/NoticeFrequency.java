/*
 * Maps an int code to a frequency: 1 gives ALWAYS, and 0 or any other value gives ONCE.
 */
package com.cv.media.dao.notice;

/**
 * 通知显示频率
 */
public enum NoticeFrequency {
    /**
     * 一次
     */
    ONCE,

    /**
     * 总是
     */
    ALWAYS;

    public static NoticeFrequency valueOf(int frequency) {
        switch (frequency) {
            case 1:
                return ALWAYS;

            case 0:
            default:
                return ONCE;
        }
    }
}
