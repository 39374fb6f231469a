/*
 * Forwards to StreamUtils: readAll reads a Reader's whole text through readText, and closeQuietly
 * closes through close.
 */
package com.cv.media.lib.common_utils.text.io;

import com.cv.media.lib.common_utils.util.io.StreamUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

/**
 * Reading a whole text and quiet closing; see {@link StreamUtils}.
 */
public class IoUtils {

    public static String readAll(Reader reader) throws IOException {
        return StreamUtils.readText(reader);
    }

    public static void closeQuietly(Closeable closeable) {
        StreamUtils.close(closeable);
    }
}
