/*
 * Unchecked exception that carries only a text message, with no cause.
 */
package net.jalvovia.error;

/**
 * 消息异常
 */
public class MessageException extends RuntimeException {

    public MessageException(String message) {
        super(message);
    }

}
