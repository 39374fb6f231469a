/*
 * Pairs a LiveHeader with its payload bytes, the payload length and whether the header was parsed
 * from the extended layout.
 */
package app.live.packet2;

public class LivePacket {
    private LiveHeader header;
    private byte[] payload;
    /**
     * Kept apart from the payload array and stays 0 unless set.
     */
    private int payloadLength;
    private boolean extended;

    public byte[] getPayload() {
        return this.payload;
    }

    public LiveHeader getHeader() {
        return this.header;
    }

    public void setPayload(byte[] bArr) {
        this.payload = bArr;
    }

    public void setPayloadLength(int i) {
        this.payloadLength = i;
    }

    public void setHeader(LiveHeader liveHeader) {
        this.header = liveHeader;
    }

    public void setExtended(boolean z) {
        this.extended = z;
    }
}
