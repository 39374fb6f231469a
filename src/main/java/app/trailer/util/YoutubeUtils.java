/*
 * Converts trailer references between YouTube links and 11-character video keys. buildUrl and
 * encodeUrl turn a key into a watch url, and decodeUrl and getResourceKey turn a link back into
 * its key, while other text passes through unchanged.
 */
package app.trailer.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * YouTube trailer links: recognising them, their video key, and the local stream resolver.
 * The stream resolver (format urls of a video) came with the YouTube dex plugin, which is not in
 * this tree; here it finds no url, so callers take the trailer gateway instead.
 */
public class YoutubeUtils {

    /**
     * An optional http or https scheme and at most one subdomain label may come before youtube.com
     * or youtu.be, in any case, and a slash must follow the host; "m.youtube.com/watch?v=x"
     * matches, but "youtube.com" alone does not.
     */
    private static final Pattern YOUTUBE_URL =
            Pattern.compile("^(https?://)?([\\w-]+\\.)?(youtube\\.com|youtu\\.be)/.*", Pattern.CASE_INSENSITIVE);

    /** Video keys are 11 characters of letters, digits, '-' and '_'. */
    private static final Pattern VIDEO_KEY = Pattern.compile("^[\\w-]{11}$");

    private static final String WATCH_URL = "https://www.youtube.com/watch?v=";

    public static boolean isYoutubeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return YOUTUBE_URL.matcher(url).matches();
    }

    /**
     * The video key of a YouTube link ("v" parameter, or the last path segment of youtu.be and
     * embed links); any other text is its own key.
     */
    public static String getResourceKey(String url) {
        if (!isYoutubeUrl(url)) {
            return url;
        }
        // A scheme is added when missing so the text parses as an absolute url with the YouTube
        // host.
        Uri uri = Uri.parse(url.contains("://") ? url : "https://" + url);
        String key = uri.getQueryParameter("v");
        if (TextUtils.isEmpty(key)) {
            List<String> segments = uri.getPathSegments();
            if (segments != null && !segments.isEmpty()) {
                key = segments.get(segments.size() - 1);
            }
        }
        // A link with neither, such as "youtube.com/", falls back to the whole url.
        return TextUtils.isEmpty(key) ? url : key;
    }

    /** A bare video key becomes its watch url; a link stays as it is. */
    public static String encodeUrl(String url) {
        // Only an exact 11-character match is expanded; a 12-character key or a full link is
        // returned as given, and null stays null.
        if (url != null && VIDEO_KEY.matcher(url).matches()) {
            return WATCH_URL + url;
        }
        return url;
    }

    /**
     * The trailer link of a video key on its hosting source: the watch url for YouTube (also
     * when no source is named), the key itself for any other source.
     */
    public static String buildUrl(String key, String source) {
        // The source match ignores case, so "YouTube" counts, and the key is still expanded only
        // if it looks like a video key.
        if (TextUtils.isEmpty(source) || "youtube".equalsIgnoreCase(source)) {
            return encodeUrl(key);
        }
        return key;
    }

    /** A YouTube link becomes its video key; anything else stays as it is. */
    public static String decodeUrl(String url) {
        return getResourceKey(url);
    }

    /**
     * The stream url of the video in the given format; null, as this tree has no stream resolver.
     */
    public static String buildApiUrl(String vid, boolean forShare, String token) throws UnsupportedEncodingException {
        return null;
    }

    /** The playable stream url of a YouTube link; null, as this tree has no stream resolver. */
    public static String getRealUrl(String url) {
        return null;
    }
}
