/*
 * Tracks one group of totalCount pieces as they arrive, keeping each accepted Segment in the slot
 * given by its index and counting distinct arrivals. addSegment is the only path that fills slots;
 * it refuses out-of-range or repeated indices, so receivedCount reaches totalCount exactly when
 * every slot is filled, and at that moment the receive duration is taken from startTime. When
 * built in dcMode, a set of still-missing indices is kept in step with the slots. The timing,
 * expiry, pause and state fields are only stored here and handed back to callers.
 */
package live.server;

import common.log.Logger;
import common.log.LoggerFactory;
import java.util.HashSet;
import java.util.Set;

/**
 * 维护一个片段组的传输状态
 */
public class DownloadGroup {
    private static Logger LOG = LoggerFactory.getLogger(DownloadGroup.class.getSimpleName());

    /**
     * 组当前的状态
     */
    public enum State {
        /**
         * 收片中
         */
        DOWNLOADING,
        /**
         * 完成
         */
        COMPLETED,
        /**
         * 读取
         */
        READ,
        /**
         * 丢弃
         */
        DROPPED,
    }

    private String label;
    private int sequence;
    private int priority;
    private int pieceSize;
    private int totalCount;// 总片数
    private int receivedCount; // 已经收到的片段数
    private int offset;
    private short kind;
    //
    private long startTime;
    private long endTime;
    private long ackTime;
    private long duration; // 从开始到收齐所有片的时长
    //
    private long expireTime; // 过期时间
    //
    private Set<Integer> missing; // 缺包
    private Segment[] segments; // 接收到的内容

    private boolean paused = false; //是否启用暂停发送
    //
    private long lastRead;
    private long lastWrite;

    private State state = State.DOWNLOADING;

    /**
     * In dcMode the missing set starts holding every index from 0 to totalCount-1, e.g. {0,1,2}
     * for three pieces; otherwise missing stays null and getMissing returns null. A totalCount of
     * zero gives a group that is complete at once, but its duration stays 0 because no index can
     * pass the range check in addSegment.
     */
    public DownloadGroup(int totalCount, boolean dcMode) {
        this.totalCount = totalCount;
        this.segments = new Segment[totalCount];
        this.lastRead = lastWrite = 0;

        //只在需要时记录缺包
        if (dcMode) {
            this.missing = new HashSet<Integer>(totalCount);

            for (int i = 0; i < totalCount; i++) {
                this.missing.add(i);
            }
        }

        //设置开始时间
        this.startTime = System.currentTimeMillis();
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setState(State state) {
        this.state = state;
    }

    /**
     * Returns false without changing anything for an index at or past totalCount or for a slot
     * already filled, so duplicates never raise receivedCount. Example: with three pieces,
     * accepting 0, then 2, then 1 makes the third call the one that finds the group complete and
     * records duration as now minus startTime.
     */
    public boolean addSegment(Segment segment) {
        int segIndex = segment.index;

        if (segIndex >= this.segments.length)
            return false;

        if (this.segments[segIndex] != null)
            return false;

        this.segments[segIndex] = segment;
        this.receivedCount++;

        //删除已经接收到的包
        if (this.missing != null) {
            this.missing.remove(segIndex);
        }

        // Reached only after a new slot is filled, so duration is set once, when the last piece
        // lands; before that getDuration returns 0.
        if (isComplete()) {
            duration = System.currentTimeMillis() - startTime;
            if (LOG.isDebugEnabled()) {
                LOG.debug("Completed group[%s] rec dur[%s]ms", getSequence(), getDuration());
            }
        }

        return true;
    }

    public int getReceivedCount() {
        return receivedCount;
    }

    public int getPieceSize() {
        return pieceSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public long getDuration() {
        return duration;
    }

    public long getAckTime() {
        return ackTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public short getKind() {
        return kind;
    }

    public int getOffset() {
        return offset;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getPriority() {
        return priority;
    }

    public int getSequence() {
        return this.sequence;
    }

    public Segment[] getSegments() {
        return segments;
    }

    public Set<Integer> getMissing() {
        return missing;
    }

    public boolean isComplete() {
        return receivedCount == totalCount;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void setPieceSize(int pieceSize) {
        this.pieceSize = pieceSize;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setKind(short kind) {
        this.kind = kind;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
