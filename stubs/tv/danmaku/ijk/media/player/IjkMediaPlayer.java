/*
 * Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer of ijkplayer (bilibili), which no
 * registry serves. Its native core is not present: playback is the StandInMediaPlayer state
 * machine. Options are kept; "start-on-prepared" (player category, default 1 as in the library)
 * makes playback start by itself once prepared. loadLibrariesOnce only records that it ran, as
 * there are no native libraries to load.
 */
package tv.danmaku.ijk.media.player;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class IjkMediaPlayer extends StandInMediaPlayer {
    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_VERBOSE = 2;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_WARN = 5;
    public static final int IJK_LOG_ERROR = 6;
    public static final int IJK_LOG_FATAL = 7;
    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_YV12 = 0x32315659;
    public static final int SDL_FCC_RV16 = 0x36315652;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static volatile boolean librariesLoaded;
    private static int logLevel = IJK_LOG_DEFAULT;

    private final Map<String, Object> options = new HashMap<>();
    private OnNativeInvokeListener onNativeInvokeListener;

    /**
     * Does nothing here, unlike ijkplayer's, which loads the native libraries with its default
     * loader.
     */
    public IjkMediaPlayer() {
    }

    public IjkMediaPlayer(IjkLibLoader libLoader) {
        loadLibrariesOnce(libLoader);
    }

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
        synchronized (IjkMediaPlayer.class) {
            librariesLoaded = true;
        }
    }

    /**
     * Only stores the level here, where ijkplayer's sets the log level of its native core.
     */
    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public static void native_profileBegin(String libName) {
    }

    /**
     * Options here only feed startOnPrepared, where ijkplayer's hands each one to its native core.
     */
    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    @Override
    protected boolean startOnPrepared() {
        Object v = options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared");
        if (v == null) {
            return true;
        }
        return !"0".equals(String.valueOf(v));
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        onNativeInvokeListener = listener;
    }

    public void setSpeed(float speed) {
        setPlaybackSpeed(speed);
    }

    public float getSpeed(float speed) {
        return getPlaybackSpeed();
    }

    /**
     * These cache getters always give 0 here, where ijkplayer's read the figures from its native
     * core.
     */
    public long getVideoCachedDuration() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getVideoCachedPackets() {
        return 0;
    }

    public long getAudioCachedPackets() {
        return 0;
    }

    public interface OnNativeInvokeListener {
        int CTRL_WILL_TCP_OPEN = 0x20001;
        int CTRL_DID_TCP_OPEN = 0x20002;
        int CTRL_WILL_HTTP_OPEN = 0x20003;
        int CTRL_WILL_LIVE_OPEN = 0x20005;
        int CTRL_WILL_CONCAT_RESOLVE_SEGMENT = 0x20007;
        int EVENT_WILL_HTTP_OPEN = 0x1;
        int EVENT_DID_HTTP_OPEN = 0x2;
        int EVENT_WILL_HTTP_SEEK = 0x3;
        int EVENT_DID_HTTP_SEEK = 0x4;
        String ARG_URL = "url";
        String ARG_SEGMENT_INDEX = "segment_index";
        String ARG_RETRY_COUNTER = "retry_counter";

        boolean onNativeInvoke(int what, Bundle args);
    }
}
