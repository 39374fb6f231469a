/*
 * Unchecked, so it passes up through methods that do not declare it until some caller catches it.
 */
package media.engine.sdk.core.base.exception;

/**
 * Thrown when a stream proxy or channel cannot be set up.
 */
public class StreamInitException extends RuntimeException {

    public StreamInitException(String message) {
        super(message);
    }
}
