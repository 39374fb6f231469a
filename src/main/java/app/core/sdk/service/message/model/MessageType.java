/*
 * Declaration order matters: ALL sends mode 0 and UNREAD sends mode 1.
 */
package app.core.sdk.service.message.model;

/**
 * Which messages a list query asks for; the query sends the ordinal as its "mode".
 */
public enum MessageType {
    ALL,
    UNREAD
}
