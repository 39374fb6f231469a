package app.brt.engine;

import app.fec.FecGroup;
import app.fec.Slice;
import app.live.packet2.LiveHeader;

import java.util.Collection;
import java.util.Collections;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * FEC 分组表
 */
public class GroupTable {
    /**
     * Groups keyed by group number in ascending order, so firstKey is the oldest group held.
     */
    private TreeMap<Integer, FecGroup> groups = new TreeMap<>();
    private int cursor;
    private long lastUpdate;
    /**
     * Numbers of dropped groups, kept so late slices for them are refused; capped at maxGroups
     * entries.
     */
    private TreeSet<Integer> droppedSeqs = new TreeSet<>();
    private int maxGroups;
    private int forcedCount;

    public GroupTable(int maxGroups) {
        this.maxGroups = maxGroups;
    }

    /**
     * 添加分片
     */
    public boolean addSlice(Slice slice, LiveHeader header, String tag, PerformanceMonitor monitor, boolean ldpcEnabled) {
        // Slices of an already dropped group are rejected before any group is created again.
        if (droppedSeqs.contains(slice.groupNo)) return false;
        FecGroup group = groups.get(slice.groupNo);
        if (group == null) {
            group = new FecGroup(slice.flags,
                    true,
                    slice.dataCount,
                    slice.parityCount,
                    ldpcEnabled);
            group.setGroupId(slice.groupNo);
            group.setPriority(header.getAckNo());
            group.setCodecId(header.getSeqNo());
            group.setSourceId(header.getDataId());
            group.setFirstSliceTime(header.getTimestamp());
            group.setLastSliceTime(header.getServerTime());
            long now = System.currentTimeMillis();
            group.setStartTime(now);
            group.setTimeout(now);
            group.setName(tag);
            group.setState(FecGroup.GroupState.DOWNLOADING);
            group.setExtraCount(slice.recvTime);
            // 只对最先创建的两个组置位
            if (forcedCount < 2) {
                group.setFinished(true);
                forcedCount++;
            }
            groups.put(slice.groupNo, group);
            monitor.recordStart("LiveSliceGroup", slice.groupNo, PerformanceMonitor.Priority.IMPORTANT);
        }
        boolean success = group.addSlice(slice);
        // Each accepted slice pushes the timeout reference forward to now.
        if (success) group.setTimeout(System.currentTimeMillis());
        return success;
    }

    public int getCursor() {
        return cursor;
    }

    public int firstSeq() {
        if (groups.size() == 0) return -1;
        return groups.firstKey();
    }

    public FecGroup getGroup(int sn) {
        return groups.get(sn);
    }

    public int size() {
        return groups.size();
    }

    public Collection<FecGroup> getGroups() {
        if (groups.isEmpty()) return Collections.emptyList();
        else return groups.values();
    }

    /**
     * 标记 FEC组 sn 为已抛弃
     */
    public boolean markDropped(int sn) {
        if (!groups.containsKey(sn)) return false;
        groups.remove(sn);
        // When full, the lowest dropped number is evicted first, so very old numbers may be
        // accepted again.
        if (droppedSeqs.size() >= maxGroups) droppedSeqs.pollFirst();
        droppedSeqs.add(sn);
        return true;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
