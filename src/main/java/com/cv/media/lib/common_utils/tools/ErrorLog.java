/*
 * Keeps one bounded, insertion-ordered list in a single shared instance. add appends and trims;
 * collectReports hands out a snapshot. Both synchronize on the instance, so a snapshot never sees
 * a list mid-trim.
 */
package com.cv.media.lib.common_utils.tools;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the latest failed server responses so a feedback upload can attach them as a log file.
 */
public class ErrorLog {

    /**
     * With this bound, adding the 101st report drops the oldest, leaving 100.
     */
    private static final int MAX_REPORTS = 100;

    private static final ErrorLog INSTANCE = new ErrorLog();

    private final LinkedList<ReportItem> reports = new LinkedList<>();

    public static ErrorLog getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a report; the oldest one is dropped past MAX_REPORTS.
     */
    public synchronized void add(ReportItem item) {
        reports.add(item);
        // A loop rather than an if, so the bound holds however many items are over it.
        while (reports.size() > MAX_REPORTS) {
            reports.removeFirst();
        }
    }

    /**
     * A copy of the kept reports, oldest first.
     */
    public synchronized List<ReportItem> collectReports() {
        // The list is a new copy, so callers may change it, but the ReportItem objects are the
        // same ones kept here.
        return new ArrayList<>(reports);
    }

    /**
     * One failed response: the url asked, the code and message answered, and when.
     */
    public static class ReportItem {
        public String url;
        public int code;
        public String message;
        public long time;

        public ReportItem(String url, int code, String message, long time) {
            this.url = url;
            this.code = code;
            this.message = message;
            this.time = time;
        }
    }
}
