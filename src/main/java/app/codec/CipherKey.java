/*
 * Holds two empty int arrays as public constants; neither has any elements.
 */
package app.codec;

public class CipherKey {
    public static final int []emptyIntsFirst = new int[]{};
    public static final int []emptyIntsSecond = new int[]{};
}
