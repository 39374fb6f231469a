/*
 * Fetches an episode page over an instrumented URLConnection and pulls a direct media link out of
 * its HTML with two regular expressions. isEroshareUrl is a prefix test that callers can run
 * before making that request.
 */
package com.cv.media.m.player.playersupport;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class EroshareResolver {
    public EroshareResolver() {
    }

    /**
     * Returns null when the page has no element that starts with "<video id=" and is closed by
     * "</video>", or when it has no eroshare media link. The link search runs over the whole page
     * text, not only the matched element, and the first hit wins. Network failures come back as
     * IOException.
     */
    public static String resolveVideoUrl(String episodeUrl,
                                         String userAgent,
                                         boolean canHardCodeServerAddress) throws IOException {
        URL url = URI.create(episodeUrl).toURL();
        URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        InputStream inputStream = urlConnection.getInputStream();
        String data = IOUtils.toString(inputStream);
        if (data == null) return null;
        Pattern video_pattern = Pattern.compile("(<video id=.*?)<\\/video>", Pattern.DOTALL);
        Matcher video_match = video_pattern.matcher(data);

        if (!video_match.find() || video_match.group(1) == null)
            return null;

        // Matches an http or https eroshare media link up to the next double quote, so the result
        // ends where the attribute value closes.
        Pattern video_url_pattern = Pattern.compile("(https?://(?:i|v)\\.eroshare\\.com/[^\"]+)");
        Matcher video_url_match = video_url_pattern.matcher(data);

        if (!video_url_match.find())
            return null;

        return video_url_match.group(1);

    }

    public static boolean isEroshareUrl(String url){
        return !StringUtils.isEmpty(url)&&(StringUtils.startsWith(url,"http://eroshare.com/")||StringUtils.startsWith(url,"https://eroshare.com/"));
    }
}
