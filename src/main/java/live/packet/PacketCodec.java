/*
 * Converts between raw datagram bytes and LivePacket objects. parse reads a fixed 56-byte header
 * field by field through ByteUtils and treats any remaining bytes as the body. When a PerfMonitor
 * is given, parse wraps the work in begin and endTaggedBytes calls keyed "parseLivePacket".
 * serialize writes the header fields in the same order, then the body, with byte order left to
 * ByteUtils.
 */
package live.packet;

import app.live.packet.ByteUtils;
import app.net.udp.PerfMonitor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class PacketCodec {
    /**
     * Parses a packet made of a fixed 56-byte header and an optional body.
     *
     * @param reporter 性能统计采集。
     */
    static public LivePacket parse (byte[] data, PerfMonitor reporter) {

        // begin is called before any check. A null data array then fails with a
        // NullPointerException at data.length, with no matching end call.
        if (reporter != null) {
            reporter.begin("parseLivePacket");
        }

        // Short input is reported under its own tag with its length, then rejected. For example, a
        // 40-byte array gives the tag "parseLivePacket_lt56" and an IllegalArgumentException.
        if (data.length < 56) {
            if (reporter != null) {
                reporter.endTaggedBytes(
                        "parseLivePacket",
                        "parseLivePacket_lt56", data.length);
            }

            throw new IllegalArgumentException(
                    "Live packet len should >= 56, but get " + data.length);
        }

        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(data);
        PacketHeader header = new PacketHeader();
        // Offsets: magic 0-3, version 4-5, flags 6-7, message code 8-11, sequence 12-15, timestamp
        // 16-23, ack timestamp 24-31, attribute 32-35, source id 36-37, unused 38-39, ack number
        // 40-43, encoding 44-47, retry count 48-51, crc 52-55. The length check ensures every read
        // gets its full count, so the return value of read is not checked.
        byte[] buf = new byte[4];
        arrayInputStream.read(buf, 0, 4);
        header.setMagic(ByteUtils.bytesToInt(buf));
        buf = new byte[2];
        arrayInputStream.read(buf, 0, 2);
        header.setVersion(ByteUtils.bytesToShort(buf));

        buf = new byte[2];
        arrayInputStream.read(buf, 0, 2);
        header.setFlags(ByteUtils.bytesToShort(buf));

        buf = new byte[4];
        arrayInputStream.read(buf, 0, 4);
        int msgCode = ByteUtils.bytesToInt(buf);
        header.setMessageCode(msgCode);

        buf = new byte[4];
        arrayInputStream.read(buf, 0, 4);
        header.setSequence(ByteUtils.bytesToInt(buf));

        buf = new byte[8];
        arrayInputStream.read(buf, 0, 8);
        header.setTimestamp(ByteUtils.bytesToLong(buf));

        buf = new byte[8];
        arrayInputStream.read(buf, 0, 8);
        header.setAckTimestamp(ByteUtils.bytesToLong(buf));

        buf = new byte[4];
        arrayInputStream.read(buf, 0, 4);
        header.setAttribute(ByteUtils.bytesToInt(buf));

        buf = new byte[2];
        arrayInputStream.read(buf, 0, 2);
        header.setSourceId(ByteUtils.bytesToShort(buf));

        // reserved3
        buf = new byte[2];
        // Read only to move the stream past two bytes; the value is thrown away.
        arrayInputStream.read(buf, 0, 2);

        buf = new byte[4];
        arrayInputStream.read(buf, 0, 4);
        header.setAckNumber(ByteUtils.bytesToInt(buf));

        buf = new byte[4];
        arrayInputStream.read(buf, 0, 4);
        header.setEncoding(ByteUtils.bytesToInt(buf));

        buf = new byte[4];
        arrayInputStream.read(buf, 0, 4);
        header.setRetryCount(ByteUtils.bytesToInt(buf));

        buf = new byte[4];
        arrayInputStream.read(buf, 0, 4);
        // The crc is stored as read; nothing here checks it against the data.
        header.setCrc(ByteUtils.bytesToInt(buf));

        // Everything after the header is body. A 60-byte input gives a 4-byte body, while exactly
        // 56 bytes leaves body null and bodyLength 0.
        int len = data.length - 56;
        byte[] body = null;

        if (len > 0) {
            body = new byte[len];
            //read body
            arrayInputStream.read(body, 0, len);
        }
        LivePacket pkt = new LivePacket();
        pkt.setHeader(header);
        pkt.setBody(body);
        if (body != null)
            pkt.setBodyLength(body.length);

        // The report tag depends on the message code. Known codes get fixed names, and other codes
        // get the number appended, so 12345 gives "receive_MSGCODE_12345". Both end calls use the
        // same key that was passed to begin.
        if (reporter != null) {
            String tagged = null;
            switch (msgCode) {
                case 57343: {
                    tagged = "receive_MSGCODE_ClientAuthRequest57343";
                    break;
                }
                case 54180: {
                    tagged = "receive_MSGCODE_AuthOK54180";
                    break;
                }
                case 54188: {
                    tagged = "receive_MSGCODE_ServerDataResponse54188";
                    break;
                }
                case 54190: {
                    tagged = "receive_MSGCODE_ServerDataResendRes54190";
                    break;
                }
                case 62264: {
                    tagged = "receive_MSGCODE_ServerErrCodeStreamDiscontinueServer62264";
                    break;
                }
                case 54189: {
                    tagged = "receive_MSGCODE_ClientDataResendReq54189";
                    break;
                }
                case 62256: {
                    tagged = "receive_MSGCODE_ServerErrCodeGetDataFailed62256";
                    break;
                }
                case 54172: {
                    tagged = "receive_MSGCODE_PingResponse54172";
                    break;
                }
                case 54171: {
                    tagged = "receive_MSGCODE_PingRequest54171";
                    break;
                }
                case 62260: {
                    tagged = "receive_MSGCODE_ServerErrCodeUnauthorised62260";
                    break;
                }
                case 62250: {
                    tagged = "receive_MSGCODE_ServerErrCodeDisconnected62250";
                    break;
                }
                case 54183: {
                    tagged = "receive_MSGCODE_ClientFinishRequest54183";
                    break;
                }
                case 54186: {
                    tagged = "receive_MSGCODE_ServerHBReq54185";
                    break;
                }
                case 54193: {
                    tagged = "receive_MSGCODE_ClientHeartbeatRequest54193";
                    break;
                }
                case 54187: {
                    tagged = "receive_MSGCODE_ClientHBReqResponse54187";
                    break;
                }
                case 62258: {
                    tagged = "receive_MSGCODE_ServerErrCodeAuthExpired62258";
                    break;
                }
                case 62262: {
                    tagged = "receive_MSGCODE_ServerErrCodeResourceNotFound62262";
                    break;
                }
                case 62266: {
                    tagged = "receive_ServerErrCodeSessionExpired62266";
                    break;
                }
                default: {
                    tagged = "receive_MSGCODE_" + msgCode;
                }
            }
            reporter.endTaggedBytes(
                    "parseLivePacket",
                    tagged, data.length);
        }

        return pkt;
    }

    /**
     * Writes a 56-byte header, then the body; a null body gives just the header. version and flags
     * each take the first 2 bytes of the intToBytes output. The source id takes 4 bytes, covering
     * offsets 36-39, which parse reads as source id plus the unused pair. The crc is written as
     * stored, not computed.
     */
    static public byte[] serialize(LivePacket packet) {

        // Writing to a ByteArrayOutputStream grows its buffer and throws no IOException, so no
        // error handling is needed.
        ByteArrayOutputStream bufHeader = new ByteArrayOutputStream();

        // The packet and its header must not be null; only the body may be null.
        PacketHeader header = packet.getHeader();
        bufHeader.write(ByteUtils.intToBytes(header.getMagic()), 0, 4);
        bufHeader.write(ByteUtils.intToBytes(header.getVersion()), 0, 2);
        bufHeader.write(ByteUtils.intToBytes(header.getFlags()), 0, 2);
        bufHeader.write(ByteUtils.intToBytes(header.getMessageCode()), 0, 4);
        bufHeader.write(ByteUtils.intToBytes(header.getSequence()), 0, 4);
        bufHeader.write(ByteUtils.longToBytes(header.getTimestamp()), 0, 8);
        bufHeader.write(ByteUtils.longToBytes(header.getAckTimestamp()), 0, 8);
        bufHeader.write(ByteUtils.intToBytes(header.getAttribute()), 0, 4);
        bufHeader.write(ByteUtils.intToBytes(header.getSourceId()), 0, 4);
        bufHeader.write(ByteUtils.intToBytes(header.getAckNumber()), 0, 4);
        bufHeader.write(ByteUtils.intToBytes(header.getEncoding()), 0, 4);
        bufHeader.write(ByteUtils.intToBytes(header.getRetryCount()), 0, 4);
        bufHeader.write(ByteUtils.intToBytes(header.getCrc()), 0, 4);

        if (packet.getBody() != null) {
            bufHeader.write(packet.getBody(), 0, packet.getBody().length);
        }

        return bufHeader.toByteArray();

    }

}
