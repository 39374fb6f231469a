/*
 * Pairs a notice with its show limit and shown count; the counts are fixed at construction, while
 * the notice can be replaced.
 */
package com.cv.media.core.dao.model;

import com.cv.media.dao.notice.Notice;

/**
 * How often a notice may still be shown: its show limit (-1 for no limit) and how many times it
 * has been shown.
 */
public class DisplayState {
    private Notice notice;
    private final int maxShowCount;
    /**
     * Nothing here compares the two counts; callers decide whether shownCount has reached
     * maxShowCount.
     */
    private final int shownCount;

    public DisplayState(Notice notice, int maxShowCount, int shownCount) {
        this.notice = notice;
        this.maxShowCount = maxShowCount;
        this.shownCount = shownCount;
    }

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public int getMaxShowCount() {
        return maxShowCount;
    }

    public int getShownCount() {
        return shownCount;
    }
}
