/*
 * Drives block downloads over one connection. start copies the provider's settings into
 * PerfConfig's static fields, replaces any earlier connection and launches a player thread that
 * polls the registry of pending block tasks. sendBlock registers one task per requested sequence
 * and asks the connection for its slices. Connection events come back through EngineCallbacks,
 * which flag failed tasks or pass status on to the PlaybackListener. The player thread reports
 * each finished or failed task to its callback and removes it from the registry. start must run
 * before sendBlock; after stop, the engine rejects further starts and sends.
 */
package app.net.udp;

import app.net.core.udp.MrtConnection;
import common.log.Logger;
import common.log.LoggerFactory;
import live.server.DownloadGroup;
import live.server.DownloadTask;
import net.altevel.client.listener.Listener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered as a provider listener in start, so each later onLoaded reapplies the configuration
 * while the engine runs.
 */
public class MrtEngine implements ValueProvider.ProviderListener {

    private static final Logger LOG = LoggerFactory.getLogger(MrtEngine.class.getSimpleName());

    /**
     * Pending block tasks keyed by sequence. A fresh registry is created on every start, and the
     * player thread and the callbacks both read it.
     */
    private ItemRegistry sliceGroupManager;

    /**
     * Set from the connection's hash code in start and passed with every PlaybackListener
     * notification; it stays 0 until then.
     */
    private long sessionId = 0;

    private MrtConnection connection;

    private PlaybackListener listener;

    private PerfMonitor performanceStats;

    /**
     * Set by stop and never cleared, so a stopped engine cannot be started again. The player loop
     * checks it on each pass.
     */
    private boolean shutdown = false;

    /**
     * Media code of the current connection, used only as a tag in log messages.
     */
    private String name;

    /**
     * Time of the last capacity warning in sendBlock, which limits that warning to one per ten
     * seconds; 0 means none has been logged yet.
     */
    private long lastLogTime = 0;

    @Override
    public void onLoaded(ValueProvider provider) {
        // Reloaded values overwrite static PerfConfig fields, so they reach every user of
        // PerfConfig, not only this engine.
        applyConfig(provider);
    }

    /**
     * Reads each setting through getValue with a fallback default and stores it in PerfConfig.
     * Several values are then checked against a floor or a range and reset to a fixed value when
     * they fall outside it.
     */
    private void applyConfig(ValueProvider provider) {

        PerfConfig.idleTimeoutMs = provider.getValue("eng_srv_timeout", 30000);
        PerfConfig.maxWaitMs = provider.getValue("eng_rcv_grp_timeout", 60000);
        PerfConfig.pingIntervalMs = provider.getValue("eng_login_timeout", 9000);
        // A value of 2000 ms or less is replaced by 9000; for example, a configured 1500 becomes
        // 9000.
        if (PerfConfig.pingIntervalMs <= 2000) PerfConfig.pingIntervalMs = 9000;

        PerfConfig.retryDelayMs = provider.getValue("eng_ping_timeout", 3000);
        PerfConfig.sessionTimeoutMs = provider.getValue("eng_ping_interval", 60 * 60 * 1000);
        PerfConfig.chunkSize = provider.getValue("eng_grp_resend_dur", 800);
        // A chunk size of 100 or less falls back to 800.
        if (PerfConfig.chunkSize <= 100) PerfConfig.chunkSize = 800;
        PerfConfig.enabled = provider.getValue("eng_is_perf_stat", false);
        PerfConfig.printPeriodMs = provider.getValue("eng_perf_stat_dur", 60 * 10 * 1000);
        // A print period under one second turns performance statistics off completely and
        // overrides the flag read just above.
        if (PerfConfig.printPeriodMs < 1000) {
            PerfConfig.printPeriodMs = 0;
            PerfConfig.enabled = false;
        }
        PerfConfig.reconnectDelayMs = provider.getValue("eng_rcv_udp_timeout", 60000);
        // Below 5000 ms the delay becomes 19000 ms rather than the 60000 default; for example,
        // 3000 becomes 19000.
        if (PerfConfig.reconnectDelayMs < 1000 * 5) PerfConfig.reconnectDelayMs = 1000 * 19;
        PerfConfig.maxRetries = provider.getValue("eng_grp_cache_cnt", 10);

        PerfConfig.requestTimeoutMs = provider.getValue("eng_srv_port", 21000);
        PerfConfig.threadCount = provider.getValue("eng_rsd_1b1_ratio", 10);
        PerfConfig.bufferSize = provider.getValue("eng_grp_resend_dur", 800);
        PerfConfig.packetSize = provider.getValue("eng_max_rto", 6400);
        PerfConfig.sampleIntervalMs = provider.getValue("eng_min_rto", 500);
        PerfConfig.scale = provider.getValue("eng_multi_factor", 1.0);
        PerfConfig.windowSize = provider.getValue("eng_auth_max_rtt", 2000);
        // The window size is kept within [500, 9000). Anything outside that, such as 400 or 9000
        // itself, resets to 2000.
        if (PerfConfig.windowSize < 500 || PerfConfig.windowSize >= 9000) {
            PerfConfig.windowSize = 2000;
        }
        PerfConfig.queueSize = provider.getValue("eng_max_thrt_sbl", 8);
        PerfConfig.backoffFactor = provider.getValue("eng_min_thrt_sbl", 2);
        PerfConfig.loadFactor = provider.getValue("eng_init_multi_factor", 0.8);

        PerfConfig.protocolVersion = provider.getValue("eng_chk_resend_strategy", "v1");
        PerfConfig.sourceType = provider.getValue("eng_resend_strategy", "m");
        PerfConfig.poolSize = provider.getValue("eng_throttle_dur", 8);
        // Pool sizes of zero or less reset to 8.
        if (PerfConfig.poolSize <= 0) {
            PerfConfig.poolSize = 8;
        }

        PerfConfig.debugMode = provider.getValue("eng_drop_test", false);
        PerfConfig.errorCount = provider.getValue("eng_drop_ratio", 0);
        // The count is clamped to 0..100, so 150 becomes 100 and -5 becomes 0. A result of 0 then
        // also switches debug mode off below.
        if (PerfConfig.errorCount < 0) {
            PerfConfig.errorCount = 0;
        } else if (PerfConfig.errorCount > 100) {
            PerfConfig.errorCount = 100;
        }

        if (PerfConfig.errorCount == 0) { // 可丢弃概率为0时，设置为不可丢弃
            PerfConfig.debugMode = false;
        }

        PerfConfig.tickMs = provider.getValue("eng_chk_resend_sgc", 1000);

        PerfConfig.tagPrefix = provider.getValue("eng_sel_srv_strategy", "r");

        PerfConfig.maxCacheBytes = provider.getValue("eng_bps", 2.097152E06);
    }

    /**
     * Finds the first task whose slice group is complete or flagged as failed, reports it to the
     * task's callback, removes its group and returns true. It returns false when nothing is ready,
     * so the caller can keep calling until every ready task is drained. For a single task,
     * completion is checked before error.
     */
    private boolean checkTopGroup(ItemRegistry channelData) {
        // Check any complete groups. Ignore Sync/Async requirement
        if (channelData.size() == 0) {
            if (LOG.isDebugEnabled()) LOG.debug("[%s] Player: check top group, channelData.getGroupCount()=0", name);
            return false;
        }

        Map<Integer, MrtBlockTask> groups = channelData.getItems();

        if (groups == null || groups.isEmpty()) {
            if (LOG.isDebugEnabled()) LOG.debug("[%s] Player: check top group is null. Ignore it", name);
            return false;
        }

        // Notify any complete groups. Ignore Sync/Async requirement
        for (MrtBlockTask group : groups.values()) {
            // A task without a slice group has received no data yet, so it is skipped even if it
            // is flagged as failed.
            if (group.getSliceGroup() != null && group.getSliceGroup().isComplete()) {
                // Complete groups are reported through onComplete.
                group.getCallback().onComplete(group);
                // Returning right after the removal means the loop never goes on over the map it
                // just changed; the caller rescans from the beginning.
                channelData.removeIfPresent(group.getSliceGroup());
                if (LOG.isDebugEnabled()) LOG.debug("[%s] Player removed completed group[%s] rec dur[%s]ms", name
                        , group.getSliceGroup().getSequence()
                        , group.getSliceGroup().getDuration());
                return true;
            } else if (group.getSliceGroup() != null && group.isError()) {
                group.getCallback().onError(group, group.getErrorMsg());
                channelData.removeIfPresent(group.getSliceGroup());
                if (LOG.isDebugEnabled()) LOG.debug("[%s] Player removed error group[%s] rec dur[%s]ms", name
                        , group.getSliceGroup().getSequence()
                        , group.getSliceGroup().getDuration());
                return true;
            }
        }

        return false;
    }

    /**
     * Runs until stop is called or the connection becomes unavailable. Each pass drains the ready
     * tasks and then sleeps 200 ms. Exceptions are logged and the loop continues, so one failing
     * callback does not end the thread.
     */
    private void runPlayerTask(MrtConnection connection, ItemRegistry channelData) {
        while (!this.shutdown && connection.isAvailable()) {
            try {
                // Repeats while checkTopGroup keeps finding a ready task, so several finished
                // tasks are reported without a sleep between them.
                while (connection.isAvailable() && !shutdown && checkTopGroup(channelData)) {
                    continue;
                }

                Thread.sleep(200);
            } catch (Exception e) {
                // A closed pipe is logged at info level as an ordinary shutdown; every other
                // failure is logged as an error.
                if (e instanceof IOException && e.getMessage().equalsIgnoreCase("Pipe closed")) {
                    LOG.info("[%s] Stopped runPlayerTask() by engine closed", name);
                } else {
                    LOG.error(e, "[%s] Error in runPlayerTask for channel", name);
                }
            }
        }

        LOG.info("[%s] Ended runPlayerTask()", name);
    }

    /**
     * Looks the task up by the sequence from getRetries, the same key sendBlock uses. It then
     * unregisters the task, cancels it on the connection and reports it through onComplete rather
     * than onError. Returns the recorded request send time, or null when no such task is pending.
     */
    public Long cancelTask(DownloadTask task) throws IOException, InterruptedException {
        MrtBlockTask tmp = sliceGroupManager.get(task.getRetries());
        if (tmp != null) {
            this.sliceGroupManager.removeById(tmp.getSeq());
            this.connection.cancelBlock(tmp);
            // The callback is optional here; a task without one is cancelled without notification.
            if (tmp.getCallback() != null) {
                tmp.getCallback().onComplete(tmp);
            }
            return tmp.getReqSendTime();
        } else {
            return null;
        }
    }

    /**
     * Start the engine: applies the configuration, creates a new connection and
     * starts the player thread.
     *
     * @return the session id
     */
    public synchronized long start(String httpHost, String httpPort, String filePath, String playPath, String playList, PlaybackListener listener, ValueProvider perfConf) throws Exception {
        // Fails at once after stop, because the shutdown flag is never reset.
        if (this.shutdown) {
            throw new IOException("engine is shutdown");
        }

        // Registering here lets later reloads of perfConf reach onLoaded.
        perfConf.addListener(this);

        applyConfig(perfConf);

        this.performanceStats = new PerfMonitor(PerfConfig.enabled);
        this.listener = listener;
        // Drops tasks from any previous start. An earlier player thread keeps the connection and
        // registry it was handed, and its loop depends on that old connection, which is shut down
        // below.
        this.sliceGroupManager = new ItemRegistry();

        if (this.connection != null) {
            this.connection.shutdown();
        }

        this.connection = new MrtConnection("1", perfConf);
        // Events from the connection arrive through EngineCallbacks, which read listener and
        // sessionId when each event fires. sessionId is assigned only further down, so events
        // raised during this call carry the previous value (0 on a first start).
        this.connection.initialize(httpHost, httpPort, filePath, playPath, playList, new EngineCallbacks(), this.performanceStats);
        this.name = connection.getMediaCode();

        // The runnable reads the connection and registry fields when the thread begins and passes
        // them in as arguments, so the loop keeps those objects for its whole life.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    runPlayerTask(connection, sliceGroupManager);
                } catch (Throwable e) {
                    MrtEngine.LOG.error(e, "[%s] Error in player run()", name);
                }
            }
        }).start();

        // The session id is the connection's hash code. It identifies this start to the
        // PlaybackListener.
        this.sessionId = this.connection.hashCode();

        return this.sessionId;
    }

    /**
     * Download one segment of MRT content
     */
    public boolean sendBlock(DownloadTask urlInfo, Listener callback) throws IOException {
        if (this.shutdown) {
            throw new IOException("engine is shutdown");
        }

        // The request's sequence comes from getRetries and serves as the task key throughout the
        // engine.
        if (LOG.isInfoEnabled()) LOG.info("Mrt request seq[%d]", urlInfo.getRetries());

        if (this.connection == null) {
            throw new IllegalStateException("Mrt connect is not init");
        } else if (!this.connection.isAvailable()) {
            throw new IllegalStateException("Mrt connect is not connected");
        }

        // When the registry is full, the request is refused with false instead of being queued.
        if (this.sliceGroupManager.size() >= PerfConfig.maxHosts) {
            // The warning that lists pending sequences is written at most once per ten seconds;
            // refusals 3 s apart log only the first of them.
            if (this.lastLogTime == 0 ||
                    (System.currentTimeMillis() - this.lastLogTime) > 1000 * 10) {
                List<MrtBlockTask> groups = new ArrayList<MrtBlockTask>(this.sliceGroupManager.getItems().values());
                List<Integer> ids = new ArrayList<>();

                for (MrtBlockTask g : groups) {
                    ids.add(g.getSeq());
                }

                LOG.warn("sessionId[%d]: Mrt request block[%d], but group count is %d(>=%d)%s", this.sessionId, urlInfo.getRetries()
                        , this.sliceGroupManager.size(), PerfConfig.maxHosts, ids);

                this.lastLogTime = System.currentTimeMillis();
            }
            return false;
        }

        MrtBlockTask task = new MrtBlockTask();
        task.setBlockUrlInfo(urlInfo);
        task.setCallback(callback);
        task.setSeq(urlInfo.getRetries());
        // The slice group stays null until slice data creates one, and checkTopGroup skips the
        // task until then.
        task.setSliceGroup(null);
        task.setSendInterval(ResendController.getMinPacketLimit());
        // If registration is refused, nothing is sent. If sending fails, the task is unregistered
        // again so the same sequence can be requested anew.
        if (this.sliceGroupManager.register(task)) {
            // Request one group
            if (!this.connection.requestSlice(task)) {
                this.sliceGroupManager.removeById(task.getSeq());
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Shutdown the engine and release all resources
     */
    public synchronized void stop() {
        // The flag is set first so the player loop and any new start or sendBlock see it before
        // the connection goes away.
        shutdown = true;

        LOG.warn("[%s][%s] shutdown begin", name, hashCode());

        if (this.connection != null) {
            this.connection.shutdown();
        }

        // Assumes start has run, since performanceStats is only created there.
        this.performanceStats.stop();

        LOG.warn("[%s][%s] shutdown end", name, hashCode());
    }

    /**
     * Turns connection events into PlaybackListener calls tagged with the current session id, and
     * marks failed tasks so the player thread reports them.
     */
    private class EngineCallbacks implements EngineListener {
        @Override
        public void onErrorCode(int errorCode, String message) {
            listener.onError(sessionId, errorCode, message);
        }

        @Override
        public void onStatus(boolean autoPlay, int updateCount, int groupCount) {
            listener.onPositionUpdate(sessionId, autoPlay, updateCount, groupCount);
        }

        @Override
        public void onHostResolved(Map map) {
            // A missing host entry is passed on as an empty string.
            Object address = map.get("host");
            address = (address != null) ? address.toString() : "";
            listener.onMessage(sessionId, (String) address);
        }

        @Override
        public void onGroupError(DownloadGroup group, String message) {
            // Only flags the task; the player thread delivers the error to the callback and
            // removes the task. If several errors arrive for one task, the first message is kept.
            MrtBlockTask task = sliceGroupManager.getItems().get(group.getSequence());
            if (task != null && !task.isError()) {
                task.setError(true);
                task.setErrorMsg(message);
            }
            LOG.info("seq[%d] is error[%s]", group.getSequence(), message);
        }

        @Override
        public void onGroupCompleted(DownloadGroup group) {
            // Only logs; the player thread detects completion itself by polling isComplete on the
            // slice group.
            int currentSize = sliceGroupManager.size();
            MrtBlockTask task = sliceGroupManager.get(group.getSequence());
            LOG.info("seq[%d] is completed [%d, task is %s, connect is %s]. "
                    , group.getSequence(), currentSize
                    , (task == null ? "null" : "not null")
                    , (connection.isAvailable() ? "connected" : "disconnected"));
        }

        @Override
        public void onTaskRemoved(MrtBlockTask task) {

        }

        @Override
        public void onStart() {
            listener.onTimeout(sessionId);
        }
    }
}
