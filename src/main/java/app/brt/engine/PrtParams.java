/*
 * Static values shared by every engine in the process.
 */
package app.brt.engine;

public class PrtParams {
    public static String params = "";
    public static int state = 0;
}
