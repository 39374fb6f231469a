/*
 * Unchecked, so callers need not declare it; it carries only a message.
 */
package app.error;

/**
 * A server request or the reading of its answer failed.
 */
public class RequestException extends RuntimeException {

    public RequestException(String message) {
        super(message);
    }
}
