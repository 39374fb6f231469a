/*
 * Holds the shards of one FEC sub-group in slots counted from startIndex, so slice index
 * startIndex + k goes to slot k; out-of-range and repeated slots are refused. isReady compares
 * arrivals with dataCount, which only setDataCount assigns, so that call must follow construction,
 * or the buffer counts as ready at once.
 */
package app.fec;

public class GroupBuffer {

    private int groupId;
    private int startIndex;
    private int dataCount;
    private int parityCount;

    private int receivedCount = 0;
    private Slice[] slices;

    private long createdTime;

    public GroupBuffer(int startIndex, int dataCount, int parityCount) {
        this.startIndex = startIndex;
        this.slices = new Slice[dataCount + parityCount];
        this.createdTime = System.currentTimeMillis();
    }

    public boolean addSlice(Slice slice) {
        int idx = slice.sliceIndex - startIndex;
        if (idx < 0 || idx >= slices.length)
            return false;
        if (slices[idx] != null)
            return false;

        this.slices[idx] = slice;
        receivedCount++;
        return true;
    }

    public Slice[] getSlices() {
        return this.slices;
    }

    public boolean isReady() {
        return receivedCount >= dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public void setParityCount(int parityCount) {
        this.parityCount = parityCount;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
