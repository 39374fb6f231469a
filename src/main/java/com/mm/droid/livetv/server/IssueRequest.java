/*
 * Request model with an issue id and a boxed user id, both written only through setters.
 */
package com.mm.droid.livetv.server;

import com.mm.droid.livetv.model.BaseRequest;

public class IssueRequest extends BaseRequest {

    private String issueId;

    private Long uid;

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }
}
