/*
 * Stand-in for com.stream.prt.utils.JniApiImpl, the Java face of the native PRT streaming engine
 * (a shared library loaded from the app's files, which no registry serves). Only the members the
 * app calls. There is no native engine behind it: parameters and channel states are kept, and every
 * request for a channel or data answers that the engine has none (startChannel 0, the other
 * start/request calls -1, empty playlists and channel lists, speed 0), so the calling code takes its
 * own "engine failed" paths.
 */
package com.stream.prt.utils;

import com.stream.prt.NetworkState;

import java.util.LinkedHashMap;
import java.util.Map;

public class JniApiImpl {

    /** Separator of the key=value pairs of a channel configuration string. */
    public static final String seperator_and = "&";
    /** Separator of the items of one value (e.g. the peer host list). */
    public static final String seperator_comma = ",";

    private static final JniApiImpl INSTANCE = new JniApiImpl();
    private static String libraryPath;

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, int[]> channelStates = new LinkedHashMap<>();
    private String workPath;
    private String configFile;
    private boolean initialized;
    private int transMask;
    private int networkState = -1;
    private String localIp;

    private JniApiImpl() {
    }

    /** Names the native library to load; without the native engine nothing is loaded. */
    public static void init(String soPath) {
        libraryPath = soPath;
    }

    public static JniApiImpl getInstance() {
        return INSTANCE;
    }

    public synchronized int init(String workPath, String configFile, String extra) {
        this.workPath = workPath;
        this.configFile = configFile;
        this.initialized = true;
        return 0;
    }

    public synchronized int uninit() {
        initialized = false;
        channelStates.clear();
        return 0;
    }

    public String getVersion() {
        return "";
    }

    /** Takes "key=value" (value also given apart, or null); several pairs may be joined by '&'. */
    public synchronized int setParam(String param, String value) {
        if (param == null) {
            return -1;
        }
        for (String pair : param.split(seperator_and)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (!pair.isEmpty()) {
                params.put(pair, value);
            }
        }
        return 0;
    }

    public int setLog(boolean pushToUdp, int logLevel) {
        return 0;
    }

    public int flushLog() {
        return 0;
    }

    public synchronized int setNetworkState(NetworkState state, String localIp) {
        return setNetworkState(state == null ? -1 : state.ordinal(), localIp);
    }

    public synchronized int setNetworkState(int state, String localIp) {
        this.networkState = state;
        this.localIp = localIp;
        return 0;
    }

    public synchronized int setTransMask(int mask) {
        this.transMask = mask;
        return 0;
    }

    /** Live channel: no engine, so no channel (0 is "not started" to the callers). */
    public int startChannel(String sysParams, String channelParams, String extra) {
        return 0;
    }

    /** VOD channel: no engine, so the start fails. */
    public int startVodChannel(String params, String content) {
        return -1;
    }

    public int stopChannel(int channelId) {
        return -1;
    }

    public int updateChannel(int channelId, String param) {
        return -1;
    }

    public int notifyBuffering(int channelId, int bufferTs, int playerTimestamp) {
        return -1;
    }

    public int requestData(int channelId, long offset) {
        return -1;
    }

    public int requestDataByBlockName(int channelId, String blockName) {
        return -1;
    }

    public int requestDataFromBlockName(int channelId, String blockName) {
        return -1;
    }

    public long isBlockCached(int channelId, int blockId) {
        return 0;
    }

    public String getChannelM3u8(String channelHash) {
        return "";
    }

    public synchronized int setChannelState(String channelHash, int downState, int cacheState) {
        channelStates.put(channelHash, new int[]{downState, cacheState});
        return 0;
    }

    /** The channels the engine holds in its local cache; none without the engine. */
    public String getLocalChannels() {
        return "";
    }

    public int getDownSpeed(int channelId) {
        return 0;
    }
}
