/*
 * Static stream helpers: readText drains a reader, and the close methods all go through one
 * null-tolerant close.
 */
package com.cv.media.lib.common_utils.util.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

/**
 * Reading and closing of streams.
 */
public class StreamUtils {

    /** Reads the rest of the reader into a string. */
    public static String readText(Reader reader) throws IOException {
        StringBuilder text = new StringBuilder();
        // Reads in 4096-char chunks until read returns -1. The reader is left open for the caller
        // to close.
        char[] buffer = new char[4096];
        int n;
        while ((n = reader.read(buffer)) != -1) {
            // Only the n chars read are appended, since the last chunk is usually shorter than the
            // buffer.
            text.append(buffer, 0, n);
        }
        return text.toString();
    }

    /** Closes, ignoring null and failures. */
    public static void close(Closeable closeable) {
        // A null argument makes this a no-op, so callers can close in finally without checking.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeInputQuietly(InputStream in) {
        close(in);
    }

    public static void closeOutputQuietly(OutputStream out) {
        close(out);
    }
}
