/*
 * Returns its argument unchanged, throwing a NullPointerException without a message when it is
 * null.
 */
package app.db;

public final class Preconditions {
    public static <T> T requireNonNull(T o) {
        if (o == null) {
            throw new NullPointerException();
        } else {
            return o;
        }
    }

}
