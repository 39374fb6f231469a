/*
 * Collects the slices of one group and writes the group's payload to a stream, in one of two modes
 * chosen by dataShards. With dataShards == 0 each slice lands in slices by its index, the group is
 * complete once groupSize slices have arrived, and writeTo emits them in index order; in push
 * mode, writePendingSlices can instead stream the unbroken run from index 0 as it grows. With
 * dataShards > 0 slices are also routed by groupId into GroupBuffer sub-groups, and writeTo
 * rebuilds each sub-group with Reed-Solomon and unpacks its length-prefixed data shards. Both
 * paths record timing and loss figures that the getters expose.
 */
package app.fec;

import com.backblaze.erasure.ReedSolomon;

import app.brt.engine.ResendTracker;
import common.log.Logger;
import common.log.LoggerFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class FecGroup {
    private static Logger log = LoggerFactory.getLogger(FecGroup.class.getSimpleName());

    public enum GroupState {
        DOWNLOADING,
        COMPLETED,
        READ,
        DROPPED
    }

    private String name;
    private int groupId;
    private int groupSize;      // number of slices
    private int priority;

    // fec
    private int dataShards;
    private int parityShards;
    /**
     * Shards per sub-group, and also the stride between sub-groups in the global slice index.
     */
    private int totalShards;
    private ReedSolomon codec;
    /**
     * Sub-group buffers keyed by slice groupId; because this is a TreeMap, writeDecoded emits
     * sub-groups in ascending groupId order.
     */
    private final TreeMap<Integer, GroupBuffer> groups;

    /**
     * Every accepted slice by its global index, in both modes; a filled slot marks any later slice
     * with that index as a duplicate.
     */
    private Slice[] slices;

    private int missingCount;
    /**
     * Null unless the group was built with tracking; then it starts as 0..groupSize-1 and loses
     * each index that addSlice accepts.
     */
    private Set<Integer> missingIndexes;
    /**
     * Last index of the unbroken run from 0, or -1 while slice 0 is missing; only push mode
     * advances it.
     */
    private int lastContiguous = -1;
    private int lastWritten = -1;

    private boolean pushMode = false;
    private boolean finished = false;

    private GroupState state = GroupState.DOWNLOADING;

    private int completedSlices;

    /**
     * FEC mode: grows by totalShards for each new sub-group, so it counts the slots of sub-groups
     * seen, not the slices received.
     */
    private int requested = 0;

    private Set<Integer> pendingGroups = new HashSet<>();

    private long decodeStart;
    private long decodeEnd;
    private long writeStart;
    private long writeEnd;

    private long startTime;
    private long firstSliceTime;
    private long lastSliceTime;

    private int sourceId;

    private long timeout;

    private int initialMissing;
    private int totalResendRatio;
    private int resendCount;
    private int resendRatio;

    private int netType;

    private int extraCount;

    private short codecId;

    private long recvDuration;

    private int bytesWritten;

    /**
     * pushMode is forced off whenever dataShards > 0, so writePendingSlices works only without
     * FEC; startTime defaults to now for recvDuration.
     */
    public FecGroup(int groupSize, boolean tracking, int dataShards, int parityShards, boolean pushMode) {
        this.groupSize = groupSize;
        if (tracking) {
            this.missingIndexes = new HashSet<>(groupSize);
            for (int i = 0; i < groupSize; i++) {
                missingIndexes.add(i);
            }
        }
        this.dataShards = dataShards;
        this.parityShards = parityShards;
        this.totalShards = dataShards + parityShards;
        this.groups = new TreeMap<>();
        slices = new Slice[groupSize];

        if (dataShards > 0) {
            codec = ReedSolomon.create(dataShards, parityShards);
        }

        this.startTime = System.currentTimeMillis();

        this.pushMode = pushMode;
        if (dataShards > 0) {
            this.pushMode = false;
        }
    }

    /**
     * Copies the buffers under the map's lock so decoding walks a fixed list.
     */
    private List<GroupBuffer> snapshotGroups() {
        synchronized (groups) {
            return new ArrayList<>(groups.values());
        }
    }

    private void writeDecoded(OutputStream out) throws IOException {

        decodeStart = System.currentTimeMillis();
        long totalDecodeDuration = 0, totalWriteDuration = 0;
        int m = 0, origCount = 0, recoveryCount = 0;
        long firstDecodeDuration = 0;

        for (GroupBuffer buffer : snapshotGroups()) {
            Slice[] sliceList = buffer.getSlices();
            byte[][] slices = new byte[this.totalShards][];
            boolean[] mark = new boolean[this.totalShards];
            long sliceLength = 0;

            long start = System.currentTimeMillis();
            for (int j = 0; j < this.totalShards; j++) {
                if (sliceList[j] != null) {
                    slices[j] = sliceList[j].data;
                    if (sliceLength == 0) {
                        sliceLength = sliceList[j].data.length;
                    }

                    mark[j] = true;
                }

            }

            // Each missing shard becomes a zero array the length of the first present shard, so
            // all shards of a sub-group are taken to be the same length; m counts these holes
            // across all sub-groups.
            for (int j = 0; j < this.totalShards; j++) {
                if (!mark[j]) {
                    slices[j] = new byte[(int) sliceLength];
                    m++;
                }
            }

            // Fills the unmarked arrays in place from the marked ones; Reed-Solomon needs at least
            // dataShards present shards to do so.
            this.codec.decodeMissing(slices, mark, 0, (int) sliceLength);
            long dur = System.currentTimeMillis() - start;
            if (firstDecodeDuration == 0) {
                firstDecodeDuration = System.currentTimeMillis() - decodeStart;
            }


            // Total bytes in all data shards; flen, read big-endian from the first 4 bytes, must
            // lie in 1..maxLen-4 or the buffer is rejected.
            int maxLen = (int) (this.dataShards * sliceLength);

            int realw = 0;

            // the first data shard starts with the 4-byte payload length
            int flen = 0;
            start = System.currentTimeMillis();
            // Worked example with dataShards 4, shards of 100 bytes and flen 250: shard 0 writes
            // bytes 4..99 (96, realw 96); shard 1 fits, so it writes all 100 (realw 196); shard 2
            // would overrun, so it writes 54 (realw 250); shard 3 writes nothing. Parity shards
            // are never written.
            for (int k = 0; k < this.dataShards; k++) {
                byte[] body = slices[k];

                if (flen == 0) {
                    byte[] bs = new byte[4];
                    System.arraycopy(body, 0, bs, 0, 4);
                    ByteBuffer buf = ByteBuffer.wrap(bs);
                    flen = buf.getInt();

                    if (flen <= 0 || flen > maxLen - 4) {
                        throw new IndexOutOfBoundsException();
                    }
                    // The first shard writes its bytes after the prefix, cut to flen.
                    // Later shards are cut to flen as well.
                    realw = Math.min(body.length - 4, flen);
                    out.write(body, 4, realw);

                } else {
                    if (body.length + realw <= flen) {
                        out.write(body);
                        realw = realw + body.length;
                    } else {
                        if (realw < flen) {
                            int tlen = flen - realw;
                            out.write(body, 0, tlen);
                            realw = realw + tlen;
                        }
                    }
                }
            }
            long idw = System.currentTimeMillis() - start;
            totalWriteDuration += idw;

            origCount += this.dataShards;
            recoveryCount += this.parityShards;
            totalDecodeDuration += dur;
        }

        // A synthetic timeline: summed per-buffer durations are added to decodeStart instead of
        // reading the clock, so decode and write appear back to back.
        decodeEnd = decodeStart + totalDecodeDuration;
        writeStart = decodeEnd;
        writeEnd = decodeEnd + totalWriteDuration;

        this.missingCount = m;
        // Percent of all shard slots that had to be rebuilt, using integer division: two
        // sub-groups of 8 data and 2 parity give 20 slots, and 3 missing gives 15.
        this.totalResendRatio = m * 100 / (origCount + recoveryCount);

        // initialMissing and initialResendRatio keep their first nonzero value; a later decode, or
        // a setter, fills them only while they are still 0.
        if (this.initialMissing == 0) {
            this.initialMissing = m;
        }

        if (this.initialResendRatio == 0) {
            this.initialResendRatio = this.totalResendRatio;
        }
        // Overwrites netType on every decode, replacing any value set through setNetType.
        this.netType = ResendTracker.getRtt();
    }

    public int getBytesWritten() {
        return bytesWritten;
    }

    public int getTotalShards() {
        return totalShards;
    }

    public Set<Integer> getMissingIndexes() {
        return this.missingIndexes;
    }

    /**
     * Plain mode: complete when completedSlices equals groupSize. FEC mode: complete once the
     * sub-groups seen cover at least groupSize slots and none is still pending; for example,
     * groupSize 30 with totalShards 10 needs three sub-groups seen, each holding its dataCount
     * slices.
     */
    public boolean isComplete() {
        if (this.dataShards == 0) {
            return completedSlices == this.groupSize;
        }

        if (requested < this.groupSize) {
            return false;
        } else {
            if (pendingGroups.size() > 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Plain mode writes each slice's data in index order, logs and skips a slice with null data,
     * and stamps writeStart and writeEnd from the clock; FEC mode hands off to writeDecoded. The
     * name argument is used only in that log line.
     */
    public void writeTo(String name, OutputStream out) throws IOException {
        if (dataShards == 0) {
            writeStart = System.currentTimeMillis();
            for (Slice slice : slices) {
                if (slice.data != null)
                    out.write(slice.data);
                else
                    log.error("[%s] Error slice without data.group:%s, seq:%s", name, slice.groupNo, slice.sliceIndex);
            }
            writeEnd = System.currentTimeMillis();
        } else {
            writeDecoded(out);
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setInitialMissing(int initialMissing) {
        this.initialMissing = initialMissing;
    }

    private int initialResendRatio;


    public void setInitialResendRatio(int initialResendRatio) {
        this.initialResendRatio = initialResendRatio;
    }

    public void setFirstSliceTime(long firstSliceTime) {
        this.firstSliceTime = firstSliceTime;
    }

    public void setLastSliceTime(long lastSliceTime) {
        this.lastSliceTime = lastSliceTime;
    }

    public void setCodecId(short codecId) {
        this.codecId = codecId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setMissingCount(int missingCount) {
        this.missingCount = missingCount;
    }

    public void setTotalResendRatio(int totalResendRatio) {
        this.totalResendRatio = totalResendRatio;
    }

    public void setResendCount(int resendCount) {
        this.resendCount = resendCount;
    }

    public void setResendRatio(int resendRatio) {
        this.resendRatio = resendRatio;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }


    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    /**
     * Accepts each index once: an index outside 0..groupSize-1 or a repeat returns false. The
     * global slot is claimed before the mode split, so in FEC mode slices are deduplicated by
     * global index as well as inside the buffer.
     */
    public boolean addSlice(Slice slice) {
        int index = slice.sliceIndex;

        if (index < 0 || index >= slices.length) {
            return false;
        }

        if (this.slices[index] != null) {
            return false;
        }

        this.slices[index] = slice;

        if (dataShards == 0) {
            completedSlices++;
            if (missingIndexes != null) {
                missingIndexes.remove(index);
            }

            // advance the end of the contiguous received run
            if (pushMode) {
                // Example: with slices 0 and 1 held (lastContiguous 1), slice 3 arriving leaves it
                // at 1 because slot 2 is empty; slice 2 arriving then walks it to 3. The break at
                // groupSize - 1 keeps slices[lastContiguous + 1] in bounds.
                if (lastContiguous < groupSize - 1) {
                    for (; ; ) {
                        if (slices[lastContiguous + 1] != null) {
                            lastContiguous++;
                            if (lastContiguous == groupSize - 1) {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }

            if (isComplete()) {
                this.recvDuration = System.currentTimeMillis() - startTime;
                if (log.isDebugEnabled()) {
                    log.debug("Completed group[%s] rec dur[%s]ms", getGroupId(), getRecvDuration());
                }
            }
            return true;
        } else {
            GroupBuffer buffer = this.groups.get(slice.groupId);
            if (buffer == null) {
                // Header checks before a new buffer is made: a negative field, or dataCount +
                // parityCount above totalShards, rejects the slice; the sum is taken as a long so
                // it cannot overflow.
                if (slice.groupId < 0 || slice.dataCount < 0 || slice.parityCount < 0
                        || (long) slice.dataCount + slice.parityCount > totalShards) {
                    return false;
                }
                // Sub-group groupId owns global indexes starting at groupId * totalShards; with
                // totalShards 10, groupId 2 starts at 20, and slice 23 lands in buffer slot 3.
                int offset = slice.groupId * totalShards;
                buffer = new GroupBuffer(offset, slice.dataCount, slice.parityCount);
                buffer.setGroupId(slice.groupId);
                buffer.setDataCount(slice.dataCount);
                buffer.setParityCount(slice.parityCount);

                // requested grows by the full totalShards even when this sub-group's own dataCount
                // + parityCount is smaller.
                requested += totalShards;
                pendingGroups.add(slice.groupId);

                this.groups.put(slice.groupId, buffer);
            }

            if (buffer.addSlice(slice)) {
                this.completedSlices++;
                // A sub-group leaves pendingGroups as soon as it holds dataCount slices, enough to
                // rebuild it; later parity arrivals still count in completedSlices.
                if (buffer.isReady()) {
                    pendingGroups.remove(slice.groupId);
                }
                if (this.missingIndexes != null) {
                    this.missingIndexes.remove(slice.sliceIndex);
                }
                return true;
            }

            return false;
        }

    }

    public void setState(GroupState state) {
        this.state = state;
    }

    public int getCompletedSlices() {
        return completedSlices;
    }

    /**
     * Writes slices lastWritten+1..lastContiguous and returns how many it wrote, or 0 if the run
     * has not grown. For example, lastWritten 1 and lastContiguous 4 write slices 2, 3 and 4,
     * return 3 and set lastWritten to 4. Throws IOException outside push mode, and an FEC group is
     * never in push mode.
     */
    public int writePendingSlices(OutputStream out) throws IOException {
        if (!pushMode) {
            log.error("writeSlice only available in slice push mode!");
            throw new IOException("writeSlice only available in slice push mode!");
        }

        if (this.dataShards > 0) {
            log.error("writeSlice only work without fec!");
            throw new IOException("writeSlice only work without fec!");
        }

        if (this.lastContiguous > lastWritten) {
            int start = lastWritten + 1;
            int end = lastContiguous;

            for (int i = start; i <= end; i++) {
                byte[] body = slices[i].data;
                if (body != null) {
                    out.write(body);
                }
            }
            int count = end - start + 1;
            lastWritten = end;
            log.info("brt-engine, push group[%d] all[%d-%d] slice[%d,%d-%d]", this.groupId, groupSize, lastWritten + 1, count, start, end);
            return count;
        }

        return 0;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getName() {
        return name;
    }

    public int getGroupSize() {
        return groupSize;
    }

    public long getDecodeStart() {
        return this.decodeStart;
    }

    public long getDecodeEnd() {
        return this.decodeEnd;
    }

    public long getRecvDuration() {
        return recvDuration;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getInitialMissing() {
        return initialMissing;
    }

    public int getInitialResendRatio() {
        return initialResendRatio;
    }

    public long getFirstSliceTime() {
        return firstSliceTime;
    }

    public long getLastSliceTime() {
        return lastSliceTime;
    }

    public short getCodecId() {
        return codecId;
    }

    public int getPriority() {
        return priority;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getMissingCount() {
        return missingCount;
    }

    public int getTotalResendRatio() {
        return totalResendRatio;
    }

    public int getResendCount() {
        return resendCount;
    }

    public int getResendRatio() {
        return resendRatio;
    }

    public int getNetType() {
        return netType;
    }

    public long getWriteStart() {
        return writeStart;
    }

    public long getWriteEnd() {
        return writeEnd;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public int getDataShards() {
        return dataShards;
    }

    public int getParityShards() {
        return parityShards;
    }
}
