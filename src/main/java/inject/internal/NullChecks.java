package inject.internal;

/**
 * Checks of injected values.
 */
public class NullChecks {

    /** The value itself; a NullPointerException with the message when it is null. */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
