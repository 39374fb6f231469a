/*
 * Three static helpers with no shared state. Two parse text from a playlist line or a request path
 * and return 0 or -1 instead of throwing. The third chains the byte arrays of segments into one
 * InputStream that starts at a byte offset.
 */
package app.media.hls;

import live.server.Segment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pieces of HLS handling for the catch-up proxy: the segment duration of an #EXTINF line, the
 * segment number of a "N.ts" request and the stream of a downloaded block.
 */
public class HlsParser {

    /**
     * The duration of an "#EXTINF:10.01,title" line in milliseconds; 0 when it has none or it
     * cannot be read.
     */
    public static long parseExtinfDuration(String line) {
        if (line == null) {
            return 0;
        }
        int colon = line.indexOf(':');
        if (colon < 0) {
            return 0;
        }
        // For "#EXTINF:10.01,title" the value becomes "10.01", which rounds to 10010 ms.
        String value = line.substring(colon + 1);
        int comma = value.indexOf(',');
        if (comma >= 0) {
            value = value.substring(0, comma);
        }
        try {
            // Math.round gives the nearest millisecond; a negative duration passes through as
            // negative.
            return Math.round(Double.parseDouble(value.trim()) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The number N of a request path ending in "N.ts", e.g. 12 for "/fmt/12.ts" or "12.ts?x=1";
     * -1 when the name is not a number.
     */
    public static int parseSequenceNumber(String url) {
        if (url == null) {
            return -1;
        }
        String name = url;
        // The query is cut first, so a dot or slash inside it cannot change the name.
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        // The first dot ends the number, so "12.ts" and "12.part.ts" both give 12.
        int dot = name.indexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        try {
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The payloads of the segments one after the other, starting start bytes in.
     */
    public static InputStream openSegmentStream(Segment[] segments, long start) {
        List<InputStream> parts = new ArrayList<>();
        // A negative start is treated as 0.
        long skip = Math.max(0, start);
        if (segments != null) {
            for (Segment seg : segments) {
                if (seg == null || seg.data == null) {
                    continue;
                }
                int length = seg.data.length;
                // Whole segments that lie before start are skipped and their length is taken off
                // skip. For example, lengths 100 and 200 with start 150 skip the first segment and
                // open the second at byte 50.
                if (skip >= length) {
                    skip -= length;
                    continue;
                }
                // Only the first segment used can start partway through its array; skip is 0 for
                // every segment after it. Since skip is below an int length here, the casts keep
                // its value.
                parts.add(new ByteArrayInputStream(seg.data, (int) skip, length - (int) skip));
                skip = 0;
            }
        }
        // If no segments remain, the stream is empty and read returns -1 at once.
        return new SequenceInputStream(Collections.enumeration(parts));
    }
}
