/*
 * Unchecked exception for cloud errors, built from either a cause or a message.
 */
package app.cloud.error;

public class CloudException extends RuntimeException {
    public CloudException(Throwable cause) {
        super(cause);
    }

    public CloudException(String message) {
        super(message);
    }
}
