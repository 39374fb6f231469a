/*
 * Holds two shared int arrays, both declared empty here.
 */
package app.crypto;

public class Tables {

    public static final int[] tableA = new int[]{ };

    public static final int[] tableB = new int[]{ };

}
