/*
 * Unchecked and message-only, so setup code can throw it without declaring it.
 */
package app.common.settings.error;

/**
 * A stream proxy could not be set up, e.g. its play parameters are missing or invalid.
 */
public class ProxyException extends RuntimeException {

    public ProxyException(String message) {
        super(message);
    }
}
