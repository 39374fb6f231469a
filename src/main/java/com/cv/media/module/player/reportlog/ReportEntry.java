/*
 * A plain holder for one playback problem report: the file and its size, the playback position,
 * the issue title, description, contact, remark, resolved flag, and the report and update times.
 * It has no logic beyond getters and setters.
 */
package com.cv.media.module.player.reportlog;

public class ReportEntry{
    private String fileName;

    // record local file size
    private long fileSize;

    // record report time
    public long reportTime;

    /**
     * This is public like reportTime, so it can be written directly or through setCurrentPosition
     * with the same effect.
     */
    public long currentPosition;

    // record issue title
    private String issueTitle;

    /**
     * description and contact start as null, unlike remark, which starts as an empty string.
     */
    private String description;

    private String contact;

    /**
     * This stays false until setResolved is called.
     */
    private boolean resolved;

    private long updateTime;

    // Record the user's remarks
    private String remark = "";

    public String getDescription() {
        return description;
    }

    public String getContact() {
        return contact;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getRemark() {
        return remark;
    }

    public long getReportTime() {
        return reportTime;
    }

    public String getIssueTitle() {
        return issueTitle;
    }

    public boolean isResolved() {
        return resolved;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setResolved(boolean resolved) {
        this.resolved = resolved;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public void setIssueTitle(String issueTitle) {
        this.issueTitle = issueTitle;
    }
}
