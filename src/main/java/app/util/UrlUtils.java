/*
 * Cuts a URL down to the text after its last slash, once the query and the fragment are removed.
 */
package app.util;

/**
 * Parts of URLs.
 */
public class UrlUtils {

    /** The last path segment, without query or fragment. */
    public static String getFileNameFromUrl(String url) {
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
