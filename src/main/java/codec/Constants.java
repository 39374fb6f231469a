/*
 * Declares two shared int arrays, both created empty with length zero.
 */
package codec;

public class Constants {

    public static final int[]
            reserved1 = new int [] {
    };

    public static final int[]
            reserved2 = new int [] {
    };

}
