/*
 * Both fields are boxed and null when absent; AppSession.start updates its state only from the
 * fields that are not null.
 */
package app.core.sdk.service.message.model;

/**
 * The data status request's answer: how many messages are unread and the time of the newest.
 */
public class MessageStatus {
    private Long unreadCount;
    private String latestMsgTime;

    public Long getUnreadCount() {
        return unreadCount;
    }

    public String getLatestMsgTime() {
        return latestMsgTime;
    }
}
