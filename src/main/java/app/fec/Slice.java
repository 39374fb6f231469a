package app.fec;

public class Slice {

    public int size;
    public int flags;
    /**
     * Group ids start at 0. In FEC mode sliceIndex counts across the whole stream.
     */
    public int groupId;     // Which group,start from 0 by 1
    public int groupNo;     // Group number
    public int sliceIndex;     // Index of slice in group, start from 0
    public int dataCount;   // Num of data byte slices in a group
    public int parityCount; // Num of parity byte slices in a group

    public int recvTime;

    public byte[] data;     // slice body

}
