/*
 * Starts and stops one native video channel through JniApiImpl and lazily builds the MpqConnection
 * session bound to it. startChannel picks one of two start strings. The engine-cached path passes
 * only the channel hash and play type. The other path builds a query from channelParams, the hls
 * key and resource details, and for MPQ play adds a block count parsed from the playlist text. The
 * id returned by the native start is stored in channelId and later handed to the session and to
 * stopChannel, so the session only gets a real id if startChannel runs first.
 */
package app.cdn.stream;

import android.text.TextUtils;

import app.common.settings.model.TsBlockInfo;
import app.config3.MrtUrlParser;
import app.log.Logger;
import app.mpq.request.MpqConnection;
import app.proxy.ProxyManager;
import app.common.settings.EventType;
import app.stream.proxy.ChannelInfo;

import com.cv.media.server.model.MediaPlayType;
import com.stream.prt.utils.JniApiImpl;

import java.util.Map;

public class ChannelController {
    private static final String TAG = "k";
    /**
     * startChannel stores the native result here even when it is negative, just before throwing,
     * so after a failed start this holds the error code rather than -1.
     */
    private int channelId = -1; //表视频流对应的唯一通道ID
    private ChannelInfo channelInfo;
    private String hlsKey;
    private String mpqContent;
    private MpqConnection session;
    private Map<String, String> channelParams;

    public ChannelController(ChannelInfo channelInfo, String hlsKey, String mpqContent, Map<String, String> channelParames) {
        this.channelInfo = channelInfo;
        this.hlsKey = hlsKey;
        this.mpqContent = mpqContent;
        this.channelParams = channelParames;
    }

    /**
     * Derives the segment count from the playlist text. It finds the last line containing
     * #EXT-X-ENDLIST, takes the line just above it, keeps the part before the first dot, splits
     * that at hyphens and adds one to the last number. For example "seg-0041.ts" gives "seg-0041",
     * then "0041", so 42. The result is 0 for empty text, fewer than three lines, no end tag, a
     * name without a dot or hyphen, or any parse failure.
     */
    private int parseTsTotal(String mpqContent){
        int tsTotal = 0;
        try {
            if(TextUtils.isEmpty(mpqContent)){
                return tsTotal;
            }
            String[] stringArray = mpqContent.split("\n");
            if(stringArray.length < 3){
                return tsTotal;
            }
            int index = -1;
            for(int i = stringArray.length - 1; i >= 0; i--){
                if(stringArray[i].contains("#EXT-X-ENDLIST")) {
                    index = i;
                    break;
                }
            }
            Logger.infoFormat(TAG, "getTsTotalByParse index[%s]", index);
            // An end tag on the very first line counts as an error as well, because there is no
            // line above it to read.
            if(index > 0){
                Logger.infoFormat(TAG, "getTsTotalByParse mpqs:%s", stringArray[index-1]);
                String[] blockNames = stringArray[index-1].split("\\.");
                Logger.infoFormat(TAG, "getTsTotalByParse len:%s", blockNames.length);
                if(blockNames.length > 1){
                    Logger.info(TAG, "getTsTotalByParse blockNames[0]:" + blockNames[0] + ",blockNames[1]:" + blockNames[1]);
                    String[] seg0Array = blockNames[0].split("-");
                    if(seg0Array.length > 1){//索引号
                        tsTotal = Integer.parseInt(seg0Array[seg0Array.length-1]) + 1 ;
                    }
                }
            }else{
                Logger.error(TAG, "m3u8 content error");
            }
        } catch (Exception e) {
            Logger.error(TAG, "parse mpqcontent failed!!!");
            e.printStackTrace();
        }
        return tsTotal;
    }

    /**
     * Only the first caller to find session null inside the lock creates the MpqConnection; later
     * calls keep that session and ignore their arguments. Connection mode, buffer length and
     * segment size are read from ProxyConfig at this moment, and the session receives whatever
     * channelId holds now.
     */
    public void initSession(Map<String, TsBlockInfo> tsDownloadMap, boolean withSpecifiedBlockName) {
        if (session == null) {
            synchronized (this) {
                if (session == null) {
                    session = new MpqConnection(channelId, channelInfo, tsDownloadMap,
                                                ProxyConfig.isEngineConnectionMode(),
                                                ProxyConfig.getBufferLength(),
                                                ProxyConfig.getMaxSegmentSizeInBuffer(),
                                                withSpecifiedBlockName);
                }
            }
        }
    }

    public int getChannelId() {
        return channelId;
    }

    public MpqConnection getSession() {
        return session;
    }

    public void setChannelState(String channelHash, int downState, int cacheState) {
        Logger.info(TAG, "setChannelState chanHash:" + channelHash + ",downState:" + downState + ",cacheState:" + cacheState);
        JniApiImpl.getInstance().setChannelState(channelHash, downState, cacheState);
    }

    /**
     * Throws IllegalArgumentException when the native start returns a negative id, dispatching the
     * too-long event first when that id is -90. On the engine-cached path an empty channel hash
     * returns quietly and leaves channelId unchanged.
     */
    public void startChannel() {
        Logger.debugFormat(TAG, "[%d] startChannel, channelHash:[%s], isEngineCached:[%s]", hashCode(), channelInfo.getChannelHash(), channelInfo.isEngineCached());
        StringBuilder sb;
        if (channelInfo.isEngineCached()) {
            if (TextUtils.isEmpty(channelInfo.getChannelHash())) {
                return;
            }

            if (channelInfo.getStageTracker() != null) {
                channelInfo.getStageTracker().onSetParam();
            }
            // The stage tracker hooks around each native step mark when the parameter is set and
            // when the channel start begins.
            JniApiImpl.getInstance().setParam("wkm=2", null);
            sb = new StringBuilder();
            sb.append("chan=");
            sb.append(channelInfo.getChannelHash());
            sb.append("&pt=");
            sb.append(channelInfo.getPlayType());

            String param = sb.toString();
            Logger.infoFormat(TAG, "startChannel sb: %s", param);
            if (channelInfo.getStageTracker() != null) {
                channelInfo.getStageTracker().onStartChannel();
            }
            channelId = JniApiImpl.getInstance().startVodChannel(param, null);
            Logger.info(TAG, "startVodChannel channelId:" + channelId);
            if (channelId < 0) {
                if (channelId == -90) {
                    ProxyManager.getInstance().dispatchEvent(EventType.ERROR_CODE_MPT_CLOUD_INFO_TOO_LONG_EVENT.name(), null);
                }
                throw new IllegalArgumentException("para error - channelId = " + channelId);
            }
        } else {
            sb = new StringBuilder();

            // Tracker and peer values from channelParams go through MrtUrlParser.convert and
            // encode before being appended as query values.
            sb.append("th=" + MrtUrlParser.encode(MrtUrlParser.convert(channelParams.get("KEY_PM_TR"), "-", ",", "*")));
            sb.append("&ph=" + MrtUrlParser.encode(MrtUrlParser.convert(channelParams.get("KEY_PM_PM"), "-", ",", "*")));
            sb.append("&hlskey=" + hlsKey);
            sb.append("&pt=" + channelInfo.getPlayType());

            // resTtNum joins name, season and episode, so "Show", 2 and 5 become "Show#S2#E5".
            sb.append("&resTtNum=" + String.format("%s#S%d#E%d", channelInfo.getResourceName(), channelInfo.getSeason(), channelInfo.getEpisode()));
            sb.append("&chan=" + channelParams.get("KEY_PM_SHA1"));
            sb.append("&resNetDisk=" + channelInfo.getResNetDisk());

            sb.append("&md5=" + channelParams.get("KEY_PM_MD5"));
            // The same sha1 is sent as chan and is kept here to derive the channel hash once the
            // channel has started.
            String sha1 = channelParams.get("KEY_PM_SHA1");
            //解析mpq内容，计算分块数量
            if (MediaPlayType.MPQ.name().equalsIgnoreCase(channelInfo.getPlayType())) {
                sb.append("&bt=" + parseTsTotal(mpqContent));//当前分块总数
            }
            Logger.infoFormat(TAG, "startChannel sb:%s", sb.toString());
            if (channelInfo.getStageTracker() != null) {
                channelInfo.getStageTracker().onStartChannel();
            }
            // Unlike the cached path, this call also passes the playlist text to the native start.
            channelId = JniApiImpl.getInstance().startVodChannel(sb.toString(), mpqContent);
            Logger.info(TAG, "startVodChannel channelId:" + channelId);
            if (channelId < 0) {
                if (channelId == -90) {
                    ProxyManager.getInstance().dispatchEvent(EventType.ERROR_CODE_MPT_CLOUD_INFO_TOO_LONG_EVENT.name(), null);
                }
                throw new IllegalArgumentException("para error - channelId = " + channelId);
            }

            // Runs only when a sha1 exists and uploading is enabled. The lowercase sha1 becomes
            // the channel hash, is stored in AppState when present, and is reported to the native
            // side with states 2 and 1.
            if (!TextUtils.isEmpty(sha1) && channelInfo.isUploadEnabled()) {
                // 用sha1生成channel_hash
                String channelHash = sha1.toLowerCase();
                AppState appState = channelInfo.getAppState();
                if (appState != null) {
                    appState.setChannelHash(channelHash);
                }
                Logger.info(TAG, "setChannelState channelHash:" + channelHash + ",channelId:" + channelId);
                if (channelInfo.getStageTracker() != null) {
                    channelInfo.getStageTracker().onSetChannelState();
                }
                JniApiImpl.getInstance().setChannelState(channelHash, 2, 1);
            }
        }
    }

    /**
     * Stops whatever channelId currently holds, including -1 if no start ran. The session is
     * released but its reference is kept, so a later initSession will not build a new one.
     */
    public void stopChannel() {
        Logger.info(TAG, "stopChannel channelId:" + channelId);
        if (channelInfo.getStageTracker() != null) {
            channelInfo.getStageTracker().onStopChannel();
        }
        JniApiImpl.getInstance().stopChannel(channelId);
        if (session != null) {
            session.release();
        }
    }

}
