/*
 * Holds one page's entries; the list is null when the response has none, and AppSession.toMessages
 * turns that into an empty list.
 */
package app.core.sdk.service.message.model;

import com.cv.media.core.dao.module.message.MessageEntity;

import java.util.List;

/**
 * One page of the message list request.
 */
public class MessageList {
    private List<MessageEntity> list;

    public List<MessageEntity> getList() {
        return list;
    }
}
