/*
 * Maps null and "" to null and returns any other string itself, so a string of spaces is kept.
 */
package lib.common.lang.text;

/**
 * String helpers.
 */
public class StringUtils {

    /** The text, or null when it is null or empty. */
    public static String emptyToNull(String text) {
        return text == null || text.isEmpty() ? null : text;
    }
}
