/*
 * Runs one UDP streaming session against a live media server. initialize picks candidate servers
 * through a PingSelector and starts a background thread that runs runSession; that thread tries
 * servers in turn and, for each one, sends an encrypted login and then polls datagrams until the
 * session ends. Data packets become Segments that are appended to a per-channel SliceGroupManager.
 * Each accepted packet also triggers a rate-limited heartbeat and a scan that re-requests missing
 * chunks, drops stale block tasks or completes full ones. Callers add and cancel block tasks
 * through requestSlice and cancelBlock, which copy the header of lastSentPacket and therefore need
 * a successful login first. Shared flags (available, closed, serverDisconnected, liveStopped) are
 * written by handlers and by shutdown and read by every loop to decide when to stop.
 */
package app.net.core.udp;

import app.net.udp.ByteUtils;
import app.net.udp.EngineListener;
import app.net.udp.MrtBlockTask;
import app.net.udp.PerfConfig;
import app.net.udp.PerfMonitor;
import app.net.udp.PingSelector;
import app.net.udp.ResendController;
import app.net.udp.SeqSetEncoder;
import app.net.udp.ServerSelector;
import app.net.udp.SliceGroupManager;
import app.net.udp.UdpChannel;
import app.net.udp.QueuedUdpChannel;
import app.net.udp.ValueProvider;
import codec.Constants;
import codec.HexUtil;
import com.cv.media.lib.common_utils.crypto.Md5Utils;
import codec.TripleDes;
import common.log.Logger;
import common.log.LoggerFactory;
import live.packet.LivePacket;
import live.packet.PacketCodec;
import live.packet.PacketHeader;
import live.server.DownloadGroup;
import live.server.DownloadTask;
import live.server.Segment;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Implements PingProvider so that the PingSelector built in initialize can probe each candidate
 * server through ping before connectToServers chooses one.
 */
public class MrtConnection implements ServerSelector.PingProvider {

    private static Logger logger = LoggerFactory.getLogger(MrtConnection.class.getSimpleName());

    /**
     * Outcome handed to finishSliceGroup: COMPLETE and DROP set the group state and call the
     * matching listener method, while CANCEL notifies nobody; all three still record the finish
     * with the rate controller and remove the task.
     */
    private enum SliceEvent {
        COMPLETE,
        CANCEL,
        DROP,
    }

    /**
     * Assigned only in initialize; nearly every method opens and closes timing tags on it, so
     * initialize must run before any session work.
     */
    private PerfMonitor monitor;
    /**
     * Created in initialize for the channel name; it supplies resend timeouts and slice size and
     * collects RTT samples and per-group resend records.
     */
    private ResendController rateController;

    // live data parameters
    private String appVersion; // client version
    private String mediaCode; // channel name
    private String accountSn; // account id
    private String productInfo;
    private String hlsKey; // authentication token
    private String localAddress;

    // work variables
    private ServerSelector serverSelector;
    /**
     * Cleared to stop receiveLoop, the auth retry loop, requestSlice and cancelBlock; runSession
     * forces it false when the session ends, and nothing in this class sets it back to true.
     */
    private boolean available = true; // can be used
    /**
     * Set only by shutdown; it stops connectToServers from trying further servers, and runSession
     * reports closed == false to onStatus.
     */
    private boolean closed = false; // closed only once, remain closed
    /**
     * Set by a receive timeout in receiveLoop or an idle server in checkDroppedPackets;
     * getInnerErrorCode turns it into error code 1.
     */
    private boolean timedOut = false; // disconnect by time out
    /**
     * Replaced for each server attempt in receiveLoop while holding the object lock, and shut down
     * by connectToServers after each attempt and by shutdown.
     */
    private QueuedUdpChannel udpSocket;
    /**
     * Created lazily by getOrCreateChannel and shared between the receive thread and callers of
     * requestSlice and cancelBlock; it holds the block tasks keyed by sequence.
     */
    private SliceGroupManager channelData;
    /**
     * Zero means unknown; the login response or the first data packet fixes it, and handlePacket
     * ignores data carrying any other id.
     */
    private int channelId;
    private long lastPacketTime; // last time for life signal packet
    private long lastRequestTime; // last time for data request
    private long lastCheckTime; // last time to check dropped packets
    private long lastHeartbeatTime; // last time for send health packet to server
    private long lastServerMsgTime; // last time for server msg to client
    /**
     * Reset on every heartbeat and divided by the elapsed time there to get the received bandwidth
     * reported to the server.
     */
    private long bytesReceived; // bytes received after last socket check
    /**
     * Counts 54190 data messages; it is reported in the heartbeat and reset together with
     * sendCount.
     */
    private int resendCount;
    /**
     * Counts resend-request packets sent by checkDroppedPackets; it is carried in the heartbeat
     * ack number.
     */
    private int sendCount;
    private int lastMsgCode = 0; // last received server message code for display to user
    private boolean serverDisconnected; // flag for server disconnected clients
    private boolean liveStopped;
    /**
     * Template whose header is copied by the cancel, block, logout and heartbeat senders. It is
     * set from the login response, from received 54186/54188 packets and from sent packets, so it
     * stays null until login succeeds; only sendLogout tolerates null.
     */
    private LivePacket lastSentPacket;

    // call back
    private EngineListener listener;

    // config
    private ValueProvider config;
    /**
     * Passed to appendSlice along with each incoming segment.
     */
    private String url;

    /**
     * Makes shutdown run only once and makes authenticate and startAsync throw afterwards.
     */
    private boolean shutdownCalled = false;


    /**
     * config is loaded with the selected task's headers in initialize, and buildLoginRequest reads
     * values from it.
     */
    public MrtConnection(String url, ValueProvider config) {
        this.url = url;
        this.config = config;
    }

    /**
     * One server attempt: swaps in a fresh socket, logs in, then polls until the connection is
     * closed, unavailable or timed out, or the server disconnects or stops the stream. Whether it
     * returns or throws, connectToServers shuts the socket and moves on to the next server unless
     * closed.
     */
    private void receiveLoop(DownloadTask.SegmentKey segmentKey) throws IOException, InterruptedException, NoSuchAlgorithmException {
        // Holding the lock keeps the socket swap from interleaving with shutdown, which is
        // synchronized and closes udpSocket through closeSocket.
        synchronized (this) {
            // Closes the socket left over from the previous server before replacing it.
            if (udpSocket != null){
                udpSocket.shutdown();
            }
            udpSocket = createSocket(segmentKey);
        }

        // login and authentication
        if (!authenticate(segmentKey)) {
            return;
        }

        // keep connection
        while (!closed) {
            // check shutdown
            if (!available) {
                logger.info("[%s] Got exit signal from system, exit while loop", this.mediaCode);
                break;
            }
            // receive packets
            monitor.beginLevel("receiveSocketData", PerfMonitor.Level.IMPORTANT);
            // receivePacket returns false on an empty poll or a rejected packet, and only then is
            // the silence measured. lastPacketTime moves only for valid packets, so with a limit
            // of 800 ms and the last valid packet 1000 ms ago the session ends as timed out.
            if (!receivePacket(udpSocket)) {
                long now = System.currentTimeMillis();
                if (now - lastPacketTime > PerfConfig.reconnectDelayMs) {
                    available = false;
                    timedOut = true;
                    logger.error("[%s] Receive timeout after %s millis", this.mediaCode, now - lastPacketTime);
                    monitor.endWithLevel("receiveSocketData", PerfMonitor.Level.IMPORTANT, "receiveSocketData.timeout");
                    break;
                }
            }
            monitor.endByTag("receiveSocketData", "receiveSocketData.OK");
            // no server connection
            if (serverDisconnected) {
                available = false;
                sendLogout(udpSocket);
                break;
            }
            // server stop
            if (liveStopped) {
                available = false;
                break;
            }
        }
    }

    // send cancel message to server
    private void sendCancel(QueuedUdpChannel socket, MrtBlockTask sliceGroup, boolean isResend) throws IOException, InterruptedException {
        // create packet
        LivePacket packet = new LivePacket();
        // Copying the last header keeps the session fields the server set; only the message code
        // and the ack number, which holds the block sequence, change.
        PacketHeader header = lastSentPacket.getHeader().copy();
        packet.setHeader(header);
        header.setMessageCode(54195);
        header.setAckNumber(sliceGroup.getSeq());
        // send msg
        socket.sendPacket(packet);
        // With isResend the same cancel datagram goes out a second time after a 1 ms pause.
        if (isResend) {
            Thread.sleep(1);
            socket.sendPacket(packet);
        }
        // Stamping the request time on a cancel also resets the timer that checkDroppedPackets
        // measures for this task.
        sliceGroup.setReqSendTime(System.currentTimeMillis());
        lastSentPacket = packet;
        // log
        if (logger.isInfoEnabled()) {
            logger.info("[%s] Sent block[%s] cancel message to server", mediaCode, sliceGroup.getSeq());
        }
    }

    // send block request to server
    private void sendBlockRequest(QueuedUdpChannel socket, MrtBlockTask sliceGroup,
                                  boolean isResend) throws IOException {
        // create packet
        LivePacket packet = new LivePacket();
        // Fails with a NullPointerException if called before login has set lastSentPacket.
        PacketHeader header = lastSentPacket.getHeader().copy();
        packet.setHeader(header);
        // The body is the block URL, encrypted by buildBlockRequest, and the ack number carries
        // the block sequence for the server to echo.
        byte[] content = buildBlockRequest(sliceGroup.getBlockUrlInfo());
        packet.setBody(content);
        packet.setBodyLength(content.length);
        header.setMessageCode(54191);
        header.setAckNumber(sliceGroup.getSeq());
        // send msg
        socket.sendPacket(packet);
        // reqSendTime is the reference for sliceLifeTime in checkDroppedPackets, so each request
        // restarts both the re-request and the drop timers; reqCnt counts the attempts.
        sliceGroup.setReqSendTime(System.currentTimeMillis());
        sliceGroup.setReqCnt(sliceGroup.getReqCnt() + 1);
        lastSentPacket = packet;
        // log
        if (logger.isInfoEnabled()) {
            logger.info("[%s] Sent block[%s] req message to server", mediaCode, sliceGroup.getSeq());
        }
    }

    // send logout to server
    private void sendLogout(QueuedUdpChannel socket) throws IOException {
        // Before login there is no header to copy, so no logout is sent.
        if (lastSentPacket == null) {
            return;
        }
        // create packet
        LivePacket packet = new LivePacket();
        PacketHeader header = lastSentPacket.getHeader().copy();
        packet.setHeader(header);
        header.setMessageCode(54183);
        // send msg
        socket.sendPacket(packet);
        // The logout datagram is sent twice back to back.
        socket.sendPacket(packet);
        lastSentPacket = packet;
        // log
        if (logger.isInfoEnabled()) {
            logger.info("[%s] Sent logout message to server", mediaCode);
        }
    }

    // send health check packet to server
    private void sendHeartbeat(QueuedUdpChannel socket) throws IOException {
        // Called after every accepted packet, so this check limits heartbeats to at least 500 ms
        // apart.
        long now = System.currentTimeMillis();
        long elapsedTime = now - lastHeartbeatTime;
        if (elapsedTime < 500) {
            return;
        }
        // Bytes per second: 60000 bytes received over 600 ms gives 60000 * 1000 / 600 = 100000.
        // elapsedTime is at least 500 here, so the division never sees zero.
        long receivedBandWidth = bytesReceived * 1000 / elapsedTime;
        // reset the bits
        if (sendCount >= Integer.MAX_VALUE - 1000) {
            sendCount = 0;
            resendCount = 0;
        }
        // check times
        if (sendCount > 2000) {
            // The division is done in int before widening: sendCount 2100 and resendCount 300 give
            // 2100 / 301 = 6, which exceeds 5, so the ratio is logged as 600 and both counters
            // restart.
            double times = sendCount / (resendCount + 1);
            monitor.beginLevel("Upload-Download", PerfMonitor.Level.IMPORTANT);
            if (times > 5) {
                logger.info("[%s] Upload-Download bandwidth ratio error: %s", mediaCode, (int) (times * 100));
                sendCount = 0;
                resendCount = 0;
                monitor.endWithLevel("Upload-Download", PerfMonitor.Level.IMPORTANT, "Upload-Download.ratio>5");
            }
            monitor.endByTag("Upload-Download", "Upload-Download.normal");
        }
        // clear
        bytesReceived = 0;
        // send client update for heartbeat
        PacketHeader header = lastSentPacket.getHeader().copy();
        // Header fields carry heartbeat statistics: retryCount holds the elapsed ms, the ack
        // number sendCount, attribute resendCount and the crc field the bandwidth truncated to
        // int.
        header.setMessageCode(54193);
        header.setRetryCount((int) (elapsedTime));
        header.setAckNumber(sendCount);
        header.setAttribute(resendCount);
        header.setCrc((int) receivedBandWidth);
        LivePacket packet = new LivePacket();
        packet.setHeader(header);
        socket.sendPacket(packet);
        // log
        long socketEl = System.currentTimeMillis() - lastHeartbeatTime;
        if (logger.isInfoEnabled()) {
            logger.info("[%s] Sent client HB to server dur[%s]ms", this.mediaCode, socketEl);
        }
        // Taken after sending, so the next 500 ms window starts from this heartbeat.
        lastHeartbeatTime = System.currentTimeMillis();
    }

    // handle packet
    private boolean handlePacket(Segment seg, PacketHeader header) {
        // The first data packet fixes the channel when login did not supply one.
        if (channelId == 0) {
            channelId = seg.offset;
        }
        if (seg.offset != channelId) {
            if (logger.isInfoEnabled()) {
                logger.info("[%s] Current channel id is %s, ignore packet with channel id %s",
                        mediaCode, channelId, seg.offset);
            }
            return false;
        }
        SliceGroupManager channelData = this.channelData;
        if (channelData == null) {
            // Covers data that arrives before login created the channel container.
            channelData = this.getOrCreateChannel(seg.offset);
        }
        // insert into queue
        if (!channelData.appendSlice(seg, header, url, monitor)) {
            rateController.onSliceResent(seg.length, seg.index);
            if (logger.isDebugEnabled()) {
                logger.debug("[%s] Duplicate msg: %s", mediaCode, ToStringBuilder.reflectionToString(header, ToStringStyle.JSON_STYLE));
            }
            return false;
        }
        // Looks up the task by group sequence. The listener and the task callback each receive the
        // new segment, and a failure in one is logged or swallowed so the receive loop keeps
        // running.
        MrtBlockTask blockTask = channelData.getGroup(seg.length);
        if (listener != null && null != blockTask) {
            try {
                listener.onTaskRemoved(blockTask);
            } catch (Exception ex) {
                logger.error("Error on post data begin to connect listener. groupSeq:%d", seg.length);
            }
            try {
                blockTask.getCallback().onSegment(seg);
            } catch (Exception ex) {
                // ignore
            }
        }
        return true;
    }

    // build block request body (encrypted)
    private byte[] buildBlockRequest(DownloadTask descriptor) {
        // build raw string
        String text = String.format("MPSURL=[[%s]]", descriptor.getPath());
        if (logger.isDebugEnabled()) {
            logger.debug("[%s] Block req plain: %s", mediaCode, text);
        }
        // encrypt string
        byte[] result = TripleDes.encrypt3DES(ByteUtils.pad(text.getBytes(), 8), TripleDes.toByteArray(Constants.reserved2));
        // log and return
        if (logger.isDebugEnabled()) {
            logger.debug("[%s] Block req encrypt: %s", mediaCode, HexUtil.toHex(result).toLowerCase());
        }
        return result;
    }

    // build auth request body (encrypted)
    private byte[] buildLoginRequest() throws NoSuchAlgorithmException {
        // Random filler strings of 6 to 35 and 6 to 62 bytes surround the real fields when
        // randomInt yields a non-negative value; the bytes are decoded with the platform charset.
        int randLen1 = ByteUtils.randomInt();
        byte[] randBytes1 = ByteUtils.randomBytes(randLen1 % 30 + 6);
        String rand1 = new String(randBytes1);
        int randLen2 = ByteUtils.randomInt();
        byte[] randBytes2 = ByteUtils.randomBytes(randLen2 % 57 + 6);
        String rand2 = new String(randBytes2);
        // build string
        String md5 = Md5Utils.md5Hex(accountSn);
        // Both values come from config, which initialize loads from the selected task's headers; a
        // missing key yields an empty string.
        String extra = config.getValue("extra", "");
        String authToken = config.getValue("???", "");
        String template = "AUTHTOKEN=%s&RANDSTRING1=%s&CODE=%s&RANDSTRING2=%s&" +
                "ASN=%s&PSN=%s&PINFO=%s&VER=%s&MD5SN=%s&APPVER=%s&HLSKEY=%s&EXTRA=%s";
        String productText = StringUtils.trimToEmpty(productInfo);
        // VER is always "1.0.1", and a null productInfo becomes empty through trimToEmpty.
        String text = String.format(template,
                authToken, rand1, mediaCode, rand2, accountSn, accountSn, productText,
                "1.0.1", md5, appVersion, hlsKey, extra);
        // encrypt string
        if (logger.isDebugEnabled()) {
            // credentials are masked in the log
            logger.debug("[%s] Login req plain: %s", mediaCode, String.format(template,
                    "***", rand1, mediaCode, rand2, accountSn, accountSn, productText,
                    "1.0.1", md5, appVersion, "***", extra));
        }
        // Padded and encrypted the same way as the block request body.
        byte[] result = TripleDes.encrypt3DES(ByteUtils.pad(text.getBytes(), 8), TripleDes.toByteArray(Constants.reserved2));
        // log and return result
        if (logger.isDebugEnabled()) {
            logger.debug("[%s] Login req encrypt: %s", mediaCode, HexUtil.toHex(result).toLowerCase());
        }
        return result;
    }

    // check the buffer if complete
    private void checkBuffer(SliceGroupManager channelData) {
        try {
            if (channelId != 0) {
                checkTopGroups(channelData);
            }
        } catch (Exception ex) {
            logger.error(ex, "[%s] Error in check buffer complete for channel %s", this.mediaCode, this.channelId);
        }
    }

    /**
     * Checks if there are any dropped packets on the socket and requests for the missing chunk.
     * Groups that wait too long are dropped.
     */
    private void checkDroppedPackets(QueuedUdpChannel socket) throws IOException {
        // Runs on the receive thread after each accepted packet, but does real work at most every
        // 500 ms.
        long now = System.currentTimeMillis();
        if (now - lastCheckTime < 500) {
            return;
        }
        monitor.beginLevel("checkDroppedPacket", PerfMonitor.Level.IMPORTANT);

        {
            long start = System.currentTimeMillis();
            // if timeout for connection
            long timeOut = System.currentTimeMillis() - lastServerMsgTime;
            // Only server messages with codes of 54186 and above refresh lastServerMsgTime. Longer
            // silence than idleTimeoutMs marks the server disconnected, and receiveLoop then logs
            // out and ends the attempt.
            if (timeOut > PerfConfig.idleTimeoutMs) {
                long startTime = -1;
                long sliceGroupDur = -1;
                int channelId = -1;
                int groupCount = -1;
                if (this.channelData != null) {
                    channelId = this.channelData.getSeq();
                    groupCount = this.channelData.getGroupCount();
                    startTime = this.channelData.getStartTime();
                    sliceGroupDur = System.currentTimeMillis() - startTime;
                }
                logger.error("[%s] disconnected from server caused by time out [%d]s: address[%s], " +
                                "channelId[%d], groupCnt[%d], startTime[%d], ms[%d]",
                        this.mediaCode, timeOut, socket.getRemoteAddress(), channelId, groupCount, startTime, sliceGroupDur);
                timedOut = true;
                // just reconnect to live server
                serverDisconnected = true;
                monitor.endWithLevel("checkDroppedPacket", PerfMonitor.Level.IMPORTANT, "checkDroppedPacket.serverTimeout");
                return;
            }

            // Local copy so that the whole scan works on one container.
            SliceGroupManager channelData = this.channelData;
            if (channelData == null) {
                logger.error("[%s] Cannot find channel data by id %s", this.mediaCode, this.channelId);
                return;
            }

            // check whether any group is completed
            checkBuffer(channelData);

            int droppedChunkCount = 0;
            Collection<MrtBlockTask> tasks = channelData.getGroups();
            int resentCount = 0;
            int requestedGroups = 0;

            // Per task: with no group yet, the block is re-requested after sendInterval; a block
            // request older than maxWaitMs drops the task regardless of progress; an incomplete
            // group started more than maxWaitMs ago is dropped; otherwise missing data may be
            // requested.
            for (MrtBlockTask sliceGroupWrapper : tasks) {
                // check group complete and clear data queue in this loop
                long now1 = System.currentTimeMillis();
                // sliceBeginDur is the time since the group started. sliceBeginTime is then reused
                // for the expire time, which the resend branches set to the last resend time, so
                // sliceCheckDur becomes the time since that resend. sliceLifeTime is measured from
                // the last block request or cancel.
                long sliceBeginDur = 0;
                long sliceBeginTime = 0;
                if (null == sliceGroupWrapper.getSliceGroup()) {
                    sliceBeginDur = 0; // always new slice group case
                } else {
                    sliceBeginTime = sliceGroupWrapper.getSliceGroup().getStartTime();
                    sliceBeginDur = now1 - sliceBeginTime;
                    sliceBeginTime = sliceGroupWrapper.getSliceGroup().getExpireTime();
                }
                long sliceCheckDur = now1 - sliceBeginTime;
                long sliceLifeTime = now1 - sliceGroupWrapper.getReqSendTime();

                if (sliceGroupWrapper.getSliceGroup() == null) {
                    // Raising sendInterval to at least getMaxPacketLimit spaces out later retries:
                    // an interval of 200 with a limit of 1000 makes the next retry wait 1000 ms.
                    if (sliceLifeTime > sliceGroupWrapper.getSendInterval()) {
                        // resend the missing data from beginning
                        if (sliceGroupWrapper.getSendInterval() < ResendController.getMaxPacketLimit()) {
                            sliceGroupWrapper.setSendInterval(ResendController.getMaxPacketLimit());
                        }
                        if (logger.isInfoEnabled()) {
                            logger.info("[%s] Prepare to request resend for no response channel[%s] group %s",
                                    this.mediaCode, this.channelId, sliceGroupWrapper.getSeq());
                        }
                        // send block req to server
                        sendBlockRequest(socket, sliceGroupWrapper, false);
                        if (null != sliceGroupWrapper.getCallback()) {
                            sliceGroupWrapper.getCallback().onStart(sliceGroupWrapper);
                        }
                    } else {
                        if (logger.isInfoEnabled()) {
                            logger.info("[%s] slice group %s is null", this.mediaCode, sliceGroupWrapper.getSeq());
                        }
                    }
                } else if (sliceLifeTime > PerfConfig.maxWaitMs) {
                    finishSliceGroup(channelData, sliceGroupWrapper, SliceEvent.DROP, "ReceiveGrp.SliceTimeout");
                    // log
                    if (logger.isInfoEnabled()) {
                        logger.info("[%s] Dropped no response timeout[cfg:%s ms] group %s, life time %s ms,",
                                this.mediaCode, PerfConfig.maxWaitMs, sliceGroupWrapper.getSeq(), sliceLifeTime);
                    }
                } else if (!sliceGroupWrapper.getSliceGroup().isComplete() && sliceBeginDur > PerfConfig.maxWaitMs) {
                    finishSliceGroup(channelData, sliceGroupWrapper, SliceEvent.DROP, "ReceiveGrp.SliceTimeout");
                    // log
                    if (logger.isInfoEnabled()) {
                        logger.info("[%s] Dropped timeout[cfg:%s ms] group %s, count %s, available %s, " +
                                        "life time %s ms, last resent dur %s ms", this.mediaCode, PerfConfig.maxWaitMs,
                                sliceGroupWrapper.getSliceGroup().getSequence(), sliceGroupWrapper.getSliceGroup().getTotalCount(),
                                sliceGroupWrapper.getSliceGroup().getReceivedCount(), sliceBeginDur, sliceCheckDur);
                    }
                } else {
                    // Paused groups count as high priority; they are timed from group start
                    // against requestTimeOutDiff, and the rest are timed from the last resend
                    // against resendTimeOutThreshold.
                    DownloadGroup group = sliceGroupWrapper.getSliceGroup();
                    int seq = sliceGroupWrapper.getSliceGroup().getSequence();
                    boolean highPriority = group.isPaused();
                    String version = PerfConfig.protocolVersion;
                    // Groups with more chunks than PerfConfig.tickMs always take the
                    // rate-controller path, whatever protocolVersion is configured.
                    if (group.getTotalCount() > PerfConfig.tickMs) { // tick任务
                        version = "v2";
                    }

                    int requestTimeOutDiff;
                    int resendTimeOutThreshold;
                    // v1 uses the fixed chunkSize and bufferSize thresholds. Other versions ask
                    // the rate controller, and sliceCheckDur is then measured from its recorded
                    // last send for this sequence.
                    if ("v1".equalsIgnoreCase(version)) {
                        requestTimeOutDiff = PerfConfig.chunkSize;
                        resendTimeOutThreshold = PerfConfig.bufferSize;
                    } else {
                        requestTimeOutDiff = rateController.calcResendTimeout(seq, highPriority, group.getTotalCount());
                        resendTimeOutThreshold = rateController.calcResendTimeout(seq,
                                false, group.getTotalCount());
                        sliceCheckDur = now1 - rateController.getLastSendTime(seq,
                                group.getStartTime());
                    }

                    if (group.isComplete()) {
                        continue; // skip groups that are already completed
                    }
                    // For example, a paused group started 300 ms ago with requestTimeOutDiff 250
                    // is resent, while an unpaused one waits until sliceCheckDur reaches
                    // resendTimeOutThreshold.
                    if (!(highPriority && sliceBeginDur >= requestTimeOutDiff
                            || !highPriority && sliceCheckDur >= resendTimeOutThreshold)) {
                        continue;
                    }
                    // The share received is received / (total + 1) * 100: 45 of 99 chunks gives
                    // 45. Above threadCount, only missing chunks are requested; otherwise the
                    // whole group is requested with crc -1.
                    int idx = group.getReceivedCount();
                    int percantage = (int) (idx * 1.0 / (group.getTotalCount() + 1) * 100);
                    boolean isBatch = percantage > PerfConfig.threadCount;

                    // do the resend request
                    requestedGroups++;
                    if (logger.isInfoEnabled()) {
                        logger.info("[%s] Prepare to request resend for channel[%s] group %s, begin dur %sms, " +
                                        "check dur %sms, count %s, available %s, ratio %s%%", this.mediaCode,
                                this.channelId, seq, sliceBeginDur, sliceCheckDur,
                                group.getTotalCount(), group.getReceivedCount(), percantage);
                    }

                    if (isBatch) {
                        Set<Integer> droppedChunks = group.getMissing();
                        // With sourceType "i" one request goes out per missing chunk with the
                        // chunk index in crc; otherwise a single request with crc -2 carries the
                        // missing set encoded in the body.
                        if ("i".equalsIgnoreCase(PerfConfig.sourceType)) {
                            for (int i : droppedChunks) {
                                // resend chunk by chunk
                                PacketHeader sc = createEmptyControl();
                                sc.setCrc(i);
                                sc.setMessageCode(54189);
                                sc.setRetryCount(group.getTotalCount());
                                sc.setSequence(channelData.getSeq());
                                sc.setAttribute(group.getOffset()); // set server data id
                                sc.setSourceId(group.getKind()); // set protocol source
                                sc.setAckNumber(seq); // sequence number set to slice group sequence
                                // Current ms modulo Short.MAX_VALUE; handleServerMsg subtracts the
                                // echoed value on 54190 to get a round-trip sample, so a reply at
                                // 32050 for 32000 gives 50, and a negative wrapped difference is
                                // discarded.
                                int beatSequence = (int) (System.currentTimeMillis() % Short.MAX_VALUE);
                                sc.setEncoding(beatSequence);
                                sc.setTimestamp(group.getAckTime());
                                sc.setAckTimestamp(group.getEndTime()); // set session id

                                LivePacket resendPacket = new LivePacket();
                                resendPacket.setHeader(sc);
                                socket.sendPacket(resendPacket);
                                sendCount++;
                                // boost up sliceGroup priority
                                group.setPriority(group.getPriority() + 1);
                                // log
                                droppedChunkCount++;
                            }
                        } else {
                            // ir, send missing chunk list
                            PacketHeader sc = createEmptyControl();
                            sc.setCrc(-2);
                            sc.setMessageCode(54189);
                            sc.setRetryCount(group.getTotalCount());
                            sc.setSequence(channelData.getSeq());
                            sc.setAttribute(group.getOffset()); // set server data id
                            sc.setSourceId(group.getKind()); // set protocol source
                            int beatSequence = (int) (System.currentTimeMillis() % Short.MAX_VALUE);
                            sc.setEncoding(beatSequence);
                            sc.setAckNumber(seq); // sequence number set to slice group sequence
                            sc.setTimestamp(group.getAckTime());
                            sc.setAckTimestamp(group.getEndTime()); // set session id

                            LivePacket resendPacket = new LivePacket();
                            resendPacket.setHeader(sc);
                            resendPacket.setBody(SeqSetEncoder.encodeSeqSet(droppedChunks));
                            socket.sendPacket(resendPacket);
                            sendCount++;
                            // boost up sliceGroup priority
                            group.setPriority(group.getPriority() + droppedChunks.size());
                            // log
                            droppedChunkCount++;
                        }

                        // if paused, mark as unpaused
                        if (group.isPaused()) {
                            group.setPaused(false);
                        }

                        // set lastResent time to be current time
                        group.setExpireTime(System.currentTimeMillis());
                    } else {
                        // request data slice from the data volume
                        PacketHeader sliceReq = createEmptyControl();
                        sliceReq.setCrc(-1);
                        sliceReq.setMessageCode(54189);
                        sliceReq.setRetryCount(group.getTotalCount());
                        sliceReq.setSequence(channelData.getSeq());
                        sliceReq.setAttribute(group.getOffset()); // server data id
                        int beatSequence = (int) (System.currentTimeMillis() % Short.MAX_VALUE);
                        sliceReq.setEncoding(beatSequence);
                        sliceReq.setSourceId(group.getKind()); // set protocol source
                        sliceReq.setAckNumber(seq);// sequence number set to slice group sequence
                        // This overwrites the timestamp set just above, so a whole-group request
                        // carries the piece size in encoding.
                        sliceReq.setEncoding(group.getPieceSize());
                        sliceReq.setTimestamp(group.getAckTime());
                        sliceReq.setAckTimestamp(group.getEndTime()); // set session id
                        // set request packet
                        LivePacket resendPacket = new LivePacket();
                        resendPacket.setHeader(sliceReq);
                        socket.sendPacket(resendPacket);
                        sendCount++;
                        // set lastResent time to be current time
                        group.setExpireTime(System.currentTimeMillis());
                        droppedChunkCount++;
                        // boost up sliceGroup priority
                        group.setPriority(group.getPriority() + group.getTotalCount());
                        // if paused, mark as unpaused
                        if (group.isPaused()) {
                            group.setPaused(false);
                        }
                    }
                    // update resent bits last resent number
                    resentCount += group.getTotalCount() - idx;
                    // monitor the request time and request detail
                    {
                        // Gives the rate controller the timings and thresholds behind this
                        // decision so it can tune later timeouts.
                        rateController.addResendRecord(seq,
                                now1, highPriority, sliceBeginDur, requestTimeOutDiff,
                                sliceCheckDur, resendTimeOutThreshold, isBatch, group.getTotalCount() - idx,
                                requestedGroups, droppedChunkCount, resentCount,
                                tasks.size());
                    }
                }
            }
            // Set only after a full scan; the early returns leave it unchanged, so the next
            // accepted packet checks again.
            lastCheckTime = System.currentTimeMillis();
            // log
            {
                long dur = System.currentTimeMillis() - start;
                if (logger.isInfoEnabled()) {
                    logger.info("checkDroppedPacket dur %s ms", dur);
                }
            }
            monitor.endByTag("checkDroppedPacket", "checkDroppedPacket.normal");
        }
    }

    /**
     * Sends a logout and then shuts the socket, catching each step's errors separately so a failed
     * logout still lets the socket close.
     */
    private void closeSocket() {
        if (udpSocket != null) {
            try {
                sendLogout(udpSocket); // send logout to server to close the session
            } catch (Exception ex) {
                logger.error(ex, "[%s]Error in send udp socket, ignore", mediaCode);
            }
            try {
                udpSocket.shutdown();
            } catch (Exception ex) {
                logger.error(ex, "[%s]Error in closing udp socket, ignore", mediaCode);
            }
        }
    }

    /**
     * A positive segmentKey.index is used as the socket timeout; otherwise requestTimeoutMs
     * applies. Ping uses a plain channel that is closed after one probe.
     */
    private UdpChannel createPingSocket(DownloadTask.SegmentKey segmentKey) throws SocketException, UnknownHostException {
        int timeout = segmentKey.index <= 0 ? PerfConfig.requestTimeoutMs : segmentKey.index;
        return new UdpChannel(segmentKey.name, timeout, localAddress, 0);
    }

    /**
     * Same timeout rule as the ping socket, but the session channel is queued and reports to the
     * monitor.
     */
    private QueuedUdpChannel createSocket(DownloadTask.SegmentKey segmentKey) throws SocketException, UnknownHostException {
        int timeout = segmentKey.index <= 0 ? PerfConfig.requestTimeoutMs : segmentKey.index;
        return new QueuedUdpChannel(segmentKey.name, timeout, localAddress, 5000, monitor);
    }

    /**
     * Returns 1 when the session ended by timeout and 0 otherwise; runSession turns this into text
     * for task errors.
     */
    private int getInnerErrorCode() {
        int inner = 0;
        // check if it's get no response timeout
        if (timedOut) {
            inner = 1;
        }
        return inner;
    }

    /**
     * Double-checked creation: a lock-free read first, then a recheck under the lock so concurrent
     * callers get one container. The start time feeds the idle-timeout log.
     */
    private SliceGroupManager getOrCreateChannel(int channelId) {
        SliceGroupManager channelData = this.channelData;
        if (channelData == null) {
            synchronized (this) {
                channelData = this.channelData;
                if (channelData == null) {
                    channelData = new SliceGroupManager();
                    channelData.setSeq(channelId);
                    channelData.setStartTime(System.currentTimeMillis());
                    this.channelData = channelData;
                }
            }
        }
        return channelData;
    }

    /**
     * Clears each header field explicitly so control packets carry only the values their senders
     * set.
     */
    private PacketHeader createEmptyControl() {
        PacketHeader header = new PacketHeader();
        header.setMessageCode(0);
        header.setSequence(0);
        header.setCrc(0);
        header.setRetryCount(0);
        header.setAckNumber(0);
        header.setTimestamp(0);
        header.setAckTimestamp(0);
        header.setAttribute(0);
        header.setSourceId((short) 0);
        return header;
    }

    /**
     * Sends 54171 with the current time and waits up to retryDelayMs. Empty polls keep waiting,
     * but the first datagram received decides the outcome: 54172 with the expected magic returns
     * the response, and anything else returns null.
     */
    private LivePacket pingServer(UdpChannel socket) throws IOException {
        // ask server status
        PacketHeader sliceReq = createEmptyControl();
        sliceReq.setMessageCode(54171);
        sliceReq.setTimestamp(System.currentTimeMillis());
        LivePacket request = new LivePacket();
        request.setHeader(sliceReq);
        if (logger.isDebugEnabled()) {
            logger.debug("[%s] Ping request is sending first message...", mediaCode);
        }
        socket.send(request);
        long st = System.currentTimeMillis();
        while (System.currentTimeMillis() - st < PerfConfig.retryDelayMs) {
            DatagramPacket packet = socket.receive();
            if (null == packet) {
                logger.warn("cnn[%s]media[%s]isAvailable[%s] " +
                                "Ping pending by not receive res msg, try again",
                        this.hashCode(), mediaCode, available);
                continue;
            }
            // Copies into an array of the exact received length so the parser sees only this
            // datagram's bytes.
            int fullSize = packet.getLength();
            int realSize = packet.getLength();
            // for small packet, copy into a new byte array of exact size
            byte[] data;
            if (realSize < packet.getData().length) {
                data = new byte[realSize];
            } else {
                data = packet.getData();
            }
            System.arraycopy(packet.getData(), 0, data, 0, fullSize);

            LivePacket response = PacketCodec.parse(data, monitor);

            // validate the packet
            if (response.getHeader().getMagic() == 583574109) {
                // check response
                if (response.getHeader().getMessageCode() == 54172) {
                    return response;
                }
            } else {
                logger.warn("[%s] Invalid msg format: %s, ignore it", mediaCode, response.getHeader().toString());
            }
            // The elapsed time feeds the rate controller only on the path where the first reply
            // was not the expected one.
            rateController.updateRtoSample((int) (System.currentTimeMillis() - st));
            return null;
        }
        return null;
    }

    /**
     * Finishes every complete group as COMPLETE and skips tasks without a group. It returns false
     * when there is no channel or no groups; socket queue usage is only logged.
     */
    private boolean checkTopGroups(SliceGroupManager channelData) {
        if (channelData == null) {
            // no channel data collected yet
            if (logger.isDebugEnabled()) {
                logger.debug("[%s] Connect: check top group, channelData is null", mediaCode);
            }
            return false;
        }
        if (channelData.getGroupCount() == 0) {
            // no slice group in queue
            if (logger.isInfoEnabled()) {
                logger.info("[%s] Connect: check top group, channelData.getGroupCount()=0", mediaCode);
            }
            return false;
        }
        int receiveWaterLevel = udpSocket.getReceiveQueueUsage();
        int sendWaterLevel = udpSocket.getSendQueueUsage();
        long start = System.currentTimeMillis();
        // check if any group is completed
        Collection<MrtBlockTask> sliceGroups = channelData.getGroups();
        for (MrtBlockTask sliceGroupWrapper : sliceGroups) {
            DownloadGroup group = sliceGroupWrapper.getSliceGroup();
            if (group == null) {
                // do nothing
            } else {
                long dur = group.getDuration();
                // A duration of 0 means none was recorded yet, so the time since start is shown
                // instead.
                if (dur == 0) {
                    dur = System.currentTimeMillis() - group.getStartTime();
                }
                // log
                if (logger.isInfoEnabled()) {
                    logger.info("[%s] Connect: check top group. group[%s], count [%s], have[%s], " +
                                    "dur[%s]ms, resend[%s], completed[%s], socket REC WL[%s%%], SEND WL[%s%%]",
                            mediaCode, group.getSequence(), group.getTotalCount(), group.getReceivedCount(),
                            dur, group.getPriority(),
                            group.isComplete(), receiveWaterLevel, sendWaterLevel);
                }
                if (group.isComplete()) {
                    // complete if slice group is complete
                    finishSliceGroup(channelData, sliceGroupWrapper, SliceEvent.COMPLETE, "ReceiveGrp.OK");
                    if (logger.isInfoEnabled()) {
                        logger.info("[%s] Connect removed completed group[%s] rec dur[%s]ms", mediaCode,
                                group.getSequence(), group.getDuration()
                        );
                    }
                }
            }
        }
        // log
        long dur = System.currentTimeMillis() - start;
        if (logger.isInfoEnabled()) {
            logger.info("[%s] sliceGroupDur [%s]ms", mediaCode, dur);
        }
        return true;
    }

    /**
     * Stop codes set liveStopped, and receivePacket then returns before the heartbeat and drop
     * check. The return value is true only for the last chunk of a group or a repeated chunk 0;
     * receivePacket ignores it.
     */
    private boolean handleServerMsg(QueuedUdpChannel socket, LivePacket msg) throws IOException {
        // exit if it is stop msg
        int code = msg.getHeader().getMessageCode();
        if (code == 62250) {
            liveStopped = true;
            logger.error("[%s] Server disconnected:%s", mediaCode, code);
            return false;
        }
        if (code == 62258) {
            liveStopped = true;
            // some retriable exception occur, just exit
            logger.error("[%s] Auth expired:%s", mediaCode, code);
            return false;
        }
        if (code == 62264) {
            liveStopped = true;
            // stream discontinue received stop live stream
            logger.error("[%s] stream discontinue server:%s", mediaCode, socket.getRemoteAddress());
            return false;
        }
        if (code == 62262) {
            liveStopped = true;
            logger.error("[%s] Resource not found:%s", mediaCode, code);
            return false;
        }
        if (code == 62256) {
            liveStopped = true;
            // some retriable exception occur, just exit
            logger.error("[%s] GetDataFailed:%s", mediaCode, code);
        }
        if (code == 62260) {
            liveStopped = true;
            // some retriable exception occur, just exit
            logger.error("[%s] Unauthorised:%s", mediaCode, code);
            return false;
        }

        if (code == 62266) {
            liveStopped = true;
            // some retriable exception occur, just exit
            logger.error("[%s] Session expired:%s", mediaCode, code);
            return false;
        }

        // all the messages below are treated as response msg
        if (code < 54186) {
            return false;
        }

        lastServerMsgTime = System.currentTimeMillis();

        // server heartbeat: clamp the rating level and send the signal back
        if (code == 54186) {
            PacketHeader header = msg.getHeader().copy();
            // The server's level is clamped into [backoffFactor, queueSize]: with bounds 2 and 8 a
            // level of 12 becomes 8. The header is then echoed back with code 54187.
            int lv = header.getRetryCount();
            lv = lv < PerfConfig.backoffFactor ? PerfConfig.backoffFactor :
                    (lv > PerfConfig.queueSize ? PerfConfig.queueSize : lv);
            rateController.setSliceSize(lv);
            header.setMessageCode(54187);
            LivePacket packet = new LivePacket();
            packet.setHeader(header);
            socket.sendPacket(packet);
            // log
            if (logger.isDebugEnabled()) {
                logger.info("[%s] Got server HB and sent back", mediaCode);
            }
            return false;
        }

        // if server send back the client update response then add the machine update ratings
        if (code == 54194) {
            // compute rating level from (current cs_time - server timestamp)
            PacketHeader header = msg.getHeader().copy();
            // Both clocks are taken modulo Short.MAX_VALUE, so only a positive difference is used
            // as a round-trip sample.
            int serverTimeStamp = (int) (System.currentTimeMillis() % Short.MAX_VALUE - header.getEncoding());
            if (serverTimeStamp > 0) {
                ResendController.updateRtt(serverTimeStamp);
            }
            // log
            if (logger.isDebugEnabled()) {
                logger.info("[%s] Got client HB response from server", mediaCode);
            }
            return false;
        }

        // Only 54188 and 54190 carry data; 54190 also counts a resend and samples the RTO from its
        // echoed encoding.
        if (code != 54188
                && code != 54190) {
            // other msg, ignore
            return false;
        }
        if (code == 54190) {
            // increase resent number
            resendCount++;
            int sendingTimeStamp = msg.getHeader().copy().getEncoding();
            if (sendingTimeStamp > 0 && sendingTimeStamp < Short.MAX_VALUE) {
                int curr = (int) (System.currentTimeMillis() % Short.MAX_VALUE);
                int dur = curr - sendingTimeStamp;
                if (dur > 0) {
                    rateController.updateRtoSample(dur);
                }
            }
        }
        // Maps header fields into the Segment: crc is the chunk index, sequence the channel id,
        // ack number the group sequence and retryCount the group's chunk count, as the last-chunk
        // check below relies on.
        Segment segment = new Segment();
        segment.index = msg.getHeader().getCrc();
        segment.data = msg.getBody();
        segment.offset = msg.getHeader().getSequence();
        segment.length = msg.getHeader().getAckNumber();
        segment.attempts = msg.getHeader().getRetryCount();
        // possible case: packet duplicated
        if (!handlePacket(segment, msg.getHeader())) {
            boolean dataChunk0 = msg.getHeader().getCrc() == 0;
            // it is OK for data0 is duplicated
            if (dataChunk0) {
                return true;
            }
        }

        // end of slice group
        return msg.getHeader().getCrc() == msg.getHeader().getRetryCount() - 1;
    }

    /**
     * Returns true only for 54180. 62250 sets serverDisconnected, and 62256 and 62258 set
     * liveStopped; authenticate reads these flags to decide whether to give up on this server.
     */
    private boolean handleAuthResponse(PacketHeader header) {
        int code = header.getMessageCode();
        if (code == 62256) {
            liveStopped = true;
            // some retriable exception occur, just exit
            logger.error("[%s] GetDataFailed:%s", mediaCode, code);
            return false;
        }
        // live server level exception
        if (code > 62256) {
            if (code == 62258) {
                liveStopped = true;
                // some retriable exception occur, just exit
                logger.error("[%s] Auth expired:%s", mediaCode, code);
            } else if (code < 62258) {
                // unauthorised error, just exit
                logger.error("[%s] Unauthorised:%s", mediaCode, code);
            } else if (code == 62262) {
                // not found error, just exit
                logger.error("[%s] Resource not found:%s", mediaCode, code);
            } else {
                // do nothing
                return false;
            }
            return false;
        }
        // disconnected from live server
        if (code == 62250) {
            serverDisconnected = true;
            logger.error("[%s] Live server disconnected:%s", mediaCode, code);
            return false;
        }
        // auth response case
        if (code == 54180) {
            // recognize the channel id
            if (header.getSequence() != 0 && this.channelId != header.getSequence()) {
                int oldId = this.channelId;
                this.channelId = header.getSequence();
                getOrCreateChannel(header.getSequence());
                logger.info("[%s] Changed channel id from %s to %s", this.mediaCode, oldId, this.channelId);
            }
            logger.info("[%s] Login success to channel %s", mediaCode, this.channelId);
            return true;
        }
        return false;
    }

    /**
     * One poll: returns false on an empty poll, a wrong magic or an oversized datagram, and true
     * otherwise, including after a stop code. Valid packets refresh lastPacketTime, are handled,
     * and then drive the heartbeat and the drop check.
     */
    private boolean receivePacket(QueuedUdpChannel socket) throws IOException {
        monitor.beginLevel("receiveSocketDataDetail", PerfMonitor.Level.IMPORTANT);
        DatagramPacket packet = socket.pollPacket();
        if (null == packet) {
            monitor.endByTag("receiveSocketDataDetail", "receiveSocketDataDetail.null");
            // time out, return immediately
            return false;
        }
        int fullSize = packet.getLength();
        byte[] data;
        monitor.begin("dataRecBuffer");
        // for small packet, copy into a new byte array of exact size
        if (fullSize < packet.getData().length) {
            data = new byte[fullSize];
            System.arraycopy(packet.getData(), 0, data, 0, fullSize);
            monitor.endByTag("dataRecBuffer", "dataRecBuffer.arraycopy");
        } else {
            data = packet.getData();
            monitor.endByTag("dataRecBuffer", "dataRecBuffer.assign");
        }
        LivePacket msg = PacketCodec.parse(data, monitor);
        // log the bytes received
        bytesReceived += fullSize;
        lastMsgCode = msg.getHeader().getMessageCode();

        // validate the packet
        if (msg.getHeader().getMagic() != 583574109) {
            logger.error("[%s] Received wrong msg protocol: %s, msg header: %s, data len %s,packet len %s", mediaCode,
                    msg.getHeader().getMagic(), msg.getHeader().toString(), msg.getBodyLength(), fullSize);
            monitor.endWithLevel("receiveSocketDataDetail", PerfMonitor.Level.IMPORTANT, "receiveSocketDataDetail.wrongProtocol");
            return false;
        }
        // Datagrams longer than 1372 bytes are rejected after parsing and do not refresh
        // lastPacketTime.
        if (fullSize > 1372) {
            logger.error("[%s] Received err size msg, want < 1372 but get: %s", mediaCode, fullSize);
            monitor.endWithLevel("receiveSocketDataDetail", PerfMonitor.Level.IMPORTANT, "receiveSocketDataDetail.gt1372");
            return false;
        }
        // Later requests copy the newest server header from 54186 and 54188 packets.
        if (msg.getHeader().getMessageCode() == 54186
                || msg.getHeader().getMessageCode() == 54188) {
            lastSentPacket = msg;
        }
        // update last received packet time
        lastPacketTime = System.currentTimeMillis();

        // check for server packet and send client update, drop check
        monitor.begin("processDataPacket");
        handleServerMsg(socket, msg);
        monitor.end("processDataPacket");
        // check if stop live stream conn or not
        if (liveStopped) {
            logger.info("receiveSocketData, m_bLivePacketStopped[%s]", liveStopped);
            return true;
        }

        // check for client update sending
        sendHeartbeat(socket);
        checkDroppedPackets(socket);
        monitor.endByTag("receiveSocketDataDetail", "receiveSocketDataDetail.OK");
        return true;
    }

    // finish slice group and notify the listener
    private void finishSliceGroup(SliceGroupManager channelData,
                                  MrtBlockTask sliceGroupWrapper, SliceEvent se, String error) {
        DownloadGroup sliceGroup = sliceGroupWrapper.getSliceGroup();
        boolean success = true;
        // post data to player
        if (listener != null && sliceGroup != null) {
            try {
                switch (se) {
                    case COMPLETE:
                        sliceGroup.setState(DownloadGroup.State.COMPLETED);
                        listener.onGroupCompleted(sliceGroup);
                        break;
                    case DROP:
                        sliceGroup.setState(DownloadGroup.State.DROPPED);
                        listener.onGroupError(sliceGroup, error);
                        success = false;
                        break;
                    case CANCEL:
                        // nothing
                        break;
                }
            } catch (Throwable t) {
                logger.error(t, "[%s] Error in post data to listener, data seq:%s, event:%s",
                        mediaCode, sliceGroup.getSequence(), se);
            } finally {
                try {
                    rateController.finishResend(sliceGroup.getSequence(), sliceGroup.getStartTime(),
                            sliceGroup.getReceivedCount(), sliceGroup.getTotalCount(), error);
                } catch (Throwable t2) {
                    // ignore
                }
            }
        }
        if (!success) {
            monitor.endAtLevel("LiveSliceGroup", sliceGroupWrapper.getSeq(),
                    PerfMonitor.Level.IMPORTANT, error);
        } else {
            monitor.endByTag("LiveSliceGroup", error);
        }
        channelData.removeGroup(sliceGroupWrapper.getSeq());
    }

    /**
     * Returns false when the connection is unavailable or addGroup rejects the task, and throws
     * before login has created the channel container. The request goes out on the current socket.
     */
    public boolean requestSlice(MrtBlockTask sliceGroupWrapper) throws IOException {
        if (!available) {
            return false;
        }
        SliceGroupManager channelData = this.channelData;
        if (null == channelData) {
            throw new IOException("liveChannelData is null");
        }
        if (!channelData.addGroup(sliceGroupWrapper)) {
            return false;
        }
        sendBlockRequest(udpSocket, sliceGroupWrapper, true);
        lastRequestTime = System.currentTimeMillis();
        return true;
    }

    // connectToServers to one of the available servers
    public void connectToServers() {
        // reset timers
        lastPacketTime = System.currentTimeMillis();
        lastCheckTime = System.currentTimeMillis();
        lastHeartbeatTime = System.currentTimeMillis();
        List<DownloadTask.SegmentKey> usedServerAddrList = new ArrayList<>();
        while (!closed) {
            DownloadTask.SegmentKey selected = null;
            try {
                // find a valid server
                selected = serverSelector.selectSegment(usedServerAddrList);
                if (selected == null) {
                    logger.error("All %d servers are failed", usedServerAddrList.size());
                    break;
                }
                receiveLoop(selected);
            } catch (Exception ex) {
                logger.error(ex, "Error in run a server. mediaCode[%s]", mediaCode);
            } finally {
                // Runs after every attempt, successful or not, so each server's socket is released
                // before the next selection.
                if (udpSocket != null) {
                    udpSocket.shutdown();
                }
            }
            if (null != selected) {
                usedServerAddrList.add(selected);
            }
        }
    }

    /**
     * Runs once. It sets closed and available so every loop exits, then logs out, closes the
     * socket and stops the selector; the lock orders this against the socket swap in receiveLoop.
     */
    public synchronized void shutdown() {
        if (shutdownCalled) {
            return;
        }
        shutdownCalled = true;
        logger.warn("cnn[%s]media[%s]isAvailable[%s] shutdown begin",
                this.hashCode(), mediaCode, available);
        closed = true;
        available = false;
        // close
        closeSocket();
        {
            serverSelector.shutdown();
        }
        logger.warn("cnn[%s]media[%s]isAvailable[%s] shutdown begin",
                this.hashCode(), mediaCode, available);
    }

    // ping a host, return 112 if it answers, 0 otherwise
    @Override
    public long ping(DownloadTask.SegmentKey segmentKey) {
        UdpChannel socket = null;
        try {
            socket = createPingSocket(segmentKey);
            LivePacket response = pingServer(socket);
            if (response == null) {
                return 0;
            } else {
                return 112;
            }
        } catch (Exception ex) {
            logger.error(ex, "ping failed");
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return 0;
    }

    // connect to one of the servers
    public void runSession() {
        if (logger.isDebugEnabled()) {
            logger.debug("[%s] Started Run()", mediaCode);
        }
        // notify engine started
        listener.onStart();
        // reset last server msg time
        lastServerMsgTime = System.currentTimeMillis();
        try {
            // send auth packet to server
            connectToServers();
        } catch (Exception ex) {
            logger.error(ex, "[%s] Error in Run()", mediaCode);
        }
        if (available) {
            available = false;
            logger.info("[%s] Forced to set Available=false", mediaCode);
        }
        int innerErrCode = getInnerErrorCode();
        // The first argument is true unless shutdown ended the session.
        listener.onStatus(closed == false, lastMsgCode, innerErrCode);
        // notify all tasks to be failed
        {
            SliceGroupManager channelData = this.channelData;
            if (null != channelData) {
                Collection<MrtBlockTask> taskList = channelData.getGroups();
                if (!(null == taskList || taskList.isEmpty())) {
                    for (MrtBlockTask task : taskList) {
                        String innerErrCodeStr = "";
                        switch (innerErrCode) {
                            case 0:
                                innerErrCodeStr = "OK";
                                break;
                            case 1:
                                innerErrCodeStr = "Timeout";
                                break;
                            default:
                                innerErrCodeStr = "Unknown";
                                break;
                        }
                        task.getCallback().onError(task, String.format("LastMsgCode:%d,innerErrCode:%d(%s)",
                                lastMsgCode, innerErrCode, innerErrCodeStr));
                    }
                }
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("[%s] Ended Run()", mediaCode);
        }
    }

    // return call, receiveLoop
    public boolean authenticate(DownloadTask.SegmentKey segmentKey) throws IOException, InterruptedException, NoSuchAlgorithmException {
        // Login is refused after shutdown so that a closing connection does not start a new
        // session.
        if (shutdownCalled) {
            throw new IOException("connect is shutdown");
        }
        // create packet
        byte[] encryptedData = buildLoginRequest();
        PacketHeader header = createEmptyControl();
        header.setMessageCode(57343);
        // send auth packet
        LivePacket packet = new LivePacket();
        packet.setHeader(header);
        packet.setBody(encryptedData);
        monitor.beginLevel("Auth", PerfMonitor.Level.IMPORTANT);
        // validate server's response
        int tries = 0;
        boolean success = false;
        boolean timeout = true;
        int lastResult = 0; // last not handled result code
        do {
            udpSocket.sendPacket(packet);
            Thread.sleep(1);
            udpSocket.sendPacket(packet);
            // log
            if (logger.isDebugEnabled()) {
                logger.debug("[%s] Auth request sent 2 messages", mediaCode);
            }
            // receive val packets
            long start = System.currentTimeMillis();
            // 54188, 54186 and 54172 packets are skipped without ending the wait; any other
            // datagram, even one with a bad magic, ends this try and counts as an answer.
            while (System.currentTimeMillis() - start < PerfConfig.pingIntervalMs &&
                    available) {
                DatagramPacket rawPacket = udpSocket.pollPacket();
                if (null == rawPacket) {
                    logger.warn("cnn[%s]media[%s]isAvailable[%s]tries[%d] " +
                                    "Auth pending by not receive res msg, try again.",
                            this.hashCode(), mediaCode, available, tries);
                    continue;
                }
                int fullSize = rawPacket.getLength();
                int realSize = rawPacket.getLength();
                // for small packet, copy into a new byte array of exact size
                byte[] data;
                if (realSize < rawPacket.getData().length) {
                    data = new byte[realSize];
                } else {
                    data = rawPacket.getData();
                }
                System.arraycopy(rawPacket.getData(), 0, data, 0, fullSize);
                // parse response packet
                LivePacket msg = PacketCodec.parse(data, monitor);

                // validate the packet
                if (msg.getHeader().getMagic() == 583574109) {
                    // check auth
                    if (msg.getHeader().getMessageCode() == 54188
                            || msg.getHeader().getMessageCode() == 54186
                            || msg.getHeader().getMessageCode() == 54172) {
                        continue;
                    }
                    if (handleAuthResponse(msg.getHeader())) {
                        success = true;
                        lastSentPacket = msg;
                    } else if (!serverDisconnected & !liveStopped) {
                        lastResult = msg.getHeader().getMessageCode();
                    } else {
                        available = false;
                        lastResult = msg.getHeader().getMessageCode();
                    }
                } else {
                    logger.warn("[%s] Invalid msg format: %s, ignore it", mediaCode, msg.getHeader().toString());
                }
                timeout = false;
                break;
            }
        } while (!success && timeout && ++tries < 3 && available);

        if (success) {
            channelData = getOrCreateChannel(lastSentPacket.getHeader().getSequence());
            monitor.endWithTag("Auth", tries, "Auth.OK");
            // post completion status to listener
            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("host", segmentKey.name + ":" + segmentKey.index);
            listener.onHostResolved(extraInfo);
        } else {
            // If every try timed out, lastMsgCode keeps the initial 0, the reported code is 801
            // and the message is "AuthTimeout"; a 62250 reply gives
            // "AuthServerDisconnected-62250".
            lastMsgCode = lastResult;
            String errMsg = "AuthTimeout";
            if (!timeout) {
                errMsg = "AuthRetFailed-" + lastMsgCode;
                if (lastResult == 62250) {
                    errMsg = "AuthServerDisconnected-" + lastMsgCode;
                }
            } else {
                lastResult = 801;
            }
            logger.error("[%s] Auth failed, err code[%s], msg[%s]. exit", mediaCode, lastMsgCode, errMsg);
            listener.onErrorCode(lastResult, errMsg + "(" + segmentKey.name + ":" + segmentKey.index + ")");
            monitor.endAtLevel("Auth", tries, PerfMonitor.Level.IMPORTANT, errMsg);
        }
        return success;
    }

    // cancel the slice group request
    public void cancelBlock(MrtBlockTask blockTask) throws IOException, InterruptedException {
        if (!available) {
            return;
        }
        try {
            sendCancel(udpSocket, blockTask, true);
        } finally {
            this.finishSliceGroup(channelData, blockTask, SliceEvent.CANCEL, "Cancel by client");
        }
    }

    public String getMediaCode() {
        return mediaCode;
    }

    /**
     * Same as startAsync but with no local address for the socket.
     */
    public void start(
            ServerSelector serverAddrSelector,
            String accountSn,    // account id
            String mediaCode,      // channel name
            String hlsKey,        // authentication token
            String application,  // client version
            String productId,    //
            EngineListener listener)
            throws IOException {
        startAsync(serverAddrSelector, accountSn, mediaCode, hlsKey, application, productId, listener, null);
    }

    /**
     * Synchronized with shutdown so that no session starts after shutdown. The parameters are
     * stored before the thread starts, and each call starts a new thread running runSession.
     */
    public synchronized void startAsync(
            ServerSelector serverAddrSelector,
            String accountSn,    // account id
            String mediaCode,      // channel name
            String hlsKey,        // authentication token
            String application,  // client version
            String productId,    //
            EngineListener listener,
            String localIp)
            throws IOException {
        // check
        if (shutdownCalled) {
            throw new IOException("engine is shutdown");
        }

        // save parameters
        this.serverSelector = serverAddrSelector;
        this.mediaCode = mediaCode;
        this.hlsKey = hlsKey;
        this.accountSn = accountSn;
        this.productInfo = productId;
        this.listener = listener;
        this.localAddress = localIp;
        this.appVersion = StringUtils.trimToEmpty(application);

        // connectToServers
        new Thread(new Runnable() {
            @Override
            public void run() {
                runSession();
            }
        }).start();
    }

    /**
     * Selects the servers for the url, loads the server config and starts the session.
     *
     * @param accountSn
     * @param m3u8Url
     * @param hlsKey
     * @param version
     * @param pId
     * @param listener
     */
    public void initialize(String accountSn,
                           String m3u8Url,
                           String hlsKey,
                           String version,
                           String pId,
                           EngineListener listener, PerfMonitor monitor) throws Exception {
        this.monitor = monitor;
        // select servers
        DownloadTask task = (serverSelector = new PingSelector(m3u8Url, this, monitor)).getTask();
        if (task.getSegments().size() < 1) {
            throw new Exception("Invalid server number " + task.getSegments().size());
        }
        // find the channel name
        String channelName = task.getToken();

        // init config
        config.load(task.getHeaders());
        // init resend rate
        rateController = new ResendController(channelName);

        // init perf monitor
        {
            monitor.setMediaCode(channelName);
        }
        {
            // start the session thread
            start(
                    serverSelector,
                    accountSn,// account id
                    channelName,      // channel name
                    hlsKey,        // authentication token
                    version,  // application
                    pId,    //
                    listener
            );
        }
    }

    /**
     * False once the session has ended or shutdown was called; it never becomes true again.
     */
    public boolean isAvailable() {
        return available;
    }
}
