/*
 * Serves media blocks from a native streaming engine to readers through a StreamCache. openStream
 * decides whether the engine must be asked again. requestEngine registers the callback listener
 * for the channel, resets the cache to the block's first request index and asks the engine through
 * JNI for data by block file name. The anonymous listener receives engine callbacks: it writes
 * arriving blocks into the cache, reports free cache capacity, forwards metric maps to
 * MetricTracker and builds a state summary for the channel's PreloadListener. release closes the
 * cache and unregisters the listener for the current requestId.
 */
package app.mpq.request;

import android.os.SystemClock;

import com.cv.media.lib.common_utils.util.NumberUtils;
import com.stream.prt.JniPrtListener;
import com.stream.prt.PrtListenerManager;
import com.stream.prt.PrtMetric;
import com.stream.prt.utils.JniApiImpl;

import app.common.settings.model.TsBlockInfo;
import app.cdn.stream.PreloadListener;
import app.log.Logger;
import app.metric.params.MetricParams;
import app.metric.sender.MetricTracker;
import app.stream.proxy.ChannelInfo;
import app.threads.M3u8Util;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public class MpqConnection implements PrtListenerManager.PrtManagerCallBack {
    private static final String TAG = M3u8Util.class.getSimpleName();
    /**
     * Stays -1 until requestEngine stores the id returned by the engine; release passes this value
     * to unRegisterListener.
     */
    private int requestId = -1;
    /**
     * Cleared on the first block callback and never set back, so the first-data delay is measured
     * once per connection, not once per engine request.
     */
    private boolean firstData = true;
    /**
     * Set after the first engine request; from then on openStream asks the cache whether it can
     * serve an index before requesting again.
     */
    private boolean requested = false;
    private boolean longConnection = true;
    /**
     * Reset on every requestEngine call; firstDataDelay is measured from it.
     */
    private long startTime;
    private Map<String, TsBlockInfo> tsInfos;
    private int channelId;
    private ChannelInfo channelInfo;
    private StreamCache pipeline;
    private long firstDataDelay;
    /**
     * Engine callbacks for this channel. Only block delivery, capacity checks, metric maps and
     * state maps do any work; the other callbacks return 0 or do nothing.
     */
    private JniPrtListener listener = new JniPrtListener() {

        @Override
        public void onNatReq(int channelId, String ip, int port) {

        }

        @Override
        public void onEvent(int channelId, int requestId, String file, String url) {
        }

        @Override
        public int onCheckRecvDataBuffer(int channelId, int requestId, int playIndex, long maxTime) {
            // Capacity is reported in bytes. For example, 3 available blocks give 3 *
            // CacheBlock.blockSize, and a count of zero or less gives 0.
            final int count = pipeline.getAvailableCount();
            if (count > 0) return count * CacheBlock.blockSize;
            return 0;
        }

        @Override
        public int onDataAvail(int channelId, int requestId, byte[] dataBuf, int playIndex, int maxTime, long dataLen) {
            return 0;
        }

        @Override
        public void onVersion(String version) {

        }

        @Override
        public int onDataAvail(int channelId, int requestId, int blockId, byte[] buffer, long playIndex, int dataOffset) {
            // Only the first delivered block reports progress, with the delay since startTime and
            // that block's length.
            if (firstData) {
                firstData = false;
                firstDataDelay = SystemClock.elapsedRealtime() - startTime;
                PreloadListener preloadListener = channelInfo.getPreloadListener();
                if (preloadListener != null) {
                    preloadListener.onProgress(firstDataDelay, SystemClock.elapsedRealtime(), buffer.length);
                }
            }
            // Returns the number of bytes accepted, or 0 when the cache rejects the block.
            if (pipeline.writeBlock(blockId, buffer)) {
                return buffer.length;
            }
            //log if put buffer failed
            Logger.errorFormat(TAG, "MpqConnection onDataAvail put buffer failed! channelId:%d, requestId:%d, blockId:%d, dataLength:%d", channelId, requestId, blockId, buffer.length);
            return 0;
        }

        @Override
        public int onDataAvail(int channelId, int requestId, byte[] buffer, int playIndex, int dataOffset) {
            return 0;
        }

        @Override
        public int onDataAvail(int channelId, int requestId, byte[] buffer) {
            return 0;
        }

        @Override
        public int onMetric(int channelId, PrtMetric metric) {
            return 0;
        }

        //PM事件监听
        @Override
        public int onMetric(int channelId, Map<String, String> metricMap) {
            // The engine's map is wrapped read-only before it is added to the metric parameters.
            MetricTracker.getInstance().track(MetricTracker.Category.PM, "mfc_pm_engine_action",
                    new MetricParams.Builder().putAll(Collections.unmodifiableMap(metricMap)).build());
            return 0;
        }

        @Override
        public int onState(int channelId, Map<String, String> stateMap) {
            // The summary is built only when a preload listener exists to receive it.
            if (channelInfo == null) {
                return 0;
            }
            PreloadListener listener = channelInfo.getPreloadListener();
            if (listener == null) {
                return 0;
            }
            StringBuilder builder = new StringBuilder();
            builder.append("channelId:" + channelId + "\n");
            // Each section has a count key followed by indexed keys. For example, stringNums "2"
            // appends Item-0 and Item-1. A missing indexed entry is appended as "null" by string
            // concatenation.
            int itemCount = NumberUtils.parseInt(stateMap.get("stringNums"));
            for (int i = 0; i < itemCount; i++) {
                String item = stateMap.get("Item-" + i);
                builder.append(item + "\n");
            }
            int peerCount = NumberUtils.parseInt(stateMap.get("PeerNums"));
            for (int i = 0; i < peerCount; i++) {
                String item = stateMap.get("Peer-" + i);
                builder.append(item + "\n");
            }
            int ltsCount = NumberUtils.parseInt(stateMap.get("TsNums"));
            for (int i = 0; i < ltsCount; i++) {
                String item = stateMap.get("LTS-" + i);
                builder.append(item + "\n");
            }
            int resourceCount = NumberUtils.parseInt(stateMap.get("resNums"));
            for (int i = 0; i < resourceCount; i++) {
                String item = stateMap.get("RES-" + i);
                builder.append(item + "\n");
            }
            // The whole multi-line summary is handed to the listener through setReferer.
            listener.setReferer(builder.toString());
            return 0;
        }

        @Override
        public int getPlayerCacheTime(int channelId) {
            return 0;
        }
    };

    /**
     * The constructor makes no engine request; the first openStream call triggers it.
     */
    public MpqConnection(int channelId, ChannelInfo channelInfo, Map<String, TsBlockInfo> tsInfos, boolean longConnection, int minUnitIndex, int maxUnitCount, boolean isFixedMode) {
        this.channelId = channelId;
        this.channelInfo = channelInfo;
        this.tsInfos = tsInfos;
        this.longConnection = longConnection;
        pipeline = new StreamCache(tsInfos, minUnitIndex, maxUnitCount);
        Logger.infoFormat(TAG, "[prt-proxy]create mpq connection, channelId[%s], longConnection[%s]", channelId, longConnection);
    }

    /**
     * The listener is registered before the block lookup, so an unknown name throws IOException
     * after registration and leaves requested unchanged.
     */
    private synchronized void requestEngine(String requestName) throws IOException {
        PrtListenerManager.getInstance().registerListener(channelId, this, listener);
        TsBlockInfo tsBlock = tsInfos.get(requestName);
        if (tsBlock == null) {
            throw new IOException("no ts info for " + requestName);
        }
        // The engine is asked for the block's first request index rather than for requestName. The
        // cache is reset to the same index, so the incoming blockIds line up with it.
        String engineRequestName = M3u8Util.getBlockFileName(tsBlock.getFirstRequestIndex());
        startTime = SystemClock.elapsedRealtime();
        pipeline.reset(tsBlock.getFirstRequestIndex());
        // Each new request replaces requestId. As a result, release unregisters only the latest
        // request.
        requestId = JniApiImpl.getInstance().requestDataFromBlockName(channelId, engineRequestName);
        requested = true;
        Logger.infoFormat(TAG, "[prt-proxy]MpqConnection(%d) request engine with channelId:%d requestId:%d, requestName:%s, engineRequestName:%s",
                hashCode(), channelId, requestId, requestName, engineRequestName);
    }

    @Override
    public int getChannelId() {
        return channelId;
    }


    @Override
    public int getRequestId() {
        return requestId;
    }

    /**
     * Safe to call when no request was made; requestId is then still -1.
     */
    public synchronized void release() {
        if (pipeline != null) {
            pipeline.close();
        }
        PrtListenerManager.getInstance().unRegisterListener(channelId, requestId);
    }

    public boolean isLongConnection() {
        return longConnection;
    }

    /**
     * The first call always requests the engine. Later calls request again only when the cache
     * cannot serve the index, and then open a reader on the cache.
     */
    public synchronized StreamCache.BlockReader openStream(String index) throws IOException {
        boolean shouldRequestEngine = !requested;
        if (!shouldRequestEngine) {
            shouldRequestEngine = !pipeline.canServe(index);
            Logger.infoFormat(TAG, "[prt-proxy]MpqConnection request current pipeline can't serve request: %s", index);
        }
        if (shouldRequestEngine)
            requestEngine(index);
        return pipeline.openReader(index);
    }
}
