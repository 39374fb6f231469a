/*
 * Pairs a header with its payload bytes. The extended flag marks packets parsed from the prefixed
 * form. The codec sets dataLength only when a payload exists, so it stays 0 when data is null.
 */
package app.live.packet;

public class LivePacket {
    /**
     * 数据区，可能为空
     */
    private byte[] data;

    /**
     * 包头
     */
    private LiveHeader header;

    /**
     * 数据区长度
     */
    private int dataLength;

    private boolean extended;

    public byte[] getData() {
        return data;
    }

    public int getDataLength() {
        return dataLength;
    }

    public LiveHeader getHeader() {
        return header;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setDataLength(int dataLength) {
        this.dataLength = dataLength;
    }

    public void setHeader(LiveHeader header) {
        this.header = header;
    }

    public void setExtended(boolean extended) {
        this.extended = extended;
    }

}
