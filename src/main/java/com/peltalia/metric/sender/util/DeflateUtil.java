/*
 * Compresses into memory as a zlib stream, header and checksum included, so a default Inflater
 * reads it back.
 */
package com.peltalia.metric.sender.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;

/**
 * Deflate (zlib) compression of the metric payloads.
 */
public class DeflateUtil {

    /** The UTF-8 bytes of the text, deflated. */
    public static byte[] compressStr(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream finishes the deflater and writes the trailing checksum, so the bytes
        // are read only after the try block.
        try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
