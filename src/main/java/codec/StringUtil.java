/*
 * Null-tolerant string helpers, mostly for left padding. A string shorter than the target size
 * gets pad characters put in front of it. Single-character padding reuses one cached run per
 * character, grown by doubling, and cuts a prefix from it.
 */
package codec;

public class StringUtil {

    /**
     * Indexed by the char value; each slot keeps the longest run of that char built so far.
     */
    private static final String[] padCache = new String[65535];

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String leftPad(String str, int size, char padChar) {
        if (str == null) {
            return null;
        }
        int pads = size - str.length();
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        // More than 8192 pads go through the String overload, which builds a fresh char array, so
        // the cache never holds runs that long.
        if (pads > 8192) {
            return leftPad(str, size, String.valueOf(padChar));
        }
        return repeatChar(pads, padChar).concat(str);
    }

    public static String leftPad(String str, int size, String padStr) {
        if (str == null) {
            return null;
        }
        if (isEmpty(padStr)) {
            padStr = " ";
        }
        int padLen = padStr.length();
        int strLen = str.length();
        int pads = size - strLen;
        if (pads <= 0) {
            return str; // returns original String when possible
        }
        if (padLen == 1 && pads <= 8192) {
            return leftPad(str, size, padStr.charAt(0));
        }

        if (pads == padLen) {
            return padStr.concat(str);
        } else if (pads < padLen) {
            return padStr.substring(0, pads).concat(str);
        } else {
            // Repeats padStr in a cycle: leftPad("7", 4, "ab") has pads 3, which gives "aba" and
            // then "aba7".
            char[] padding = new char[pads];
            char[] padChars = padStr.toCharArray();
            for (int i = 0; i < pads; i++) {
                padding[i] = padChars[i % padLen];
            }
            return (new String(padding)).concat(str);
        }
    }

    private static String repeatChar(int repeat, char c) {
        String s = padCache[c];
        if (s == null) {
            s = String.valueOf(c);
        }
        // Doubling: for repeat 5 the run grows to 1, 2, 4 and then 8 chars; the 8-char run is
        // cached and its first 5 chars are returned.
        while (s.length() < repeat) {
            s = s.concat(s);
        }
        padCache[c] = s;
        return s.substring(0, repeat);
    }

    static {
        padCache[32] = "                                             ";
    }
}
