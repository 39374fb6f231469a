package lib.util;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random numbers for picking among hosts and for ids.
 */
public class NumberUtils {

    /** A random int from min (inclusive) to max (exclusive). */
    public static int randomBetween(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max);
    }
}
