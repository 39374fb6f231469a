/*
 * Receives a live stream over UDP from one group of servers at a time: it authenticates, reads
 * packets, assembles slices into FEC groups, asks the server to resend missing slices, and hands
 * finished or dropped groups to the listener. startEngine starts a worker thread that runs
 * runEngine, which tries one server group after another through runConnectLoop and runReceiveLoop
 * until one fails for good or stop is called. Each packet goes through receivePacket, then
 * handleCommand, then handleSlice, and lands in a GroupTable kept in groupCache. dispatchSlices
 * scans that table every 500 ms or more to post completions and drops and to send resend requests.
 * Heartbeats, statistics reports and close notices are built by copying the header of lastPacket,
 * so a successful authenticate has to set it first. Only running and stopRequested are volatile,
 * because stop() is called from another thread.
 */
package app.brt.engine;

import app.crypto.Tables;
import app.crypto.TripleDesUtil;
import app.fec.ChannelSelection;
import app.fec.DownloadPlan;
import app.fec.FecGroup;
import app.fec.Slice;
import app.live.packet2.LiveHeader;
import app.live.packet2.LivePacket;
import app.live.packet2.LivePacketCodec;
import app.log2.Logger;
import app.log2.LoggerFactory;
import app.stats.TransportStatsReporter;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs on the thread that startEngine creates; the LatencyMeter side (measureLatency) is handed to
 * PingScheduler in initWithConfig.
 */
public class BrtConnectEngine implements ServerProvider.LatencyMeter {
    /**
     * COMPLETE passes a group to onGroupReady. The three DROP values pass it to onGroupFailed and
     * differ only in the reason that is reported.
     */
    public enum SliceEvent {COMPLETE, DROP_TIMEOUT, DROP_OVERDUE, DROP_OVERCACHE}

    private static Logger LOG = LoggerFactory.getLogger(BrtConnectEngine.class.getSimpleName());

    private PerformanceMonitor engineLog;
    private ServerProvider serverSource;
    private String sourceUrl;
    private EngineListener listener;
    /**
     * Created fresh in startEngine; dispatchSlices uses it to get resend thresholds, and
     * postGroupEvent reports every finished or dropped group to it.
     */
    private ResendTracker pacer;
    /**
     * Set only by initWithConfig; startEngine passes it to the new ResendTracker, so it is null
     * there if start is called without initWithConfig.
     */
    private TransportStatsReporter statsCollector;
    private String deviceId;
    private String mediaCode;
    private String channelId;
    private int sessionId;
    private int clientType;
    private String userId;
    private String extraToken;

    /**
     * Created in startEngine; addSocket empties it before adding, so it holds at most the one
     * client opened by runReceiveLoop, which is why index 0 and socketIndex name the same socket.
     */
    private List<UdpClient> udpSockets;

    //当前选中的派生接口索引
    private int socketIndex;
    //最近一次收发的UDP包
    private LivePacket lastPacket;

    /**
     * GroupTables keyed by the group id taken from header sessionId; dispatchSlices only scans the
     * entry for the current groupId.
     */
    private ConcurrentMap<Integer, GroupTable> groupCache;
    /**
     * Only the value 1 makes receivePacket call dispatchSlices; nothing in this class assigns it.
     */
    private int recvMode = 1;   //接收数据逻辑类型

    /**
     * Set for every packet that passes the magic and size checks; runReceiveLoop gives up on the
     * server when it is older than EngineConfig.udpTimeout.
     */
    private long lastRecvTime;
    private long lastRunTime;
    private long lastStatTime;
    /**
     * Resend requests sent and resend packets received; sendStatReport reports both and resets
     * them under its two reset rules.
     */
    private int sentCount;
    private int retransCount;
    private long bytesReceived;
    /**
     * Written into dataId of every base header and statistics report; in this class it keeps its
     * initial -1, since the pingSeq in the resend handler is a local variable.
     */
    private int pingSeq = -1;
    private short severity = 0;

    /**
     * -1 means unset; 3 comes from command 0xf33e and makes runConnectLoop stop trying other
     * servers; runEngine sets it back to -1 after use.
     */
    private int errorCode = -1;
    /**
     * Message code of the last parsed packet, or of the reply that failed authentication;
     * runEngine passes it to onProgress.
     */
    private int lastCommand = 0;

    private boolean serverDisconnected;
    private boolean timedOut = false;
    private boolean stopped;
    private volatile boolean stopRequested = false;
    private volatile boolean running = true;

    private long firstSeqTime;
    private long lastSeqTime;

    private boolean firstSlice = true;
    private boolean dataPushOnly = false;
    /**
     * Refreshed only by data (0xd3ac) and resend (0xd3ae) packets, so control traffic alone does
     * not keep the server alive in dispatchSlices.
     */
    private long lastActiveTime;
    private String cdnUrl;
    private ValueProvider config;
    /**
     * Index of this engine, used as the key for GroupStatistics events and stored into each
     * Slice's recvTime field.
     */
    private int index;
    /**
     * Stays 0 until an auth reply or the first slice supplies an id; after that handleSlice
     * rejects slices with any other id.
     */
    private int groupId;


    /**
     * Only stores the URL, config and index; initWithConfig or startEngine must run before any
     * socket, table or thread exists.
     */
    public BrtConnectEngine(String url, ValueProvider config, int index)
    {
        this.cdnUrl = url;
        this.config = config;
        this.index = index;
    }

    /**
     * Returns true only for a data or resend packet that was accepted, or once a stop command was
     * seen; runReceiveLoop treats false as "nothing useful" and then checks for a read timeout.
     */
    private boolean receivePacket(UdpClient client) throws IOException {
        try {
            //receiveSocketDataDetail
            engineLog.recordStartWithPriority("receiveSocketDataDetail", PerformanceMonitor.Priority.IMPORTANT);
            //1.读取udp包，没有则返回
            DatagramPacket pkt = client.pollPacket();
            if (pkt == null) {
                engineLog.endTaskNamed("receiveSocketDataDetail", "receiveSocketDataDetail.null");
                return false;
            }
            // Trims the datagram to its real length, e.g. 800 bytes received into a larger buffer
            // become an 800-byte array, so the parser never sees stale bytes past the end.
            int size = pkt.getLength();
            byte[] payload = null;
            engineLog.startTask("dataRecBuffer");
            if(size < pkt.getData().length){
                payload = new byte[size];
                System.arraycopy(pkt.getData(),0, payload,0, size);
                engineLog.endTaskNamed("dataRecBuffer", "dataRecBuffer.arraycopy");
            }else{
                payload = pkt.getData();
                engineLog.endTaskNamed("dataRecBuffer", "dataRecBuffer.assign");
            }
            //2.解析,无法解析时丢弃包
            LivePacket livePacket = null;
            try {
                livePacket = LivePacketCodec.parseLivePacket(payload, engineLog);
            }catch (Exception e){
                // A packet that cannot be parsed is dropped before any counter changes, but the
                // finally block still gets a chance to send the statistics report.
                return false;
            }
                //数据接收量
                bytesReceived += (size);
                lastCommand = livePacket.getHeader().getMsgCode();
                //3.校验魔数
                if (livePacket.getHeader().getMagic() != 0x22c8a25d)
                    return false;
                //4.长度大于最大包
                if (size > 1377){

                    // Oversized packets are refused after parsing, and lastRecvTime is not
                    // refreshed for them.
                    return false;
                }
                //5.记录最近收到的限速包或数据包
                if(livePacket.getHeader().getMsgCode() == 0xd3aa|| livePacket.getHeader().getMsgCode() == 0xd3ac){
                    // Only rate-limit and data packets replace lastPacket; its header is the
                    // template for heartbeats, statistics reports and close notices.
                    lastPacket = livePacket;
                }
                //6.记录接收时间
                lastRecvTime = System.currentTimeMillis();

                engineLog.startTask("processDataPacket");
                //7.处理消息pkt数据
                handleCommand(client, livePacket);
                engineLog.endTask("processDataPacket");

                if (stopped) {
                    return true;
                }

                //handler packet data
                if (recvMode == 1) {
                    // dispatchSlices limits itself to one run per 500 ms, so calling it for every
                    // packet is cheap.
                    dispatchSlices(client);
                }

                    engineLog.endTaskNamed("receiveSocketDataDetail", "receiveSocketDataDetail.OK");
                    // Only data and resend packets count as progress; every other valid command
                    // returns false, which makes the caller check the timeout and move to the next
                    // socket.
                    if(livePacket.getHeader().getMsgCode() == 0xd3ac || livePacket.getHeader().getMsgCode() == 0xd3ae){
                        return true;
                    }
                    return false;

        }finally {
                // Runs on every exit, including empty polls, so statistics keep going out every
                // hbInterval even when nothing arrives.
                sendStatReport(client);
        }
    }

    /**
     * Posts one group outcome to the listener, reports it to ResendTracker, closes the performance
     * task and finally calls markDropped on the table, for completed groups as well as dropped
     * ones.
     */
    private void postGroupEvent(GroupTable table, int groupSeq, SliceEvent type, String logTag) {

        EngineListener l = listener;
        boolean error = false;
        // With no listener set, the group is neither looked up nor reported, yet the task end and
        // markDropped below still run.
        if (l != null) {


                FecGroup segData = null;
                            try {
                    segData = table.getGroup(groupSeq);
                    if (segData == null) {
                        // This return leaves the whole method, so a group already gone from the
                        // table gets no task end and no markDropped call.
                        return;
                    }
                    switch (type) {
                        case COMPLETE:
                                segData.setState(FecGroup.GroupState.COMPLETED);

                            listener.onGroupReady(segData);
                            break;
                        case DROP_TIMEOUT:
                        case DROP_OVERDUE:
                        case DROP_OVERCACHE:
                            // A failed group carries the current RTT from ResendTracker as its net
                            // type before it goes to the listener and to GroupStatistics.
                            segData.setNetType(ResendTracker.getRtt());
                            segData.setState(FecGroup.GroupState.DROPPED);
                            listener.onGroupFailed(segData, logTag);
                            error = true;
                            GroupStatistics.reportDrop(segData, pacer,type);
                            error = true;

                            break;
                    }
                } catch (Throwable e) {
                    LOG.errorWithThrowable(e, "[%s] Error in post data to listener, data seq:%s, event:%s", mediaCode, groupSeq, type);
                } finally {
                    if (segData != null) {
                        try {
                            // finishGroup runs whenever the group was found, even if the listener
                            // threw; its own exceptions are ignored so markDropped below is still
                            // reached.
                            pacer.finishGroup(type, groupSeq, segData.getStartTime(),
                                    segData.getCompletedSlices(), segData.getGroupSize(), logTag);
                        } catch (Throwable e) {

                        }
                    }
                }


        }
        // Drops close the task with the group seq at IMPORTANT priority; completions close it with
        // the tag only.
        if (error)
            engineLog.endTaskLabeled("LiveSliceGroup", groupSeq, PerformanceMonitor.Priority.IMPORTANT, logTag);
        else
            engineLog.endTaskNamed("LiveSliceGroup", logTag);
        table.markDropped(groupSeq);
    }

    /**
     * One session with one server group: opens the socket, authenticates, then polls until
     * timeout, disconnect, stop command or stop(). Every exit reports a reason to statsCollector,
     * and runConnectLoop then moves to the next group.
     */
    private void runReceiveLoop(List<DownloadPlan.HostPort> serverList) throws IOException, InterruptedException, NoSuchAlgorithmException {
        boolean bytesFetched = false;
        GroupStatistics.recordEvent(index, "authS");
        //创建UDP包收发客户端
        UdpClient client = createSocket(serverList);
        // Closing earlier sockets here sends each a close notice, so a reconnect always leaves the
        // previous server informed.
        addSocket(client);
        statsCollector.onAuthStart(this.mediaCode);
        // authenticate has already told the listener through onError; returning lets
        // runConnectLoop add this group to the skip list.
        if (!authenticate()) {
            statsCollector.onAuthFailure(serverList);
            return;
        }
        statsCollector.onAuthSuccess(serverList);
        LOG.info("brt-engine, auth success");
        long lasthbTime = 0;
        while (running) {

            for (UdpClient tc : udpSockets) {

                int loop = 0;
                // Up to 30001 polls per socket before the for loop moves on; the outer while loop
                // restarts it with a fresh count.
                while (loop++ <= 30000) {
                    if (!this.running) {
                        statsCollector.onTryServer(serverList, "m_bIsAvailable false");
                        return;
                    }
                    // Heartbeats are sent every drInterval only until the first accepted data
                    // packet; after that bytesFetched stays true and none are sent for the rest of
                    // this session.
                    if (!bytesFetched &&
                            System.currentTimeMillis() - lasthbTime >= EngineConfig.drInterval) {
                        sendHeartbeat(client);
                        lasthbTime = System.currentTimeMillis();
                    }
                    engineLog.recordStartWithPriority("receiveSocketData", PerformanceMonitor.Priority.IMPORTANT);
                    if (!receivePacket(tc)) {

                        // A false result is a timeout only when nothing valid arrived for
                        // udpTimeout ms; otherwise break leaves the inner loop and polling resumes
                        // on the next pass.
                        long readElapsed = System.currentTimeMillis() - lastRecvTime;
                        if (readElapsed > EngineConfig.udpTimeout) {
                            running = false;
                            timedOut = true;
                            engineLog.endTaskLabeledPriority("receiveSocketData", PerformanceMonitor.Priority.IMPORTANT, "receiveSocketData.timeout");
                            statsCollector.onTryServer(serverList, "ReceiveDataTimeout");
                            return;
                        }
                        break;
                    }
                    engineLog.endTaskNamed("receiveSocketData", "receiveSocketData.OK");
                    if (!bytesFetched) {
                        bytesFetched = true;
                    }
                    // serverDisconnected can also come from dispatchSlices when lastActiveTime is
                    // older than serverTimeout, and then the session ends here with a close
                    // notice.
                    if (this.serverDisconnected) {
                        running = false;
                        sendCloseNotice(tc);
                        statsCollector.onTryServer(serverList, "ServerDisconnected");
                        return;
                    }
                    if (this.stopped) {
                        running = false;
                        statsCollector.onTryServer(serverList, "PacketStopped");
                        return;
                    }
                }
            }
        }
        statsCollector.onTryServer(serverList, "m_bIsAvailable false");
    }

    /**
     * Does nothing before a packet has been received. The notice is sent twice, so losing one
     * datagram does not lose it.
     */
    private void sendCloseNotice(UdpClient client) throws IOException
    {
        if(lastPacket == null)
            return;

        LivePacket pkt = new LivePacket();
        pkt.setHeader(lastPacket.getHeader().copy());
        pkt.getHeader().setMsgCode(0xd3a7);

        client.sendDirect(pkt);
        client.sendDirect(pkt);
        // Later heartbeats and reports copy this header and overwrite its message code.
        lastPacket = pkt;
    }
    /**
     * Needs lastPacket set, which a successful authenticate always does before the receive loop
     * starts.
     */
    private void sendHeartbeat(UdpClient client)throws IOException{

        LivePacket pkt = new LivePacket();
        pkt.setHeader(lastPacket.getHeader().copy());
        pkt.getHeader().setMsgCode(0xd3a5);

        String rcvh = null;
        if (client.getServers() != null && client.getServers().size() > 0) {
            // With servers known, the payload is the encrypted RCVH list; with none, rcvh stays
            // null and the heartbeat is sent with no payload.
            rcvh = appendRcvHosts("", client.getServers());
        }

        if (!org.apache.commons.lang3.StringUtils.isEmpty(rcvh)) {
            byte[] bs = encodeToken(rcvh);
            pkt.setPayload(bs);
        }

        client.sendDirect(pkt);
        lastPacket = pkt;
    }
    /**
     * Sends at most one report per hbInterval ms; bytesReceived covers only the time since the
     * previous report, because it is zeroed here.
     */
    private void sendStatReport(UdpClient client)
            throws IOException
    {
        long curTime = System.currentTimeMillis();
        long timeUsed = curTime - lastStatTime;
        if (timeUsed < EngineConfig.hbInterval)
            return;
        // Bytes per second over the period, e.g. 150000 bytes over 1500 ms gives 100000.
        long bw = bytesReceived * 1000L / timeUsed;

        // Starts the counters over when sentCount is within 1000 of Integer.MAX_VALUE, so
        // sentCount += 1 cannot wrap.
        if (sentCount >= 2147482647)
        {
            sentCount = 0;
            retransCount = 0;
        }
        // Integer division, e.g. 2400 sent and 300 received gives 2400 / 301 = 7, which is above
        // 5, so both reset. The reset happens before the header is filled, so that report carries
        // zeros.
        if ((sentCount > 2000) && (sentCount / (retransCount + 1) > 5.0))
        {
            sentCount = 0;
            retransCount = 0;
        }
        bytesReceived = 0L;
        LiveHeader copyLiveHeader = lastPacket.getHeader().copy();
        copyLiveHeader.setMsgCode(0xd3b1);
        copyLiveHeader.setFlagsHigh16((int)timeUsed);
        copyLiveHeader.setDataSize(sentCount);
        copyLiveHeader.setAckNo(retransCount);
        copyLiveHeader.setFlags2High16((int)bw);
        copyLiveHeader.setDataId(pingSeq);
        // seqNo is the sender's clock in ms modulo 32767; the 0xd3b2 handler subtracts the
        // returned seqNo from the same clock to get latency.
        copyLiveHeader.setSeqNo((short)(int)(System.currentTimeMillis() % 32767L));


        LivePacket pkt = new LivePacket();
        pkt.setHeader(copyLiveHeader);
        client.sendDirect(pkt);

        lastStatTime = System.currentTimeMillis();
    }
    /**
     * Closes and forgets all current sockets before adding the new one.
     */
    private void addSocket(UdpClient socket)
    {
        closeSockets();
        udpSockets.add(socket);
    }

    /**
     * Builds "RCVH=ip:port,ip:port" from the list, put after prefix with "&" when prefix is not
     * empty; an empty or null list returns prefix unchanged.
     */
    private String appendRcvHosts(String prefix, List<InetSocketAddress> hostList)
    {
        if ((hostList == null) || (hostList.isEmpty())) {
            return prefix;
        }
        StringBuilder result = new StringBuilder(prefix);
        if (result.length() > 0) {
            result.append("&");
        }
        result.append("RCVH=");
        for (InetSocketAddress address : hostList)
        {
            result.append(address.getAddress().getHostAddress());
            result.append(":");
            result.append(address.getPort());
            result.append(",");
        }
        // Removes the trailing comma left by the loop; the list is not empty here, so at least one
        // comma exists.
        result.setLength(result.length() - 1);
        return result.toString();
    }

    /**
     * Adds one slice to the GroupTable of the current group id, first dropping the oldest group if
     * the server's ackNo has moved past it. Returns false for a wrong id or a slice the table
     * refuses.
     */
    private boolean handleSlice(Slice segData, LiveHeader hdr)
    {
        // The first slice fixes groupId when authentication did not set it; from then on, slices
        // whose size field (header sessionId) differs are ignored.
        if(groupId == 0)
            groupId = segData.size;
        if(segData.size != groupId)
            return false;
        if (firstSlice)
        {
            LOG.info("brt-engine, receive first slice, group[%d]", segData.groupNo);
            firstSlice = false;
        }

        GroupTable table = groupCache.get(groupId);
        if (table == null) {
            table = getOrCreateGroup(segData.size);
        }
        // Only the oldest group is checked, once per slice. If it is incomplete and below the
        // server's base seq ackNo, the server will not resend it, so it is dropped as overdue.
        if (table.size() > 0)
        {
            int tableNo = table.firstSeq();
            int ackNo = hdr.getAckNo();
            if (tableNo < ackNo)
            {
                FecGroup oldGroup = table.getGroup(tableNo);

                if ((oldGroup != null) && (!oldGroup.isComplete()))
                {
                    LOG.info("brt-engine, connect remove group because overdue-[%d] vs [%d]", tableNo, ackNo);

                    postGroupEvent(table, tableNo, SliceEvent.DROP_OVERDUE, "ReceiveGrp.<ServerGroupBaseSeq");
                }
            }
        }
        // A refused slice is reported to the pacer through markResent with its group and slice
        // index, and the listener is not told.
        boolean added = table.addSlice(segData, hdr, cdnUrl, engineLog, dataPushOnly);
        if (!added)
        {
            pacer.markResent(segData.groupNo, segData.sliceIndex);
            return false;
        }

        // After every accepted slice, the listener gets the slice's group through
        // onDuplicateGroup; its exceptions are logged and do not reject the slice.
        EngineListener tmp = listener;
        if (tmp != null) {
            try {
                FecGroup group = table.getGroup(segData.groupNo);
                tmp.onDuplicateGroup(group);
            } catch (Exception e) {
                LOG.error("Error on post data begin to connect listener. groupSeq:%d", segData.groupNo);
            }
        }
        return true;
    }

    /**
     * Skipped until a group id is known; exceptions are caught, so a failing listener cannot stop
     * dispatchSlices.
     */
    private void checkBufferComplete(GroupTable groupTable)
    {
        try {
            if(groupId == 0)
                return;
            cleanupGroup(groupTable);
        } catch (Exception e) {
            LOG.errorWithThrowable(e, "[%s] Error in check buffer complete for channel %s", this.mediaCode, groupId);
        }
    }

    /**
     * Periodic group maintenance: detects server silence, posts completed and excess groups, drops
     * groups past groupTimeout, and sends resend requests for incomplete groups whose wait has run
     * out.
     */
    private void dispatchSlices(UdpClient tc) throws IOException
    {
        long currentTime = System.currentTimeMillis();
        long timeElapse = currentTime - lastRunTime;
        // At most one run per 500 ms; lastRunTime is only updated at the end, so the early returns
        // below make the next packet try again.
        if (timeElapse < 500L) {
            return;
        }
        
        currentTime = System.currentTimeMillis();
        // Sets the flags only; runReceiveLoop sees serverDisconnected after the next accepted
        // packet and ends the session.
        if (currentTime - this.lastActiveTime > EngineConfig.serverTimeout)
        {
            timedOut = true;
            this.serverDisconnected = true;
            return;
        }

        GroupTable groups = groupCache.get(groupId);
        if (groups == null) {
            return;
        }
        checkBufferComplete(groups);

        int groupCnt = 0;
        int sliceResentCnt = 0;
        int clientResendCount = 0;
        // Works on a copy because postGroupEvent and markDropped can change the table during the
        // loop.
        List<FecGroup> cachedGroups = new ArrayList(groups.getGroups());
        for (FecGroup group : cachedGroups)
        {
            currentTime = System.currentTimeMillis();

            // TTLElapse counts from the group's start; time2 counts from the last request stamp
            // set with setTimeout, and is replaced in v2 mode.
            long TTLElapse = currentTime - group.getStartTime();
            long time2 = currentTime - group.getTimeout();
            // Incomplete groups older than groupTimeout are given up; the else branch handles all
            // others, complete ones included, but those never meet the request condition.
            if (!group.isComplete() && (TTLElapse > EngineConfig.groupTimeout))
            {
                postGroupEvent(groups, group.getGroupId(), SliceEvent.DROP_TIMEOUT, "ReceiveGrp.SliceTimeout");
            }
            else
            {
                boolean bEndGroup = group.isFinished();

                int timeoutThresh = EngineConfig.groupResendDur;
                int resendInteval = EngineConfig.groupResendInterval;
                String mode = EngineConfig.chkResendStrategy;
                // Groups with more slices than chkResendSgc always use v2 (pacer-computed timing),
                // whatever chkResendStrategy says.
                if (group.getGroupSize() > EngineConfig.chkResendSgc) {
                    mode = "v2";
                }
                if ("v1".equalsIgnoreCase(mode))
                {
                    timeoutThresh = EngineConfig.groupResendDur;
                    resendInteval = EngineConfig.groupResendInterval;
                }
                else
                {

                    // The first call uses the group's finished state and gives the wait measured
                    // from group start; the second passes false and gives the repeat interval
                    // measured from the pacer's last send.
                    timeoutThresh = pacer.calcResendTime(group.getGroupId(), bEndGroup, group.getGroupSize());
                    resendInteval = pacer.calcResendTime(group.getGroupId(), false, group.getGroupSize());
                    time2 = currentTime - pacer.getLastSendTime(group.getGroupId(), group.getStartTime());
                }
                // A finished group is requested once its age reaches timeoutThresh; an unfinished
                // one once the time since the last request reaches resendInteval.
                if (!group.isComplete() && ((bEndGroup && TTLElapse >= timeoutThresh) || (!bEndGroup && time2 >= resendInteval)))
                {
                    boolean timeout = false;
                    int resendState = group.getCompletedSlices();
                    // Share of slices already held, with groupSize + 1 in the divisor, e.g. 8 of
                    // 10 gives (int)(8 / 11 * 100) = 72; above rsdRatio, the request lists the
                    // missing slice indexes.
                    int resendRatio = (int)(resendState * 1.0 / (group.getGroupSize() + 1) * 100.0);
                    if (resendRatio > EngineConfig.rsdRatio) {
                        timeout = true;
                    }
                    groupCnt++;
                    if (timeout)
                    {
                        Set<Integer> requestFrames = group.getMissingIndexes();
                        // Strategy "i" sends one request per missing index in flags2; any other
                        // value sends a single request with the whole set as payload.
                        if ("i".equalsIgnoreCase(EngineConfig.resendStrategy)) {
                            for (Integer seq : requestFrames)
                            {
                                LiveHeader hdr = newBaseMessage();
                                hdr.setMsgCode(0xd3ad);

                                // Groups without data shards use the plain flags/flags2 layout;
                                // FEC groups split the fields into size, data and parity counts,
                                // the same layout handleCommand reads from version 3 and later
                                // headers.
                                if(group.getDataShards() == 0) {
                                    hdr.setFlags2(seq);
                                    hdr.setFlags(group.getGroupSize());
                                }else{
                                    hdr.setFlagsHigh16(group.getGroupSize());
                                    hdr.setFlagsMid8(group.getDataShards());
                                    hdr.setFlagsLow8(group.getParityShards());
                                    hdr.setFlags2High16(seq);
                                    hdr.setFlags2Low16(group.getBytesWritten());
                                }
                                // sessionId carries the table cursor, which getOrCreateGroup set
                                // to the group id.
                                hdr.setSessionId(groups.getCursor());
                                hdr.setAckNo(group.getPriority());
                                hdr.setSeqNo(group.getCodecId());
                                hdr.setDataSize(group.getGroupId());
                                hdr.setDataId(this.udpSockets.get(0).getCurrentWeight());
                                hdr.setTimestamp(group.getFirstSliceTime());
                                hdr.setServerTime(group.getLastSliceTime());

                                LivePacket pkt = new LivePacket();
                                pkt.setHeader(hdr);
                                tc.sendDirect(pkt);
                                sentCount += 1;
                                clientResendCount++;
                            }
                        }
                        else
                        {
                            LiveHeader header = newBaseMessage();
                            header.setMsgCode(0xd3ad);

                            if(group.getDataShards() == 0) {
                                // -2 in the slice index field marks a request whose missing
                                // indexes are in the payload from buildSliceAck.
                                header.setFlags2(-2);
                                header.setFlags(group.getGroupSize());
                            }else{
                                header.setFlagsHigh16(group.getGroupSize());
                                header.setFlagsMid8(group.getDataShards());
                                header.setFlagsLow8(group.getParityShards());
                                header.setFlags2High16(-2);
                                header.setFlags2Low16(group.getBytesWritten());
                            }
                            header.setSessionId(groups.getCursor());
                            header.setAckNo(group.getPriority());
                            header.setSeqNo(group.getCodecId());
                            header.setDataSize(group.getGroupId());
                            header.setDataId(this.udpSockets.get(0).getCurrentWeight());
                            header.setTimestamp(group.getFirstSliceTime());
                            header.setServerTime(group.getLastSliceTime());

                            LivePacket pkt = new LivePacket();
                            pkt.setHeader(header);
                            pkt.setPayload(buildSliceAck(group));

                            tc.sendDirect(pkt);
                            sentCount += 1;
                            clientResendCount++;
                        }
                        // Clearing finished moves the group to the interval-based rule on the next
                        // pass, and setTimeout restarts its interval.
                        if (group.isFinished()) {
                            group.setFinished(false);
                        }
                        group.setTimeout(System.currentTimeMillis());
                    }
                    else
                    {

                        // When few slices have arrived, one request with -1 and no index list asks
                        // for the group without naming slices.
                        LiveHeader header = newBaseMessage();
                        header.setMsgCode(0xd3ad);

                        if(group.getDataShards() == 0) {
                            header.setFlags2(-1);
                            header.setFlags(group.getGroupSize());
                        }else{
                            header.setFlagsHigh16(group.getGroupSize());
                            header.setFlagsMid8(group.getDataShards());
                            header.setFlagsLow8(group.getParityShards());
                            header.setFlags2High16(-1);
                            header.setFlags2Low16(group.getBytesWritten());
                        }
                        header.setSessionId(groups.getCursor());
                        header.setAckNo(group.getPriority());
                        header.setSeqNo(group.getCodecId());
                        header.setDataSize(group.getGroupId());
                        header.setDataId(this.udpSockets.get(0).getCurrentWeight());
                        header.setTimestamp(group.getFirstSliceTime());   
                        header.setServerTime(group.getLastSliceTime());

                        LivePacket pkt = new LivePacket();
                        pkt.setHeader(header);
                        tc.sendDirect(pkt);
                        sentCount += 1;
                        group.setTimeout(System.currentTimeMillis());
                        clientResendCount++;
                        if (group.isFinished()) {
                            group.setFinished(false);
                        }
                    }
                    // Counts slices still missing in every requested group this pass, for
                    // addResend's totals.
                    sliceResentCnt += group.getGroupSize() - resendState;

                    int resendResult = pacer.addResend(group.getGroupId(), currentTime, bEndGroup, TTLElapse, timeoutThresh, time2, resendInteval, timeout, group.getGroupSize() - resendState, groupCnt, clientResendCount, sliceResentCnt, cachedGroups.size());
                    // Missing share of the full group, e.g. 3 missing out of 10 gives 30.
                    int totalResendRatio = (group.getGroupSize() - resendState) * 100 / group.getGroupSize();
                    group.setTotalResendRatio(totalResendRatio);
                    group.setMissingCount(group.getGroupSize() - resendState);
                    group.setResendRatio(resendResult);

                            group.setResendCount(group.getResendCount() + (group.getGroupSize() - resendState));
                            // When addResend returns 1, the current missing count and ratio are
                            // also stored as the group's initial values.
                            if (resendResult == 1) {
                                group.setInitialMissing(group.getGroupSize() - resendState);
                                group.setInitialResendRatio(totalResendRatio);
                            }

                }
            }
        }
        lastRunTime = System.currentTimeMillis();
    }

    /**
     * Sends each socket a close notice and then closes it, logging and ignoring failures of either
     * step so every socket is handled; the list ends empty.
     */
    private void closeSockets()
    {
        if ((udpSockets == null) || (udpSockets.isEmpty())) {
            return;
        }
        for (UdpClient sock : udpSockets)
        {
            try
            {
                sendCloseNotice(sock);
            }
            catch (Exception e)
            {
                LOG.errorWithThrowable(e, "[%s]Error in send udp socket, ignore", this.mediaCode);
            }
            try
            {
                sock.close();
            }
            catch (Exception e)
            {
                LOG.errorWithThrowable(e, "[%s]Error in closing udp socket, ignore", this.mediaCode);
            }
        }
        udpSockets.clear();
    }

    /**
     * Socket used only by sendPing for one latency probe; measureLatency closes it.
     */
    private UdpSocket createPingSocket(List<DownloadPlan.HostPort> serverList)
    {
        return new UdpSocket(serverList, sourceUrl, 0);
    }

    /**
     * With EngineConfig.dropTest set, a SampledUdpChannel is used in place of a plain UdpClient,
     * with the same arguments.
     */
    private UdpClient createSocket(List<DownloadPlan.HostPort> servers) throws SocketException, UnknownHostException {
        if (EngineConfig.dropTest) {
            return new SampledUdpChannel(servers, sourceUrl, 5000, engineLog);
        }
        return new UdpClient(servers, sourceUrl, 5000, engineLog);
    }

    /**
     * The token is padded to a multiple of 8 bytes, the Triple DES block size, then encrypted with
     * the key built from Tables.tableB.
     */
    private byte[] encodeToken(String token)
    {
        byte[] buffer = BrtRequestBuilder.padPkcs7(token.getBytes(), 8);
        return TripleDesUtil.encrypt(buffer, TripleDesUtil.toBytes(Tables.tableB));
    }
    /**
     * Without data shards, the payload is just the encoded set of missing indexes. For FEC groups,
     * it also carries the RTT and the missing share of all shards.
     */
    private byte[] buildSliceAck(FecGroup fg)
    {

        Set<Integer> ackIndices = fg.getMissingIndexes();
        if(fg.getDataShards() == 0)
            return SeqSetEncoder.encodeSeqSet(ackIndices);
        // e.g. 4 missing out of 20 total shards gives 20.
        int ratio = ackIndices.size() * 100 / fg.getTotalShards();
        ChannelSelection mm = new ChannelSelection();
        mm.setPageIndex(ResendTracker.getRtt());
        mm.setChannelId(ratio);
        mm.setSelectedKeys(ackIndices);
        return SeqSetEncoder.encodeSeqSetWithHeader(mm);
    }

    /**
     * An explicit errorCode wins, e.g. 3 from a 0xf33e command; otherwise 1 after a receive or
     * server timeout and 0 for a normal end.
     */
    private int resolveErrorCode()
    {

        int code = this.errorCode;
        if (code != -1) {
            return code;
        }
        code = 0;
        if (this.timedOut) {
            code = 1;
        }
        return code;
    }

    /**
     * Checks twice, the second time under a lock on groupCache, so two threads asking for the same
     * id share one table. The table's cursor is set to the id.
     */
    private GroupTable getOrCreateGroup(int groupId){
        GroupTable group = groupCache.get(groupId);
        if (group == null) {
            synchronized (groupCache) {
                group = groupCache.get(groupId);
                if (group == null) {
                    group = new GroupTable(EngineConfig.keepOverdueSize);
                    group.setCursor(groupId);
                    group.setLastUpdate(System.currentTimeMillis());
                    groupCache.put(groupId, group);
                }
            }
        }
        return group;
    }
    /**
     * Zeroed header template for outgoing requests; only dataId (pingSeq) and status (severity)
     * carry engine state.
     */
    private LiveHeader newBaseMessage()
    {
        LiveHeader hdr = new LiveHeader();
        hdr.setMsgCode(0);
        hdr.setSessionId(0);
        hdr.setFlags2High16(0);
        hdr.setFlagsHigh16(0);
        hdr.setDataSize(0);
        hdr.setTimestamp(0);
        hdr.setServerTime(0);
        hdr.setAckNo(0);
        hdr.setSeqNo((short)0);
        hdr.setDataId(this.pingSeq);
        hdr.setStatus(this.severity);
        return hdr;
    }
    /**
     * Sends one 0xd39b ping and polls until a 0xd39c reply with the right magic arrives or
     * pingTimeout passes, returning null on timeout.
     */
    private LivePacket sendPing(UdpSocket conn)
    {
        LiveHeader hdr = newBaseMessage();
        hdr.setMsgCode(0xd39b);
        hdr.setTimestamp(System.currentTimeMillis());

        LivePacket pkt = new LivePacket();
        pkt.setHeader(hdr);
        conn.send(pkt);

        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < EngineConfig.pingTimeout)
        {
            DatagramPacket dp = conn.receive();
            // A null receive only logs and loops again until pingTimeout.
            if (dp == null)
            {
                LOG.error("[%s] Ping pending by not receive res msg, try again", this.mediaCode);
                continue;
            }
            dp.getLength();
            int size = dp.getLength();
            byte[] payload = null;
            if(size < dp.getData().length){
                payload = new byte[size];
                System.arraycopy(dp.getData(),0, payload,0, size);
            }else{
                payload = dp.getData();
            }
            // Parse exceptions are not caught here, so they leave sendPing and measureLatency,
            // while measureLatency's finally still closes the socket.
            LivePacket recv = LivePacketCodec.parseLivePacket(payload, engineLog);
            // The decimal forms of the same magic value receivePacket checks and of 0xd39c.
            if ((recv.getHeader().getMagic() == 583574109) && (recv.getHeader().getMsgCode() == 54172)) {
                long elapse = System.currentTimeMillis() - startTime;
                // The full round trip becomes the RTT here, while authenticate halves its first
                // reply time.
                ResendTracker.updateRtt((int)(elapse));
                return recv;
            }
        }
        return null;
    }

    /**
     * Posts every complete group, then trims the table to groupCacheCount by dropping from the
     * lowest sequence. Returns false only for a missing or empty table.
     */
    private boolean cleanupGroup(GroupTable groupTable)
    {
        if (groupTable == null) {
            return false;
        }
        if (groupTable.size() == 0) {
            return false;
        }
        List<FecGroup> groups = new ArrayList(groupTable.getGroups());
        for (FecGroup d  : groups) {
            if (d.isComplete()) {
                postGroupEvent(groupTable, d.getGroupId(), SliceEvent.COMPLETE, "ReceiveGrp.OK");
            }
        }
        int groupCount = groupTable.size();
        // e.g. 12 groups with a limit of 10 drop two; each pass reads firstSeq again, which moves
        // on only if markDropped took the previous group out of the table.
        if (groupCount > EngineConfig.groupCacheCount) {
            int dropCount = groupCount - EngineConfig.groupCacheCount;
            for (int i = 0; i < dropCount; i++) {
                int seq = groupTable.firstSeq();
                if (seq > 0) {
                    postGroupEvent(groupTable, seq, SliceEvent.DROP_OVERCACHE, "ReceiveGrp.exceededGroupCacheCountLimit");
                }
            }
        }
        return true;
    }

    /**
     * Applies one parsed packet: stop commands set flags; rate-limit packets are answered; latency
     * packets feed the pacer; data and resend packets become slices.
     */
    private boolean handleCommand(UdpClient client, LivePacket pkt) throws IOException {

        LiveHeader hdr = pkt.getHeader();
        switch (hdr.getMsgCode())
        {
            // All of these stop codes end the session through the stopped flag after receivePacket
            // returns.
            case 0xf32a:
                stopped = true;
                return false;
            case 0xf332:
                stopped = true;
                return false;
            case 0xf338:
                stopped = true;
                return false;
            case 0xf336:
                stopped = true;
                return false;
            case 0xf330:
                stopped = true;
                return false;
            case 0xf334:
                stopped = true;
                return false;
            case 0xf33a:
                stopped = true;
                return false;
            // Only this stop code also sets errorCode 3, which keeps runConnectLoop from trying
            // any further server groups.
            case 0xf33e:
                stopped = true;
                errorCode = 3;
                return false;
        }

        switch (hdr.getMsgCode())
        {
            //cdn推送限速包
            case 0xd3aa:
                // Works on a copy, so the received lastPacket header is left as it was.
                LiveHeader recv = pkt.getHeader().copy();
                int limit = recv.getFlagsHigh16();
                // The server's limit is clamped to [minThrottle, maxThrottle] before it reaches
                // the pacer, e.g. with a minimum of 100 a value of 50 becomes 100.
                if(limit < EngineConfig.minThrottle){
                    limit = EngineConfig.minThrottle;
                }else if(limit > EngineConfig.maxThrottle){
                    limit = EngineConfig.maxThrottle;
                }
                pacer.setGroupSize(limit);

                // The reply is the received header with code 0xd3ab, sent straight back on the
                // same socket.
                recv.setMsgCode(0xd3ab);

                LivePacket pack = new LivePacket();
                pack.setHeader(recv);
                client.sendDirect(pack);
                break;

            case 0xd3b2:
                // Latency is now minus the echoed seqNo on the ms-modulo-32767 clock; zero or
                // negative results, as when the clock wraps, are ignored.
                int lat_latency = (int)(System.currentTimeMillis() % 32767L - hdr.getSeqNo());
                if (lat_latency > 0) {
                    pacer.onWindowChange(lat_latency);
                }
                return false;
            case 0xD3AC:
            case 0xD3AE:
                    // Resend packets count toward retransCount, and a dataId between 1 and 32766
                    // gives an RTT sample on the same modulo clock.
                    if(hdr.getMsgCode() == 0xD3AE) {   //resend
                        retransCount++;
                        int pingSeq = hdr.getDataId();
                        if(pingSeq > 0 && pingSeq < 32767){
                            int timeLost = (int)(System.currentTimeMillis() % 32767L) - pingSeq;
                            if(timeLost > 0)
                                ResendTracker.updateRtt(timeLost);
                        }
                    }
                    lastActiveTime = System.currentTimeMillis();
                    int groupBase = hdr.getAckNo();
                    // The group number must lie within [ackNo, ackNo + seqNo], e.g. ackNo 100 and
                    // seqNo 8 accept groups 100 to 108; others are ignored after lastActiveTime
                    // was refreshed.
                    if (hdr.getDataSize() > groupBase + hdr.getSeqNo() ||
                            hdr.getDataSize() < groupBase)
                    {
                        return false;
                    }

                    Slice segData = new Slice();
                    // Version 2 and older headers carry slice index and flags whole; newer ones
                    // split them into packed fields with FEC data and parity counts.
                    if(hdr.getVersion() <= 2) {
                        segData.sliceIndex = hdr.getFlags2();
                        segData.flags = hdr.getFlags();
                    }else{
                        segData.sliceIndex = hdr.getFlags2High16();
                        segData.groupId = hdr.getFlags2Low16();
                        segData.flags = hdr.getFlagsHigh16();
                        segData.dataCount = hdr.getFlagsMid8();
                        segData.parityCount = hdr.getFlagsLow8();
                    }

                    segData.data = pkt.getPayload();
                    // size is the group id from sessionId, which handleSlice matches against
                    // groupId; groupNo is the group sequence from dataSize.
                    segData.size = hdr.getSessionId();
                    segData.groupNo = hdr.getDataSize();
                    segData.recvTime = index;

                boolean segAdded = handleSlice(segData, hdr);
                // receivePacket ignores these return values; true marks either a refused first
                // slice or the last slice index of the group.
                if ((!segAdded) && (hdr.getFlags2High16() == 0)) {
                    return true;
                }
                if (hdr.getFlags2High16() == hdr.getFlagsHigh16() - 1) {
                    return true;
                }

                break;
        }
        return false;
    }
    /**
     * Judges one auth reply: true for 0xd3a4 or 0xd3ac; false for every other code, with three of
     * them also setting stopped or serverDisconnected.
     */
    private boolean handleAuthCommand(LiveHeader hdr)
    {
        switch (hdr.getMsgCode())
        {
            case 0xf330:
                stopped = true;
                return false;
            // 62258 and 62250 are the decimal forms of 0xf332 and 0xf32a.
            case 62258:
                stopped = true;
                return false;
            case 62250:
                serverDisconnected = true;
                return false;
            default:
                return false;
            case 0xd3a4:
            case 0xd3ac:
                break;
        }
        // A non-zero sessionId in the reply becomes the current group id and gets its table at
        // once.
        int groupId = hdr.getSessionId();
        if (groupId != 0 && groupId != this.groupId) {
            this.groupId = groupId;
            getOrCreateGroup(groupId);
        }
        return true;
    }

    /**
     * Tries server groups until stop is requested; every group that was tried, whether it failed,
     * timed out or threw, is added to skipServers so select picks another one next.
     */
    public void runConnectLoop()
    {
        // The receive timeout, dispatch throttle and statistics timers all start from here.
        lastRecvTime = System.currentTimeMillis();
        lastRunTime = System.currentTimeMillis();
        lastStatTime = System.currentTimeMillis();

        List<List<DownloadPlan.HostPort>> skipServers = new ArrayList();
        while (!stopRequested)
        {
            List<DownloadPlan.HostPort> selectServers = null;
            try
            {
                selectServers = serverSource.select(skipServers);
                // An empty selection means every group was skipped, so the engine ends.
                if (selectServers.isEmpty())
                {
                    LOG.error("All %d groups of servers are failed", skipServers.size());
                    return;
                }
                runReceiveLoop(selectServers);

                // errorCode 3 ends everything; any other outcome moves on to the next server
                // group.
                if (this.errorCode == 3)
                {
                    LOG.error("last error code:%d no need try more server!", this.errorCode);
                    return;
                }
            }
            catch (Exception e)
            {
                LOG.errorWithThrowable(e, "Error in run a server. mediaCode[%s]", this.mediaCode);
            }
            if (selectServers != null) {
                skipServers.add(selectServers);
            }
        }
    }

    /**
     * Called from another thread. The volatile flags end both loops, and the cache is cleared and
     * the sockets closed right away, without waiting for the worker thread.
     */
    public void stop()
    {
        stopRequested = true;
        running = false;
        groupCache.clear();
        closeSockets();
        serverSource.shutdown();
        if (LOG.isInfoEnabled()) {
            LOG.info("[%s] shutdown end", this.mediaCode);
        }
    }
    
    /**
     * Sends one ping through a short-lived socket; returns 0 without a reply and the fixed value
     * 112 with one. The measured time only reaches ResendTracker.updateRtt.
     */
    @Override
    public long measureLatency(List<DownloadPlan.HostPort> servers){
        UdpSocket client = null;
        try {
            client = createPingSocket(servers);
            LivePacket pong = sendPing(client);
            if (pong == null) {
                return 0;
            }
            return 112;
        } finally {
            if (client != null) {
                client.close();
            }
        }
    }
    /**
     * Body of the worker thread: notifies start, runs the connect loop, then reports the final
     * state through onProgress and ends the stats session.
     */
    public void runEngine()
    {
        LOG.info("brt-engine, brt connect start run");
        this.listener.onStart();
        this.statsCollector.startSession();


        lastActiveTime = System.currentTimeMillis();
        try
        {
            runConnectLoop();
        }
        catch (Exception e)
        {
            LOG.errorWithThrowable(e, "[%s] Error in Run()", this.mediaCode);
        }
        if (this.running) {
            this.running = false;
        }
        // The status has to be read before errorCode goes back to -1 at the end.
        int lastStatus = resolveErrorCode();
        // The first argument is false only when stop() asked for the end.
        this.listener.onProgress(!stopRequested, lastCommand, lastStatus);
        this.statsCollector.endSession();
        this.errorCode = -1;
    }

    /**
     * Sends the auth request on the current socket and waits for a reply, resending it after each
     * silent authMaxRtt until loginTimeout runs out. It returns true after a 0xd3a4 or 0xd3ac
     * reply and reports every failure to the listener.
     */
    public boolean authenticate() throws IOException, InterruptedException, NoSuchAlgorithmException
    {
        byte[] authRequest = BrtRequestBuilder
                .buildRequest(deviceId, channelId, mediaCode, sessionId, clientType, userId, extraToken, this.config);

        LiveHeader authHeader = newBaseMessage();
        authHeader.setMsgCode(0xdfff);
        authHeader.setDataId(pingSeq);

        LivePacket authPacket = new LivePacket();
        authPacket.setHeader(authHeader);
        authPacket.setPayload(authRequest);

        UdpClient connection = udpSockets.get(socketIndex);
        // Number of attempts, e.g. loginTimeout 3000 and authMaxRtt 500 give 6 rounds.
        int authRetryCount = EngineConfig.loginTimeout / EngineConfig.authMaxRtt;
        // Random start value from 1000 to 9999; each round puts the next number in extraValue.
        int seq = org.apache.commons.lang3.RandomUtils.nextInt(1000, 10000);
        int retryCount = 0;
        boolean authed = false;
        boolean bTimeout = true;
        int lastMsgCode = 0;
        while (true)
        {
            authPacket.getHeader().setExtraValue(seq++);
            connection.sendDirect(authPacket);
            // Each round sends the same request twice, 1 ms apart.
            Thread.sleep(1L);
            connection.sendDirect(authPacket);

            long curTime = System.currentTimeMillis();
            int rtt = 0;
            while (System.currentTimeMillis() - curTime < EngineConfig.authMaxRtt)
            {
                DatagramPacket pkt = connection.pollPacket();
                if (pkt != null)
                {
                    if (rtt == 0)
                    {
                        long rtt0 = System.currentTimeMillis() - curTime;
                        // Half the time to the first reply of the round is taken as the RTT
                        // estimate.
                        rtt = (int)rtt0 >> 1;
                        ResendTracker.updateRtt(rtt);
                    }

                    GroupStatistics.recordEvent(this.index, "ACS");
                    int size = pkt.getLength();
                    byte[] indata = null;
                    if(size < pkt.getData().length) {
                        indata = new byte[size];
                        System.arraycopy(pkt.getData(),0, indata,0, size);
                        GroupStatistics.recordEvent(this.index, "ACE");
                    }else{
                        indata = pkt.getData();
                        GroupStatistics.recordEvent(this.index, "ANE");
                    }

                    try
                    {
                        LivePacket pack = LivePacketCodec.parseLivePacket(indata, engineLog);
                        // 魔数不符时按认证失败处理
                        if (pack.getHeader().getMagic() != 0x22c8a25d) {
                            // With bTimeout false, the retry check below ends authentication at
                            // once.
                            bTimeout = false;
                            break;
                        }

                        // Rate-limit packets and ping replies are skipped while waiting.
                        if (pack.getHeader().getMsgCode() == 0xd3aa || pack.getHeader().getMsgCode() == 0xd39c)
                            continue;
                        if (!handleAuthCommand(pack.getHeader()))
                        {
                            if ((!serverDisconnected) && (!stopped)) {
                                lastMsgCode = pack.getHeader().getMsgCode();
                            } else {
                                lastMsgCode = pack.getHeader().getMsgCode();
                                // When the reply set serverDisconnected or stopped, running is
                                // cleared as well.
                                running = false;
                            }
                            bTimeout = false;
                            break;
                        }

                        authed = true;
                        // lastPacket must be set here, because heartbeats, statistics and close
                        // notices copy its header; the client also adopts the reply's extraValue
                        // as its sequence.
                        lastPacket = pack;
                        connection.setSequence(pack.getHeader().getExtraValue());
                        firstSeqTime = authPacket.getHeader().getTimestamp();
                        lastSeqTime = authPacket.getHeader().getServerTime();

                        bTimeout = false;
                        break;
                    }
                    catch (Exception e) {}
                }
            }
            if (!authed) {
                // Only silent rounds are retried; the pre-increment allows exactly authRetryCount
                // rounds, e.g. 6 rounds when it is 6.
                if ((bTimeout) && (++retryCount < authRetryCount)) {
                    continue;
                }
            }
            if (!authed)
            {
                lastCommand = lastMsgCode;
                
                String msg = null;
                if (bTimeout)
                {
                    // A timeout is reported to the listener with code 801; lastCommand keeps the
                    // last real message code.
                    lastMsgCode = 801;
                    msg = "AuthTimeout";
                }
                else
                {
                    if (lastMsgCode == 62250) {
                        msg = "AuthServerDisconnected-" + lastCommand;
                    } else {
                        msg = "AuthRetFailed-" + lastCommand;
                    }
                }
                this.listener.onError(lastMsgCode, msg);
                GroupStatistics.recordEvent(this.index, "authE");
                return false;
            }
            break;
        }
        this.listener.onStatus(Collections.EMPTY_MAP);
        // Clears the end flags left by an earlier session, so the receive loop starts fresh.
        running = true;
        serverDisconnected = false;
        timedOut = false;
        stopped = false;
        GroupStatistics.recordEvent(this.index, "authE");
        return true;
    }

    public String getMediaCode()
    {
        return this.mediaCode;
    }

    ResendTracker getPacer(){
        return this.pacer;
    }

    /**
     * Shortcut to startEngine with no source URL.
     */
    public void start(ServerProvider servers, String deviceId, String channelId,
                       int sessionId, int clientType, String mediaCode, String userId, String extraToken, EngineListener listener)
    {
        startEngine(servers, deviceId, channelId, sessionId, clientType, mediaCode, userId, extraToken, listener, null);
    }

    /**
     * Stores the session parameters, makes a fresh socket list, group cache and pacer, then starts
     * a new thread for runEngine and returns at once.
     */
    public void startEngine(ServerProvider servers, String deviceId, String channelId,
                            int sessionId, int clientType, String mediaCode, String userId,
                            String extraToken, EngineListener listener, String sourceUrl)
    {
        this.serverSource = servers;
        this.mediaCode = mediaCode;
        this.channelId = channelId;
        this.deviceId = deviceId;
        this.sessionId = sessionId;
        this.clientType = clientType;
        this.userId = userId;
        this.listener = listener;
        this.sourceUrl = sourceUrl;
        this.extraToken = extraToken;
        // Reads brt_sev from config, falling back to the current severity, which starts at 0.
        this.severity = this.config.get("brt_sev", this.severity).shortValue();

        udpSockets = new CopyOnWriteArrayList<UdpClient>();
        this.socketIndex = 0;
        this.groupCache = new ConcurrentHashMap();
        // dataPushMode 2 makes every addSlice call run in push-only mode.
        dataPushOnly = EngineConfig.dataPushMode == 2;

        pacer = new ResendTracker(mediaCode, this.statsCollector);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                BrtConnectEngine.this.runEngine();
            }
        }).start();
    }

    /**
     * Builds the server source from groupChannel, reads the channel, token, time and validity from
     * its plan, merges the server info into config, then starts the engine.
     */
    public void initWithConfig(String deviceId, String groupChannel, String userId,
                               String extraToken,EngineListener listener, PerformanceMonitor engineLog, TransportStatsReporter statsCenter)
            throws Exception
    {
        this.engineLog = engineLog;
        this.statsCollector = statsCenter;
        // The engine passes itself as the latency meter that PingScheduler uses for its probes.
        this.serverSource = new PingScheduler(groupChannel, this, engineLog);

        DownloadPlan config = this.serverSource.getConfig();
        config.getMediaCode();
        // A plan with no server groups throws before anything starts.
        if (config.getServerGroups().size() < 1) {
            throw new Exception("Invalid server number " + config.getServerGroups().size());
        }
        String channelId = config.getChannelId();
        Map<String, String> serviceInfo = config.getServers();

        // The token comes from "token", else "wmsAuthSign"; a non-empty eng_token in config
        // overrides both.
        String authTokens = serviceInfo.get("token");
        if (authTokens == null) {
            authTokens = serviceInfo.get("wmsAuthSign");
        }
        String aliveToken = this.config.get("eng_token", "");
        String channelToken = org.apache.commons.lang3.StringUtils.isNotEmpty(aliveToken) ? aliveToken : authTokens;

        String timeStr = serviceInfo.get("time");
        int fetchTime = 0;
        if (timeStr != null) {
            // A blank value trims to null, and parseInt then throws NumberFormatException, so
            // initWithConfig fails.
            fetchTime = Integer.parseInt(org.apache.commons.lang3.StringUtils.trimToNull(timeStr));
        }
        String validStr = serviceInfo.get("valid");
        int validPeriod = 120;
        if (validStr != null) {
            validPeriod = Integer.parseInt(org.apache.commons.lang3.StringUtils.trimToNull(validStr));
        }
        engineLog.setMediaCode(channelId);
        // Merged before start, so the brt_sev read in startEngine can come from the server info.
        this.config.update(serviceInfo);


        // The arguments map onto start's parameters in order: channelToken as channelId, fetchTime
        // as sessionId, validPeriod as clientType, and channelId as mediaCode.
        start(this.serverSource, deviceId, channelToken, fetchTime, validPeriod, channelId, userId, extraToken, listener);
    }

    public boolean isRunning()
    {
        return this.running;
    }
}
