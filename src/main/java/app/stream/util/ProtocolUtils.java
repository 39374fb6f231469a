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

    /**
     * The stream proxy's modes: MPT and MPQ run through the engine (plain or forced); their CDN
     * variants are served from a playlist (MPT over HLS) or from the CDN cache (MPQ local).
     */
    public static boolean isMptMode(String playMode) {
        return isMpt(playMode) || MediaPlayType.MPT_FORCE.name().equalsIgnoreCase(playMode);
    }

    public static boolean isMptHlsMode(String playMode) {
        return isMptCdn(playMode);
    }

    public static boolean isMpqMode(String playMode) {
        return isMpq(playMode) || MediaPlayType.MPQ_FORCE.name().equalsIgnoreCase(playMode);
    }

    public static boolean isMpqLocalMode(String playMode) {
        return isMpqCdn(playMode);
    }
}
