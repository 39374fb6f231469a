/*
 * Mutable record of one requested group, created by StreamEngine.requestBlock and shared between
 * the request, callback, player and cancel paths. Its seq is the registry key and its backup
 * source is the SliceGroup being filled. The error flag and stored cause decide how the player
 * thread hands the task off.
 */
package app.config3;

import app.live.slice.GroupMeta;
import app.live.slice.SliceGroup;
import app.stats.listener.StatsListener;

public class GroupTask {
    /**
     * Set from the plan's weight in requestBlock and used as the key in ChannelGroups and
     * GroupStore.
     */
    private int seq;
    private GroupMeta plan;
    private StatsListener sliceConfig;
    /**
     * Stays null until a SliceGroup is attached. The player thread skips the task while this is
     * null, even if the task is flagged as failed.
     */
    private SliceGroup backupSource;
    private int count;
    /**
     * On a group error, StreamEngine stores the error cause here, and that text is what
     * StatsListener.onError receives.
     */
    private String connectionId;
    private long startTime;
    /**
     * GroupStore measures the first-slice delay from this time, and cancelTask returns it.
     */
    private long endTime;
    private boolean error;

    public GroupMeta getPlan() {
        return plan;
    }

    public StatsListener getSliceConfig() {
        return sliceConfig;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public int getCount() {
        return count;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getSeq() {
        return seq;
    }

    public SliceGroup getBackupSource() {
        return backupSource;
    }

    public boolean isError() {
        return error;
    }

    public void setPlan(GroupMeta plan) {
        this.plan = plan;
    }

    public void setSliceConfig(StatsListener sliceConfig) {
        this.sliceConfig = sliceConfig;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setBackupSource(SliceGroup backupSource) {
        this.backupSource = backupSource;
    }
}
