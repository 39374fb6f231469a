/*
 * Mutable record of one content entry that adds a sequence number, a position, a type, an access
 * string, content text and a data type to BaseRecord, set and read through plain accessors and
 * printed by toString as JSON-like text.
 */
package com.cv.media.server.model;

public class ContentItem extends BaseRecord {
    /**
     * Starts at 0, and the string fields below start empty rather than null, while position and
     * type start null until their setters run.
     */
    private int seq = 0;
    private ContentPosition position;

    private ContentType type;
    private String acl = "";

    private String content = "";
    private String dataType = "";

    public String getAcl() {
        return acl;
    }

    public String getContent() {
        return content;
    }

    public String getDataType() {
        return dataType;
    }

    public ContentPosition getPosition() {
        return position;
    }

    public int getSeq() {
        return seq;
    }

    public ContentType getType() {
        return type;
    }

    public void setAcl(String acl) {
        this.acl = acl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setPosition(ContentPosition position) {
        this.position = position;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setType(ContentType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Position and type go in without quotes through their own toString, so null prints as the
        // word null; the string fields are put between quotes exactly as stored.
        return "{" + "\"position\":" + position + ",\"type\":" + type + ",\"seq\":" + seq + ",\"acl\":\"" + acl + '\"'
                + ",\"content\":\"" + content + '\"' + ",\"dataType\":\"" + dataType + '\"' + '}';
    }
}
