/*
 * Runs one live streaming session at a time. start copies tuning values from a ValueProvider into
 * EngineConfig, prepares performance and session tracking, replaces any earlier
 * LiveStreamConnection, and launches a player thread over a fresh ChannelGroups. requestBlock
 * registers a GroupTask keyed by the plan's weight and asks the connection for it. Connection
 * events arrive through EngineListenerAdapter, which flags failed groups and forwards traffic,
 * start and host events to the SessionListener. The player thread hands each completed or failed
 * task to its StatsListener and removes it, while cancelTask and cancelAll remove tasks and cancel
 * them on the connection.
 */
package app.config3;

import app.live.slice.GroupMeta;
import app.live.slice.SliceGroup;
import common.log.Logger;
import common.log.LoggerFactory;
import app.stats.listener.StatsListener;
import app.stats.tracker.EmptyStatsCallback;
import app.stats.tracker.SessionTracker;
import app.stats.tracker.StatsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StreamEngine implements ValueProvider.ValueProviderListener {

    private static final Logger LOG = LoggerFactory.getLogger(StreamEngine.class.getSimpleName());

    /**
     * Replaced on every start; the player thread finishes the session tracker only if its own
     * connection is still this one.
     */
    private LiveStreamConnection connection;
    /**
     * A new registry is made on each start, while a running player thread keeps the one captured
     * when it was launched.
     */
    private ChannelGroups channels;
    /**
     * Set only by shutdown and never cleared, so a shut-down engine cannot be started again.
     */
    private boolean closed = false;
    /**
     * Hash code of the latest connection, returned by start and passed to every SessionListener
     * callback.
     */
    private long sessionId = 0;
    /**
     * Time of the last capacity warning in requestBlock; zero means there has been no warning yet.
     */
    private long lastBlockWarnTime = 0;
    private PerformanceMonitor perfMonitor;
    /**
     * Built on the first start and reused afterwards, with its enabled flag and callback refreshed
     * each time.
     */
    private SessionTracker sessionTracker;
    private SessionListener listener;
    /**
     * Taken from the connection after it starts and used only as a log prefix.
     */
    private String mediaCode;

    /**
     * Invoked through the provider listener registered in start, and re-applies the provider's
     * values to EngineConfig.
     */
    @Override
    public void onProviderReady(ValueProvider provider) {
        applyConfig(provider);
    }

    /**
     * Reads each key with a default that applies when the provider lacks it, and replaces some
     * out-of-range values: for example, an eng_login_timeout of 1500 is at most 2000 and becomes
     * 9000. Every write goes to EngineConfig statics, so the change affects every reader in the
     * process.
     */
    private void applyConfig(ValueProvider provider) {
        EngineConfig.serviceTimeout = provider.get("eng_srv_timeout", 30 * 1000).intValue();
        EngineConfig.groupTimeout = provider.get("eng_rcv_grp_timeout", 60 * 1000).intValue();
        EngineConfig.loginTimeout = provider.get("eng_login_timeout", 9 * 1000).intValue();
        if (EngineConfig.loginTimeout <= 2 * 1000) {
            EngineConfig.loginTimeout = 9 * 1000;
        }
        EngineConfig.pingTimeout = provider.get("eng_ping_timeout", 3 * 1000).intValue();
        EngineConfig.pingInterval = provider.get("eng_ping_interval", 60 * 60 * 1000).intValue();
        EngineConfig.groupResendDuration = provider.get("eng_grp_resend_dur", 800).intValue();
        if (EngineConfig.groupResendDuration <= 100) {
            EngineConfig.groupResendDuration = 800;
        }

        EngineConfig.perfStatEnabled = provider.get("eng_is_perf_stat", false).booleanValue();
        EngineConfig.perfStatDuration = provider.get("eng_perf_stat_dur", 600 * 1000).intValue();
        // A duration under 1000 switches perf stats off and zeroes the duration whatever
        // eng_is_perf_stat said, so 500 gives 0 and false.
        if (EngineConfig.perfStatDuration < 1000) {
            EngineConfig.perfStatDuration = 0;
            EngineConfig.perfStatEnabled = false;
        }
        // The default here is 60 s; the 19 s value is used only to replace configured values under
        // 5 s.
        EngineConfig.udpTimeout = provider.get("eng_rcv_udp_timeout", 60 * 1000).intValue();
        if (EngineConfig.udpTimeout < 5 * 1000) {
            EngineConfig.udpTimeout = 19 * 1000;
        }
        EngineConfig.groupCacheCount = provider.get("eng_grp_cache_cnt", 10).intValue();
        EngineConfig.servicePort = provider.get("eng_srv_port", 21000).intValue();

        EngineConfig.resendRatio = provider.get("eng_rsd_1b1_ratio", 10).intValue();
        EngineConfig.groupResendDurationAlt = provider.get("eng_grp_resend_dur", 800).intValue();
        EngineConfig.maxRto = provider.get("eng_max_rto", 6400).intValue();
        EngineConfig.minRto = provider.get("eng_min_rto", 500).intValue();
        EngineConfig.multiFactor = provider.get("eng_multi_factor", 1.0).doubleValue();
        EngineConfig.authMaxRtt = provider.get("eng_auth_max_rtt", 2000).intValue();
        // Only values in [500, 9000) are kept, so 9000 becomes 2000.
        if (EngineConfig.authMaxRtt < 500 || EngineConfig.authMaxRtt >= 9000) {
            EngineConfig.authMaxRtt = 2000;
        }

        EngineConfig.maxThrottleSubList = provider.get("eng_max_thrt_sbl", 8).intValue();
        EngineConfig.minThrottleSubList = provider.get("eng_min_thrt_sbl", 2).intValue();
        EngineConfig.initMultiFactor = provider.get("eng_init_multi_factor", 0.8).doubleValue();
        EngineConfig.checkResendStrategy = provider.get("eng_chk_resend_strategy", "v1");
        EngineConfig.resendStrategy = provider.get("eng_resend_strategy", "m");
        EngineConfig.throttleDuration = provider.get("eng_throttle_dur", 8).intValue();
        if (EngineConfig.throttleDuration <= 0) {
            EngineConfig.throttleDuration = 8;
        }
        EngineConfig.dropTest = provider.get("eng_drop_test", false).booleanValue();
        EngineConfig.dropRatio = provider.get("eng_drop_ratio", 0).intValue();
        // Clamped to 0..100, so 150 gives 100; a ratio of 0 then forces the drop test off.
        if (EngineConfig.dropRatio < 0) {
            EngineConfig.dropRatio = 0;
        } else if (EngineConfig.dropRatio > 100) {
            EngineConfig.dropRatio = 100;
        }
        if (EngineConfig.dropRatio == 0) {
            EngineConfig.dropTest = false;
        }
        EngineConfig.checkResendSgc = provider.get("eng_chk_resend_sgc", 1000).intValue();
        // RandomSliceSelector reads this on each selection, so a new value applies from the next
        // pick.
        EngineConfig.sliceStrategy = provider.get("eng_sel_srv_strategy", "r");
        EngineConfig.bps = provider.get("eng_bps", 2.097152E06).doubleValue();
        EngineConfig.heartbeatInterval = provider.get("eng_hb_interval", 500).intValue();
        EngineConfig.metricEnabled = provider.get("eng_metric_stat", Boolean.TRUE).booleanValue();
    }

    /**
     * Handles at most one finished task per call and returns true so the caller scans again; false
     * means nothing was finished. Completion is checked before error, and which finished task goes
     * first follows the map's iteration order.
     */
    private boolean checkTopGroup(ChannelGroups channelData) {
        if (channelData.size() == 0) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("[%s] Player: check top group, channelData.getGroupCount()=0", mediaCode);
            }
            return false;
        }

        // The map can be emptied by a cancel between the size check and this read, so emptiness is
        // checked again.
        ConcurrentHashMap<Integer, GroupTask> values = channelData.getGroups();
        if (values == null || values.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("[%s] Player: check top group is null. Ignore it", mediaCode);
            }
            return false;
        }

        for (GroupTask task : values.values()) {

            if (task.getBackupSource() != null && task.getBackupSource().isCompleted()) {  //判断当前组是否完成
                // The listener gets the task before it leaves the registry, and removal uses the
                // SliceGroup's seq as the key.
                task.getSliceConfig().onComplete(task); //把完成的任务交给业务处理
                channelData.removeGroup(task.getBackupSource());
                if (LOG.isDebugEnabled()) {
                    LOG.debug("[%s] Player removed completed group[%s] rec dur[%s]ms", mediaCode, task.getBackupSource().getSeq(), task.getBackupSource().getDuration());
                }
                return true;
            } else if (task.getBackupSource() != null && task.isError()) {  //判断当前组是否出错
                // The stored error cause is passed along as the second argument.
                task.getSliceConfig().onError(task, task.getConnectionId()); //把出错的任务交给业务处理
                channelData.removeGroup(task.getBackupSource());
                if (LOG.isDebugEnabled()) {
                    LOG.debug("[%s] Player removed error group[%s] rec dur[%s]ms", mediaCode, task.getBackupSource().getSeq(), task.getBackupSource().getDuration());
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Drains all finished groups, then sleeps 200 ms, and repeats until the engine closes or the
     * connection is no longer available. Exceptions are logged and the loop keeps going. An
     * IOException with the message "Pipe closed" is logged at info level as a normal stop.
     */
    private void runPlayerTask(LiveStreamConnection inputConnection, ChannelGroups channelData) {
        while (!closed && inputConnection.isAvailable()) {
            try {
                while (inputConnection.isAvailable() && !closed) {
                    boolean result = checkTopGroup(channelData);
                    if (!result) {
                        break;
                    }
                }

                // Polling interval: a group that finishes just after a scan waits up to about 200
                // ms before it is handed over.
                Thread.sleep(200);
            } catch (Exception e) {
                if (e instanceof IOException && "Pipe closed".equalsIgnoreCase(e.getMessage())) {
                    LOG.info("[%s] Stopped runPlayerTask() by engine closed", mediaCode);
                } else {
                    LOG.error(e, "[%s] Error in runPlayerTask for channel", mediaCode);
                }
            }
        }
        LOG.info("[%s] Ended runPlayerTask()", mediaCode);
    }

    /**
     * Works on a copy of the tasks, so removals during the loop don't affect iteration. Each task
     * leaves the registry before the connection cancels it, and a failure on one task is logged
     * without stopping the rest. The tracker gets a single onCancelAll at the end.
     */
    public void cancelAll() {
        List<GroupTask> cancelIds = new ArrayList<>(channels.getGroups().values());
        for (GroupTask task : cancelIds) {
            try {
                channels.removeGroupById(task.getSeq());
                connection.cancelSlice(task);
                if (task.getSliceConfig() != null) {
                    task.getSliceConfig().onCancel(task);
                }
            } catch (Exception e) {
                LOG.error(e, "cancel All error.");
            }
        }
        sessionTracker.onCancelAll();
    }

    /**
     * Finds the task by plan weight, the same key requestBlock used, and returns its end time, or
     * null when no task is registered. The task is removed before cancelSlice runs, so if that
     * call throws, the task is already gone and neither onCancel nor the tracker update happens.
     */
    public Long cancelTask(GroupMeta plan) throws IOException, InterruptedException {
        GroupTask task = channels.getGroup(plan.getWeight());
        if (task != null) {
            channels.removeGroupById(task.getSeq());
            connection.cancelSlice(task);
            if (task.getSliceConfig() != null) {
                task.getSliceConfig().onCancel(task);
            }
            sessionTracker.onCancel();
            return task.getEndTime();
        }
        return null;
    }

    /**
     * Synchronized with shutdown and with the player thread's final check, so the connection swap
     * and that check never interleave. Calling start again replaces the connection and registry,
     * while the old player thread keeps its own captured pair.
     */
    public synchronized long start(
            String urlChooseHost,
            String deviceId,
            String token,
            String publishId,
            String streamId,
            SessionListener listener,
            ValueProvider config,
            StatsCallback statsCallback) throws Exception {
        if (closed) {
            throw new IOException("engine is shutdown");
        }

        // Registering the listener lets later provider updates reach applyConfig.
        config.addListener(this);

        // Must run before the monitor and tracker are built, since they read perfStatEnabled and
        // metricEnabled.
        applyConfig(config);

        perfMonitor = new PerformanceMonitor(EngineConfig.perfStatEnabled);

        // A missing callback is replaced by an empty one, so the tracker always has one.
        if (statsCallback == null) {
            statsCallback = new EmptyStatsCallback();
        }
        if (sessionTracker == null) {
            sessionTracker = new SessionTracker(EngineConfig.metricEnabled, statsCallback);
            sessionTracker.start();
        } else {
            sessionTracker.setEnabled(EngineConfig.metricEnabled);
            sessionTracker.setCallback(statsCallback);
        }
        sessionTracker.onInit();

        this.listener = listener;
        this.channels = new ChannelGroups();

        // An earlier session's connection is shut down before the new one is created.
        if (this.connection != null) {
            this.connection.shutdown();
        }
        this.connection = new LiveStreamConnection("1", config);
        this.connection.start(
                urlChooseHost,
                deviceId,
                token,
                publishId,
                streamId,
                new EngineListenerAdapter(),
                perfMonitor,
                sessionTracker);
        this.mediaCode = this.connection.getMediaCode();

        // Captured so the thread keeps serving this session's connection and registry even after a
        // later start replaces the fields.
        final LiveStreamConnection playerConnection = this.connection;
        final ChannelGroups playerChannels = this.channels;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runPlayerTask(playerConnection, playerChannels);
                } catch (Throwable t) {
                    LOG.error(t, "[%s] Error in player run()", mediaCode);
                } finally {
                    // Only the thread of the current connection finishes the tracker, so an old
                    // session ending does not finish the tracker that the new session reuses.
                    synchronized (StreamEngine.this) {
                        if (connection == playerConnection) {
                            sessionTracker.finish();
                        }
                    }
                }
            }
        }).start();

        // Assigned after the connection and the player thread have started.
        sessionId = connection.hashCode();
        return sessionId;
    }

    /**
     * Returns false when the registry already holds EngineConfig.maxGroupCount tasks (6 by
     * default), when a task with the same weight exists, or when the connection declines; it
     * returns true once the connection accepts. Throws IOException after shutdown and
     * IllegalStateException when the connection is missing or unavailable.
     */
    public boolean requestBlock(GroupMeta plan, StatsListener listener) throws IOException {
        if (closed) {
            throw new IOException("engine is shutdown");
        }
        if (LOG.isInfoEnabled()) {
            LOG.info("Mrt request seq[%d]", plan.getWeight());
        }
        // Read once, so the null check and the availability check apply to the same connection
        // object.
        LiveStreamConnection conn = connection;
        if (conn == null) {
            throw new IllegalStateException("Mrt connect is not init");
        } else if (!conn.isAvailable()) {
            throw new IllegalStateException("Mrt connect is not connected");
        }

        if (channels.size() >= EngineConfig.maxGroupCount) {
            // Warns on the first refusal and afterwards only once more than 10000 ms have passed,
            // listing the seqs held. Refusals at 0 s and 5 s therefore log once.
            if (lastBlockWarnTime == 0 || (System.currentTimeMillis() - lastBlockWarnTime) > 10000) {
                List<GroupTask> tmp = new ArrayList<>(channels.getGroups().values());
                List<Integer> changelList = new ArrayList<>();
                for (GroupTask t : tmp) {
                    changelList.add(t.getSeq());
                }
                LOG.warn("sessionId[%d]: Mrt request block[%d], but group count is %d(>=%d)%s", sessionId, plan.getWeight(), channels.size(), EngineConfig.maxGroupCount, changelList);
                lastBlockWarnTime = System.currentTimeMillis();
            }
            return false;
        } else {
            GroupTask task = new GroupTask();
            task.setPlan(plan);
            task.setSliceConfig(listener);
            task.setSeq(plan.getWeight());
            // Stays null until a SliceGroup is attached, and the player thread skips the task
            // until then.
            task.setBackupSource(null);
            task.setStartTime(Clock.now());

            ChannelGroups channelData = this.channels;
            // A duplicate weight is rejected before the connection is contacted.
            if (!channelData.addGroup(task)) {
                return false;
            }
            if (this.connection.requestSlice(task)) {
                sessionTracker.onRequestDownload();
                return true;
            } else {
                // Rolled back so a declined request does not occupy a slot toward the group limit.
                channelData.removeGroupById(task.getSeq());
                return false;
            }
        }
    }

    /**
     * Setting closed first stops the player loop and makes start and requestBlock throw. Tasks
     * still in the registry are left as they are.
     */
    public synchronized void shutdown() {
        closed = true;
        LOG.warn("[%s][%s] shutdown begin", mediaCode, hashCode());
        if (connection != null) {
            connection.shutdown();
        }
        if (perfMonitor != null) {
            perfMonitor.stop();
        }
        LOG.warn("[%s][%s] shutdown end", mediaCode, hashCode());
    }

    /**
     * Reads the engine's fields at call time, so after a restart its callbacks use the new
     * session's registry, connection, listener and id.
     */
    private class EngineListenerAdapter implements EngineListener {

        @Override
        public void onGroupComplete(SliceGroup group) {
            // Only logs; the hand-off happens when the player thread sees the group report
            // completion.
            int count = channels.size();
            GroupTask task = channels.getGroup(group.getSeq());
            LOG.info("seq[%d] is completed [%d, task is %s, connect is %s]. ", group.getSeq(), count, task == null ? "null" : "not null", connection.isAvailable() ? "connected" : "disconnected");
        }

        @Override
        public void onGroupError(SliceGroup group, String cause) {
            GroupTask task = channels.getGroups().get(group.getSeq());
            if (task != null) {
                // Only the first error is kept, with its cause stored in the task's connection id
                // field for checkTopGroup to pass on. An unknown seq is only logged.
                if (!task.isError()) {
                    task.setError(true);
                    task.setConnectionId(cause);
                }
            }
            LOG.info("seq[%d] is error[%s]", group.getSeq(), cause);
        }

        @Override
        public void onDataBegin(GroupTask group) {
        }

        @Override
        public void onError(int channelSeq, String cause) {
            listener.onError(sessionId, channelSeq, cause);
        }

        @Override
        public void onProgress(boolean send, int channelSeq, int count) {
            listener.onStats(sessionId, send, channelSeq, count);
        }

        @Override
        public void onStart() {
            listener.onStart(sessionId);
        }

        @Override
        public void onHost(Map chooseData) {
            // A missing host becomes an empty string.
            Object host = chooseData.get("host");
            if (host == null) {
                host = "";
            }
            listener.onHost(sessionId, host.toString());
        }
    }
}
