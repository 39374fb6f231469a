/*
 * Unchecked, so it travels through stream code without throws clauses; it carries only a message.
 */
package app.common.settings.error;

/**
 * A media source reported a file length the proxy cannot serve (zero or less).
 */
public class InvalidLengthException extends RuntimeException {

    public InvalidLengthException(String message) {
        super(message);
    }
}
