/*
 * Reports a status code and message for one source, identified by sourceId and uid, and compares
 * as a value over all four fields.
 */
package com.mm.droid.livetv.model;

public class SourceStatus {
    private String sourceId;
    private int statusCode;
    private String statusMsg;
    private String uid;

    public SourceStatus() {
    }

    /**
     * Checks statusCode first, then sourceId, uid and statusMsg. Two nulls count as equal and null
     * against non-null as unequal. The instanceof test also rejects null and other types.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SourceStatus)) {
            return false;
        }

        SourceStatus that = (SourceStatus) object;

        if (getStatusCode() != that.getStatusCode()) {
            return false;
        }
        if (getSourceId() != null ? !getSourceId()
                .equals(that.getSourceId()) : that.getSourceId() != null) {
            return false;
        }
        if (getUid() != null ? !getUid()
                .equals(that.getUid()) : that.getUid() != null) {
            return false;
        }
        return getStatusMsg() != null ? getStatusMsg()
                .equals(that.getStatusMsg()) : that.getStatusMsg() == null;

    }

    public String getSourceId() {
        return sourceId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Combines the same four fields as equals with multiplier 31, and each null field adds 0, so
     * equal statuses give equal hashes. For example, with null ids, statusCode 5 and a null
     * message, the result goes 0, 0, 5, then 155. The setters change this value, so an instance
     * should not be changed while it sits in a hash set or as a map key.
     */
    @Override
    public int hashCode() {
        int result = getSourceId() != null ? getSourceId()
                .hashCode() : 0;
        result = 31 * result + (getUid() != null ? getUid()
                .hashCode() : 0);
        result = 31 * result + getStatusCode();
        result = 31 * result + (getStatusMsg() != null ? getStatusMsg()
                .hashCode() : 0);
        return result;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


}
