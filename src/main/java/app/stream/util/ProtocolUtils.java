package app.stream.util;

import com.cv.media.server.model.MediaPlayType;

/**
 * 协议相关的工具类
 */
public class ProtocolUtils {

    /**
     * Each check compares against the enum constant's name ignoring case, so "mpq_cdn" matches and
     * a null protocol matches nothing.
     */
    public static boolean isMpqCdn(String streamProtocol) {
        return MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(streamProtocol);
    }

    public static boolean isMpq(String streamProtocol) {
        return MediaPlayType.MPQ.name().equalsIgnoreCase(streamProtocol);
    }

    public static boolean isMptCdn(String streamProtocol) {
        return MediaPlayType.MPT_CDN.name().equalsIgnoreCase(streamProtocol);
    }

    public static boolean isMpt(String streamProtocol) {
        return MediaPlayType.MPT.name().equalsIgnoreCase(streamProtocol);
    }

}
