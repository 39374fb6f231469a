/*
 * Turns bytes into uppercase hex, two digits per byte: for example {0x0A, -1} gives "0AFF".
 */
package codec;

public class HexUtil {

    public static String toHex(byte[] ba) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < ba.length; i++) {
            String s = Integer.toHexString(ba[i] & 0xFF);
            result.append(StringUtil.leftPad(s, 2, "0"));
        }
        return result.toString().toUpperCase();
    }

}
