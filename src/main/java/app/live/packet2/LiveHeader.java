/*
 * Holds the fields of one plain live-packet header in the form LivePacketCodec reads and writes,
 * with defaults for magic, version, status, both times and the extra value. Two ints pack
 * subfields: flagsWord splits into 16, 8 and 8 bits and flags2Word into two 16-bit halves, each
 * written by a masking setter that leaves the other bits alone, while setFlags and setFlags2
 * replace a whole word. copy duplicates a header and toString prints its fields by reflection.
 */
package app.live.packet2;

import app.brt.engine.EngineConfig;

import org.apache.commons.lang3.builder.ToStringStyle;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class LiveHeader {
    private int dataId;
    private int sessionId;
    // packs a high 16-bit, a middle 8-bit and a low 8-bit field
    private int flagsWord;
    // packs a high 16-bit and a low 16-bit field
    private int flags2Word;
    private int dataSize;
    private short seqNo;
    private int msgCode;
    private int magic = 583574109;
    /**
     * The default comes from EngineConfig.version, not from getLatestVersion.
     */
    private short version = EngineConfig.version;
    private short status = 0;
    private int ackNo;
    private long serverTime = 0;
    private long timestamp = 0;
    private int extraValue = 0;

    public void setSeqNo(short s) {
        this.seqNo = s;
    }

    public void setFlagsHigh16(int i) {
        // Shifts i into the top half and drops its upper bits: i = 65537 becomes 65536 after the
        // shift and mask, so the high half reads 1 and the low 16 bits are unchanged.
        this.flagsWord = (this.flagsWord & 65535) | ((i << 16) & -65536);
    }

    public void setFlags2High16(int i) {
        this.flags2Word = (this.flags2Word & 65535) | ((i << 16) & -65536);
    }

    public int getDataSize() {
        return this.dataSize;
    }

    public void setDataSize(int i) {
        this.dataSize = i;
    }

    public void setMsgCode(int i) {
        this.msgCode = i;
    }

    public void setMagic(int i) {
        this.magic = i;
    }

    public void setExtraValue(int i) {
        this.extraValue = i;
    }

    public void setFlags2(int i) {
        this.flags2Word = i;
    }

    public void setTimestamp(long j) {
        this.timestamp = j;
    }

    public void setServerTime(long j) {
        this.serverTime = j;
    }

    public void setFlagsMid8(int i) {
        // Only the low 8 bits of i survive: i = 300 gives 300 << 8 = 76800, masked with 65280 to
        // 11264, so the middle byte reads back as 44; the -65281 mask clears bits 8 to 15 of the
        // old word first.
        this.flagsWord = (65280 & (i << 8)) | (this.flagsWord & -65281);
    }

    public void setFlagsLow8(int i) {
        // i & 255 keeps the low byte of i, and -256 keeps every other bit of the existing word.
        this.flagsWord = (i & 255) | (this.flagsWord & -256);
    }

    public void setFlags2Low16(int i) {
        this.flags2Word = (i & 65535) | (this.flags2Word & -65536);
    }

    public void setVersion(short s) {
        this.version = s;
    }

    /**
     * 3 is the highest version LivePacketCodec accepts; this constant is separate from the
     * per-header version default.
     */
    public static short getLatestVersion() {
        return 3;
    }

    public int getDataId() {
        return this.dataId;
    }

    public int getSessionId() {
        return this.sessionId;
    }

    public int getFlags() {
        return this.flagsWord;
    }

    public short getStatus() {
        return this.status;
    }

    public int getAckNo() {
        return this.ackNo;
    }

    public short getSeqNo() {
        return this.seqNo;
    }

    public int getFlagsHigh16() {
        // The unsigned shift yields 0 to 65535 with no sign extension.
        return (this.flagsWord & -65536) >>> 16;
    }

    public short getFlags2High16() {
        // Unlike getFlagsHigh16, the cast to short turns halves of 32768 and above negative: a
        // stored 40000 reads back as -25536.
        return (short) ((this.flags2Word & -65536) >>> 16);
    }

    public int getMsgCode() {
        return this.msgCode;
    }

    public int getMagic() {
        return this.magic;
    }

    public int getExtraValue() {
        return this.extraValue;
    }

    public int getFlags2() {
        return this.flags2Word;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public long getServerTime() {
        return this.serverTime;
    }

    public int getFlagsMid8() {
        return (this.flagsWord & 65280) >>> 8;
    }

    public int getFlagsLow8() {
        return this.flagsWord & 255;
    }

    public int getFlags2Low16() {
        return this.flags2Word & 65535;
    }

    public short getVersion() {
        return this.version;
    }

    @Override
    public String toString() {
        // Reflection lists every field, including those of a subclass such as ExtendedLiveHeader,
        // so new fields print without changes here.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }

    public void setDataId(int i) {
        this.dataId = i;
    }

    public void setSessionId(int i) {
        this.sessionId = i;
    }

    public void setFlags(int i) {
        this.flagsWord = i;
    }

    public void setStatus(short s) {
        this.status = s;
    }

    public void setAckNo(int i) {
        this.ackNo = i;
    }

    // copies every field except the magic, which keeps its default
    public LiveHeader copy() {
        // Always builds a plain LiveHeader, so copying an ExtendedLiveHeader drops its owner,
        // group, subtype, extra flags and extended magic.
        LiveHeader liveHeader = new LiveHeader();
        liveHeader.setVersion(this.version);
        liveHeader.setStatus(this.status);
        liveHeader.setMsgCode(this.msgCode);
        liveHeader.setSessionId(this.sessionId);
        liveHeader.setTimestamp(this.timestamp);
        liveHeader.setServerTime(this.serverTime);
        liveHeader.setSeqNo(this.seqNo);
        liveHeader.setDataSize(this.dataSize);
        liveHeader.setDataId(this.dataId);
        liveHeader.setAckNo(getAckNo());
        // The flag words are copied whole, keeping every packed subfield.
        liveHeader.setFlags(this.flagsWord);
        liveHeader.setFlags2(this.flags2Word);
        liveHeader.setExtraValue(this.extraValue);
        return liveHeader;
    }
}
