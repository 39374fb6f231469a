/*
 * Plain holder pairing a parsed header with its body bytes. bodyLength is set separately and is
 * not kept in step with body, so PacketCodec.parse leaves it at 0 when there is no body.
 */
package live.packet;

public class LivePacket {
    private PacketHeader header;
    private byte[] body;

    private int bodyLength;

    public LivePacket () {

    }

    public byte[] getBody() {
        return body;
    }

    public int getBodyLength() {
        return bodyLength;
    }

    public PacketHeader getHeader() {
        return header;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setBodyLength(int bodyLength) {
        this.bodyLength = bodyLength;
    }

    public void setHeader(PacketHeader header) {
        this.header = header;
    }
}
