/*
 * Holds the block tasks currently being received, keyed by sequence, and attaches incoming slices
 * to them. appendSlice finds the task through the slice's length field and builds the task's
 * DownloadGroup from the packet header on the first slice. It feeds the time since the request
 * into ResendController as an RTT sample and then adds the slice. The map is a ConcurrentHashMap,
 * so single lookups and updates may come from different threads.
 */
package app.net.udp;

import live.packet.PacketHeader;
import live.server.DownloadGroup;
import live.server.Segment;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

public class SliceGroupManager {

    /**
     * The start sequence time.
     */
    private long startTime;
    /**
     * The current sequence.
     */
    private int seq;
    /**
     * The current block request mrt slice group.
     */
    private ConcurrentHashMap<Integer, MrtBlockTask> groups = new ConcurrentHashMap<>();

    /**
     * Returns false and keeps the existing task when the sequence is already present.
     */
    public boolean addGroup(MrtBlockTask group) {
        if (groups.containsKey(group.getSeq())) {
            return false;
        }

        groups.put(group.getSeq(), group);
        return true;
    }

    public boolean appendSlice(Segment segment, PacketHeader data, String player, PerfMonitor perfStats) {
        // The slice's length field serves as the group sequence key here.
        MrtBlockTask task = groups.get(segment.length);
        if (task == null) {
            return false;
        }

        DownloadGroup sliceGroup = task.getSliceGroup();

        if (sliceGroup == null) {
            sliceGroup = new DownloadGroup(segment.attempts, true);
            sliceGroup.setSequence(segment.length);
            sliceGroup.setOffset(data.getAttribute());
            sliceGroup.setKind(data.getSourceId());
            sliceGroup.setPieceSize(data.getEncoding());
            sliceGroup.setAckTime(data.getTimestamp());
            sliceGroup.setEndTime(data.getAckTimestamp());

            long current = System.currentTimeMillis();
            sliceGroup.setStartTime(current);
            sliceGroup.setExpireTime(current);
            sliceGroup.setLabel(player);
            sliceGroup.setState(DownloadGroup.State.DOWNLOADING);
            task.setSliceGroup(sliceGroup);

            // One RTT sample per task, taken at its first slice; a request sent at 1000 ms whose
            // first slice arrives at 1180 ms gives 180.
            ResendController.updateRtt(System.currentTimeMillis() - task.getReqSendTime());

            // Monitor live slice group
            perfStats.beginId("LiveSliceGroup", segment.length, PerfMonitor.Level.IMPORTANT);
        }

        boolean success = sliceGroup.addSegment(segment);
        // The expire time moves forward only when the slice was accepted.
        if (success) {
            sliceGroup.setExpireTime(System.currentTimeMillis());
        }
        return success;
    }

    public int getSeq() {
        return seq;
    }

    public MrtBlockTask getGroup(int id) {
        return groups.get(id);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public Collection<MrtBlockTask> getGroups() {
        return groups.isEmpty() ? Collections.<MrtBlockTask>emptyList() : groups.values();
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Returns false when the id is absent.
     */
    public boolean removeGroup(int id) {
        if (!groups.containsKey(id)) {
            return false;
        }

        groups.remove(id);
        return true;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStartTime(long timestamp) {
        this.startTime = timestamp;
    }

}
