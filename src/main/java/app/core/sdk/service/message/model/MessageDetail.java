/*
 * A Serializable holder of the detail response. Its fields have no setters and are only read here.
 * The boxed types are null when the response leaves a field out.
 */
package app.core.sdk.service.message.model;

import java.io.Serializable;

/**
 * The full content of one message, as the detail request returns it. msgType 0 is plain text,
 * 1 a web page url and 2 inline html held in msgBody.
 */
public class MessageDetail implements Serializable {
    private Long msgId;
    /**
     * Boxed, so a missing type reads as null and not as 0, which would mean plain text.
     */
    private Integer msgType;
    private String title;
    private String msgBody;
    private String createTime;

    public Long getMsgId() {
        return msgId;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public String getCreateTime() {
        return createTime;
    }
}
