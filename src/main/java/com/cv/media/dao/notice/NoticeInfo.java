/*
 * Wraps one Notice with the total number of notices and this one's position among them. Only the
 * notice can be replaced after construction, because count and index have no setters.
 */
package com.cv.media.dao.notice;

import java.util.Objects;

/**
 * 通知信息
 */
public class NoticeInfo {

    /**
     * 通知
     */
    private Notice notice;

    /**
     * 通知总数量
     */
    private int count;

    /**
     * 当前通知索引
     */
    private int index;

    public NoticeInfo(Notice notice, int count, int index) {
        this.notice = notice;
        this.count = count;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }


    public Notice getNotice() {
        return notice;
    }

    public int getCount() {
        return count;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class check, so subclasses never compare equal to a NoticeInfo.
        if (o == null || NoticeInfo.class != o.getClass()) return false;
        NoticeInfo that = (NoticeInfo) o;
        // Checks the cheap int fields first; the notice comparison goes through Notice.equals,
        // which covers every notice field.
        return count == that.count &&
            index == that.index &&
            Objects.equals(notice, that.notice);
    }

    @Override
    public String toString() {
        // Shows only the wrapped notice, not count or index.
        return "NoticeInfo{" +
                "noticeDO=" + notice +
                '}';
    }
}
