/*
 * Supplies the ReportEntry that a caller reads to build a report.
 */
package com.cv.media.module.player.reportlog;

public interface ReportProvider {
    ReportEntry getReportEntry();
}
