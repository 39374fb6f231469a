/*
 * Adds a user id and an issue id to the shared request fields.
 */
package com.mm.droid.livetv.model;

public class IssueRequest extends BaseRequest {

    /**
     * A boxed Long, so unlike the inherited accountId it can stay null when unset.
     */
    private Long uid;
    private String issueId;

    public String getIssueId() {
        return issueId;
    }

    public Long getUid() {
        return uid;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }


    public void setUid(Long uid) {
        this.uid = uid;
    }
}
