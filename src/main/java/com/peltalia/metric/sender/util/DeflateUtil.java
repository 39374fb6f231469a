package com.peltalia.metric.sender.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;

/**
 * Deflate (zlib format) compression of metric payloads.
 */
public class DeflateUtil {

    /**
     * The string's UTF-8 bytes, deflated.
     */
    public static byte[] compressStr(String str) {
        Deflater deflater = new Deflater();
        deflater.setInput(str.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            out.write(buffer, 0, count);
        }
        deflater.end();
        return out.toByteArray();
    }
}
