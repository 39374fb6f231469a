/*
 * Converts between raw byte arrays and LivePacket objects. parseLivePacket reads header fields in
 * a fixed wire order from a ByteArrayInputStream over the buffer, hands off to parseExtendedPacket
 * when the first four bytes hold the extended magic, sizes the header by version, copies the
 * remaining bytes as the payload, and times the work on an optional PerformanceMonitor under a key
 * derived from the message code. encodePacket writes the plain header fields back in that same
 * order and then the payload, so the reader and the writer must change together.
 */
package app.live.packet2;

import app.brt.engine.PerformanceMonitor;
import app.live.packet.ByteUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class LivePacketCodec {

	/**
	 * Requires a non-null buffer; the reporter may be null, and every call to it is guarded. Each
	 * block reads one field in wire order, so reordering or resizing any block shifts every field
	 * after it.
	 */
	public static app.live.packet2.LivePacket parseLivePacket(byte[] buf, PerformanceMonitor reporter) {
		if (reporter!=null) {
			reporter.startTask("parseLivePacket");
		}
		
		// 56 bytes is the plain version-1 header: 4+2+2+4+4+8+8+4+2+2+4+4+4+4. A shorter buffer is
		// reported with its length under its own key, then rejected.
		if (buf.length < 56) {
			if (reporter!=null) {
				reporter.endTaskNamedBytes("parseLivePacket", "parseLivePacket_lt56", buf.length);
			}
			throw new IllegalArgumentException(String.format("Live packet len should >= %d, but get %d", 56, buf.length));
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(buf);
		app.live.packet2.LiveHeader liveHeader = new app.live.packet2.LiveHeader();
		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			int magic = ByteUtils.bytesToInt(bytes);
			// this magic marks a packet with an extended header
			if  (magic == 583574125)
			{
				// The extended path builds and returns its own packet, so no stats key is chosen
				// and endTaskNamedBytes is not called for it here.
				return parseExtendedPacket(bais, buf);
			}
			
			liveHeader.setMagic(magic);
		}

		{
			byte[] bytes = new byte[2];
			bais.read(bytes, 0, 2);
			liveHeader.setVersion(ByteUtils.bytesToShort(bytes));
		}

		{
			byte[] bytes = new byte[2];
			bais.read(bytes, 0, 2);
			liveHeader.setStatus(ByteUtils.bytesToShort(bytes));
		}
		
		// mc carries the message code out of its block so the switch below can pick the stats key.
		int mc;
		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			int msgCode = ByteUtils.bytesToInt(bytes);
			liveHeader.setMsgCode(msgCode);
			mc = msgCode;
		}

		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			liveHeader.setSessionId(ByteUtils.bytesToInt(bytes));
		}

		{
			byte[] bytes = new byte[8];
			bais.read(bytes, 0, 8);
			liveHeader.setTimestamp(ByteUtils.bytesToLong(bytes));
		}

		{
			byte[] bytes = new byte[8];
			bais.read(bytes, 0, 8);
			liveHeader.setServerTime(ByteUtils.bytesToLong(bytes));
		}

		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			liveHeader.setAckNo(ByteUtils.bytesToInt(bytes));
		}

		{
			byte[] bytes = new byte[2];
			bais.read(bytes, 0, 2);
			liveHeader.setSeqNo((short)ByteUtils.bytesToShort(bytes));
		}

		{
			// two bytes that are skipped
			byte[] bytes = new byte[2];
			bais.read(bytes, 0, 2);
		}

		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			liveHeader.setDataSize(ByteUtils.bytesToInt(bytes));
		}

		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			liveHeader.setDataId(ByteUtils.bytesToInt(bytes));
		}

		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			liveHeader.setFlags(ByteUtils.bytesToInt(bytes));
		}

		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			liveHeader.setFlags2(ByteUtils.bytesToInt(bytes));
		}

		// Stays null when no bytes follow the header.
		byte[] payload = null;
		if (liveHeader.getVersion() == 1) {
			// Example: a 100-byte version-1 buffer yields a 44-byte payload copied from offset 56,
			// while a buffer of exactly 56 bytes leaves the payload null.
			int len = buf.length - 56;
			if (len > 0) {
				payload = new byte[len];
				System.arraycopy(buf, 56, payload, 0, len);
			}
		} else if ((liveHeader.getVersion() == 2) || (liveHeader.getVersion() == 3)) {
			{
				// Versions 2 and 3 add a 4-byte extra value after flags2, making the header 60
				// bytes; a 100-byte buffer then yields 40 payload bytes from offset 60.
				byte[] bytes = new byte[4];
				bais.read(bytes, 0, 4);
				liveHeader.setExtraValue(ByteUtils.bytesToInt(bytes));
			}

			int len = buf.length - 60;
			if (len > 0) {
				payload = new byte[len];
				System.arraycopy(buf, 60, payload, 0, len);
			}
		} else {
			// Any other version value, including 0, rejects the whole packet.
			throw new IllegalArgumentException(String.format("Live packet version incorrect , get %d", liveHeader.getVersion()));
		}

		app.live.packet2.LivePacket packet = new app.live.packet2.LivePacket();
		packet.setHeader(liveHeader);
		packet.setPayload(payload);
		packet.setExtended(false);
		// payloadLength is set only when a payload exists, so it keeps its default 0 otherwise.
		if (payload != null) {
			packet.setPayloadLength(payload.length);
		}
		
		// The key names the message code for the reporter; codes without a case fall to the
		// default, so code 12 gives receive_MSGCODE_12.
		String statsKey = null;
		switch(mc) 
		{
		case 57343:
			statsKey = "receive_MSGCODE_ClientAuthRequest57343";
			break;
		case 54180:
			statsKey = "receive_MSGCODE_AuthOK54180";
			break;
		case 54183:
			statsKey = "receive_MSGCODE_ClientFinishRequest54183";
			break;
		case 62250:
			statsKey = "receive_MSGCODE_ServerErrCodeDisconnected62250";
			break;
		case 54193:
			statsKey = "receive_MSGCODE_ClientHeartbeatRequest54193";
			break;
		case 54188:
			statsKey = "receive_MSGCODE_ServerDataResponse54188";
			break;
		case 54181:
			statsKey = "receive_MSGCODE_ClientDataRequest54181";
			break;
		case 54189:
			statsKey = "receive_MSGCODE_ClientDataResendReq54189";
			break;
		case 54190:
			statsKey = "receive_MSGCODE_ServerDataResendRes54190";
			break;
		case 54172:
			statsKey = "receive_MSGCODE_PingResponse54172";
			break;
		case 54171:
			statsKey = "receive_MSGCODE_PingRequest54171";
			break;		
		case 54186:
			statsKey = "receive_MSGCODE_ServerHBReq54185";
			break;
		case 62256:
			statsKey = "receive_MSGCODE_ServerErrCodeGetDataFailed62256";
			break;
		case 62258:
			statsKey = "receive_MSGCODE_ServerErrCodeAuthExpired62258";
			break;
		case 62260:
			statsKey = "receive_MSGCODE_ServerErrCodeUnauthorised62260";
			break;	
		case 62262:
			statsKey = "receive_MSGCODE_ServerErrCodeResourceNotFound62262";
			break;
		case 62264:
			statsKey = "receive_MSGCODE_ServerErrCodeStreamDiscontinueServer62264";
			break;
		case 54187:
			statsKey = "receive_MSGCODE_ClientHBReqResponse54187";
			break;
		case 62266:
			statsKey = "receive_ServerErrCodeSessionExpired62266";
			break;
		default:
			statsKey = "receive_MSGCODE_" + mc;
			break;
		
		}
		if (reporter!=null) {
			// Reports the whole buffer length, header included, under the chosen key.
			reporter.endTaskNamedBytes("parseLivePacket", statsKey, buf.length);
		}
		return packet;
	}

	// the extended magic has already been read from the stream
	private static app.live.packet2.LivePacket parseExtendedPacket(
			ByteArrayInputStream bais, byte[] buf) 
	{
		// Extended layout: the extended magic, then owner id (4 bytes read), group id, subtype and
		// extra flags (2 bytes read each), then the plain header, so every later offset moves 14
		// bytes on.
		app.live.packet2.ExtendedLiveHeader liveHeader = new app.live.packet2.ExtendedLiveHeader();
		// The magic has already matched, so it is set directly rather than read again.
		liveHeader.setExtMagic(583574125);
		
		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			liveHeader.setOwnerId(ByteUtils.bytesToInt(bytes));
		}
		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 2);
			liveHeader.setGroupId(ByteUtils.bytesToInt(bytes));
		}
		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 2);
			liveHeader.setSubtype(ByteUtils.bytesToInt(bytes));
		}
		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 2);
			liveHeader.setExtraFlags(ByteUtils.bytesToInt(bytes));
		}
		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			// A second magic follows the extended fields and is stored as the ordinary header
			// magic.
			liveHeader.setMagic(ByteUtils.bytesToInt(bytes));
		}

		{
			byte[] bytes = new byte[2];
			bais.read(bytes, 0, 2);
			liveHeader.setVersion(ByteUtils.bytesToShort(bytes));
		}

		{
			byte[] bytes = new byte[2];
			bais.read(bytes, 0, 2);
			liveHeader.setStatus(ByteUtils.bytesToShort(bytes));
		}
		
		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			liveHeader.setMsgCode(ByteUtils.bytesToInt(bytes));
		}

		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			liveHeader.setSessionId(ByteUtils.bytesToInt(bytes));
		}

		{
			byte[] bytes = new byte[8];
			bais.read(bytes, 0, 8);
			liveHeader.setTimestamp(ByteUtils.bytesToLong(bytes));
		}

		{
			byte[] bytes = new byte[8];
			bais.read(bytes, 0, 8);
			liveHeader.setServerTime(ByteUtils.bytesToLong(bytes));
		}

		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			liveHeader.setAckNo(ByteUtils.bytesToInt(bytes));
		}

		{
			byte[] bytes = new byte[2];
			bais.read(bytes, 0, 2);
			liveHeader.setSeqNo((short)ByteUtils.bytesToShort(bytes));
		}

		{
			// two bytes that are skipped
			byte[] bytes = new byte[2];
			bais.read(bytes, 0, 2);
		}

		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			liveHeader.setDataSize(ByteUtils.bytesToInt(bytes));
		}

		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			liveHeader.setDataId(ByteUtils.bytesToInt(bytes));
		}

		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			liveHeader.setFlags(ByteUtils.bytesToInt(bytes));
		}

		{
			byte[] bytes = new byte[4];
			bais.read(bytes, 0, 4);
			liveHeader.setFlags2(ByteUtils.bytesToInt(bytes));
		}

		byte[] payload = null;
		if (liveHeader.getVersion() == 1) {
			// The version-1 header here ends at 70 bytes (14 extended plus 56); for versions 2 and
			// 3 it ends at 74.
			int len = buf.length - 70;
			if (len > 0) {
				payload = new byte[len];
				System.arraycopy(buf, 70, payload, 0, len);
			}
		} else if ((liveHeader.getVersion() == 2) || (liveHeader.getVersion() == 3)) {
			{
				byte[] bytes = new byte[4];
				bais.read(bytes, 0, 4);
				liveHeader.setExtraValue(ByteUtils.bytesToInt(bytes));
			}

			int len = buf.length - 74;
			if (len > 0) {
				payload = new byte[len];
				System.arraycopy(buf, 74, payload, 0, len);
			}
		} else {
			throw new IllegalArgumentException(String.format("Live packet version incorrect , get %d", liveHeader.getVersion()));
		}

		app.live.packet2.LivePacket packet = new app.live.packet2.LivePacket();
		packet.setHeader(liveHeader);
		packet.setPayload(payload);
		// Marks the packet so callers can tell its header is an ExtendedLiveHeader.
		packet.setExtended(true);
		if (payload != null) {
			packet.setPayloadLength(payload.length);
		}

		return packet;
	}
	
	/**
	 * Writes only the plain LiveHeader fields followed by the payload; extended header fields and
	 * the packet's extended flag are not written, so output always starts with the header's own
	 * magic.
	 */
	public static byte[] encodePacket(app.live.packet2.LivePacket packet) 
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		app.live.packet2.LiveHeader header = packet.getHeader();
		
		byte[] buf_Magic = ByteUtils.intToBytes(header.getMagic());
		baos.write(buf_Magic, 0, 4);
		
		byte[] buf_Version = ByteUtils.shortToBytes(header.getVersion());
        baos.write(buf_Version, 0, 2);
        		
        byte[] buf_Status = ByteUtils.shortToBytes(header.getStatus());
        baos.write(buf_Status, 0, 2);

        byte[] buf_MsgCode = ByteUtils.intToBytes(header.getMsgCode());
        baos.write(buf_MsgCode, 0, 4);
        
        byte[] buf_Sessionid = ByteUtils.intToBytes(header.getSessionId());
        baos.write(buf_Sessionid, 0, 4);
        
        byte[] buf_Timestamp =  ByteUtils.longToBytes(header.getTimestamp());
        baos.write(buf_Timestamp, 0, 8);
        
        byte[] buf_Servertime = ByteUtils.longToBytes(header.getServerTime());
        baos.write(buf_Servertime, 0, 8);
        
        byte[] buf_Ackno =ByteUtils.intToBytes(header.getAckNo());
        baos.write(buf_Ackno, 0, 4);
        
        // the sequence number is written as a 4-byte int
        byte[] buf_Seqno = ByteUtils.intToBytes(header.getSeqNo());
		// These 4 bytes cover both the 2-byte sequence number and the 2 skipped bytes the parser
		// expects, keeping the version-1 header at 56 bytes.
		baos.write(buf_Seqno, 0, 4);

        byte[] buf_Data_size = ByteUtils.intToBytes(header.getDataSize());
        baos.write(buf_Data_size, 0, 4);

        byte[] buf_DataId = ByteUtils.intToBytes(header.getDataId());
		baos.write(buf_DataId, 0, 4);
		
        byte[] buf_Flags = ByteUtils.intToBytes(header.getFlags());
		baos.write(buf_Flags, 0, 4);

        byte[] buf_Flag2 = ByteUtils.intToBytes(header.getFlags2());
		baos.write(buf_Flag2, 0, 4);

        // Version 1 has no extra-value field, as parseLivePacket reads it.
        if (header.getVersion() != 1) {
            byte[] buf_Extra_value = ByteUtils.intToBytes(header.getExtraValue());
            baos.write(buf_Extra_value, 0, 4);
        }
		
		// A null payload writes nothing after the header, so a version-1 packet without payload
		// encodes to 56 bytes and a version-2 or version-3 one to 60.
		if (packet.getPayload()!=null) {
			baos.write(packet.getPayload(), 0, packet.getPayload().length);
		}

		byte[] retval = baos.toByteArray();
		
		return retval;
	}
	
}
