/*
 * Static helpers: AES through AESSecurityPrt over a whole byte array, Base64 through the Android
 * codec with the same flag value in both directions, and a memory summary string.
 */
package com.stream.prt;

import android.os.Debug;

import com.stream.prt.utils.AESSecurityPrt;
import android.util.Base64;

public class PrtUtils {

    /**
     * The full array length is passed, so content must not be null.
     */
    public static byte[] AESDecrypt(String passWord, byte[] content) {
        return AESSecurityPrt.decrypt(passWord,content,content.length);
    }

    public static byte[] AESEncrypt(String passWord,byte[] content) {
        return AESSecurityPrt.encrypt(passWord,content,content.length);
    }

    public static byte[] Base64Decode(String input) {
        // Decoding uses flag value 10, the same as Base64Encode, so the output of one is accepted
        // by the other.
        return Base64.decode(input,10);
    }

    public static String Base64Encode(byte[] input) {
        return Base64.encodeToString(input, 10);
    }

    /**
     * Sizes are in KB by integer division. The result reads
     * 'native[size,allocated,free],app[max,total,free];' with KB after each number.
     */
    public static String getJavaAndNativeHeapSize(){
        long nativeHeapSize = Debug.getNativeHeapSize()/1024;
        long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize()/1024;
        long nativeHeapFreeSize = Debug.getNativeHeapFreeSize() / 1024;
        StringBuilder sb = new StringBuilder();
        sb.append("native[").append(nativeHeapSize).append("KB,")
            .append(nativeHeapAllocatedSize).append("KB,")
            .append(nativeHeapFreeSize).append("KB]");

        long maxMemory = Runtime.getRuntime().maxMemory()/1024;
        long totalMemory = Runtime.getRuntime().totalMemory()/1024;
        long freeMemory = Runtime.getRuntime().freeMemory()/1024;
        sb.append(",app[").append(maxMemory).append("KB,")
            .append(totalMemory).append("KB,")
            .append(freeMemory).append("KB];");
        return sb.toString();
    }
}
