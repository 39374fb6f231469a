/*
 * Request model carrying a command id, text content, a millisecond timestamp kept as a string, and
 * a user id.
 */
package app.model;

import app.net.model.BaseModel;

public class DebugReportRequest extends BaseModel {
    private String cmdId="";
    private String timestampMS="";
    private String content = "";
    /**
     * Boxed and uninitialized, so it stays null until setUid is called, unlike the string fields,
     * which start empty.
     */
    private Long uid;

    public String getCmdId() {
        return cmdId;
    }

    public String getContent() {
        return content;
    }

    public String getTimestampMS() {
        return timestampMS;
    }

    public Long getUid() {
        return uid;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimestampMS(String timestampMS) {
        this.timestampMS = timestampMS;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
