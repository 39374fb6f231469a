/*
 * Compiled once when the class loads; Pattern objects are immutable, so readers on any thread can
 * share them, each making its own Matcher.
 */
package media.core.app.player.stream.hls;

import java.util.regex.Pattern;

/**
 * The tag patterns M3u8Util reads a block playlist with. Each holds the groups its reader takes:
 * #EXTINF gives the duration and the optional segment size, the others one value each.
 */
public class M3u8Patterns {
    /**
     * Example: "#EXTINF:9.5,1880" gives group 1 "9.5" and group 2 "1880"; with "#EXTINF:9.5," or a
     * title after the comma, group 2 is null.
     */
    public static final Pattern extInfPattern = Pattern.compile("#EXTINF:([\\d\\.]+),?(\\d+)?");
    public static final Pattern targetDurationPattern = Pattern.compile("#EXT-X-TARGETDURATION:(\\d+)");
    public static final Pattern versionPattern = Pattern.compile("#EXT-X-VERSION:(\\d+)");
    public static final Pattern mediaSequencePattern = Pattern.compile("#EXT-X-MEDIA-SEQUENCE:(\\d+)");
    public static final Pattern videoInfPattern = Pattern.compile("#EXT-X-VIDEO-INF:(.+)");
    /**
     * The key patterns are searched within one key line; "METHOD=AES-128" gives "AES-128", since
     * letters, digits, '-' and '_' are taken.
     */
    public static final Pattern keyMethodPattern = Pattern.compile("METHOD=([A-Za-z0-9\\-_]+)");
    public static final Pattern keyFormatPattern = Pattern.compile("KEYFORMAT=\"(.+?)\"");
    /**
     * The IV value runs until the first comma, period or asterisk; KEYFORMAT and URI take the
     * shortest text up to the next quote.
     */
    public static final Pattern keyIvPattern = Pattern.compile("IV=([^,.*]+)");
    public static final Pattern keyUriPattern = Pattern.compile("URI=\"(.+?)\"");
}
