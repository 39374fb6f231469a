package common.lang.text.util;

/**
 * Null-safe string checks.
 */
public class StringChecks {

    /** False when either is null. */
    public static boolean endsWith(String text, String suffix) {
        return text != null && suffix != null && text.endsWith(suffix);
    }
}
