/*
 * Mutable value object for the 56-byte live packet header that PacketCodec reads and writes. Field
 * types match the widths parse reads. A new header starts with the default magic, version 1 and
 * flags 0. copy gives a separate header with the other fields carried over, and toString lists
 * every field.
 */
package live.packet;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class PacketHeader {
    /**
     * Default magic for headers built in code; parse overwrites it with the value it reads.
     */
    private int magic = 583574109;
    private short version = 1;
    private short flags = 0;
    private int messageCode;
    private int sequence;
    private long timestamp;
    private long ackTimestamp;
    private int attribute;
    /**
     * Filled from two bytes in parse; serialize widens it to a four-byte int.
     */
    private short sourceId;
    private int ackNumber;
    private int encoding;
    private int retryCount;
    /**
     * Carried as read or as set; this class never computes it.
     */
    private int crc;

    public void setVersion(short version) {
        this.version = version;
    }

    // The magic value is not copied; the copy keeps the default.
    public PacketHeader copy () {
        // Starts from a new header, so any field not set below keeps its default.
        PacketHeader h = new PacketHeader();
        h.setVersion(this.version);
        h.setFlags(this.flags);
        h.setMessageCode(this.messageCode);
        h.setSequence(this.sequence);
        h.setTimestamp(this.timestamp);
        h.setAckTimestamp(this.ackTimestamp);
        h.setSourceId(this.sourceId);
        h.setAckNumber(this.ackNumber);
        h.setEncoding(this.encoding);
        h.setAttribute(this.getAttribute());
        h.setRetryCount(this.retryCount);
        h.setCrc(this.crc);
        return h;
    }

    public int getEncoding() {
        return encoding;
    }

    public int getSequence() {
        return sequence;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public short getFlags() {
        return flags;
    }

    public int getAttribute() {
        return attribute;
    }

    public short getSourceId() {
        return sourceId;
    }

    public int getAckNumber() {
        return ackNumber;
    }

    public int getMessageCode() {
        return messageCode;
    }

    public int getMagic() {
        return magic;
    }

    public int getCrc() {
        return crc;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getAckTimestamp() {
        return ackTimestamp;
    }

    public short getVersion() {
        return version;
    }

    public void setEncoding(int encoding) {
        this.encoding = encoding;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public void setSourceId(short sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public String toString() {
        // Commons Lang lists every field by reflection in JSON style, magic included.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }

    public void setAckNumber(int ackNumber) {
        this.ackNumber = ackNumber;
    }

    public void setMessageCode(int messageCode) {
        this.messageCode = messageCode;
    }

    public void setMagic(int magic) {
        this.magic = magic;
    }

    public void setCrc(int crc) {
        this.crc = crc;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAckTimestamp(long ackTimestamp) {
        this.ackTimestamp = ackTimestamp;
    }
}
