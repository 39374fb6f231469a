/*
 * Requests one stream of data from the native engine for a channel and exposes it as an
 * InputStream. The constructor creates a ring buffer, aligns the start offset down to 16 bytes and
 * registers a listener with PrtListenerManager. It then requests the data by block name for MPQ or
 * by aligned offset for MPT. Native callbacks check the free room, drop bytes before the aligned
 * offset, write the rest into the ring buffer and close it when the stream's total size is
 * reached. Readers drain getInputStream, and close unregisters the listener and shuts both ends of
 * the buffer.
 */
package app.cdn.stream;

import android.os.SystemClock;

import app.log.Logger;
import app.metric.params.MetricParams;
import app.metric.sender.MetricTracker;
import app.mpq.request.StreamRequestHandler;
import app.proxy.stream.PipeOutputStream;
import app.stream.proxy.ChannelInfo;

import com.cv.media.lib.common_utils.convert.NumberUtils;
import com.cv.media.server.model.MediaPlayType;
import com.stream.prt.JniPrtListener;
import com.stream.prt.PrtListenerManager;
import com.stream.prt.PrtMetric;
import com.stream.prt.utils.JniApiImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

/**
 * <p>
 *     通过JNI请求数据，回调中将数据写入 ringBuffer，由 getInputStream() 读取
 * </p>
 */
public class ProxyStreamConnection implements PrtListenerManager.PrtManagerCallBack{

    private static final String TAG = "i";

    private int channelId;
    private int requestId;
    private long startTime;
    private long requestOffset;
    /**
     * Request offset rounded down to a multiple of 16. Data before it is dropped in onDataAvail,
     * and it is where the stream wrapper starts decorating.
     */
    private long alignedOffset;
    private long offsetInBlock = 0; //请求偏移相对于对齐位置的偏移
    private ChannelInfo channelInfo;
    private InputStream inputStream;
    private PipeOutputStream ringBuffer; //同一个连接返回的数据按照顺序传输
    private long totalSize; //stream总大小
    private boolean isCache = false;
    private boolean noCache = false;
    /**
     * Cleared by the first data callback, so first-data latency is considered only once per
     * connection.
     */
    private boolean awaitingFirstData = true;
    private long firstDataLatency;
    private long lastDataTime;
    private long bytesReceived; //接收到的字节数
    private String dumpFileName;
    private StreamRequestHandler.HandlerStatus segmentState;

    /**
     * Native callbacks for this request. Only the buffer check, the onDataAvail overload that
     * takes an offset, the map form of onMetric and onState do work; the other overloads return 0
     * or do nothing.
     */
    private JniPrtListener listener = new JniPrtListener() {
        /****
         * 用来确认是否有足够的空间写入
         */
        @Override
        public int onCheckRecvDataBuffer(int channelId, int requestId, int blockId, long offset) {
            // When the reader has drained everything, the buffer grows to at least the blockId
            // argument, which this check treats as the size needed. The value returned is the free
            // space the engine may write into.
            try {
                int avail = inputStream.available();
                if (avail == 0) {
                    int capacity = ringBuffer.getCapacity();
                    Logger.infoFormat(TAG, "available[%s], capacity[%s], len[%s]", avail, capacity, blockId);
                    if (capacity < blockId) {
                        ringBuffer.ensureCapacity(blockId);
                    }
                }
            } catch (IOException e) {
                Logger.info(TAG, "capacity failed!!!");
                e.printStackTrace();
            }
            return ringBuffer.getAvailableSpace();
        }

        @Override
        public int onDataAvail(int channelId,
                               int requestId,
                               int blockId,
                               byte[] data,
                               long offset,
                               int decode) {
            Logger.debugFormat(TAG, "onDataAvail channelId: %s requestId: %s blockId: %s len: %s",
                    channelId, requestId, blockId, data.length);

            //连接点下载耗时记录
            if (awaitingFirstData) {
                // Latency is recorded only on this first callback and only when isEngineCacheHit
                // accepts the block. A first chunk that is not a cache hit records nothing.
                awaitingFirstData = false;

                //判断是否引擎缓存命中
                if (isEngineCacheHit(blockId)) {
                    firstDataLatency = SystemClock.elapsedRealtime() - startTime;
                    channelInfo.getAppState().onFirstDataReceived(firstDataLatency, SystemClock.elapsedRealtime(), data.length);
                }

                Logger.infoFormat(TAG, "ProxyStreamConnection onDataAvail channelId:%d requestId:%d blockId:%d offsetInFile:%d len:%d %d-%d-%d",
                        channelId, requestId, blockId, offset, data.length, requestOffset, alignedOffset, offsetInBlock);
            }

            // A chunk that ends before the aligned offset is dropped but reported as fully
            // consumed.
            if (offset + data.length < alignedOffset) {
                Logger.warn(TAG, "onDataAvail with unexpected data block");
                return data.length;
            }

            // For example, with alignedOffset 1024 a 100-byte chunk at offset 1000 gives skip 24,
            // and 76 bytes are written.
            int skip = 0;
            if(offset < alignedOffset) {
                skip = (int)(alignedOffset - offset);
            }

            // If the remaining bytes do not fit, nothing is written and 0 is returned to the
            // engine.
            if(ringBuffer.getAvailableSpace() < (data.length - skip)) {
                Logger.warn(TAG, "no available free buffer");
                return 0;
            }
            lastDataTime = SystemClock.elapsedRealtime();
            try {
                ringBuffer.write(data, skip, data.length - skip);
                // Closing the writer once a chunk ends exactly at totalSize lets the reader see
                // end of stream; a chunk that passes totalSize does not trigger this.
                if (offset + data.length == totalSize) {
                    ringBuffer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.errorFormat(TAG, "onDataAvail-3 e:%s", e.getMessage());
            }


            //MPQ流量
            if (channelInfo != null && MediaPlayType.MPQ.name().equalsIgnoreCase(channelInfo.getPlayType())) {
                // This holds a running total of the chunk sizes received.
                bytesReceived += data.length;
            }
            // For MPQ, bytesReceived above adds the whole chunk length, skipped prefix included,
            // and the full length is what is reported back as consumed.
            return (data.length);
        }

        @Override
        public int onDataAvail(int channelId, int requestId, byte[] data) {
            return 0;
        }

        @Override
        public int onDataAvail(int channelId, int requestId, byte[] data, int blockId, int extra, long offset) {
            return 0;
        }

        @Override
        public int onDataAvail(int channelId, int requestId, byte[] data, int blockId, int extra) {
            return 0;
        }

        @Override
        public void onEvent(int channelId, int reqId, String eventId, String block) {
        }

        @Override
        public void onNatReq(int sessionId, String ip, int port) {
        }

        @Override
        public int onMetric(int channelId, PrtMetric metric) {
            return 0;
        }

        @Override
        public int onMetric(int channelId, Map<String, String> metrics) {
            // The engine's metric map is forwarded unchanged under the PM category with a fixed
            // action name.
            MetricTracker.getInstance().track(MetricTracker.Category.PM, "mfc_pm_engine_action", (new MetricParams.Builder()).putAll(Collections.unmodifiableMap(metrics)).build());
            return 0;
        }

        @Override
        public int onState(int channelId, Map<String, String> state) {
            // Builds a text report for AppState. It writes the channel id line, then four groups
            // whose counts come from stringNums, PeerNums, TsNums and resNums, reading entries
            // from keys Item-i, Peer-i, LTS-i and RES-i. An absent entry is appended as the text
            // "null" by string concatenation.
            String strItem;
            if(channelInfo != null) {
                AppState appState = channelInfo.getAppState();
                if (appState != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("channelId:" + channelId + "\n");
                    int Nums = NumberUtils.toInt(state.get("stringNums"));
                    for(int i = 0; i < Nums; i++) {
                        strItem = (String)state.get("Item-" + i);
                        sb.append(strItem + "\n");
                    }
                    Nums = NumberUtils.toInt(state.get("PeerNums"));
                    for(int i = 0; i < Nums; i++) {
                        strItem = (String)state.get("Peer-" + i);
                        sb.append(strItem + "\n");
                    }
                    Nums = NumberUtils.toInt(state.get("TsNums"));
                    for(int i = 0; i < Nums; i++) {
                        strItem = (String)state.get("LTS-" + i);
                        sb.append(strItem + "\n");
                    }
                    Nums = NumberUtils.toInt(state.get("resNums"));
                    for(int i = 0; i < Nums; i++) {
                        strItem = (String)state.get("RES-" + i);
                        sb.append(strItem + "\n");
                    }
                    appState.updateEngineState(sb.toString());
                    Logger.debugFormat(TAG, "onState: %s", sb.toString());
                }
            }
            return 0;
        }

        @Override
        public int getPlayerCacheTime(int sessionId) {
            return 0;
        }

        @Override
        public void onVersion(String version) {

        }
    };

    /**
     * End-of-stream detection uses channelInfo's total size, while fileSize is only passed on to
     * openConnection. Any IOException from opening propagates to the caller.
     */
    public ProxyStreamConnection(int channelId, ChannelInfo channelInfo, long offset, long fileSize, boolean isCache, boolean noCache, String blockName, StreamRequestHandler.HandlerStatus segmentState) throws IOException {
        this.channelId = channelId;
        this.channelInfo = channelInfo;
        this.totalSize = channelInfo.getTotalSize();
        this.ringBuffer = new PipeOutputStream(2097184);
        this.dumpFileName = "dump_" + offset + "_" + System.currentTimeMillis() + ".bin";
        this.noCache = noCache;
        this.segmentState = segmentState;
        openConnection(offset, fileSize, isCache, blockName);
    }

    /**
     * True only for block 0 of a request made without noCache while AppState is present. The
     * handler count must also be 2 for MPQ or 1 for MPT; any other play type is never a hit.
     */
    private boolean isEngineCacheHit(int blockId) {
        boolean isCacheHit = false;
        if (!noCache && channelInfo != null) {
            if (channelInfo.getAppState() != null && blockId == 0) {
                isCacheHit = ((segmentState != null && channelInfo != null) && ((MediaPlayType.MPQ.name().equalsIgnoreCase(channelInfo.getPlayType()) && segmentState.getCount() == 2)
                        || (MediaPlayType.MPT.name().equalsIgnoreCase(channelInfo.getPlayType()) && segmentState.getCount() == 1)));
            }
        }
        return isCacheHit;
    }

    /**
     * For example, offset 1000 gives alignedOffset 992 and offsetInBlock 8. The stream then starts
     * 8 bytes before the requested position, and getOffsetInBlock reports that gap.
     */
    private void openConnection(long offset, long total, boolean isCache, String blockName) throws IOException {
        this.isCache = isCache;
        this.requestOffset = offset;
        // 按16字节对齐
        this.alignedOffset = offset - offset % 16L;
        this.offsetInBlock = requestOffset - alignedOffset;
        if (channelInfo.getStreamWrapper() != null) {
            this.inputStream = channelInfo.getStreamWrapper().decorateInputStream(alignedOffset, ringBuffer.getInputStream());
        } else {
            this.inputStream = ringBuffer.getInputStream();
        }
        // The listener is registered before the request is sent, so it is in place for the
        // callbacks of that request.
        PrtListenerManager.getInstance().registerListener(channelId, this, this.listener);
        startTime = SystemClock.elapsedRealtime();
        if (MediaPlayType.MPQ.name().equalsIgnoreCase(channelInfo.getPlayType())) {
            // When the MPQ handler is already ready, no request is sent and requestId keeps its
            // default 0. A play type other than MPQ or MPT also sends nothing.
            if (segmentState != null && segmentState.isReady()) {
                // 状态已就绪时不再请求
            } else {
                if (channelInfo.getStageTracker() != null) {
                    channelInfo.getStageTracker().onRequestBlock();
                }
                this.requestId = JniApiImpl.getInstance().requestDataByBlockName(channelId, blockName);
            }
        } else if(MediaPlayType.MPT.name().equalsIgnoreCase(channelInfo.getPlayType())) {
            if (channelInfo.getStageTracker() != null) {
                channelInfo.getStageTracker().onRequestData();
            }
            this.requestId = JniApiImpl.getInstance().requestData(channelId, this.alignedOffset);
        }
        Logger.infoFormat(TAG, "ProxyStreamConnection(%d) created with channelId:%d requestId:%d offset:%d isCache: %s", hashCode(), channelId, this.requestId, offset, isCache);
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
     * Unregisters by channel and request id, then closes the reader side before the writer. Any
     * exception is printed and swallowed, so close never throws.
     */
    public void close() {
        Logger.infoFormat(TAG, "ProxyStreamConnection(%d) closed with channelId:%d requestId:%d", hashCode(), channelId, requestId);
        try {
            PrtListenerManager.getInstance().unRegisterListener(channelId, requestId);
            ringBuffer.getInputStream().close();
            ringBuffer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public InputStream getInputStream() {
        return this.inputStream;
    }

    /**
     * Holds the elapsedRealtime of the last chunk written to the buffer, or 0 before any data
     * arrives.
     */
    public long getLastDataTime() {
        // 获得最后一次接收到数据的时间
        return lastDataTime;
    }

    public long getOffsetInBlock() {
        return offsetInBlock;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }
}
