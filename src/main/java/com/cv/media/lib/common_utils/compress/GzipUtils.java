/*
 * Turns the chars back into the original bytes with ISO-8859-1, which maps 0 to 255 one to one,
 * then gunzips them and decodes the result as UTF-8.
 */
package com.cv.media.lib.common_utils.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks gzip content that was read into a string one char per byte (ISO-8859-1), as the
 * download helpers do.
 */
public class GzipUtils {

    /**
     * @return the unpacked text; an empty or null input as it is
     * @throws IOException when the content is not gzip
     */
    public static String decompressGzip(String content) throws IOException {
        if (content == null || content.isEmpty()) {
            return content;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // GZIPInputStream reads the header in its constructor, so content that is not gzip throws
        // here. Chars above 255 are not bytes and are encoded as '?'.
        try (GZIPInputStream in = new GZIPInputStream(
                new ByteArrayInputStream(content.getBytes(StandardCharsets.ISO_8859_1)))) {
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the copy loop.
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
