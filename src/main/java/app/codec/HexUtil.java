package app.codec;

public class HexUtil {

    public static String toHex(byte []data) {
        final StringBuffer stringBuffer = new StringBuffer();
// append each byte as two hex digits, left-padded with '0'
        for (byte b : data) {
            stringBuffer.append(StringPadder.leftPad(Integer.toHexString(b & 0xff), 2, "0"));
        }
        return stringBuffer.toString().toUpperCase();
    }

}
