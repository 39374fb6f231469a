/*
 * Keeps GroupTasks by seq and feeds incoming slices into each task's SliceGroup. addSlice builds
 * that group from the header of the first slice to arrive for the task. A task must be added
 * before its slices, since slices for an unknown seq are rejected. The group count and timeout are
 * plain values set by callers and are independent of how many tasks the map holds.
 */
package app.config3;

import app.live.packet.LiveHeader;
import app.live.slice.Slice;
import app.live.slice.SliceGroup;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 会话任务信息
 *
 *
 */
public class GroupStore {

    private ConcurrentHashMap<Integer, GroupTask> groups = new ConcurrentHashMap<>();

    /**
     * Set through setCount and returned by getGroupCount; count() reports the map size instead.
     */
    private int size;
    private long timeout;

    /**
     * 添加组信息。
     *
     * @param task
     * @return 添加成功
     */
    public boolean addGroup(GroupTask task) {
        if (groups.containsKey(task.getSeq())) {
            return false;
        }
        groups.put(task.getSeq(), task);
        return true;
    }

    /**
     * 将切片存入对应的组
     */
    public boolean addSlice(Slice slice, LiveHeader header, String connId, PerformanceMonitor perfMonitor) {
        // A slice whose groupSeq has no registered task is rejected with false.
        GroupTask task = groups.get(slice.groupSeq);
        if (task == null) {
            return false;
        }
        SliceGroup group = task.getBackupSource();
        if (group == null) {
            // First slice for this task: the slice supplies the slice count, and the header
            // supplies the base seq, block size and time range. The header flags serve as the base
            // count.
            group = new SliceGroup(slice.groupCount, true);
            group.setSeq(slice.groupSeq);
            group.setGroupBaseSeq(header.getGroup());
            group.setGroupBaseCount(header.getFlags());
            group.setBlockSize(header.getBlockSize());
            group.setStartTimeMs(header.getStartTimeMs());
            group.setEndTimeMs(header.getEndTimeMs());
            long curTime = System.currentTimeMillis();
            group.setBeginTime(curTime);
            group.setLastCheckTime(curTime);
            group.setConnectionId(connId);
            group.setStatus(SliceGroup.Status.DOWNLOADING);

            task.setBackupSource(group);
            // Records how long after the task's end time the first slice arrived.
            long ago = System.currentTimeMillis() - task.getEndTime();
            Clock.recordDelay(ago);
            perfMonitor.startTaskAt(
                    "LiveSliceGroup",
                    slice.groupSeq,
                    PerformanceMonitor.Priority.IMPORTANT
            );
        }

        boolean add = group.addSlice(slice);
        // Only an accepted slice refreshes the last check time; a rejected slice leaves it
        // unchanged.
        if (add) {
            group.setLastCheckTime(System.currentTimeMillis());
        }
        return add;
    }

    public int getGroupCount() {
        return size;
    }

    public GroupTask getGroup(int seq) {
        return groups.get(seq);
    }

    public int count() {
        return groups.size();
    }

    public Collection<GroupTask> getGroups() {
        // When tasks exist this returns the map's live values view, not a copy.
        if (groups.isEmpty()) {
            return Collections.emptyList();
        } else {
            return groups.values();
        }
    }

    public long getTimeout() {
        return timeout;
    }

    public boolean removeGroup(int seq) {
        if (!groups.containsKey(seq)) {
            return false;
        }
        groups.remove(seq);
        return true;
    }


    public void setCount(int size) {
        this.size = size;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
