/*
 * Runs one live-stream session over UDP: it picks a server, logs in with an encrypted request,
 * then polls datagrams, collecting slices into groups and asking the server to resend whatever is
 * missing. start builds the server selector and resend controller, and init starts a thread that
 * runs runEngine, then connectLoop, then runConnection, which authenticates and then loops on
 * receiveSocketData. Each accepted datagram goes through handleServerMessage, which answers server
 * heartbeats, feeds RTT samples and hands slices to dispatchPacket for the shared GroupStore.
 * After each packet the loop may send a client heartbeat and run checkDroppedPacket, which
 * completes, drops or re-requests groups. Outgoing requests copy the header of lastPacket, so
 * requestSlice, cancelSlice and heartbeats depend on a prior successful authenticate, and shutdown
 * ends the loops by clearing the stopped and available flags.
 */
package app.config3;

import app.live.slice.GroupMeta;
import app.live.slice.Slice;
import app.live.slice.SliceGroup;
import app.stats.tracker.SessionTracker;
import app.live.packet.LiveHeader;
import app.live.packet.LivePacket;
import app.live.packet.LivePacketCodec;
import app.codec.CipherKey;
import app.codec.CipherUtil;
import app.codec.HexUtil;
import com.cv.media.lib.common_utils.crypto.Md5Utils;
import common.log.Logger;
import common.log.LoggerFactory;
import com.cv.media.lib.common_utils.app.AppInfo;
import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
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

/**
 * Most state here is written by the thread started in initAndStart, while requestSlice,
 * cancelSlice and shutdown are public entry points. Only getOrCreateChannelData, initAndStart,
 * shutdown and the socket swap in runConnection lock the instance; the flags are plain fields.
 */
public class LiveStreamConnection {

    /**
     * Passed to notifyGroupEvent. COMPLETE marks the slice group completed and calls
     * onGroupComplete, and DROP marks it dropped and calls onGroupError. CANCEL changes no status,
     * but it still reaches the resend controller, and the group is removed from the store in every
     * case.
     */
    public enum GroupEvent {
        // 已完成
        COMPLETE,
        // 用户取消
        CANCEL,
        // 丢弃
        DROP
    }

    private static Logger log = LoggerFactory.getLogger(LiveStreamConnection.class.getSimpleName());

    /**
     * Source of the optional login fields read in buildLoginRequest; start loads it from the
     * selected server configuration's headers.
     */
    private ValueProvider config;
    /**
     * Receives auth and server-error notifications. It is set only in start, and runConnection,
     * sendBlockRequest and shutdown all dereference it, so start must run before any of them.
     */
    private SessionTracker callback;

    /**
     * Replaced for every server attempt in runConnection and closed again in connectLoop's finally
     * block.
     */
    private UdpChannel udpSocket;
    /**
     * Header template for every outgoing request. It is set by a successful authenticate, by each
     * received 0xD3AA or 0xD3AC packet, and by each block, cancel or logout request that is sent,
     * so it always holds the newest exchanged header.
     */
    private LivePacket lastPacket;
    private boolean stopped = false;
    /**
     * Reset in connectLoop and after each client heartbeat; sendClientHeartbeat measures its rate
     * interval from here.
     */
    private long lastHeartbeatTime;
    /**
     * Updated only for datagrams that pass the magic and size checks; runConnection compares it
     * with EngineConfig.udpTimeout when a poll returns nothing.
     */
    private long lastReceiveTime;
    // 下载字节数，每次发送客户端心跳后清零
    private long bytesReceived;
    // 总重传包数
    private int resendCount;
    // 收到的0xD3AE消息数
    private int heartbeatCount;
    // 上次检查丢包的时间
    private long lastDropCheckTime;
    private long lastSendTime;
    /**
     * Refreshed in handleServerMessage for message codes at or above 0xD3AA; checkDroppedPacket
     * declares a server timeout once it is older than EngineConfig.serviceTimeout.
     */
    private long lastActivityTime;

    private EngineListener listener;
    /**
     * Holds the group tasks of the session. It is created once through getOrCreateChannelData and
     * is never reset, so the same store survives reconnects to other servers.
     */
    private GroupStore channelData;
    /**
     * Zero means not yet known. dispatchPacket adopts the first slice's channel and ignores slices
     * of any other channel, and a login response with a non-zero seq overrides it.
     */
    private int channelId; // 保存登录产生的频道为ID
    private String accountSerial; // 用户SN
    private String userInfo;      // 用户信息
    private String hlsKey;       // HLS KEY
    private String mediaCode;
    private String connectionId;
    private String appVersion;
    private ConnectionSelector serverSelector;

    /**
     * The last server that authenticated, passed to the callback on shutdown; it is null if no
     * login has succeeded.
     */
    private GroupMeta.ItemList currentServer;

    /**
     * Created in start; it supplies RTT-based resend intervals and receives per-group resend
     * records and outcomes.
     */
    private ResendController resendTracker;
    /**
     * Stays null when the session is started through init.
     */
    private String bindAddress;

    private PerformanceMonitor statsReporter;
    /**
     * Cleared by receive timeouts, server disconnects, stop codes and shutdown. requestSlice,
     * cancelSlice, the receive loop and authenticate's wait loop all check it.
     */
    private boolean available = true;
    /**
     * Set by a 0xF32A login response or by the service timeout in checkDroppedPacket;
     * runConnection then sends a logout and ends the connection.
     */
    private boolean serverDisconnected;
    /**
     * Set by the server error codes in handleServerMessage and by some login responses.
     * receiveSocketData then skips its checks, and runConnection reports LivePacketStopped and
     * leaves its loop.
     */
    private boolean livePacketStopped;
    /**
     * Makes resolveErrorCode report 1 when no forced code is set.
     */
    private boolean timedOut = false;
    /**
     * Message code of the latest parsed datagram, or of the rejecting login response; runEngine
     * reports it through onProgress and in each group's error text.
     */
    private int lastMsgCode = 0;

    /**
     * Only stores the id and the configuration; nothing runs until start is called.
     */
    public LiveStreamConnection(String connectionId, ValueProvider properties) {
        this.connectionId = connectionId;
        this.config = properties;
    }

    /**
     * Once true, initAndStart and authenticate throw IOException, and a second shutdown call
     * returns at once.
     */
    private boolean shutdownRequested = false;
    // 错误码为2、3、4时不再尝试其他服务器
    private int forcedErrorCode = -1;

    /**
     * 发送取消数据块包
     *
     * @param socket socket对象
     * @param groupTask 群组任务
     * @param isCancel 为true时发送两次
     * @throws java.io.IOException 网络异常
     */
    private void sendBlockCancel(UdpChannel socket, GroupTask groupTask, boolean isCancel)
            throws IOException, InterruptedException {
        // The header is copied from the last exchanged packet so the session fields carry over,
        // and only the message code and the group seq change; lastPacket must therefore be
        // non-null here.
        LivePacket cancelReq = new LivePacket();
        cancelReq.setHeader(this.lastPacket.getHeader().copy());
        cancelReq.getHeader().setMsgCode(0xD3B3);
        cancelReq.getHeader().setCmdGroup(groupTask.getSeq());

        socket.send(cancelReq);
        // 需要发送两次
        if (isCancel) {
            // The duplicate goes out after a 1 ms pause, so a single lost datagram does not lose
            // the cancel.
            Thread.sleep(1);
            socket.send(cancelReq);
        }

        // 保存信息
        groupTask.setEndTime(System.currentTimeMillis());
        // Later requests copy this header, so the cancel's group seq stays in the template until
        // the next send or receive replaces it.
        this.lastPacket = cancelReq;

        if (log.isInfoEnabled()) {
            log.info("[%s] Sent block[%s] cancel message to server", this.mediaCode, groupTask.getSeq());
        }
    }


    /**
     * Sends the encrypted block request (0xD3AF) for a group. The end time it stores is what
     * checkDroppedPacket measures packetDuration from, and the count records how many requests
     * this group has needed.
     */
    private void sendBlockRequest(UdpChannel socket, GroupTask groupTask, boolean isReset)
            throws IOException {
        // 从保存的最后一个包 获取其相关字段
        LivePacket blockReq = new LivePacket();
        blockReq.setHeader(this.lastPacket.getHeader().copy());

        byte[] data = this.encryptBlockRequest(groupTask.getPlan());

        blockReq.setData(data);
        blockReq.setDataLength(data.length);
        blockReq.getHeader().setMsgCode(0xD3AF);
        blockReq.getHeader().setCmdGroup(groupTask.getSeq());
        socket.send(blockReq);

        // 保存发送信息
        groupTask.setEndTime(System.currentTimeMillis());
        groupTask.setCount(groupTask.getCount() + 1);
        this.lastPacket = blockReq;

        // Every block request, first or retry, is reported to the session tracker.
        callback.onRequestPacket();
        if (log.isInfoEnabled()) {
            log.info("[%s] Sent block[%s] req message to server", this.mediaCode, groupTask.getSeq());
        }
    }

    /**
     * 发送登出消息（发送两次）
     */
    private void sendLogout(UdpChannel socket) throws IOException {
        // Without any exchanged packet there is no header to copy, so no logout is sent.
        if (this.lastPacket != null) {
            LivePacket req = new LivePacket();
            req.setHeader(this.lastPacket.getHeader().copy());
            req.getHeader().setMsgCode(0xD3A7);
            // Sent twice back-to-back with no pause, unlike the cancel request.
            socket.send(req);
            socket.send(req);
            this.lastPacket = req;

            if (log.isInfoEnabled()) {
                log.info("[%s] Sent logout message to server", this.mediaCode);
            }
        }
    }

    /**
     * Sends at most one heartbeat per EngineConfig.heartbeatInterval. The rate is bytes per second
     * over the elapsed interval: for example, 250,000 bytes received over 2,000 ms gives
     * 250000*1000/2000 = 125,000.
     */
    private void sendClientHeartbeat(UdpChannel socket) throws IOException {
        long current = System.currentTimeMillis();
        long interval = current - lastHeartbeatTime;
        if (interval < EngineConfig.heartbeatInterval) {
            return;
        }

        int kbps = (int) (bytesReceived * 1000 / interval);
        // 校验重传包数是否异常
        if (resendCount >= (Integer.MAX_VALUE - 1000)) {
            resendCount = 0;
            heartbeatCount = 0;
        }
        // Past 2000 resend requests, the ratio of resends to 0xD3AE messages is checked. For
        // example, 3000 resends and 400 messages give 3000/401 = 7, which is above 5, so the ratio
        // is logged as 700 and both counters restart.
        if (resendCount > 2000) {
            double ratio = resendCount / (heartbeatCount + 1);
            statsReporter.startTaskPriority("Upload-Download", PerformanceMonitor.Priority.IMPORTANT);
            if (ratio > 5.0d) {
                log.info("[%s] Upload-Download bandwidth ratio error: %s", this.mediaCode, (int) (ratio * 100d));
                resendCount = 0;
                heartbeatCount = 0;

                statsReporter.endTaskLabelPriority("Upload-Download", PerformanceMonitor.Priority.IMPORTANT,
                        "Upload-Download.ratio>5");
            }
            statsReporter.endTaskAs("Upload-Download", "Upload-Download.normal");
        }
        // The byte counter restarts so the next rate covers only one interval.
        bytesReceived = 0;

        // Header fields carry the heartbeat values: sliceCount holds the interval, cmdGroup holds
        // resendCount, group holds the 0xD3AE count and crc holds the byte rate.
        LiveHeader header = this.lastPacket.getHeader().copy();
        header.setMsgCode(0xD3B1);
        header.setSliceCount((int) interval); // 时间
        header.setCmdGroup(resendCount); // 重传包数
        header.setGroup(heartbeatCount);
        header.setCrc(kbps); // 带宽

        LivePacket req = new LivePacket();
        req.setHeader(header);
        socket.send(req);

        // Measured again after the send for the log line only; the rate above used the earlier
        // value.
        interval = System.currentTimeMillis() - lastHeartbeatTime;
        if (log.isInfoEnabled()) {
            log.info("[%s] Sent client HB to server dur[%s]ms", this.mediaCode, interval);
        }

        lastHeartbeatTime = System.currentTimeMillis();
    }

    /**
     * 放入频道的群组，放入频道群组后，通知listener，该分片数据已开始接收
     *
     * @param packet 收到的分片
     * @param header 分片所在包的头部
     * @return true 放入成功，false 放入失败，有重复的包
     */
    private boolean dispatchPacket(Slice packet, LiveHeader header) {
        // 设置频道Id
        if (this.channelId == 0) {
            // Used only when neither login nor an earlier slice has fixed the channel.
            this.channelId = packet.channelId;
        }
        // 忽略其他频道的分片
        if (packet.channelId != this.channelId) {
            if (log.isInfoEnabled()) {
                log.info("[%s] Current channel id is %s, ignore packet with channel id %s",
                        this.mediaCode, this.channelId, packet.channelId);
            }
            return false;
        }

        // Prefers the session store; if none exists yet, one is created with this slice's channel
        // id.
        GroupStore channelData = this.channelData != null ? this.channelData : getOrCreateChannelData(packet.channelId);
        // A rejected slice is treated as a duplicate, and its group and slice seq are recorded
        // with the resend controller before it is discarded.
        if (!channelData.addSlice(packet, header, this.connectionId, statsReporter)) {
            this.resendTracker.incResendCount(packet.groupSeq, packet.seq);

            if (log.isDebugEnabled()) {
                log.debug("[%s] Duplicate msg: %s",
                        this.mediaCode, ToStringBuilder.reflectionToString(header, ToStringStyle.JSON_STYLE));
            }
            return false;
        }
        // getGroup may return null, and then the listener and slice config are not notified even
        // though the slice was stored.
        GroupTask groupTask = channelData.getGroup(packet.groupSeq);

        // #1 发送分片数据，通知到listener
        if (this.listener != null && groupTask != null) {
            try {
                // Called for every accepted slice of the group, not only the first one.
                this.listener.onDataBegin(groupTask);
            } catch (Exception e) {
                log.warn("Error on post data begin to connect listener. groupSeq:%d", packet.groupSeq);
            }

            try {
                // Exceptions from the slice config are swallowed so the receive loop keeps
                // running.
                groupTask.getSliceConfig().onReceived(packet);
            } catch (Exception ignore) {

            }

        }

        return true;
    }

    /**
     * Builds the block request body: the MPSURL text with the plan's host is padded by
     * ByteUtils.padToBlock with block size 8 and then encrypted with the same key the login
     * request uses.
     */
    private byte[] encryptBlockRequest(GroupMeta blockInfo) {
        // 格式：MPSURL=[[host]]
        String text = String.format("MPSURL=[[%s]]", blockInfo.getHost());
        if (log.isDebugEnabled()) {
            log.debug("[%s] Block req plain: %s", mediaCode, text);
        }

        byte[] bytes = CipherUtil.encrypt(ByteUtils.padToBlock(text.getBytes(), 8),
                CipherUtil.toByteArray(CipherKey.emptyIntsFirst));

        if (log.isDebugEnabled()) {
            log.debug("[%s] Block req encrypt: %s", mediaCode, HexUtil.toHex(bytes).toLowerCase());
        }

        return bytes;
    }

    /**
     * Builds the encrypted login body. Two random strings of varying length frame the fields; when
     * randomInt is non-negative, their lengths fall in 6–35 and 6–62. Optional fields come from
     * config and default to empty strings, and the serial is also sent as its MD5.
     */
    private byte[] buildLoginRequest() throws NoSuchAlgorithmException {
        byte[] randomStr1 = ByteUtils.randomString(ByteUtils.randomInt() % 30 + 6);
        String randomString1 = new String(randomStr1);
        byte[] randomStr2 = ByteUtils.randomString(ByteUtils.randomInt() % 57 + 6);
        String randomString2 = new String(randomStr2);
        String md5s = Md5Utils.md5(accountSerial);

        String extra = config.get("extra", "");
        String authToken = config.get("eng_auth_token", "");
        String accountProfileNumber = config.get("eng_auth_acct", "");
        String athorizedId = config.get("eng_auth_aid", "");
        String channelId = config.get("eng_auth_channel_id", "");
        String vendorId = config.get("eng_auth_vendor_id", "");

        // Field order and key names are fixed in this single format string; every value is
        // inserted as given, with only the user info trimmed.
        String plain = String.format("AUTHTOKEN=%s&RANDSTRING1=%s&CODE=%s&RANDSTRING2=%s" +
                        "&ASN=%s&PSN=%s&PINFO=%s" +
                        "&VER=%s&MD5SN=%s&APPVER=%s&HLSKEY=%s&EXTRA=%s" +
                        "&AID=%s&CHN=%s&VID=%s"
                , authToken, randomString1, mediaCode, randomString2,
                accountSerial, accountProfileNumber, StringUtils.trimToEmpty(userInfo),
                AppInfo.getVersionName(), md5s, this.appVersion, hlsKey,
                extra,
                athorizedId, channelId, vendorId
        );

        if (log.isDebugEnabled()) {
            // 日志中隐去认证令牌
            String masked = (authToken == null || authToken.isEmpty()) ? plain : plain.replace(authToken, "***");
            log.debug("[%s] Login req plain: %s", mediaCode, masked);
        }
        // Padded to an 8-byte block and encrypted exactly like the block request.
        byte[] bytes = CipherUtil.encrypt(ByteUtils.padToBlock(plain.getBytes(), 8), CipherUtil.toByteArray(CipherKey.emptyIntsFirst));

        if (log.isDebugEnabled()) {
            log.debug("[%s] Login req encrypt: %s", mediaCode, HexUtil.toHex(bytes).toLowerCase());
        }

        return bytes;
    }

    /**
     * Skipped until the channel id is known, and any exception is logged so checkDroppedPacket
     * still goes on to its resend scan.
     */
    private void checkBufferComplete(GroupStore channelData) {
        try {
            if (this.channelId != 0) {
                checkTopGroup(channelData);
            }
        } catch (Exception ex) {
            log.error(ex, "[%s] Error in check buffer complete for channel %s", this.mediaCode, this.channelId);
        }
    }

    /**
     * Called after each received packet but does its work at most every 500 ms. lastDropCheckTime
     * advances only after a full scan, so the timeout and missing-store early returns leave it as
     * it was and the check runs again on the next packet.
     */
    private void checkDroppedPacket(UdpChannel socket) throws IOException {
        if ((System.currentTimeMillis() - this.lastDropCheckTime) < 500) {
            return;
        }
        statsReporter.startTaskPriority("checkDroppedPacket", PerformanceMonitor.Priority.IMPORTANT);

        long stt = System.currentTimeMillis();
        // Time since the last message with a code at or above 0xD3AA, not since any datagram
        // arrived.
        long lastReceiveTimeMillis = System.currentTimeMillis() - this.lastActivityTime;
        // A silent server sets timedOut and serverDisconnected; runConnection then sends a logout
        // and reports ServerDisconnected.
        if (lastReceiveTimeMillis > EngineConfig.serviceTimeout) {
            int channelGroupsCount = -1;
            int channelDataCount = -1;
            long timeoutValue = -1L;
            long duration = -1L;
            if (channelData != null) {
                channelGroupsCount = channelData.getGroupCount();
                channelDataCount = channelData.count();
                timeoutValue = channelData.getTimeout();
                duration = System.currentTimeMillis() - timeoutValue;
            }

            log.warn("[%s] disconnected from server caused by time out [%d]s: address[%s], channelId[%d], groupCnt[%d], startTime[%d], ms[%d]",
                    mediaCode,
                    lastReceiveTimeMillis,
                    socket.getServerAddress(),
                    channelGroupsCount,
                    channelDataCount,
                    timeoutValue,
                    duration
            );
            this.timedOut = true;
            this.serverDisconnected = true;
            statsReporter.endTaskLabelPriority("checkDroppedPacket", PerformanceMonitor.Priority.IMPORTANT,
                    "checkDroppedPacket.serverTimeout");
            return;
        }

        GroupStore channelData = this.channelData;
        if (channelData == null) {
            log.warn("[%s] Cannot find channel data by id %s", this.mediaCode, this.channelId);
            return;
        }

        // Completed groups are reported and removed before any resend decisions are made for the
        // rest.
        this.checkBufferComplete(channelData);

        Collection<GroupTask> videoGroups = channelData.getGroups();
        int checkedGroupCount = 0; // 已校验的分片组数量
        int resentPacketCount = 0; // 已重传包数量
        int missedPacketCount = 0; // 丢包数量

        for (GroupTask groupTask : videoGroups) {
            long time = System.currentTimeMillis();
            // Time since the group's first slice; tasks without a slice group use base 0, but they
            // are handled in the branch below before this value is used.
            long duration = time - (groupTask.getBackupSource() != null ? groupTask.getBackupSource().getBeginTime() : 0);
            long timeline = time - (groupTask.getBackupSource() != null ? groupTask.getBackupSource().getLastCheckTime() : 0);
            // Time since the last block request or cancel was sent for this task.
            long packetDuration = (time - groupTask.getEndTime());

            // 未开始接收
            if (groupTask.getBackupSource() == null) {
                if (packetDuration > groupTask.getStartTime()) {
                    if (groupTask.getStartTime() < ResendController.getMaxRto()) {
                        groupTask.setStartTime(ResendController.getMaxRto());
                    }
                    if (log.isInfoEnabled()) {
                        log.info("[%s] Prepare to request resend for no response channel[%s] group %s",
                                this.mediaCode, this.channelId, groupTask.getSeq());
                    }
                    this.sendBlockRequest(socket, groupTask, false);

                    if (groupTask.getSliceConfig() != null) {
                        groupTask.getSliceConfig().onRetry(groupTask);
                    }
                } else if (log.isInfoEnabled()) {
                    log.info("[%s] slice group %s is null", this.mediaCode, groupTask.getSeq());
                }

                continue;
            }

            // 不管完整性如何，都不能超过EngineConfig.groupTimeout
            if (packetDuration > EngineConfig.groupTimeout) {
                this.notifyGroupEvent(channelData, groupTask, GroupEvent.DROP, "ReceiveGrp.SliceTimeout");
                if (log.isInfoEnabled()) {
                    log.info("[%s] Dropped no response timeout[cfg:%s ms] group %s, life time %s ms,",
                            this.mediaCode, EngineConfig.groupTimeout, groupTask.getSeq(), packetDuration);
                }
                continue;
            }

            // 包未收完整，且不能超过EngineConfig.groupTimeout
            if (!groupTask.getBackupSource().isCompleted() && duration > EngineConfig.groupTimeout) {
                this.notifyGroupEvent(channelData, groupTask, GroupEvent.DROP, "ReceiveGrp.SliceTimeout");
                if (log.isInfoEnabled()) {

                    log.info("[%s] Dropped timeout[cfg:%s ms] group %s, count %s, available %s, life time %s ms, last resent dur %s ms",
                            this.mediaCode,
                            EngineConfig.groupTimeout,
                            groupTask.getBackupSource().getSeq(),
                            groupTask.getBackupSource().getCount(),
                            groupTask.getBackupSource().getAvailableCount(),
                            duration,
                            timeline
                    );
                }
                continue;
            }


            SliceGroup sliceGroup = groupTask.getBackupSource();

            int groupSeq = groupTask.getBackupSource().getSeq();
            boolean isFirstResend = sliceGroup.isInitStatus();
            // v1 uses the two fixed durations from EngineConfig; any other strategy asks the
            // resend controller. Groups with more slices than checkResendSgc always use the
            // controller.
            String strategyVersion = EngineConfig.checkResendStrategy;
            if (sliceGroup.getCount() > EngineConfig.checkResendSgc) {
                strategyVersion = "v2";
            }
            // 首次补包的超时时间
            int checkResendDuration = 0;
            // 下次的补包超时时间
            int nextResendDuration = 0;
            if ("v1".equalsIgnoreCase(strategyVersion)) {
                checkResendDuration = EngineConfig.groupResendDuration;
                nextResendDuration = EngineConfig.groupResendDurationAlt;
            } else {
                // The first resend and later resends get separate intervals, and timeline is
                // measured from the controller's last send time for this group, falling back to
                // the group's begin time.
                checkResendDuration = this.resendTracker.computeResendInterval(
                        groupSeq, isFirstResend, sliceGroup.getCount());
                nextResendDuration = this.resendTracker.computeResendInterval(
                        groupSeq, false, sliceGroup.getCount());

                timeline = time - this.resendTracker.getLastSendTime(groupSeq, sliceGroup.getBeginTime());
            }

            // Skips the group if it is complete, if a first resend has not yet waited
            // checkResendDuration since the first slice, or if a later resend has not yet waited
            // nextResendDuration since the last one.
            if (sliceGroup.isCompleted()
                    || (isFirstResend && duration < checkResendDuration)
                    || (!isFirstResend && timeline < nextResendDuration)) {
                continue;
            }

            int haveCount = sliceGroup.getAvailableCount();
            // Percentage truncated with count+1 as the divisor. For example, 45 of 50 slices gives
            // 45/51 = 88.2, so 88, and with resendRatio 80 only the missing slices are requested;
            // at 30 of 50 (58), the whole group is requested.
            int completion = (int) (1.0d * haveCount / (sliceGroup.getCount() + 1) * 100);
            boolean shouldResendAll = completion > EngineConfig.resendRatio;

            // 开始记录丢包
            checkedGroupCount++;

            // Counted across all groups checked in this pass and passed to the controller's
            // record.
            missedPacketCount += (sliceGroup.getCount() - haveCount);

            if (log.isInfoEnabled()) {
                log.info("[%s] Prepare to request resend for channel[%s] group %s, begin dur %sms, check dur %sms, count %s, available %s, ratio %s%%",
                        this.mediaCode, this.channelId, groupSeq, duration, timeline,
                        sliceGroup.getCount(), sliceGroup.getAvailableCount(), completion);
            }

            // 将缺少的包重新请求发送
            LivePacket resendLivePacket = null;
            // The "i" strategy sends one 0xD3AD per missing slice with the slice seq in crc;
            // otherwise a single 0xD3AD with crc -2 carries the missing set, encoded in its body.
            if (shouldResendAll) { // 只请求缺失的分片
                Set<Integer> missedSet = sliceGroup.getUncompletedSet();
                if ("i".equalsIgnoreCase(EngineConfig.resendStrategy)) { // 逐个分片请求
                    for (int crc : missedSet) {
                        LiveHeader header = this.newBlankHeader();
                        header.setCrc(crc);
                        header.setMsgCode(0xD3AD);
                        header.setSliceCount(sliceGroup.getCount());
                        header.setSeq(channelData.getGroupCount());

                        header.setGroup(sliceGroup.getGroupBaseSeq());
                        header.setFlags(sliceGroup.getGroupBaseCount());
                        header.setCmdGroup(groupSeq);
                        // Send time in milliseconds modulo 32767. The server's echo of blockSize
                        // in 0xD3AE packets is what handleServerMessage turns into an RTT sample.
                        header.setBlockSize((int) (System.currentTimeMillis() % 32767));
                        header.setStartTimeMs(sliceGroup.getStartTimeMs());
                        header.setEndTimeMs(sliceGroup.getEndTimeMs());

                        resendLivePacket = new LivePacket();
                        resendLivePacket.setHeader(header);
                        socket.send(resendLivePacket);
                        // resendCount counts request packets, while the slice group's count adds
                        // one per requested slice.
                        this.resendCount++;
                        sliceGroup.setResendCount(sliceGroup.getResendCount() + 1);
                        resentPacketCount++;
                    }
                } else { // 一次请求全部缺失分片
                    LiveHeader header = this.newBlankHeader();
                    header.setCrc(-2);
                    header.setMsgCode(0xD3AD);
                    header.setSliceCount(sliceGroup.getCount());
                    header.setSeq(channelData.getGroupCount());

                    header.setGroup(sliceGroup.getGroupBaseSeq());
                    header.setFlags(sliceGroup.getGroupBaseCount());
                    header.setCmdGroup(groupSeq);
                    header.setBlockSize((int) (System.currentTimeMillis() % 32767));
                    header.setStartTimeMs(sliceGroup.getStartTimeMs());
                    header.setEndTimeMs(sliceGroup.getEndTimeMs());

                    resendLivePacket = new LivePacket();
                    resendLivePacket.setHeader(header);

                    resendLivePacket.setData(SliceSetEncoder.encode(missedSet));

                    socket.send(resendLivePacket);
                    this.resendCount++;
                    // One packet here stands for all missing slices, so the group's resend count
                    // grows by the size of the set.
                    sliceGroup.setResendCount(sliceGroup.getResendCount() + missedSet.size());
                    resentPacketCount++;
                }

                // Clearing the initial status makes the next pass use nextResendDuration against
                // timeline.
                if (sliceGroup.isInitStatus()) {
                    sliceGroup.setInitStatus(false);
                }

                // In v1, timeline is measured from this time on the next pass.
                sliceGroup.setLastCheckTime(System.currentTimeMillis());
            } else { // 整组重传
                // Whole-group resend: crc -1 and no body.
                LiveHeader header = this.newBlankHeader();
                header.setCrc(-1);
                header.setMsgCode(0xD3AD);
                header.setSliceCount(sliceGroup.getCount());
                header.setSeq(channelData.getGroupCount());

                header.setGroup(sliceGroup.getGroupBaseSeq());
                header.setBlockSize((int) (System.currentTimeMillis() % 32767));
                header.setFlags(sliceGroup.getGroupBaseCount());
                header.setCmdGroup(groupSeq);
                // Overwrites the timestamp set above with the group's block size, so this request
                // does not carry the send time.
                header.setBlockSize(sliceGroup.getBlockSize());
                header.setStartTimeMs(sliceGroup.getStartTimeMs());
                header.setEndTimeMs(sliceGroup.getEndTimeMs());

                LivePacket livePacket = new LivePacket();
                livePacket.setHeader(header);

                socket.send(livePacket);
                this.resendCount++;

                sliceGroup.setLastCheckTime(System.currentTimeMillis());
                // A whole-group request counts every slice of the group as resent.
                sliceGroup.setResendCount(sliceGroup.getResendCount() + sliceGroup.getCount());
                resentPacketCount++;
                if (sliceGroup.isInitStatus()) {
                    sliceGroup.setInitStatus(false);
                }
            }

            // Passes this group's decision, with the counters accumulated so far in this pass, to
            // the resend controller.
            this.resendTracker.addRecord(groupSeq,
                    time, isFirstResend, duration, checkResendDuration,
                    timeline, nextResendDuration,
                    shouldResendAll, sliceGroup.getCount() - haveCount,
                    checkedGroupCount, resentPacketCount, missedPacketCount,
                    videoGroups.size());
        }

        this.lastDropCheckTime = System.currentTimeMillis();

        if (log.isInfoEnabled()) {
            log.info("checkDroppedPacket dur %s ms", System.currentTimeMillis() - stt);
        }
        statsReporter.endTaskAs("checkDroppedPacket", "checkDroppedPacket.normal");
    }

    /**
     * Logout and close each catch their own exceptions, so the socket is still closed when the
     * logout send fails.
     */
    private void logoutAndClose() {
        if (this.udpSocket != null) {
            try {
                this.sendLogout(this.udpSocket);
            } catch (Exception ex) {
                log.error(ex, "[%s]Error in send udp socket, ignore", this.mediaCode);
            }

            try {
                this.udpSocket.close();
            } catch (Exception ex) {
                log.error(ex, "[%s]Error in closing udp socket, ignore", this.mediaCode);
            }
        }
    }

    private UdpChannel createSocket(GroupMeta.ItemList serverInfo)
            throws SocketException, UnknownHostException {
        return new UdpChannel(serverInfo, this.bindAddress, 5000, statsReporter);
    }

    /**
     * A forced code wins; otherwise it returns 1 after a timeout, or 0. For example, a kick-off
     * (3) followed by a timeout still yields 3.
     */
    private int resolveErrorCode() {
        int ret = this.forcedErrorCode;
        if (ret != -1) {
            return ret;
        }

        ret = this.timedOut ? 1 : 0;

        return ret;
    }

    /**
     * Double-checked creation under the instance lock. The first caller's channel id and creation
     * time are stored in the new store; later calls return the existing store whatever id they
     * pass, so a channel change at login reuses it.
     */
    private GroupStore getOrCreateChannelData(int channelId) {
        GroupStore ret = this.channelData;
        if (ret == null) {
            synchronized (this) {
                ret = this.channelData;
                if (ret == null) {
                    ret = new GroupStore();
                    ret.setCount(channelId);
                    ret.setTimeout(System.currentTimeMillis());
                    this.channelData = ret;
                }
            }

        }

        return ret;
    }

    // 返回一个各字段均为0的live头部
    private LiveHeader newBlankHeader() {
        LiveHeader blankHeader = new LiveHeader();
        blankHeader.setMsgCode(0);
        blankHeader.setSeq(0);
        blankHeader.setCrc(0);
        blankHeader.setSliceCount(0);
        blankHeader.setCmdGroup(0);
        blankHeader.setStartTimeMs(0L);
        blankHeader.setEndTimeMs(0L);
        blankHeader.setGroup(0);
        blankHeader.setFlags((short) 0);

        return blankHeader;
    }

    /**
     * Same as initAndStart with no bind address.
     */
    private void init(ConnectionSelector serverSelector, String accountSerial, String mediaCode, String key, final String appVersion,
                      String userInfo, EngineListener listener) throws IOException {
        initAndStart(serverSelector, accountSerial, mediaCode, key, appVersion, userInfo, listener, null);
    }

    /**
     * Synchronized with shutdown, so a shutdown that completed first makes this throw. It stores
     * the session parameters and returns immediately after starting the engine thread.
     */
    private synchronized void initAndStart(ConnectionSelector serverSelector, String accountSerial, String mediaCode,
                                           String hlsKey, final String appVersion, String userInfo,
                                           EngineListener listener, String bindAddress) throws IOException {
        if (this.shutdownRequested) {
            throw new IOException("engine is shutdown");
        }

        this.serverSelector = serverSelector;
        this.mediaCode = mediaCode;
        this.hlsKey = hlsKey;
        this.accountSerial = accountSerial;
        this.userInfo = userInfo;
        this.appVersion = StringUtils.trimToEmpty(appVersion);
        this.listener = listener;
        this.bindAddress = bindAddress;

        new Thread(new Runnable() {
            @Override
            public void run() {
                runEngine();
            }
        }).start();
    }

    /**
     * 检测是否完整，并通知到监听器
     *
     * @param channelData 频道
     * @return 是否进行了检查
     */
    private boolean checkTopGroup(GroupStore channelData) {
        // Returns false when there is no store or it holds no groups, and true after a scan,
        // whether or not anything completed.
        if (channelData == null) {
            if (log.isDebugEnabled()) {
                log.debug("[%s] Connect: check top group, channelData is null", this.mediaCode);
            }
            return false;
        }

        if (channelData.count() == 0) {
            if (log.isInfoEnabled()) {
                log.info("[%s] Connect: check top group, channelData.getGroupCount()=0", this.mediaCode);
            }
            return false;
        }

        // Queue usage is read only for the log line; udpSocket must already exist here.
        int recvWaterMark = udpSocket.getReceiveQueueUsage();
        int sendWaterMark = udpSocket.getSendQueueUsage();

        long stt = System.currentTimeMillis();

        Collection<GroupTask> videoGroups = channelData.getGroups();
        for (final GroupTask groupTask : videoGroups) {
            SliceGroup sliceGroup = groupTask.getBackupSource();
            if (sliceGroup == null) {
                continue;
            }
            // An unfinished group reports zero duration, so the time elapsed since its first slice
            // is logged instead.
            long dur = sliceGroup.getDuration();
            if (dur == 0) {
                dur = System.currentTimeMillis() - sliceGroup.getBeginTime();
            }

            if (log.isInfoEnabled()) {
                log.info("[%s] Connect: check top group. group[%s], count [%s], have[%s], dur[%s]ms, resend[%s], completed[%s], socket REC WL[%s%%], SEND WL[%s%%]",
                        this.mediaCode, sliceGroup.getSeq(), sliceGroup.getCount(), sliceGroup.getAvailableCount(),
                        dur,
                        sliceGroup.getResendCount(), sliceGroup.isCompleted(),
                        recvWaterMark, sendWaterMark
                );
            }
            // Completed groups are handed to the listener and removed from the store through
            // notifyGroupEvent.
            if (sliceGroup.isCompleted()) {

                notifyGroupEvent(channelData, groupTask, GroupEvent.COMPLETE, "ReceiveGrp.OK");

                if (log.isInfoEnabled()) {
                    log.info("[%s] Connect removed completed group[%s] rec dur[%s]ms",
                            this.mediaCode, sliceGroup.getSeq(), sliceGroup.getDuration());
                }

            }
        }
        long get = (System.currentTimeMillis() - stt);
        if (log.isInfoEnabled()) {
            log.info("[%s] sliceGroupDur [%s]ms", this.mediaCode, get);
        }

        return true;
    }

    /**
     * @param socket socket对象
     * @param receivedPacket 收到的包
     * @return true 表示收到分组的最后一个分片，或首个分片未能放入
     * @throws IOException 网络异常
     */
    private boolean handleServerMessage(UdpChannel socket, LivePacket receivedPacket) throws IOException {
        // Handles one validated datagram. Stop codes set livePacketStopped and return false,
        // control messages are answered or measured, and only 0xD3AC and 0xD3AE data reach
        // dispatchPacket. The return value is true for the last slice of a group or for a rejected
        // slice 0.
        final int msgCode = receivedPacket.getHeader().getMsgCode();
        // F32A 服务器断开连接
        if (msgCode == 0xF32A) {
            this.livePacketStopped = true;

            log.warn("[%s] Server disconnected:%s", this.mediaCode, msgCode);
            return false;
        }
        // F332 认证过期
        if (msgCode == 0xF332) {
            this.livePacketStopped = true;
            log.warn("[%s] Auth expired:%s", this.mediaCode, msgCode);
            return false;
        } else if (msgCode == 0xF338) {
            this.livePacketStopped = true;
            log.warn("[%s] stream discontinue server:%s", this.mediaCode, socket.getServerAddress());
            return false;
        } else if (msgCode == 0xF336) {
            this.livePacketStopped = true;
            log.warn("[%s] Resource not found:%s", this.mediaCode, msgCode);
            return false;
        } else if (msgCode == 0xF330) {
            // Unlike the other stop codes, this one has no return, so it continues below,
            // refreshes lastActivityTime and then returns false at the data-code filter.
            this.livePacketStopped = true;
            log.warn("[%s] GetDataFailed:%s", this.mediaCode, msgCode);
        } else if (msgCode == 0xF334) {
            this.livePacketStopped = true;
            log.warn("[%s] Unauthorised:%s", this.mediaCode, msgCode);
            return false;
        } else if (msgCode == 0xF33A) {
            this.livePacketStopped = true;
            log.warn("[%s] Session expired:%s", this.mediaCode, msgCode);
            return false;
        } else if (msgCode == 0xF33C) {
            this.livePacketStopped = true;
            // Forced codes 2 and 3 make connectLoop stop trying other servers.
            this.forcedErrorCode = 2;
            log.warn("[%s] Cloud Password error:%s", this.mediaCode, msgCode);
            return false;
        } else if (msgCode == 0xF33E) {
            this.livePacketStopped = true;
            this.forcedErrorCode = 3;
            log.warn("[%s] KickOff error:%s", this.mediaCode, msgCode);
            return false;
        }

        // Lower codes are ignored without refreshing the activity time.
        if (msgCode < 0xD3AA) {
            return false;
        }
        this.lastActivityTime = System.currentTimeMillis();

        // D3AA 服务器的心跳消息
        if (msgCode == 0xD3AA) {
            // Clamps the server's queued slice count into the configured throttle range before
            // passing it to the resend controller. For example, with limits 8 and 64, a value of
            // 100 becomes 64. The reply reuses the header with code 0xD3AB.
            LiveHeader reqHeader = receivedPacket.getHeader().copy();
            int queuingSlices = reqHeader.getSliceCount();
            if (queuingSlices < EngineConfig.minThrottleSubList) {
                queuingSlices = EngineConfig.minThrottleSubList;
            } else if (queuingSlices > EngineConfig.maxThrottleSubList) {
                queuingSlices = EngineConfig.maxThrottleSubList;
            }
            // 按上下限调整后设置给补包控制器
            this.resendTracker.setGroupSize(queuingSlices);

            reqHeader.setMsgCode(0xD3AB);
            LivePacket newLivePacket = new LivePacket();
            newLivePacket.setHeader(reqHeader);
            socket.send(newLivePacket);
            if (log.isDebugEnabled()) {
                log.info("[%s] Got server HB and sent back", this.mediaCode);
            }
            return false;
        }

        // D3B2 是客户端主动发给服务器的HB消息的response
        if (msgCode == 0xD3B2) {
            LiveHeader reqHeader = receivedPacket.getHeader().copy();
            // The flags field is compared with the current time modulo 32767. For example, now
            // 1200 and flags 1000 give 200, which is passed on; a result of zero or less,
            // including a wrap past 32767, is ignored.
            int currTime = (int) (System.currentTimeMillis() % 32767);
            int rev0 = reqHeader.getFlags();
            int sliceLimit = currTime - rev0;

            if (sliceLimit > 0) {
                this.resendTracker.onSliceLimit(sliceLimit);
            }

            if (log.isDebugEnabled()) {
                log.info("[%s] Got client HB response from server", this.mediaCode);
            }
            return false;
        }

        // Only the two data codes continue; other codes at or above 0xD3AA refresh the activity
        // time and stop here.
        if (msgCode != 0xD3AC && msgCode != 0xD3AE) {
            return false;
        }

        if (msgCode == 0xD3AE) {
            this.heartbeatCount++;
            // RTT sample from the echoed send time: now 5000 and echo 4700 give 300 ms. Echoes of
            // 0 or 32767 and above are rejected, and a negative result after a wrap is skipped.
            int currTime = (int) (System.currentTimeMillis() % 32767);
            int victimTime = receivedPacket.getHeader().copy().getBlockSize();

            if (victimTime > 0 && victimTime < 32767) {
                int rtt = (currTime - victimTime);
                if (rtt > 0) {
                    this.resendTracker.updateRtt(rtt);
                }
            }
        }

        // The header fields map to the slice: crc is the slice seq, seq is the channel id,
        // cmdGroup is the group seq and sliceCount is the group size.
        Slice packet = new Slice();
        packet.seq = receivedPacket.getHeader().getCrc();
        packet.data = receivedPacket.getData();
        packet.channelId = receivedPacket.getHeader().getSeq();
        packet.groupSeq = receivedPacket.getHeader().getCmdGroup();
        packet.groupCount = receivedPacket.getHeader().getSliceCount();

        boolean dispatched = this.dispatchPacket(packet, receivedPacket.getHeader());

        // True when slice 0 was rejected, or for the last slice: with sliceCount 10, crc 9 returns
        // true.
        if (!dispatched && receivedPacket.getHeader().getCrc() == 0) {
            return true;
        }
        return receivedPacket.getHeader().getCrc() == (receivedPacket.getHeader().getSliceCount() - 1);
    }

    /**
     * Returns true only for 0xD3A4, the success code. 0xF330, 0xF332 and 0xF334 also set
     * livePacketStopped, and 0xF334 forces error code 4; 0xF32A sets serverDisconnected; 0xF331
     * and 0xF336 return false without setting either flag.
     */
    private boolean handleAuthResponse(LiveHeader header) {
        int msgCode = header.getMsgCode();
        if (msgCode == 0xF330) {
            this.livePacketStopped = true;
            log.warn("[%s] GetDataFailed:%s", this.mediaCode, msgCode);
            return false;
        }

        if (msgCode > 0xF330) {
            if (msgCode == 0xF332) {  // 认证过期
                this.livePacketStopped = true;
                log.warn("[%s] Auth expired:%s", this.mediaCode, msgCode);
                return false;
            } else if (msgCode < 0xF332) {
                log.warn("[%s] Unauthorised:%s", this.mediaCode, msgCode);
                return false;
            } else if (msgCode == 0xF334) {
                log.warn("[%s] Unauthorised:%s", this.mediaCode, msgCode);
                this.livePacketStopped = true;
                this.forcedErrorCode = 4;
                return false;
            } else if (msgCode == 0xF336) {
                log.warn("[%s] Resource not found:%s", this.mediaCode, msgCode);
                return false;
            }
            return false;
        } else {
            if (msgCode == 0xF32A) { // F32A 服务器断开连接
                this.serverDisconnected = true;
                log.warn("[%s] Live server disconnected:%s", this.mediaCode, msgCode);
                return false;
            } else if (msgCode == 0xD3A4) {
                // 获得成功
            } else {
                return false;
            }

            // A non-zero channel id in the response replaces the current one; a store is created
            // only if none exists yet.
            if (header.getSeq() != 0 && this.channelId != header.getSeq()) {
                int currentId = this.channelId;
                this.channelId = header.getSeq();
                getOrCreateChannelData(header.getSeq());
                log.info("[%s] Changed channel id from %s to %s", this.mediaCode, currentId, this.channelId);
            }
            log.info("[%s] Login success to channel %s", this.mediaCode, this.channelId);
            return true;
        }
    }

    /**
     * Polls one datagram and validates it. It returns false only when nothing arrived or the
     * packet was rejected, which leads runConnection to check the receive timeout. Heartbeat and
     * drop checks run only after an accepted packet, so they are driven by incoming traffic.
     */
    private boolean receiveSocketData(UdpChannel socket) throws IOException {
        statsReporter.startTaskPriority("receiveSocketDataDetail", PerformanceMonitor.Priority.IMPORTANT);

        DatagramPacket datagramPacket = socket.pollPacket();
        if (datagramPacket == null) {
            statsReporter.endTaskAs("receiveSocketDataDetail", "receiveSocketDataDetail.null");
            return false;
        }

        int receivedLen = datagramPacket.getLength();
        byte[] rawData = null;
        statsReporter.startTask("dataRecBuffer");
        // A shorter datagram is copied so the parser sees its exact length; a full buffer is
        // passed as is.
        if (receivedLen < datagramPacket.getData().length) {
            rawData = new byte[receivedLen];
            System.arraycopy(datagramPacket.getData(), 0, rawData, 0, receivedLen);

            statsReporter.endTaskAs("dataRecBuffer", "dataRecBuffer.arraycopy");
        } else {
            rawData = datagramPacket.getData();

            statsReporter.endTaskAs("dataRecBuffer", "dataRecBuffer.assign");
        }

        LivePacket receivedPacket = LivePacketCodec.parse(rawData, this.statsReporter);

        // 计算下载大小，用于客户端心跳的带宽参数
        this.bytesReceived += receivedLen;

        // Recorded before validation, so a rejected packet's code is also what runEngine reports.
        this.lastMsgCode = receivedPacket.getHeader().getMsgCode();
        // The header's magic must equal the fixed protocol constant; anything else is rejected
        // without touching lastReceiveTime, so junk traffic still runs toward the receive timeout.
        if (receivedPacket.getHeader().getMagic() != 583574109) {

            log.warn("[%s] Received wrong msg protocol: %s, msg header: %s, data len %s,packet len %s", this.mediaCode,
                    receivedPacket.getHeader().getMagic(), receivedPacket.getHeader().toString(), receivedPacket.getDataLength(), receivedLen);
            statsReporter.endTaskLabelPriority("receiveSocketDataDetail", PerformanceMonitor.Priority.IMPORTANT,
                    "receiveSocketDataDetail.wrongProtocol");

            return false;
        }

        // Datagrams above 1376 bytes are rejected after parsing.
        if (receivedLen > 1376) {
            log.warn("[%s] Received err size msg, want <= %s but get: %s", this.mediaCode, 1376, receivedLen);
            statsReporter.endTaskLabelPriority("receiveSocketDataDetail", PerformanceMonitor.Priority.IMPORTANT,
                    "receiveSocketDataDetail.gt1372");
            return false;
        }

        // Of the incoming packets, only these two codes become the header template for later
        // requests.
        if (receivedPacket.getHeader().getMsgCode() == 0xD3AA
                || receivedPacket.getHeader().getMsgCode() == 0xD3AC) {
            this.lastPacket = receivedPacket;
        }
        this.lastReceiveTime = System.currentTimeMillis();

        statsReporter.startTask("processDataPacket");
        this.handleServerMessage(socket, receivedPacket);
        statsReporter.endTask("processDataPacket");

        // After a stop code, the heartbeat and drop check are skipped; runConnection sees the flag
        // and ends the connection.
        if (this.livePacketStopped) {
            log.info("receiveSocketData, m_bLivePacketStopped[%s]", this.livePacketStopped);
            return true;
        }

        this.sendClientHeartbeat(socket);

        this.checkDroppedPacket(socket);

        statsReporter.endTaskAs("receiveSocketDataDetail", "receiveSocketDataDetail.OK");
        return true;
    }

    /**
     * Reports a group's outcome and always removes the task from the store. The listener and
     * resend controller are reached only when both the listener and the slice group exist; the
     * controller is informed in finally even if the listener throws. Drops end the perf task with
     * priority and the group seq; other events end it by label.
     */
    private void notifyGroupEvent(GroupStore channelData, final GroupTask groupTask, GroupEvent event, final String taskKey) {
        SliceGroup sliceGroup = groupTask.getBackupSource();
        boolean dropTask = false;
        if (this.listener != null && sliceGroup != null) {
            try {
                if (event == GroupEvent.COMPLETE) {
                    sliceGroup.setStatus(SliceGroup.Status.COMPLETED);
                    this.listener.onGroupComplete(sliceGroup);
                } else if (event == GroupEvent.DROP) {
                    sliceGroup.setStatus(SliceGroup.Status.DROPPED);
                    this.listener.onGroupError(sliceGroup, taskKey);

                    dropTask = true;
                }
            } catch (Throwable ex) {
                log.error(ex, "[%s] Error in post data to listener, data seq:%s, event:%s",
                        this.mediaCode, sliceGroup.getSeq(), event
                );
            } finally {
                try {
                    this.resendTracker.onGroupFinished(event, sliceGroup.getSeq(), sliceGroup.getBeginTime(),
                            sliceGroup.getAvailableCount(),
                            sliceGroup.getCount(),
                            taskKey);
                } catch (Throwable ignore) {
                }
            }
        }

        if (dropTask) {
            statsReporter.endTaskPriority("LiveSliceGroup", groupTask.getSeq(), PerformanceMonitor.Priority.IMPORTANT, taskKey);
        } else {
            statsReporter.endTaskAs("LiveSliceGroup", taskKey);
        }

        // 删除该分组记录
        channelData.removeGroup(groupTask.getSeq());
    }

    /**
     * One server attempt: the socket is swapped under the lock, login is tried, and the receive
     * loop runs. A failed login returns normally, so connectLoop moves on to the next server. The
     * loop ends on stop, unavailability, a receive timeout, a server disconnect or a stop code.
     */
    private void runConnection(GroupMeta.ItemList serverInfo)
            throws IOException, InterruptedException, NoSuchAlgorithmException {

        synchronized (this) {
            if (udpSocket != null) {
                udpSocket.close();
            }
            udpSocket = createSocket(serverInfo);
        }

        callback.onAuthRequest(mediaCode);

        if (!authenticate(serverInfo)) {
            callback.onAuthFailure(serverInfo);

            // 失败则结束
            return;
        }

        callback.onAuthSuccess(serverInfo);

        currentServer = serverInfo;

        // 成功了，轮询接受数据
        while (!stopped) {
            if (!available) {
                log.info("[%s] Got exit signal from system, exit while loop", mediaCode);
                break;
            }
            statsReporter.startTaskPriority("receiveSocketData", PerformanceMonitor.Priority.IMPORTANT);
            boolean receivedSlice = this.receiveSocketData(udpSocket);
            if (!receivedSlice) {
                // The timeout is checked only when nothing usable was received; any accepted
                // packet resets lastReceiveTime.
                long lastReceiveTime = (System.currentTimeMillis() - this.lastReceiveTime);
                if (lastReceiveTime > EngineConfig.udpTimeout) {
                    available = false;
                    this.timedOut = true;
                    log.warn("[%s] Receive timeout after %s millis", mediaCode, lastReceiveTime);

                    statsReporter.endTaskLabelPriority("receiveSocketData", PerformanceMonitor.Priority.IMPORTANT,
                            "receiveSocketData.timeout");

                    callback.onServerError(serverInfo, "ReceiveDataTimeout");

                    break;
                }
            }

            statsReporter.endTaskAs("receiveSocketData", "receiveSocketData.OK");

            // The logout is sent on the same socket before the error is reported.
            if (this.serverDisconnected) {
                available = false;
                this.sendLogout(udpSocket);
                callback.onServerError(serverInfo, "ServerDisconnected");
                break;
            }

            if (this.livePacketStopped) {
                available = false;
                callback.onServerError(serverInfo, "LivePacketStopped");
                break;
            }
        }

    }

    // 主动从外部关掉引擎
    public synchronized void shutdown() {
        // Idempotent. It reports Shutdown with currentServer, which may be null, then clears
        // stopped and available so the engine loops end, logs out, closes the socket and shuts
        // down the selector.
        if (this.shutdownRequested) {
            return;
        }

        this.shutdownRequested = true;

        this.callback.onServerError(currentServer, "Shutdown");

        log.trace("cnn[%s]media[%s]isAvailable[%s] shutdown begin", this.hashCode(), this.mediaCode, available);

        this.stopped = true;
        this.available = false;

        this.logoutAndClose();

        this.serverSelector.shutdown();

        log.trace("cnn[%s]media[%s]isAvailable[%s] shutdown begin", this.hashCode(), this.mediaCode, available);
    }

    /**
     * Engine thread body. After connectLoop ends for any reason, it tells the listener whether the
     * end came without shutdown, along with the last message code and the resolved error code.
     * Every group still in the store then gets an error whose text carries both codes.
     */
    public void runEngine() {
        if (log.isDebugEnabled()) {
            log.debug("[%s] Started Run()", this.mediaCode);
        }
        this.listener.onStart();

        this.lastActivityTime = System.currentTimeMillis();

        try {
            connectLoop();
        } catch (Exception ex) {
            log.error(ex, "[%s] Error in Run()", mediaCode);
        }

        if (available) {
            available = false;
            log.info("[%s] Forced to set Available=false", this.mediaCode);
        }

        int retCode = this.resolveErrorCode();

        this.listener.onProgress(!this.stopped, this.lastMsgCode, retCode);

        GroupStore channelData = this.channelData;
        if (channelData != null) {
            Collection<GroupTask> videoGroups = channelData.getGroups();
            if (videoGroups != null && !videoGroups.isEmpty()) {

                for (GroupTask groupTask : videoGroups) {
                    String taskResult = "Unknown";
                    // For example, a timeout yields "LastMsgCode:<code>,innerErrCode:1(Timeout)";
                    // codes 3 and 4 keep the label "Unknown".
                    switch (retCode) {
                        case 0:
                            taskResult = "OK";
                            break;
                        case 1:
                            taskResult = "Timeout";
                            break;
                        case 2:
                            taskResult = "Cloud Password Error";
                        default:
                            break;
                    }
                    groupTask.getSliceConfig().onError(groupTask, String.format("LastMsgCode:%d," +
                            "innerErrCode:%d(%s)", lastMsgCode, retCode, taskResult));
                }
            }
        }

        // 重置错误码
        this.forcedErrorCode = -1;

        if (log.isDebugEnabled()) {
            log.debug("[%s] Ended Run()", this.mediaCode);
        }
    }

    /**
     * 发送登录请求并等待应答
     *
     * @param serverInfo 服务器信息
     * @return 是否认证成功
     * @throws IOException 引擎已关闭或网络异常
     * @throws InterruptedException 线程被中断
     * @throws NoSuchAlgorithmException 摘要算法不可用
     */
    public boolean authenticate(GroupMeta.ItemList serverInfo)
            throws IOException, InterruptedException, NoSuchAlgorithmException {
        // Sends the login twice per round for up to three rounds, polling for a reply for
        // EngineConfig.loginTimeout each time. Heartbeat and data codes are skipped while waiting.
        // A packet with a wrong magic or any other code ends the retries; on success, the reply
        // becomes lastPacket and sets the socket's sequence start.
        if (this.shutdownRequested) {
            throw new IOException("connect is shutdown");
        }
        final byte[] loginReqData = this.buildLoginRequest();
        final LiveHeader liveHeader = this.newBlankHeader();
        liveHeader.setMsgCode(0xDFFF);
        final LivePacket authPacket = new LivePacket();
        authPacket.setHeader(liveHeader);
        authPacket.setData(loginReqData);

        // 发送登录请求
        statsReporter.startTaskPriority("Auth", PerformanceMonitor.Priority.IMPORTANT);

        boolean needRetry = true;
        boolean isAuthenticated = false;
        int authMessageCode = 0;
        int attempt = 0;

        // One value in [1000, 10000) is chosen per call and sent in the header's extra field for
        // every round.
        int randomB = RandomUtils.nextInt(1000, 10000);
        do {
            liveHeader.setExtra(randomB);
            this.udpSocket.send(authPacket);
            Thread.sleep(1);
            this.udpSocket.send(authPacket);

            if (log.isDebugEnabled()) {
                log.debug("[%s] Auth request sent 2 messages", mediaCode);
            }
            // #2 等待并处理登录应答
            final long stt_ms = System.currentTimeMillis();
            // Waiting also stops as soon as available is cleared, for example by shutdown.
            while (((System.currentTimeMillis() - stt_ms) < EngineConfig.loginTimeout)
                    && this.available) {

                DatagramPacket loginRespondDatagramPkt = this.udpSocket.pollPacket();
                if (loginRespondDatagramPkt == null) {
                    log.trace("cnn[%s]media[%s]isAvailable[%s]tries[%d] Auth pending by not receive res msg, try again.",
                            this.hashCode(), mediaCode, available, attempt);
                    continue;
                }

                int loginRespondLen = loginRespondDatagramPkt.getLength();
                byte[] loginRespRawdata = null;
                if (loginRespondLen < loginRespondDatagramPkt.getData().length) {
                    loginRespRawdata = new byte[loginRespondLen];
                } else {
                    loginRespRawdata = loginRespondDatagramPkt.getData();
                }
                System.arraycopy(loginRespondDatagramPkt.getData(), 0, loginRespRawdata, 0, loginRespondLen);

                LivePacket loginResPacket = LivePacketCodec.parse(loginRespRawdata, this.statsReporter);

                if (loginResPacket.getHeader().getMagic() != 583574109) {
                    log.trace("[%s] Invalid msg format: %s, ignore it", this.mediaCode, loginResPacket.getHeader().toString());
                    // A malformed reply ends the retries, and authenticate fails with
                    // AuthRetFailed.
                    needRetry = false;
                    break;
                }

                // These codes can arrive before the login reply and are ignored; any other code
                // ends the retries after this reply.
                if (loginResPacket.getHeader().getMsgCode() == 0xD3AC || loginResPacket.getHeader().getMsgCode() == 0xD3AA
                        || loginResPacket.getHeader().getMsgCode() == 0xD39C) {
                    continue;
                } else {
                    needRetry = false;
                }

                if (!handleAuthResponse(loginResPacket.getHeader())) {
                    // Clearing available here ends the remaining retries and the receive loop.
                    if (this.serverDisconnected || this.livePacketStopped) {
                        this.available = false;
                    }

                    //认证失败的直接退出
                    authMessageCode = loginResPacket.getHeader().getMsgCode();
                    break;
                }
                // 获得成功，保存应答包
                this.lastPacket = loginResPacket;

                // The reply's extra field sets where the socket's sequence numbering starts.
                this.udpSocket.setSequenceStart(loginResPacket.getHeader().getExtra());

                isAuthenticated = true;
                break;
            } // end of inner loop
        }
        while (!isAuthenticated && needRetry && (++attempt < 3) && this.available);

        if (!isAuthenticated) {
            // lastMsgCode keeps the real reply code, which is 0 after a timeout; only the value
            // reported to the listener becomes 801.
            lastMsgCode = authMessageCode;
            String errorInfo;
            if (needRetry) {
                errorInfo = "AuthTimeout";
                authMessageCode = 801;
            } else {
                if (authMessageCode == 0xF32A) {
                    errorInfo = "AuthServerDisconnected-" + lastMsgCode;
                } else {
                    errorInfo = "AuthRetFailed-" + lastMsgCode;
                }
            }

            // 登录失败
            log.warn("[%s] Auth failed, err code[%s], msg[%s]. exit",
                    this.mediaCode, lastMsgCode, errorInfo);

            this.listener.onError(authMessageCode, errorInfo + "(" + serverInfo + ")");

            statsReporter.endTaskLabelBytes("Auth", PerformanceMonitor.Priority.IMPORTANT, errorInfo, attempt);
            return false;
        }
        // 创建频道群组
        this.channelData = getOrCreateChannelData(this.lastPacket.getHeader().getSeq());

        statsReporter.endTaskAsBytes("Auth", "Auth.OK", attempt);

        Map<String, String> hostMap = new HashMap<>();
        hostMap.put("host", serverInfo.toString());
        this.listener.onHost(hostMap);

        return true;
    }

    /**
     * Does nothing once the session is unavailable. The finally block removes the group and
     * informs the listener and controller even if sending the cancel fails.
     */
    public void cancelSlice(GroupTask groupTask) throws IOException, InterruptedException {
        if (!available) {
            return;
        }

        try {
            this.sendBlockCancel(this.udpSocket, groupTask, true);
        } finally {
            notifyGroupEvent(this.channelData, groupTask, GroupEvent.CANCEL, "Cancel by client");
        }
    }

    public String getMediaCode() {
        return mediaCode;
    }

    /**
     * Must be called once, before any other method: it sets the reporter and callback the engine
     * thread uses, builds the selector from the key, and requires at least one server slice. The
     * media code comes from the configuration URL, and its headers become the login config.
     */
    public void start(String accountSerial, String key, String hlsKey, final String appVersion, String userInfo,
                       EngineListener listener,
                       PerformanceMonitor reporter, SessionTracker callback)
            throws Exception {
        this.statsReporter = reporter;
        this.callback = callback;

        serverSelector = new RandomSliceSelector(key);

        GroupMeta mpsInfo = serverSelector.getConfig();
        if (mpsInfo.getSlices().size() < 1) {
            throw new Exception("Invalid server number " + mpsInfo.getSlices().size());
        }

        String mediaCode = mpsInfo.getUrl();
        this.config.load(mpsInfo.getHeaders());

        resendTracker = new ResendController(mediaCode, null);

        statsReporter.setMediaCode(mediaCode);
        this.init(serverSelector, accountSerial, mediaCode, hlsKey, appVersion, userInfo, listener);
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Returns false when the session is unavailable or the store does not accept the task; it
     * throws if no store exists yet, that is, before a successful login. The block request copies
     * lastPacket's header.
     */
    public boolean requestSlice(GroupTask groupTask) throws IOException {

        if (this.available == false) {
            return false;
        }

        GroupStore channelData = this.channelData;
        if (channelData == null) {
            throw new IOException("liveChannelData is null");
        }

        if (!channelData.addGroup(groupTask)) {
            return false;
        }

        // 发送数据块请求包
        this.sendBlockRequest(this.udpSocket, groupTask, true);

        this.lastSendTime = System.currentTimeMillis();

        return true;
    }


    /**
     * Resets the timers, then tries servers until stopped. The list of used servers goes to
     * selectServer, and a null result ends the loop. Forced codes 2, 3 and 4 end it too, while
     * exceptions are logged and the next server is tried.
     */
    public void connectLoop() {

        this.lastReceiveTime = System.currentTimeMillis();
        this.lastDropCheckTime = System.currentTimeMillis();
        this.lastHeartbeatTime = System.currentTimeMillis();

        List<GroupMeta.ItemList> triedServerList = new ArrayList<GroupMeta.ItemList>();
        while (!stopped) {
            GroupMeta.ItemList serverToUse = null;
            try {
                serverToUse = this.serverSelector.selectServer(triedServerList);
                if (serverToUse == null) {
                    log.warn("All %d servers are failed", triedServerList.size());
                    break;
                }

                // 建立socket，登陆，并进入接收循环，失败则重连
                this.runConnection(serverToUse);

                int errCode = this.forcedErrorCode;
                if (errCode == 4 || errCode == 2 || errCode == 3) {
                    log.warn("last error code:%d no need try more server!", errCode);
                    break;
                }

            } catch (Exception ex) {
                log.error(ex, "Error in run a server. mediaCode[%s]", this.mediaCode);
            } finally {
                // Closes the socket after every attempt, including a normal return from
                // runConnection.
                if (this.udpSocket != null) {
                    this.udpSocket.close();
                }
            }

            if (serverToUse != null) {
                // Added even after a session that succeeded and later dropped, so that server is
                // counted as used for the next selection.
                triedServerList.add(serverToUse);
            }
        }
    }

}
