/*
 * Static facade that forwards each parsing call to an IPornHubParser chosen at the time of the
 * call. getParser asks DexHotPlugin for an implementation under the extension class name and falls
 * back to the built-in PornHubParserImpl when that returns null. Because of this, separate calls
 * may be served by different implementations if the plugin's availability changes between them.
 */
package app.pornhub;

import android.util.Log;

import com.cv.media.lib.dex.api.DexHotPlugin;
import com.cv.media.lib.dex.api.pornhub.IPornHubParser;
import com.cv.media.lib.dex.api.pornhub.pojo.PageList;
import com.cv.media.lib.dex.api.pornhub.pojo.PornHubPlayUrl;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class PornHubUtils {

    /**
     * Shared fallback instance. PornHubParserImpl has no fields, so a single copy can serve every
     * call.
     */
    private static IPornHubParser defaultParser = new PornHubParserImpl();

    public static String getFullUrl(String url) {
        IPornHubParser parser = getParser();
        return parser.getFullUrl(url);
    }

    /**
     * The parser is resolved again on every call rather than cached, and only a null result
     * triggers the fallback.
     */
    private static IPornHubParser getParser() {
        IPornHubParser parser = DexHotPlugin.create(IPornHubParser.class, "com.cv.media.extension.PornHubParserExt");
        if (parser == null) {
            Log.d("PornHubUtils", "getPornHubParser from default parser");
            return defaultParser;
        } else {
            Log.d("PornHubUtils", ": getPornHubParser from new parser");
            return parser;
        }
    }

    public static String getByPage(String url, int page) {
        IPornHubParser parser = getParser();
        return parser.getByPage(url, page);
    }

    public static boolean isYouPornUrl(String url) {
        IPornHubParser parser = getParser();
        return parser.isYouPornUrl(url);
    }

    public static PageList parsePageList(String url) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        IPornHubParser parser = getParser();
        return parser.parsePageList(url);
    }

    public static PornHubPlayUrl parsePlayUrl(String url) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        IPornHubParser parser = getParser();
        return parser.parsePlayUrl(url);
    }
}
