package app.brt.engine;

import app.crypto.pipe.Pipe;
import app.fec.FecGroup;
import common.log.Logger;
import common.log.LoggerFactory;
import app.stats.StatsListener;
import app.stats.TransportStatsReporter;
import app.transport.callback.StreamCallback;
import app.transport.callback.TransportHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Brt引擎
 */
public class BrtEngine extends TransportHandler implements ValueProvider.ValueListener {

    private static final Logger log = LoggerFactory.getLogger(BrtEngine.class.getSimpleName());
    private StreamCallback callback;
    private GroupQueue queue;
    private BrtConnectEngine connectEngine;
    private String tag;
    private PerformanceMonitor monitor;
    private TransportStatsReporter statsReporter;
    /**
     * Reset to true on every status event so the next pushed data triggers onStream again.
     */
    private boolean firstPush = true; // 首次推送时通知播放器输入流
    private long lastWriteTime = 0;

    /**
     * Trims the ready queue when it holds more sequences than groupCacheCount, dropping oldest
     * complete groups first.
     */
    private void trimGroupCache() {
        int size = queue.size();
        monitor.recordStartWithPriority("GroupCache", PerformanceMonitor.Priority.IMPORTANT);
        if (size > EngineConfig.groupCacheCount) {
            monitor.endTaskBytes("GroupCache", PerformanceMonitor.Priority.IMPORTANT, "GroupCache.Overflow", size);
            // Playback is stopped before dropping so the player does not read across the gap.
            callback.onStop();
            // 缓存组数超限，从最早的完整组开始丢弃
            do {
                FecGroup q = queue.peekReady();
                // Stops early when the oldest sequence has no complete group, even if still over
                // the limit.
                if (q == null) break;
                queue.remove(q);
                GroupStatistics.reportDrop(q, connectEngine.getPacer(), BrtConnectEngine.SliceEvent.DROP_OVERCACHE);
                size = queue.size();
                if (log.isInfoEnabled()) {
                    log.info("[%s] Current group count[%s] is morn than limit %s, drop older group seq[%s], lastWriteClient:%dms ago",
                            tag,
                            size,
                            EngineConfig.groupCacheCount,
                            q.getGroupId(),
                            System.currentTimeMillis() - lastWriteTime);
                }
            } while (size > EngineConfig.groupCacheCount);
        } else monitor.endTaskNamedBytes("GroupCache", "GroupCache.normal", size);
    }

    /**
     * Stream mode: writes only a fully complete oldest group, then removes it; returns false if
     * none is ready.
     */
    private boolean processAvailableSliceData(OutputStream playerChannel, Runnable dataReceivedAction) {
        FecGroup sliceData = queue.peekReady();
        if (sliceData == null) return false;
        if (log.isDebugEnabled())
            log.debug("[%s] Player: check top group. group[%s], count %s, completed[%s]", tag, sliceData.getGroupId(), sliceData.getGroupSize(), sliceData.isComplete());
        // An incomplete head blocks later groups, which keeps output in sequence order.
        if (!sliceData.isComplete()) return false;
        sliceData.setNetType(ResendTracker.getRtt());
        // call listener on first responder
        if (firstPush && dataReceivedAction != null) {
            firstPush = false;
            dataReceivedAction.run();
            log.info("brt-engine, dataReceivedAction run");
        }
        try {
            log.info("brt-engine, push data to player-[%s]", sliceData.getGroupId());
            sliceData.writeTo(tag, playerChannel);
        } catch (Exception e) {
            // A write failure is logged only; the group is still reported complete and removed.
            log.error("processAvailableSliceData [%s] Error in flushing data group", tag);
        }
        GroupStatistics.reportDrop(sliceData, connectEngine.getPacer(), BrtConnectEngine.SliceEvent.COMPLETE);
        queue.remove(sliceData);
        lastWriteTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Block mode: writes whatever slices of the oldest group are pending, removing the group once
     * complete.
     */
    private boolean processAvailableBlockSlices(OutputStream playerChannel, Runnable dataReceivedAction) {
        FecGroup sliceData = queue.peek();
        if (sliceData == null) return false;
        // call listener on first responder
        if (firstPush && dataReceivedAction != null) {
            firstPush = false;
            dataReceivedAction.run();
            log.info("brt-engine, dataReceivedAction run");
        }

        try {
            int count = sliceData.writePendingSlices(playerChannel);
            return count > 0;
        } catch (Exception e) {
            log.error("processAvailableBlockSlices [%s] Error in flushing data group", tag);
            // Returns false after a write error so the push loop waits before trying again.
            return false;
        } finally {
            // Removal and timestamping run in finally so they happen whether the write succeeded
            // or threw.
            if (sliceData.isComplete()) {
                sliceData.setNetType(ResendTracker.getRtt());
                log.info("brt-engine, block completed[%d]", sliceData.getGroupId());
                GroupStatistics.reportDrop(sliceData, connectEngine.getPacer(), BrtConnectEngine.SliceEvent.COMPLETE);
                queue.remove(sliceData);
            }
            lastWriteTime = System.currentTimeMillis();
        }
    }

    /**
     * 推送数据给播放器
     */
    private void runPlayerTask() {
        // A 1 MiB pipe buffers data between this push thread and the player's reader.
        Pipe playOutputPipe = new Pipe(1024 * 1024);
        InputStream playerInputStream = playOutputPipe.getInputStream();
        final boolean isBlockMode = EngineConfig.dataPushMode == 2;
        // Block mode polls every 100 ms, stream mode every 5 ms.
        final long nextWait = isBlockMode ? 100 : 5;
        Runnable dataReceivedAction = new Runnable() {
            @Override
            public void run() {
                callback.onStream(playerInputStream);
            }
        };

        while (connectEngine.isRunning()) {
            try {
                // 循环推送，直到没有新数据再等待
                while (connectEngine.isRunning()) {
                    boolean pushed = isBlockMode ?
                            processAvailableBlockSlices(playOutputPipe, dataReceivedAction)
                            : processAvailableSliceData(playOutputPipe, dataReceivedAction);
                    if (!pushed) break;
                }
                Thread.sleep(nextWait);
            } catch (Exception e) {
                // A "Pipe closed" IOException is the normal shutdown path and is logged only at
                // info level.
                if (e instanceof IOException && e.getMessage().equalsIgnoreCase("Pipe closed")) {
                    log.info("[%s] Stopped runPlayerTask() by engine closed", tag);
                } else log.exception(e, "[%s] Error in runPlayerTask for channel", tag);
            }
        }
        // 引擎停止后关闭管道
        try {
            // The pipe is closed only after the engine stops running, ending the player's stream.
            playOutputPipe.close();
        } catch (Exception e) {
            log.exception(e, "Error in close playerOutputStream, ignore it");
        }
        log.info("[%s] Ended runPlayerTask()", tag);
    }

    @Override
    public void onValuesChanged(ValueProvider provider) {
        applySettings(provider);
    }

    /**
     * Start engine, the listener should also be ready
     */
    @Override
    public void connect(String channelNum, String userId, String devId, String channelCode, final StreamCallback callback, ValueProvider provider, StatsListener listener) throws Exception {
        // Settings are applied before the monitor and stats reporter are built, since both read
        // EngineConfig.
        log.info("brt-engine, %s initModule()", BrtEngine.class.getSimpleName());
        int sid = GroupStatistics.getSessionId();
        GroupStatistics.recordEvent(sid, "initBrt");
        provider.addListener(this);
        applySettings(provider);
        monitor = new PerformanceMonitor(EngineConfig.perfStatEnabled);
        statsReporter = new TransportStatsReporter(EngineConfig.metricStat, listener);

        this.callback = callback;
        queue = new GroupQueue();
        // The queue must exist before the connect engine starts delivering group events.
        connectEngine = new BrtConnectEngine("1", provider, sid);
        connectEngine.initWithConfig(channelNum, userId, devId, channelCode, new EngineListenerAdapter(), monitor, statsReporter);
        tag = connectEngine.getMediaCode();
        // Pushing to the player runs on its own thread until the connect engine stops.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runPlayerTask();
                } catch (Exception e) {
                    log.exception(e, "[%s] Error in player run()", tag);
                }
            }
        });
        t.start();
    }

    @Override
    public boolean isRunning() {
        return connectEngine != null ? connectEngine.isRunning() : false;
    }

    /**
     * stop server
     */
    @Override
    public void stop() {
        if (connectEngine != null) connectEngine.stop();
        if (monitor != null) monitor.stop();
    }

    @Override
    public void onEvent(int type, Map<String, Object> event) {

    }

    /**
     * Copies provider values into the static EngineConfig, correcting out-of-range values.
     */
    public void applySettings(ValueProvider provider) {
        EngineConfig.serverTimeout = provider.get("eng_srv_timeout", 30000);
        EngineConfig.groupTimeout = provider.get("eng_rcv_grp_timeout", 30000);
        EngineConfig.loginTimeout = provider.get("eng_login_timeout", 9000);
        // A login timeout of 2000 ms or less falls back to 9000 ms.
        if (EngineConfig.loginTimeout <= 2000) EngineConfig.loginTimeout = 9000;
        EngineConfig.pingTimeout = provider.get("eng_ping_timeout", 3000);
        EngineConfig.pingInterval = provider.get("eng_ping_interval", 60 * 1000 * 60);
        EngineConfig.groupResendDur = provider.get("eng_grp_resend_dur", 800);
        // A resend duration of 100 ms or less falls back to 800 ms.
        if (EngineConfig.groupResendDur <= 100) EngineConfig.groupResendDur = 800;
        EngineConfig.perfStatEnabled = provider.get("eng_is_perf_stat", false);
        EngineConfig.perfStatDur = provider.get("eng_perf_stat_dur", 60 * 1000 * 10);
        // A stats duration under one second turns performance stats off entirely.
        if (EngineConfig.perfStatDur < 1000) {
            EngineConfig.perfStatDur = 0;
            EngineConfig.perfStatEnabled = false;
        }
        EngineConfig.udpTimeout = provider.get("eng_rcv_udp_timeout", 30000);
        // A UDP timeout under 5000 ms is replaced with 19000 ms, not the 30000 ms default.
        if (EngineConfig.udpTimeout < 5000) EngineConfig.udpTimeout = 19000;
        EngineConfig.groupCacheCount = provider.get("eng_grp_cache_cnt", 10);
        EngineConfig.serverPort = provider.get("eng_srv_port", 21000);
        EngineConfig.rsdRatio = provider.get("eng_rsd_1b1_ratio", 10);
        // Reads the same key as groupResendDur but without its lower bound, so 50 stays 50 here.
        EngineConfig.groupResendInterval = provider.get("eng_grp_resend_dur", 800);

        EngineConfig.maxRto = provider.get("eng_max_rto", 6400);
        EngineConfig.minRto = provider.get("eng_min_rto", 500);
        EngineConfig.multiFactor = provider.get("eng_multi_factor", 1.0);
        EngineConfig.authMaxRtt = provider.get("eng_auth_max_rtt", 2000);
        if (EngineConfig.authMaxRtt < 500 || EngineConfig.authMaxRtt >= 9000) EngineConfig.authMaxRtt = 2000;
        EngineConfig.maxThrottle = provider.get("eng_max_thrt_sbl", 8);
        EngineConfig.minThrottle = provider.get("eng_min_thrt_sbl", 2);
        EngineConfig.initMultiFactor = provider.get("eng_init_multi_factor", 0.8);
        EngineConfig.chkResendStrategy = provider.get("eng_chk_resend_strategy", "v1");
        EngineConfig.resendStrategy = provider.get("eng_resend_strategy", "i");
        EngineConfig.throttleDur = provider.get("eng_throttle_dur", 8);
        if (EngineConfig.throttleDur <= 0) EngineConfig.throttleDur = 8;
        EngineConfig.dropTest = provider.get("eng_drop_test", false);
        EngineConfig.dropRatio = provider.get("eng_drop_ratio", 0);
        // The drop ratio is clamped to 0..100; a ratio of 0 also turns drop testing off.
        if (EngineConfig.dropRatio < 0) EngineConfig.dropRatio = 0;
        else if (EngineConfig.dropRatio > 100) EngineConfig.dropRatio = 100;
        if (EngineConfig.dropRatio == 0) EngineConfig.dropTest = false;
        EngineConfig.chkResendSgc = provider.get("eng_chk_resend_sgc", 1000);
        EngineConfig.selSrvStrategy = provider.get("eng_sel_srv_strategy", "s");
        // The short key "e3s" overrides eng_sel_srv_strategy when present.
        EngineConfig.selSrvStrategy = provider.get("e3s", EngineConfig.selSrvStrategy);
        EngineConfig.sot = provider.get("sot", 500);
        EngineConfig.metricStat = provider.get("eng_metric_stat", true);
        EngineConfig.keepOverdueSize = provider.get("eng_keep_overdue_size", 20);
        EngineConfig.hbInterval = provider.get("eng_hb_interval", 500);
        EngineConfig.brtVer = provider.get("brt_ver", EngineConfig.version).shortValue();
        EngineConfig.drInterval = provider.get("eng_dr_interval", 500);
        EngineConfig.dataPushMode = provider.get("data_push_mode", 1);
        // Version 3 forces stream push mode whatever data_push_mode says.
        if (EngineConfig.brtVer == 0x03) {
            // here brt3 not support block mode
            EngineConfig.dataPushMode = 1;
        }
    }

    private class EngineListenerAdapter implements EngineListener {

        @Override
        public void onError(int i, String message) {
            callback.onError(i, message);
        }

        @Override
        public void onProgress(boolean eof, int targetSize, int curSize) {
            callback.onBufferState(eof, targetSize, curSize);
        }

        @Override
        public void onStatus(Map status) {
            firstPush = true;
            callback.onComplete();
        }

        @Override
        public void onGroupReady(FecGroup group) {
            // Each ready group triggers a cache size check.
            trimGroupCache();
        }

        @Override
        public void onGroupFailed(FecGroup data, String message) {
            queue.remove(data);
        }

        @Override
        public void onDuplicateGroup(FecGroup data) {
            // offer refuses sequences already passed and names already present for that sequence.
            if (!queue.offer(data)) {
                if (log.isDebugEnabled()) log.debug("[%s] duplicated slice group %s, ignore it", tag, data.getGroupId());
            }
        }

        @Override
        public void onStart() {
            callback.onStart();
        }
    }
}
