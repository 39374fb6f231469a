/*
 * Converts between raw bytes and LivePacket objects. Parse checks the minimum length and reads the
 * first four bytes. It then either hands the same stream to parseV2 for the prefixed form, or
 * reads the regular header field by field and copies whatever follows it as the payload. An
 * optional PerformanceMonitor brackets parse with startTask and endTaskAsBytes, keyed by the
 * message code. Encode writes only the regular header and payload, so a packet read by parseV2 is
 * written back without its prefix.
 */
package app.live.packet;

import app.config3.PerformanceMonitor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class LivePacketCodec {


    public static LivePacket parse(byte[] packet, PerformanceMonitor pm){
        if(pm!=null)pm.startTask("parseLivePacket");
        String key;
        // 56 is the version 1 header length. A short packet still closes the monitor task, under
        // its own key, before the exception is thrown.
        if(packet.length<56){
            if(pm!=null)pm.endTaskAsBytes("parseLivePacket", "parseLivePacket_lt56", packet.length);
            throw new IllegalArgumentException(String.format("Live packet len should >= %d, but get %d", 56, packet.length));
        }
        ByteArrayInputStream bis = new ByteArrayInputStream(packet);
        LiveHeader header = new LiveHeader();
        byte[] bytes = new byte[4];
        bis.read(bytes,0,4);
        int magic = ByteUtils.bytesToInt(bytes);
        // When the first word is the prefixed-form marker, parseV2 does the rest of the parsing.
        // It continues from byte 4 of the same stream, so the marker is not read twice.
        if (magic == 583574125) {
            return parseV2(bis,packet);
        }
        header.setMagic(magic);

        // Each field is read into a fresh buffer of its exact width, in the same order as the
        // offsets listed on LiveHeader.
        bytes = new byte[2];
        bis.read(bytes,0,2);
        header.setVersion(ByteUtils.bytesToShort(bytes));

        bytes = new byte[2];
        bis.read(bytes,0,2);
        header.setType(ByteUtils.bytesToShort(bytes));

        bytes = new byte[4];
        bis.read(bytes,0,4);
        int msgCode = ByteUtils.bytesToInt(bytes);
        header.setMsgCode(msgCode);

        bytes = new byte[4];
        bis.read(bytes,0,4);
        header.setSeq(ByteUtils.bytesToInt(bytes));

        bytes = new byte[8];
        bis.read(bytes,0,8);
        header.setStartTimeMs(ByteUtils.bytesToLong(bytes));

        bytes = new byte[8];
        bis.read(bytes,0,8);
        header.setEndTimeMs(ByteUtils.bytesToLong(bytes));

        bytes = new byte[4];
        bis.read(bytes,0,4);
        header.setGroup(ByteUtils.bytesToInt(bytes));

        bytes = new byte[2];
        bis.read(bytes,0,2);
        header.setFlags(ByteUtils.bytesToShort(bytes));

        // skip 2 bytes
        bytes = new byte[2];
        bis.read(bytes,0,2);

        // cmdGroup starts at offset 40, after the two discarded bytes at 38 and 39.
        bytes = new byte[4];
        bis.read(bytes,0,4);
        header.setCmdGroup(ByteUtils.bytesToInt(bytes));

        bytes = new byte[4];
        bis.read(bytes,0,4);
        header.setBlockSize(ByteUtils.bytesToInt(bytes));

        bytes = new byte[4];
        bis.read(bytes,0,4);
        header.setSliceCount(ByteUtils.bytesToInt(bytes));

        bytes = new byte[4];
        bis.read(bytes,0,4);
        header.setCrc(ByteUtils.bytesToInt(bytes));
        byte[] data = null;
        // The payload starts right after the header: at 56 for version 1, or at 60 for version 2
        // once extra has been read. A 100-byte version 2 packet therefore gives a 40-byte payload,
        // and a packet exactly as long as its header leaves data null.
        if (header.getVersion() == 1) {

            if(packet.length-56>0){
                data = new byte[packet.length-56];
                System.arraycopy(packet, 56, data, 0, data.length);
            }
        } else if (header.getVersion() == 2) {
            bytes = new byte[4];
            bis.read(bytes,0,4);
            header.setExtra(ByteUtils.bytesToInt(bytes));
            if(packet.length-60>0){
                data = new byte[packet.length-60];
                System.arraycopy(packet, 60, data, 0, data.length);
            }
        } else {
            // Any version other than 1 or 2 is rejected, after the whole header has already been
            // read.
            throw new IllegalArgumentException(
                    String.format("Live packet version incorrect , get %d", header.getVersion()));
        }

        LivePacket livePacket = new LivePacket();
        livePacket.setHeader(header);
        livePacket.setData(data);
        livePacket.setExtended(false);

        // dataLength is left at 0 when there is no payload.
        if (data != null) {
            livePacket.setDataLength(data.length);
        }
        // Picks the monitor's metric key from the message code. Codes not listed fall back to the
        // number, so 12345 gives receive_MSGCODE_12345.
        switch(msgCode){
            case 54171:
                key = "receive_MSGCODE_PingRequest54171";
            break;
            case 54172:
                key = "receive_MSGCODE_PingResponse54172";
                break;
            case 54180:
                key = "receive_MSGCODE_AuthOK54180";
                break;
            case 54183:
                key = "receive_MSGCODE_ClientFinishRequest54183";
                break;
            case 54186:
                key = "receive_MSGCODE_ServerHBReq54185";
                break;
            case 54187:
                key = "receive_MSGCODE_ClientHBReqResponse54187";
                break;
            case 54188:
                key = "receive_MSGCODE_ServerDataResponse54188";
                break;
            case 54189:
                key = "receive_MSGCODE_ClientDataResendReq54189";
                break;
            case 54190:
                key = "receive_MSGCODE_ServerDataResendRes54190";
                break;
            case 54193:
                key = "receive_MSGCODE_ClientHeartbeatRequest54193";
                break;
            case 57343:
                key = "receive_MSGCODE_ClientAuthRequest57343";
                break;
            case 62250:
                key = "receive_MSGCODE_ServerErrCodeDisconnected62250";
                break;
            case 62256:
                key = "receive_MSGCODE_ServerErrCodeGetDataFailed62256";
                break;
            case 62258:
                key = "receive_MSGCODE_ServerErrCodeAuthExpired62258";
                break;
            case 62260:
                key = "receive_MSGCODE_ServerErrCodeUnauthorised62260";
                break;
            case 62262:
                key = "receive_MSGCODE_ServerErrCodeResourceNotFound62262";
                break;
            case 62264:
                key = "receive_MSGCODE_ServerErrCodeStreamDiscontinueServer62264";
                break;
            case 62266:
                key = "receive_ServerErrCodeSessionExpired62266";
                break;
            default:
                key = "receive_MSGCODE_"+msgCode;
                break;
        }
        // The task is closed with the full packet size, header included.
        if(pm!=null)pm.endTaskAsBytes("parseLivePacket", key, packet.length);
        return livePacket;
    }

    /**
     * Reads the prefix and then the regular header from a stream positioned just past the 4-byte
     * marker. clientId takes four bytes, while serverId, clientTime and serverTime each consume
     * two bytes of the stream into a zeroed four-byte buffer. The prefix is therefore 4 + 4 + 2 +
     * 2 + 2 = 14 bytes, and the regular header starts at offset 14.
     */
    private static LivePacket parseV2(ByteArrayInputStream bis, byte[] data) {
        LiveHeaderV2 v2 = new LiveHeaderV2();
        // Parse has already consumed the marker, so it is stored from the constant rather than
        // read.
        v2.setV2Magic(583574125);
        byte[] bytes = new byte[4];
        bis.read(bytes,0,4);
        v2.setClientId(ByteUtils.bytesToInt(bytes));
        bytes = new byte[4];
        bis.read(bytes,0,2);
        v2.setServerId(ByteUtils.bytesToInt(bytes));
        bytes = new byte[4];
        bis.read(bytes,0,2);
        v2.setClientTime(ByteUtils.bytesToInt(bytes));

        bytes = new byte[4];
        bis.read(bytes,0,2);
        v2.setServerTime(ByteUtils.bytesToInt(bytes));

        bytes = new byte[4];
        bis.read(bytes,0,4);
        // From here on, the layout matches the one in parse, shifted by the 14-byte prefix.
        v2.setMagic(ByteUtils.bytesToInt(bytes));

        bytes = new byte[2];
        bis.read(bytes,0,2);
        v2.setVersion(ByteUtils.bytesToShort(bytes));

        bytes = new byte[2];
        bis.read(bytes,0,2);
        v2.setType(ByteUtils.bytesToShort(bytes));

        bytes = new byte[4];
        bis.read(bytes,0,4);
        v2.setMsgCode(ByteUtils.bytesToInt(bytes));

        bytes = new byte[4];
        bis.read(bytes,0,4);
        v2.setSeq(ByteUtils.bytesToInt(bytes));

        bytes = new byte[8];
        bis.read(bytes,0,8);
        v2.setStartTimeMs(ByteUtils.bytesToLong(bytes));

        bytes = new byte[8];
        bis.read(bytes,0,8);
        v2.setEndTimeMs(ByteUtils.bytesToLong(bytes));

        bytes = new byte[4];
        bis.read(bytes,0,4);
        v2.setGroup(ByteUtils.bytesToInt(bytes));

        bytes = new byte[2];
        bis.read(bytes,0,2);
        v2.setFlags(ByteUtils.bytesToShort(bytes));

        // skip 2 bytes
        bytes = new byte[2];
        bis.read(bytes,0,2);

        bytes = new byte[4];
        bis.read(bytes,0,4);
        v2.setCmdGroup(ByteUtils.bytesToInt(bytes));

        bytes = new byte[4];
        bis.read(bytes,0,4);
        v2.setBlockSize(ByteUtils.bytesToInt(bytes));

        bytes = new byte[4];
        bis.read(bytes,0,4);
        v2.setSliceCount(ByteUtils.bytesToInt(bytes));

        bytes = new byte[4];
        bis.read(bytes,0,4);
        v2.setCrc(ByteUtils.bytesToInt(bytes));

        byte[] realData = null;
        // Payload offsets are the regular header lengths plus the 14-byte prefix: 56 + 14 = 70 for
        // version 1 and 60 + 14 = 74 for version 2. A 100-byte version 2 packet therefore yields
        // 26 payload bytes.
        if (v2.getVersion() == 1) {
            if(data.length-70>0){
                realData = new byte[data.length-70];
                System.arraycopy(data, 70, realData, 0, realData.length);
            }
        } else if (v2.getVersion() == 2) {

            bytes = new byte[4];
            bis.read(bytes,0,4);
            v2.setExtra(ByteUtils.bytesToInt(bytes));
            if(data.length-74>0){
                realData = new byte[data.length-74];
                System.arraycopy(data, 74, realData, 0, realData.length);
            }
        } else {
            throw new IllegalArgumentException(
                    String.format("Live packet version incorrect , get %d", v2.getVersion()));
        }

        LivePacket livePacket = new LivePacket();
        livePacket.setHeader(v2);
        livePacket.setData(realData);
        // The extended flag and the LiveHeaderV2 type let callers tell this form apart from the
        // regular one.
        livePacket.setExtended(true);

        if (realData != null) {
            livePacket.setDataLength(realData.length);
        }
        return livePacket;
    }



    /**
     * Writes the fields in header order, including extra except for version 1, so a header of 60
     * bytes (56 for version 1) comes before the payload.
     */
    public static byte[] encode(LivePacket livePacket) {
        // Version, type and flags go through intToBytes, and a fixed byte count is then taken from
        // its result, so which bytes of the int reach the output depends on ByteUtils.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        LiveHeader header = livePacket.getHeader();
        bos.write(ByteUtils.intToBytes(header.getMagic()),0,4);
        bos.write(ByteUtils.intToBytes(header.getVersion()),0,2);
        bos.write(ByteUtils.intToBytes(header.getType()),0,2);
        bos.write(ByteUtils.intToBytes(header.getMsgCode()),0,4);
        bos.write(ByteUtils.intToBytes(header.getSeq()),0,4);
        bos.write(ByteUtils.longToBytes(header.getStartTimeMs()),0,8);
        bos.write(ByteUtils.longToBytes(header.getEndTimeMs()),0,8);
        bos.write(ByteUtils.intToBytes(header.getGroup()),0,4);
        // flags is written as four bytes, covering offsets 36 to 39 including the two that parse
        // skips, so cmdGroup lands at offset 40.
        bos.write(ByteUtils.intToBytes(header.getFlags()),0,4);
        bos.write(ByteUtils.intToBytes(header.getCmdGroup()),0,4);
        bos.write(ByteUtils.intToBytes(header.getBlockSize()),0,4);
        bos.write(ByteUtils.intToBytes(header.getSliceCount()),0,4);
        bos.write(ByteUtils.intToBytes(header.getCrc()),0,4);
        // Every version other than 1 gets the extra field, including values that parse would
        // reject.
        if (header.getVersion() != 1) {
            bos.write(ByteUtils.intToBytes(header.getExtra()),0,4);
        }
        // A null payload produces just the header.
        if(livePacket.getData() != null) {
            bos.write(livePacket.getData(),0,livePacket.getData().length);
        }
        return bos.toByteArray();
    }

}
