/*
 * Wraps the native engine behind JniApiImpl for one streaming channel. The constructor sets up the
 * native layer. initModule builds two key=value parameter strings, joined with
 * JniApiImpl.seperator_and, from PrtEngineCallback data and configuration. It then starts a
 * channel and registers the JniPrtListener with PrtListenerManager under the returned channel
 * index. notifyBuffering, updateChannel and shutdown all act on that stored index, so initModule
 * has to run before them; until then the index is 0. Tracker and seeder strings pass through
 * parseServers, which expands '*'-marked subnet entries into single addresses.
 */
package com.stream.prt;

import com.stream.prt.utils.JniApiImpl;

import app.brt.engine.EngineListener;
import app.brt.engine.PrtParams;
import app.brt.engine.ValueProvider;
import common.log.Logger;
import common.log.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.util.SubnetUtils;
import org.apache.commons.lang3.StringUtils;

public class PrtConnect {
    private static Logger logger = LoggerFactory.getLogger(PrtConnect.class.getSimpleName());

    /**
     * Process-wide flag: only the first PrtConnect pushes PrtParams.params to the native layer,
     * and later instances skip that setParam call.
     */
    private static boolean JNI_PARAM_SET = false;

    private JniPrtListener jniPrtListener;
    private EngineListener connectListener;
    /**
     * Index returned by startChannel. It is 0 until initModule runs, and every channel call below
     * passes it.
     */
    private int currChannelIndex = 0;
    private PrtEngineCallback prtEngineCallback;
    public static final String KEY_TRANS_MASK = "trans_mask";
    private static final String KEY_OP_CFG_PRID = "prid";
    private static final String KEY_OP_CFG_TACKER_GROUP = "tracker_select_strategy";
    private static final String KEY_OP_CFG_ADDI = "addi";
    private String workPath;
    private String cfgFile;
    private String logFile;
    /**
     * Set true only when startChannel returned a positive index, and set false again by shutdown.
     */
    private boolean mConnected = false;

    // server用逗号隔开; 含"*"的项把"*"换成"/"后解析出地址, 再拼上第一个":"起的部分
    private List<String> parseServers(String servers) throws Exception {
        List<String> tempList = new ArrayList<>();
        // Null or empty input gives an empty list, not an error.
        if (StringUtils.isEmpty(servers)) {
            return tempList;
        }
        String[] serverList = servers.split(",");
        for (String host : serverList) {
            if (host.contains("*")) {
                int port = host.indexOf(":");
                // A subnet entry needs a port; without ':' the whole parse fails with an
                // Exception, which initModule passes on to its caller.
                if (port < 0) {
                    throw new Exception("Invalid host format:" + host);
                }
                String hostPort = host.substring(port);
                // Swapping '*' for '/' keeps the length the same, so the ':' index found above
                // still cuts off exactly the CIDR part.
                host = host.replace("*", "/");
                SubnetUtils resolver = new SubnetUtils(host.substring(0, port));
                String[] addresses = resolver.getInfo().getAllAddresses();
                for (String address : addresses) {
                    tempList.add(address + hostPort);
                }
            } else {
                // Entries without '*' are kept as they are, port included.
                tempList.add(host);
            }
        }
        return tempList;
    }
    /**
     * Trackers come as '-'-separated groups. Each group is a comma list that parseServers expands
     * and servers2str rejoins with seperator_comma, and the groups are joined again with '-'.
     * Example: 'a:1-b:2,c:3' becomes 'a:1', then '-', then 'b:2' + separator + 'c:3'.
     */
    private String parsetacker(String tacker) throws Exception {
        if(StringUtils.isEmpty(tacker)) {
            return "";
        }
        String[] groups;
        String trackers="";

        groups = tacker.split("-");

        for (String tracker:groups) {
            // The '-' is added only once some text exists, so a leading group that expands to
            // nothing adds no separator.
            if (trackers.length() != 0) {
                trackers+= "-";
            }
            trackers+=servers2str(parseServers(tracker));
        }
        // If every group expanded to nothing, the whole input is parsed once more as a single
        // comma list.
        if (StringUtils.isEmpty(trackers)){
            trackers= servers2str(parseServers(tacker ));
        }

        return trackers;
    }

    /**
     * 用逗号把server连接起来
     */
    private String servers2str(List<String> servers) {
        String str = "";
        if (servers != null && servers.size() > 0) {
            for (String server : servers) {
                // The separator is added only after str is non-empty; a null or empty list returns
                // an empty string.
                if (StringUtils.isEmpty(str)) {
                    str += server;
                } else {
                    str += JniApiImpl.seperator_comma;
                    str += server;
                }
            }
        }
        return str;
    }

    /**
     * With a null callback, workPath, cfgFile and logFile stay null and those nulls reach the
     * native init below. initModule later refuses a null callback.
     */
    public PrtConnect(String logFileName, PrtEngineCallback prtEngineCallback, JniPrtListener jniPrtListener) {
        if (prtEngineCallback != null) {
            this.workPath = prtEngineCallback.getWorkPath();
            this.cfgFile = prtEngineCallback.getCfgFile();
            this.logFile = prtEngineCallback.getLogFile();
        }
        logger.info("spp PrtConnect");

        this.prtEngineCallback = prtEngineCallback;
        this.jniPrtListener = jniPrtListener;

        // The static JniApiImpl.init with the log file name runs on every construction. The
        // instance init afterwards gets the work path and config file.
        JniApiImpl.init(logFileName);
        if (!JNI_PARAM_SET) {
            JNI_PARAM_SET = true;
            String params = PrtParams.params;
            if (params != null && params.length() > 0) {
                JniApiImpl.getInstance().setParam(PrtParams.params, null);
            }
        }
        JniApiImpl.getInstance().init(workPath, cfgFile, null);
    }

    public int flushLog() {
        return JniApiImpl.getInstance().flushLog();
    }

    public int getEngineChannelId() {
        return currChannelIndex;
    }

    /**
     * Builds sysParams from account, connection, token, local IP and options. Builds channelParams
     * from trackers, channel, device, group, peers, ports, mask, addi and channel name. It then
     * hands mask, addi and thn to the callback, applies extra params, starts the channel and
     * reports the result to engineListener. It throws if tracker or seeder parsing fails.
     */
    public void initModule(String role, String deviceId, final EngineListener engineListener, ValueProvider config) throws Exception {
        this.connectListener = engineListener;
        // onStart fires before the null check below, so a listener can get onStart followed by the
        // RuntimeException.
        engineListener.onStart();
        StringBuilder cfgStrBuilder;

        if (prtEngineCallback == null) {
            throw new RuntimeException("prt connect init module with a null prtEngineCallback");
        }
        //手动prt服务器id
        String vtmsid = config.get("eng_manual_server_id", "");
        String ckn = config.get("eng_key_chn", "");
        // The group id defaults to "0" and is sent as cgid in channelParams.
        String prid = config.get("eng_channel_group_id", "0");

        cfgStrBuilder = new StringBuilder();
        cfgStrBuilder.append(String.format("aid=%s", prtEngineCallback.getAccountId()))
            .append(String.format(JniApiImpl.seperator_and + "cid=%s", String.valueOf(prtEngineCallback.getConnectionId()))) // connectionId
            .append(String.format(JniApiImpl.seperator_and + "tkn=%s", prtEngineCallback.getToken(role)))
            .append(JniApiImpl.seperator_and + "vlc=1")
            .append(JniApiImpl.seperator_and + "prt=1")
            .append(String.format(JniApiImpl.seperator_and + "localip=%s", prtEngineCallback.getLocalIP()))
            .append(String.format(JniApiImpl.seperator_and + "tacker_group=%s", prtEngineCallback.getCfgValue(KEY_OP_CFG_TACKER_GROUP, Character.class, 's'))) // 默认s
            .append(String.format(JniApiImpl.seperator_and + "fecOn=%d", prtEngineCallback.getCfgValue("prt_fec_on", Integer.class, 1))); //默认1

        // The raw value goes to PrtParams.state, but 2 is sent as 0. For example, prt_ssctype=2
        // leaves state at 2 and puts ssctype=0 into sysParams.
        int ssctype = prtEngineCallback.getCfgValue("prt_ssctype", Integer.class,0);
        PrtParams.state = ssctype;
        if(ssctype == 2){
            ssctype = 0;
        }

        cfgStrBuilder.append(String.format(JniApiImpl.seperator_and + "ssctype=%d", ssctype))
            .append(String.format(JniApiImpl.seperator_and + "tkbt=%d", prtEngineCallback.getCfgValue("prt_heartbeat", Integer.class,5000))); //prt心跳周期，默认5000

        cfgStrBuilder.append(JniApiImpl.seperator_and)
            .append("rid=").append(ckn)
            .append(JniApiImpl.seperator_and)
            .append("msid=").append(vtmsid) //手动指定的服务器id
            .append(String.format(JniApiImpl.seperator_and + "rname=%s", prtEngineCallback.getAppName())) //应用名称
            .append(String.format(JniApiImpl.seperator_and + "appver=%s", prtEngineCallback.getVersionName())); //应用版本


        String sysParams = cfgStrBuilder.toString();

        cfgStrBuilder = new StringBuilder();
        cfgStrBuilder.append(String.format("th=%s", parsetacker(prtEngineCallback.getTracker(role)))); // trackerhost地址, 多个用-号隔开

        cfgStrBuilder.append(String.format(JniApiImpl.seperator_and + "chan=%s", prtEngineCallback.getChannel(role)));
        cfgStrBuilder.append(String.format(JniApiImpl.seperator_and + "chid=%s", deviceId));

        cfgStrBuilder.append(JniApiImpl.seperator_and)
            .append("cgid=").append(prid); // group id
        cfgStrBuilder.append(JniApiImpl.seperator_and + "chantype=1");

        cfgStrBuilder.append(String.format(JniApiImpl.seperator_and + "ph=%s", servers2str(parseServers(prtEngineCallback.getSeeder(role))))); // peerhost,用,号隔开

        cfgStrBuilder.append(JniApiImpl.seperator_and + "port-b=41000");
        cfgStrBuilder.append(JniApiImpl.seperator_and + "port-r=1000");


        // getTransMask只用于日志, 下发的mask取自配置
        int mask = prtEngineCallback.getTransMask();
        cfgStrBuilder.append(JniApiImpl.seperator_and + String.format("mask=%d", prtEngineCallback.getCfgValue(KEY_TRANS_MASK, Integer.class,0)));

        Integer addi = prtEngineCallback.getCfgValue(KEY_OP_CFG_ADDI, Integer.class,20971520);
        cfgStrBuilder.append(JniApiImpl.seperator_and + String.format("addi=%d", addi));
        //渠道名称
        cfgStrBuilder.append(String.format(JniApiImpl.seperator_and + "chname=%s", prtEngineCallback.getChannelName()));

        String channelParams = cfgStrBuilder.toString();
        logger.info("spp org mask =" + mask + "sysParamsBuilder string is" + channelParams);

        // The same mask and addi values as in channelParams, plus thn from getMediaCode, are
        // joined into one string that begins with the separator and passed to setCfgValues.
        Integer cfgMask = prtEngineCallback.getCfgValue(KEY_TRANS_MASK, Integer.class,0);
        addi = prtEngineCallback.getCfgValue(KEY_OP_CFG_ADDI, Integer.class,20971520);

        String maskTmp = JniApiImpl.seperator_and + String.format("mask=%d", cfgMask);
        String addiTmp = JniApiImpl.seperator_and + String.format("addi=%d", addi);

        String thnTmp = String.format(JniApiImpl.seperator_and + "thn=%s",prtEngineCallback.getMediaCode(role));

        maskTmp = maskTmp + addiTmp + thnTmp;
        prtEngineCallback.setCfgValues(maskTmp);

        // Each extra entry goes to setParam as 'key=value' together with the bare value, and this
        // happens before startChannel.
        Map<String, String> otherParam = prtEngineCallback.getOtherParam();
        if (otherParam != null) {
            for (Map.Entry<String, String> entry : otherParam.entrySet()) {
                JniApiImpl.getInstance().setParam(entry.getKey() + "=" + entry.getValue(), entry.getValue());
            }
        }
        // A positive return counts as success below. The listener is registered under this index
        // with request id 8383, which PrtListenerManager matches by channel alone.
        currChannelIndex = JniApiImpl.getInstance().startChannel(sysParams, channelParams, null);
        // The anonymous callback reads currChannelIndex live, so lookups follow this field.
        // shutdown unregisters it with the same 8383.
        PrtListenerManager.getInstance().registerListener(currChannelIndex, new PrtListenerManager.PrtManagerCallBack() {
            @Override
            public int getChannelId() {
                return currChannelIndex;
            }

            @Override
            public int getRequestId() {
                return 8383;
            }
        }, jniPrtListener);

        // Only a positive index counts as connected; otherwise the index itself is passed to
        // onError as the error code.
        if (currChannelIndex > 0) {
            engineListener.onStatus(Collections.EMPTY_MAP);
            mConnected = true;
        } else {
            engineListener.onError(currChannelIndex, "onAuthFailed.");
            mConnected = false;
        }

        // The native version is reported on both paths, after the status or error callback.
        prtEngineCallback.onPrtVersion(JniApiImpl.getInstance().getVersion());
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Uses the stored index, so before initModule it targets index 0.
     */
    public void notifyBuffering(int bufferTs, int playerTimestamp) {
        JniApiImpl.getInstance().notifyBuffering(currChannelIndex, bufferTs, playerTimestamp);
    }

    public void setLog(boolean pushToUdp, int logLevel) {
        JniApiImpl.getInstance().setLog(pushToUdp, logLevel);
    }

    /**
     * Returns -1 without touching the native layer when there is no callback or its local IP is
     * empty.
     */
    public int setNetworkState(NetworkState networkState) {
        String localIp = null;
        if (prtEngineCallback != null) {
            localIp = prtEngineCallback.getLocalIP();
        }
        if (StringUtils.isEmpty(localIp)) {
            logger.warn("localIp is empty");
            return -1;
        }
        return JniApiImpl.getInstance().setNetworkState(networkState, localIp);
    }

    public int setTransMask(int mask) {
        return JniApiImpl.getInstance().setTransMask(mask);
    }

    /**
     * Stops the native channel first, then removes the listener entries for this index and request
     * 8383. currChannelIndex keeps its value, so later calls still target the stopped index.
     */
    public void shutdown() {
        logger.debug("shutdown");
        JniApiImpl.getInstance().stopChannel(currChannelIndex);
        PrtListenerManager.getInstance().unRegisterListener(currChannelIndex, 8383);
        mConnected = false;
    }

    public void updateChannel(String key, String value) {
        // Sends one 'key=value' update for the current channel index.
        JniApiImpl.getInstance().updateChannel(currChannelIndex, String.format("%s=%s", key, value));
    }
}
