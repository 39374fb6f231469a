package lib.shared.core.text;

/**
 * String helpers of Apache Commons Lang (trimToNull, split, startsWithIgnoreCase, ...), under
 * the name these callers import.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
