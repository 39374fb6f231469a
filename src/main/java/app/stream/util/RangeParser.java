/*
 * Turns an HTTP Range header into a ByteRange and leaves start or end unset when absent.
 * "bytes=100-" sets only start, to 100; a null header, or "bytes=-500", returns an empty
 * ByteRange.
 */
package app.stream.util;

import app.stream.state.ByteRange;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class RangeParser {
    public static ByteRange parseRange(String rangeHeader) {
        ByteRange range = new ByteRange();
        if (rangeHeader != null && rangeHeader.startsWith("bytes=")) {
            // Only the first range of a list is read, so "bytes=0-99,200-299" gives 0 to 99. A
            // digit run too large for a long makes Long.valueOf throw NumberFormatException.
            Pattern pattern = Pattern.compile("bytes=(\\d+)-(\\d*)");
            Matcher matcher = pattern.matcher(rangeHeader);
            if (matcher.find()) {
                if (StringUtils.isNotEmpty(matcher.group(1))) {
                    range.setStart(Long.valueOf(matcher.group(1)));
                }
                if (StringUtils.isNotEmpty(matcher.group(2))) {
                    range.setEnd(Long.valueOf(matcher.group(2)));
                }
            }
        }
        return range;
    }
}
