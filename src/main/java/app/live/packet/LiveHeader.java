/*
 * Plain mutable holder for the fixed-layout header of a live packet. LivePacketCodec.parse creates
 * one and fills its fields through the setters in wire order, and LivePacketCodec.encode reads
 * them back through the getters in the same order. The version field sets the header length on
 * both sides: version 1 stops after crc at 56 bytes, and version 2 adds extra for 60. A new
 * instance has version 2 and type 0, and all other fields apart from magic are zero.
 */
package app.live.packet;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class LiveHeader
{
    /**
     * Default for a header built in code; both parse paths overwrite it with the four bytes read
     * from the packet.
     */
    private int        magic   = 583574109;  // header: 4 bytes at 0 position
    private short      version = 2;            // 2 bytes at 4 position
    private short      type    = 0;            // 2 bytes at 6 position
    private int        msgCode;               // 4 bytes at 8 position
    private int        seq;                   // 4 byte at 12 position
    private long       startTimeMs;              // 8 bytes at 16 position
    private long       endTimeMs;                // 8 bytes at 24 position
    private int        group;                 // 4 bytes at 32 position
    /**
     * Only two bytes are read for flags. Offsets 38 to 39 lie between flags and cmdGroup: parse
     * skips them, and encode writes flags as four bytes to fill them.
     */
    private short      flags;                 // 2 bytes at 36 position
    private int        cmdGroup;              // 4 bytes at 40 position
    private int        blockSize;             // 4 bytes at 44 position
    private int        sliceCount;            // 4 bytes at 48 position
    private int        crc;                   // 4 bytes at 52 position
    private int        extra;                 // 4 bytes at 56 position, version 2 only

    public LiveHeader(){
    }

    public void setStartTimeMs(long startTimeMs){
        this.startTimeMs=startTimeMs;
    }

    public void setEndTimeMs(long endTimeMs){
        this.endTimeMs=endTimeMs;
    }

    /**
     * Parse accepts only versions 1 and 2. Encode omits extra only for version 1, so any other
     * value still produces a 60-byte header.
     */
    public void setVersion(short version)
    {
        this.version = version;
    }

    /**
     * Builds a new LiveHeader and transfers the fields through the setters, so later field changes
     * on either instance do not reach the other.
     */
    public LiveHeader copy()
    {
        LiveHeader copy = new LiveHeader();
        copy.setVersion(version);
        copy.setType(type);
        copy.setMsgCode(msgCode);
        copy.setSeq(seq);
        copy.setStartTimeMs(startTimeMs);
        copy.setEndTimeMs(endTimeMs);
        copy.setFlags(flags);
        copy.setCmdGroup(cmdGroup);
        copy.setBlockSize(blockSize);
        copy.setGroup(getGroup());
        copy.setSliceCount(sliceCount);
        copy.setCrc(crc);
        copy.setExtra(extra);
        return copy;
    }

    public int getBlockSize()
    {
        return blockSize;
    }

    public int getSeq()
    {
        return seq;
    }

    public int getSliceCount()
    {
        return sliceCount;
    }

    public short getType()
    {
        return type;
    }

    public int getGroup()
    {
        return group;
    }

    public short getFlags()
    {
        return flags;
    }

    public int getCmdGroup()
    {
        return cmdGroup;
    }

    public int getMsgCode()
    {
        return msgCode;
    }

    public int getMagic()
    {
        return magic;
    }

    public int getExtra() { return extra; }

    public int getCrc()
    {
        return crc;
    }

    public long getStartTimeMs(){
        return startTimeMs;
    }

    public long getEndTimeMs(){
        return endTimeMs;
    }

    public short getVersion()
    {
        return version;
    }


    public void setBlockSize(int blockSize)
    {
        this.blockSize = blockSize;
    }

    public void setSeq(int seq)
    {
        this.seq = seq;
    }

    public void setSliceCount(int sliceCount)
    {
        this.sliceCount = sliceCount;
    }

    public void setType(short type)
    {
        this.type = type;
    }

    public void setGroup(int group)
    {
        this.group = group;
    }

    public void setFlags(short flags)
    {
        this.flags = flags;
    }

    public void setCmdGroup(int cmdGroup)
    {
        this.cmdGroup = cmdGroup;
    }

    public void setMsgCode(int msgCode)
    {
        this.msgCode = msgCode;
    }

    public void setMagic(int magic)
    {
        this.magic = magic;
    }

    public void setExtra(int extra) { this.extra = extra; }

    public void setCrc(int crc)
    {
        this.crc = crc;
    }

    /**
     * Reflection starts from the runtime class, so fields declared in LiveHeaderV2 appear
     * alongside the inherited ones.
     */
    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }
}
