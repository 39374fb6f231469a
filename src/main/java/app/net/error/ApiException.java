/*
 * Unchecked exception built from either a message or a wrapped cause.
 */
package app.net.error;

public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
