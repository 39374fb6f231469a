/*
 * Records connection and download events into a ResendStats object when enabled, and hands the
 * finished stats to a listener. startSession must come first because it creates the stats object
 * that the other enabled methods write to; endSession stamps the end time and passes
 * stats.betterMe() on. onAuthStart marks the time from which the first finished group measures
 * recvDur. onReport goes to the listener whether or not reporting is enabled.
 */
package app.stats;

import java.util.List;
import java.util.Map;

import app.brt.engine.BrtConnectEngine.SliceEvent;
import app.fec.DownloadPlan;
import org.apache.commons.lang3.StringUtils;

public class TransportStatsReporter {

    private boolean enabled;
    private ResendStats stats;
    private boolean firstGroup;
    private long lastTime;
    private StatsListener listener;


    public TransportStatsReporter(boolean enabled, StatsListener listener) {
        this.enabled = enabled;
        this.firstGroup = true;
        this.listener = listener;
    }



    public void onAuthFailure(List<DownloadPlan.HostPort> servers) {
        if (!enabled)
            return;
        this.stats.authFailureTimes++;
        // Server lists are logged as the HostPort strings joined by commas.
        String server = StringUtils.join(servers, ',');
        this.stats.tryServer(server, "auth failure");
    }

    public void onAuthStart(String mediaCode) {
        if (!enabled)
            return;

        // Reset on each auth attempt so recvDur measures from the latest auth start.
        this.firstGroup = true;
        this.stats.authTimes++;
        this.stats.mediaCode = mediaCode;
        this.lastTime = System.currentTimeMillis();
    }

    public void onAuthSuccess(List<DownloadPlan.HostPort> servers) {
        if (!enabled)
            return;
        this.stats.authSuccessTimes++;
        String server = StringUtils.join(servers, ',');
        this.stats.tryServer(server, "auth success");
    }

    public void onDropGroup(SliceEvent event,
                            int groupId, int blockCount, int expunge, long fileSize) {
        // Any exception, such as one from a session that was never started, is swallowed and not
        // thrown to the caller.
        try {
            if (!enabled)
                return;

            this.stats.dropGroup(event, groupId, blockCount, expunge, fileSize);
        } catch (Exception ex) {
        }
    }

    public void onFinishGroup(long timer, int groupId, int blockCount, int packets) {
        try {
            if (!enabled)
                return;

            // Only the first group finished after an auth start sets recvDur.
            if (this.firstGroup) {
                this.firstGroup = false;
                this.stats.recvDur = System.currentTimeMillis() - this.lastTime;
            }

            this.stats.finishGroup(timer, groupId, blockCount, packets);
        } catch (Exception ex) {
        }
    }

    public void onReport(Map withRes) {
        if (listener != null)
            listener.onServersUsed(withRes);
    }

    public void startSession() {
        if (!enabled)
            return;
        this.stats = new ResendStats();
        this.stats.startTime = System.currentTimeMillis();
    }

    public void endSession() {
        if (!enabled)
            return;
        this.stats.endTime = System.currentTimeMillis();
        if (this.listener != null)
            this.listener.onStatsUpdated(this.stats.betterMe());
    }

    public void onTryServer(List<DownloadPlan.HostPort> servers, String reason) {
        if (!enabled)
            return;

        String server = StringUtils.join(servers, ',');
        this.stats.tryServer(server, reason);
    }

}
