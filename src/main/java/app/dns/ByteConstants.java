/*
 * Holds two public static zero-length byte array constants.
 */
package app.dns;

public class ByteConstants {
    public static final byte[] EMPTY_A = {};
    public static final byte[] EMPTY_B = {};
}
