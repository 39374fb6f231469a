/*
 * Narrows a long to an int with a range check. A value outside the int range throws a
 * RuntimeException that carries the value; any other value is cast unchanged.
 */
package app.mp4.box;

public class Ints {

    /**
     * Narrows a box field read as long (unsigned 32/64-bit counts, sizes, indexes) to an int,
     * failing loudly instead of wrapping when the value does not fit.
     */
    public static int toInt(long value) {
        if (value > Integer.MAX_VALUE || value < Integer.MIN_VALUE) {
            throw new RuntimeException("A cast to int has gone wrong. Please contact the mp4 parser developers (" + value + ")");
        }
        return (int) value;
    }
}
