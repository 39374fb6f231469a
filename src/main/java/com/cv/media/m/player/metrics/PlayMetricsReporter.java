/*
 * Gathers playback measurements for each ttid into a MetricRecord and sends them as one
 * "hot_app_play_perf" event when playback ends. onInit builds the record with device and app
 * details and stores it in recordsById. The other callbacks find that record by ttid and fill in
 * fields; when none exists they change nothing, so calls made before onInit or after the report
 * are dropped. onCompletion, onError, onExit, onSwitchResolution and a repeated onInit for the
 * same ttid call finishAndReport. That method removes the record, flattens it into a string map
 * and an extra map, and hands both to MetricReporter.reportRaw. getInstance supplies the one
 * shared instance.
 */
package com.cv.media.m.player.metrics;

import android.os.SystemClock;

import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.server.model.UserGroup;
import com.cv.media.lib.common_utils.util.AppInfo;
import com.cv.media.lib.hardware.device.DeviceInfoProvider;
import com.cv.media.player.DeviceModelInfo;
import com.cv.media.player.PlayerContext;
import com.stream.prt.utils.JniApiImpl;

import app.device.info2.NetworkMonitor;
import app.geoip.manager.GeoIpManager;
import app.log.Logger;
import app.metric.report.MetricReporter;
import app.stream.proxy.NetworkStatSink;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PlayMetricsReporter {

    private static final String TAG = "a";
    /**
     * Volatile so the unlocked first check in getInstance reads a fully built instance; the second
     * check inside the class lock keeps creation to once.
     */
    private static volatile PlayMetricsReporter INSTANCE;
    /**
     * Display model, computed once when the instance is first created, with a blank value replaced
     * by "default"; every event reports it as model_num without further defaulting.
     */
    private static String modelNumber;

    /**
     * State of one playback. Numeric fields set to -1 mean not measured yet and go into the report
     * as -1. String fields start null and are reported as "default" when null or blank. The
     * startup timestamps from firstClickPlayTime on stay 0 until fillStartUpInfo copies them from
     * an MrtMetric.
     */
    private static class MetricRecord {
        public String mac; // 设备MAC
        public String wifiMac;
        public String region; // 国家码
        public int sdk; // sdk级别
        public String systemVersion; // 系统版本号
        public int appVersion; // 应用版本号
        public String appVersionName; // 应用版本名
        public String appType;
        public String vodChannel;
        public String flavorPlatform;
        public String brand; // 安卓BRAND
        public String model; // 安卓MODEL
        public String device; // 安卓DEVICE
        public String hardware;
        public String cpuHardware;
        public String fingerprint; // 安卓Fingerprint
        public String site; // 站点名
        public String resId; // 资源ID
        public String resName; // 资源名称
        public String playModePref;
        public String playMode; // 模式
        public String ttid; // Metric ID
        public String season; // 季
        public String episode; // 集
        public String abortReason;// 错误码
        public String isAutoStart;// 是否自动播放
        public String isTrailer; // 是否trailer
        public String isPreload; // 是否预加载
        public String isHandleMore; // 是否更多
        public String isResume; // 是否从上次位置开始播放
        public String subtitleLang;
        public String subtitleId;
        public String playHost; // 播放地址的主机名
        public String playUrl; // 播放地址
        public String account; // 云账号
        public Map<Long, Long> playRequestTimes; // key:播放请求的id,value：请求开始时间，用于计算请求响应时间
        public List<Integer> playResponseTimes; // 每次播放请求的响应时间（秒）
        public List<Integer> seeks; // 主动seek的位置（秒）
        public String serverId; // 服务器id
        public String resolution;
        public String reasonForIndexUrl;
        public String playException; // 播放过程中的异常信息
        public String soVersion; // so版本号
        public String codecName; // 编码格式
        /**
         * Written by onSizeGot and by onSourceGot, whichever runs last. It is reported as text, so
         * an unset value appears as "-1", not "default".
         */
        public long tagSize = -1L;
        public int loadSubtitleDur = -1;
        public long loadSubtitleBegin = -1L;
        public int subtitleLoadedCnt = -1;
        public int subtitleDisplayCnt = -1;
        public int handleMoreDur = -1;// 更多操作用了多长时间
        public long handleMoreBegin = -1L;// 处理更多开始时间
        /**
         * Besides holding the type, -1 tells onPreloadStart that no preload has started yet, so
         * only the first call stamps firstPreloadTime.
         */
        public int preloadType = -1; // 预加载类型
        public int preloadDur = -1;// 预加载时长
        public long firstPreloadTime = -1L;// 第一次预加载开始时间
        public long lastPreloadTime = -1L;// 最后一次预加载开始时间
        /**
         * Overwritten by onPrepared, onStart, onStop, onSwitchResolution, onCompletion and
         * onError; the last caller before the report wins.
         */
        public long duration = -1L;// 播放时长
        public long startPos = -1L;// 开始播放的位置
        public long stopPos = -1L;// 播放真正结束位置
        /**
         * Stays -1 until the first stall, then counts from 0: two stalls report 2.
         */
        public int bufCount = -1;// 播放过程中出现卡顿的次数
        /**
         * Stays -1 until the first stall, then sums stall seconds from 0, e.g. stalls of 3 s and
         * 2 s give 5.
         */
        public int bufTotalDur = -1;// 卡顿秒数
        /**
         * Above 0 only while a stall is open: onBufferStart stamps wall-clock millis and
         * onBufferStop resets it to 0, so a stop without a start is ignored.
         */
        public long bufferBegin = -1L;// 卡顿开始时间
        public int backdropDur = -1;
        /**
         * Set by onBackdropBegin and never cleared, so every onBackdropEnd measures from the
         * latest begin.
         */
        public long backdropBegin = -1L;
        public int backdropResult = -1;
        /**
         * Holds the last netspeed passed to onBwUpdate; no averaging happens in this class.
         */
        public int bwAvg = -1;// 平均网络速度
        public int playCacheType = -1;
        public int playEntrance; // 播放入口
        /**
         * This and the following timestamps are copied from an MrtMetric as they are, in whatever
         * unit it uses. total_start_up_play_time is startUpPlayEndTime minus this value.
         */
        public long firstClickPlayTime;
        public long getPlaySourceTime;
        public long getPlaySourceEndTime;
        public long startPlayTime;
        public long startTimeGetPlayMagnet;
        public long endTimeGetPlayMagnet;
        public long requestIndexFileTime;
        public long requestIndexFileEndTime;
        public long preloadStartTime;
        public long preloadEndTime;
        public long setVideoUrlTime;
        public long requestM3u8Time;
        public long convertToStandardM3u8TotalTime;
        public long requestM3u8EndTime;
        public long requestFirstBlockTime;
        public long getFirstBlockTime;
        public long firstBlockSize;
        public long totalEngineTime;
        public long pushFirstBlockTime;
        public long requestFirstBlockEndTime;
        public long startUpPlayEndTime;
        public long playEndTime;
        public boolean isPrepared;
        public boolean isFirstBlockCachedEngine;
        public String playType;
    }

    // ttid -> MetricRecord
    private Map<String, MetricRecord> recordsById = new HashMap<>();

    // 空或空白时返回默认值
    private static String valueOrDefault(String value, String val){
        // defaultString turns null into an empty string before the trim, so null, "" and "   " all
        // yield val, while " x " yields "x".
        String s = StringUtils.defaultString(value).trim();
        return s.equals("") ? val : s;
    }

    /**
     * Seconds from a System.currentTimeMillis stamp to now; callers must pass a stamp from that
     * same clock, not one from SystemClock.
     */
    private int elapsedSeconds(long beginTime){
        return secondsBetween(beginTime, System.currentTimeMillis());
    }

    // 超过一天的间隔视为无效，返回0
    private int secondsBetween(long beginTime, long endTime){
        // Integer division truncates toward zero: begin 1000 and end 6999 give 5.
        int seconds = (int) ((endTime - beginTime) / 1000);
        // Gaps of 86400 seconds or more give 0. A negative gap, with end before begin, passes the
        // check and is returned as it is.
        return seconds < 60 * 60 * 24 ? seconds : 0;
    }

    /**
     * Sends the record for ttid and forgets it. The terminal callbacks call it after they store
     * their last values, and onInit calls it before a record is replaced.
     */
    private void finishAndReport(String ttid){
        try{
            Logger.infoFormat(TAG, "finishAndPostEvent ttid: %s", ttid);
            // The record is removed before the report is built, so a second call for the same ttid
            // finds nothing and returns. It stays removed even if building the report later
            // throws.
            MetricRecord record = recordsById.remove(ttid);
            if (record == null){
                return;
            }
            // Uses SystemClock.elapsedRealtime, the time since boot, unlike the wall-clock stamps
            // taken elsewhere in this class.
            record.playEndTime = SystemClock.elapsedRealtime(); // 播放结束时间
            // LinkedHashMap keeps the keys in insertion order in the event.
            Map<String, String> strings = new LinkedHashMap<>();

            strings.put("brand", valueOrDefault(record.brand, "default")); // brand(制造商)
            strings.put("model", valueOrDefault(record.model, "default")); // 机器型号
            strings.put("device", valueOrDefault(record.device, "default")); // 硬件设备名称
            // "" + sdk is never blank, so an unset sdk reports "0", never "default"; the same
            // holds for appVersion and tag_size.
            strings.put("sdk", valueOrDefault("" + record.sdk, "default")); // sdk级别
            strings.put("systemVersion", valueOrDefault(record.systemVersion, "default")); // 系统版本号
            strings.put("appVersion", valueOrDefault("" + record.appVersion, "default")); // 应用版本号
            strings.put("appVersionName", valueOrDefault(record.appVersionName, "default")); // 应用版本名
            strings.put("model_num", modelNumber);
            // The user group is read when the report is sent, not when the record was created.
            strings.put("user_group", getUserGroup());
            strings.put("app_type", valueOrDefault(record.appType, "default"));
            strings.put("mac", valueOrDefault(record.mac, "default")); // 设备MAC
            strings.put("wifiMac", valueOrDefault(record.wifiMac, "default"));
            strings.put("hardware", valueOrDefault(record.hardware, "default"));
            strings.put("cpuHardware", valueOrDefault(record.cpuHardware, "default"));
            strings.put("fingerprint", valueOrDefault(record.fingerprint, "default"));
            strings.put("vodChannel", valueOrDefault(record.vodChannel, "default"));
            strings.put("region", valueOrDefault(record.region, "default")); // 国家码
            strings.put("site", valueOrDefault(record.site, "default")); // 站点名
            strings.put("resId", valueOrDefault(record.resId, "default")); // 资源Id
            strings.put("account", valueOrDefault(record.account, "default")); // 云账号
            strings.put("res_name", valueOrDefault(record.resName, "default")); // 资源名称
            strings.put("play_mode_pref", valueOrDefault(record.playModePref, "default"));
            strings.put("play_mode", valueOrDefault(record.playMode, "default"));
            strings.put("ttid", valueOrDefault(record.ttid, "default"));
            strings.put("season", valueOrDefault(record.season, "default"));
            strings.put("episode", valueOrDefault(record.episode, "default"));
            strings.put("abort_reason", valueOrDefault(record.abortReason, "default"));
            strings.put("is_auto_start", valueOrDefault(record.isAutoStart, "default"));
            strings.put("is_trailer", valueOrDefault(record.isTrailer, "default"));
            strings.put("is_preload", valueOrDefault(record.isPreload, "default"));
            strings.put("is_handle_more", valueOrDefault(record.isHandleMore, "default"));
            strings.put("subtitle_lang", valueOrDefault(record.subtitleLang, "default"));
            strings.put("subtitle_id", valueOrDefault(record.subtitleId, "default"));
            strings.put("tag_size", valueOrDefault("" + record.tagSize, "default"));
            strings.put("is_resume", valueOrDefault(record.isResume, "default"));
            strings.put("play_host", valueOrDefault(record.playHost, "default"));
            strings.put("play_url", valueOrDefault(record.playUrl, "default"));
            // List.toString gives the form "[93, 120]"; no seeks gives "default".
            strings.put("seeks", record.seeks != null ? record.seeks.toString() : "default");
            strings.put("play_response_times", record.playResponseTimes == null ? "default" : record.playResponseTimes.toString());
            strings.put("server_id", valueOrDefault(record.serverId, "default"));
            strings.put("soVersion", valueOrDefault(record.soVersion, "default"));// so版本号
            strings.put("playException", valueOrDefault(record.playException, "default"));// 播放过程中的异常信息
            strings.put("reasonForIndexUrl", valueOrDefault(record.reasonForIndexUrl, "default"));
            strings.put("codecName", valueOrDefault(record.codecName, "default"));// mediacodec的类型

            // Numeric and boolean measurements go here as their own types, while the string fields
            // go into strings.
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("load_subtitle_dur", record.loadSubtitleDur);
            extra.put("subtitle_loaded_cnt", record.subtitleLoadedCnt);
            extra.put("subtitle_display_cnt", record.subtitleDisplayCnt);
            extra.put("handle_more_dur", record.handleMoreDur);
            // Replaces preload_dur with the span between the first and last onPreloadStart; for
            // example, starts 4500 ms apart give 4. Without any preload both stamps are -1, the
            // check passes and preload_dur becomes 0.
            if (record.firstPreloadTime <= record.lastPreloadTime){
                record.preloadDur = secondsBetween(record.firstPreloadTime, record.lastPreloadTime);
            }
            extra.put("preload_dur", record.preloadDur);
            extra.put("duration", record.duration);
            extra.put("play_start_pos", record.startPos);
            extra.put("play_stop_pos", record.stopPos);
            extra.put("buf_count", record.bufCount);
            extra.put("buf_total_dur", record.bufTotalDur);
            extra.put("bw_avg", record.bwAvg);
            extra.put("seek_cnt", record.seeks == null ? 0 : record.seeks.size()); //主动seek次数
            // Seconds taken by the first recorded play-URL response, or -1 when no response
            // arrived.
            extra.put("play_1st_rsp_time", record.playResponseTimes == null ? -1 : record.playResponseTimes.get(0).intValue()); // 请求播放响应的时间
            // Counts the distinct request ids seen by onPlayUrlRequest, or -1 when there were
            // none; seek_cnt above uses 0 for its empty case instead.
            extra.put("play_request_cnt", record.playRequestTimes != null ? record.playRequestTimes.size() : -1);// 播放请求次数
            // Two integer divisions by 1024 turn bytes into whole mebibytes: 5,767,168 bytes give
            // 5, and anything under 1,048,576 gives 0.
            extra.put("play_mb", NetworkStatSink.getTotalBytes() / 1024L / 1024L); //当次播放使用流量
            extra.put("play_entrance", record.playEntrance);//播放入口
            extra.put("first_click_play_time", record.firstClickPlayTime);//第一次点击时间

            //获取播放源（得到播放磁力/http）
            extra.put("get_play_source_time", record.getPlaySourceTime);
            // is_get_play_source below is true only when an end stamp exists and is later than the
            // start; for example, start 100 and end 0 give false.
            extra.put("get_play_source_end_time", record.getPlaySourceEndTime);
            //true：播放源获取成功，false：播放源获取失败
            extra.put("is_get_play_source", record.getPlaySourceEndTime > 0 && record.getPlaySourceEndTime > record.getPlaySourceTime);

            extra.put("start_play_time", record.startPlayTime); //开始播放步骤的时间
            extra.put("start_time_get_playMagnet", record.startTimeGetPlayMagnet); //在播放之前获取磁力地址操作的开始时间
            extra.put("end_time_get_playMagnet", record.endTimeGetPlayMagnet); //在播放之前获取磁力地址操作的结束时间
            extra.put("request_index_file_time", record.requestIndexFileTime); //请求索引文件发起的HTTP请求
            extra.put("request_index_file_end_time", record.requestIndexFileEndTime); //收到索引文件请求的返回

            //开始播放流程的时间统计
            extra.put("preload_start_time", record.preloadStartTime); //播放前加载器的时间
            extra.put("preload_end_time", record.preloadEndTime);
            extra.put("set_video_url_time", record.setVideoUrlTime);//设置VideoView的http地址
            extra.put("request_m3u8_time", record.requestM3u8Time); //发起http下载的时间
            extra.put("convert_to_standard_m3u8_total_time", record.convertToStandardM3u8TotalTime); //请求完毕，转换m3u8文件总耗时
            extra.put("request_m3u8_end_time", record.requestM3u8EndTime);//请求完毕时间
            extra.put("request_first_block_time", record.requestFirstBlockTime); //请求第一个分片的时间
            extra.put("get_first_block_time", record.getFirstBlockTime); //返回第一个分片的http地址
            extra.put("first_block_size", record.firstBlockSize); //返回的第一个分片的大小
            extra.put("total_engin_time", record.totalEngineTime); //云引擎总耗时
            extra.put("push_first_block_time", record.pushFirstBlockTime); //云引擎作为代理推送第一个分片的时间
            extra.put("request_first_block_end_time", record.requestFirstBlockEndTime); //请求完毕，加入缓存的时间
            extra.put("start_up_play_end_time", record.startUpPlayEndTime); //请求完毕，直接url进行播放了
            // The span from first click to startup end, clamped to 0 when negative; click 1000 and
            // end 3500 give 2500. If startup never finished, the end is 0, so any positive click
            // stamp gives 0.
            extra.put("total_start_up_play_time", (record.startUpPlayEndTime - record.firstClickPlayTime) >= 0 ? (record.startUpPlayEndTime - record.firstClickPlayTime) : 0L); //整个过程总的时间
            extra.put("play_end_time", record.playEndTime);
            extra.put("play_cache_type", record.playCacheType);
            extra.put("is_prepared", record.isPrepared); //是否准备成功
            extra.put("is_first_block_cached_engine", record.isFirstBlockCachedEngine); //播放成功前是否加入过PieceCache
            // play_type, flavorPlatform and resolution are put as they are and may be null, since
            // extra values skip valueOrDefault.
            extra.put("play_type", record.playType);
            // vod_channel is a constant here, while the strings map carries record.vodChannel,
            // which onInit sets to the same text.
            extra.put("vod_channel", "HOTBOX");
            extra.put("flavorPlatform", record.flavorPlatform);
            extra.put("resolution", record.resolution);

            MetricReporter.reportRaw("hot_app_play_perf", strings, extra);
        }catch (Exception e){
            // Any failure while building or sending is logged and swallowed; the record was
            // already removed, so it is not sent again.
            e.printStackTrace();
            Logger.error(TAG, "report play metric failed!!!");
        }
    }

    /**
     * Creates the shared instance lazily with double-checked locking and fills modelNumber in the
     * same locked step.
     */
    public static PlayMetricsReporter getInstance(){
        if (INSTANCE == null){
            synchronized (PlayMetricsReporter.class){
                if (INSTANCE == null){
                    INSTANCE = new PlayMetricsReporter();
                    modelNumber = valueOrDefault(DeviceModelInfo.getDisplayModel(), "default");
                }
            }
        }
        return INSTANCE;
    }

    /**
     * A null account profile falls back to UserGroup.STANDARD, so the result is always an enum
     * constant's name.
     */
    private String getUserGroup(){
        UserGroup userGroup = PlayerContext.getInstance().getAccountProfile();
        if (userGroup == null){
            userGroup = UserGroup.STANDARD;
        }
        return valueOrDefault(userGroup.name(), "default");
    }

    /**
     * Copies every startup timestamp and flag from info into record, overwriting earlier values; a
     * null info leaves record untouched. onStartUp, onGetPlayUrlEnd and onHandleMoreEnd all call
     * it, so the last of them with a non-null info decides what is reported.
     */
    private void fillStartUpInfo(MetricRecord record, MrtMetric info){
        if (info == null){
            return;
        }
        record.playEntrance = info.getPlayEntrance();
        record.firstClickPlayTime = info.getFirstClickPlayTime();
        record.getPlaySourceTime = info.getGetPlaySourceTime();
        record.getPlaySourceEndTime = info.getGetPlaySourceEndTime();
        record.startPlayTime = info.getStartPlayTime();
        record.startTimeGetPlayMagnet = info.getStartTimeGetPlayMagnet();
        record.endTimeGetPlayMagnet = info.getEndTimeGetPlayMagnet();
        record.requestIndexFileTime = info.getRequestIndexFileTime();
        record.requestIndexFileEndTime = info.getRequestIndexFileEndTime();
        record.preloadStartTime = info.getPreloadStartTime();
        record.preloadEndTime = info.getPreloadEndTime();
        record.setVideoUrlTime = info.getSetVideoUrlTime();
        record.requestM3u8Time = info.getRequestM3u8Time();
        record.convertToStandardM3u8TotalTime = info.getConvertToStandardM3u8TotalTime();
        record.requestM3u8EndTime = info.getRequestM3u8EndTime();
        record.requestFirstBlockTime = info.getRequestFirstBlockTime();
        record.getFirstBlockTime = info.getGetFirstBlockTime();
        record.firstBlockSize = info.getFirstBlockSize();
        record.totalEngineTime = info.getTotalEngineTime();
        record.pushFirstBlockTime = info.getPushFirstBlockTime();
        record.requestFirstBlockEndTime = info.getRequestFirstBlockEndTime();
        record.startUpPlayEndTime = info.getStartUpPlayEndTime();
        record.playCacheType = info.getPlayCacheType();
        record.isPrepared = info.isPrepared();
        record.isFirstBlockCachedEngine = info.isFirstBlockCachedEngine();
    }

    /**
     * Stores the media duration only; nothing is reported here.
     */
    public void onPrepared(String ttid, long duration){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onPrepared: Not found metric by [%s]", ttid);
            return;
        }
        record.duration = duration;
    }

    /**
     * Appends the seek position, in whole seconds, to seeks.
     */
    public void onSeekCompleted(String ttid, long pos){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onSeekCompleted: Not found metric by [%s]", ttid);
            return;
        }

        // List creation and append happen under the instance lock, the same lock that
        // onPlayUrlRequest and onPlayUrlResponse take.
        synchronized (this){
            if (record.seeks == null){
                record.seeks = new ArrayList<>();
            }
            // pos is in milliseconds and is truncated: 93500 gives 93.
            record.seeks.add(((int) pos) / 1000);
        }
    }

    /**
     * Overwrites tagSize; onSourceGot also writes it.
     */
    public void onSizeGot(String ttid, long tagSize){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onSizeGot: Not found metric by [%s]", ttid);
            return;
        }
        record.tagSize = tagSize;
    }

    /**
     * Stores the duration and start position and marks whether playback resumes.
     */
    public void onStart(String ttid, long duration, long startPos){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onStart: Not found metric by [%s]", ttid);
            return;
        }
        record.duration = duration;
        record.startPos = startPos;
        // Any start past 0 counts as a resume: startPos 0 gives "false" and 1 gives "true".
        record.isResume = Boolean.toString(startPos > 0);
    }

    //从云端源获取上报数据
    public void onSourceGot(String ttid, CloudPlaySource source){
        // A null source is dropped before the record lookup, so nothing is logged for it.
        if (source == null){
            return;
        }

        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onSizeGot: Not found metric by [%s]", ttid);
            return;
        }
        // Source values replace the tag size, site, resource and account that onSizeGot or
        // onHandleMoreEnd stored earlier.
        record.tagSize = source.getResLength();
        record.site = source.getSite();
        record.resId = source.getResId();
        record.resName = source.getResName();
        record.account = source.getAcctAlias();
        record.resolution = source.getResolution();
    }

    /**
     * Takes the startup timings for the record; a null info is logged and ignored.
     */
    public void onStartUp(String ttid, MrtMetric startUpPlayInfo){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onStartUp: Not found metric by [%s]", ttid);
            return;
        }

        if (startUpPlayInfo == null){
            Logger.debug(TAG, "onStartUp: startUpPlayInfo is null");
            return;
        }
        fillStartUpInfo(record, startUpPlayInfo);
    }

    /**
     * Treats a resolution switch as the end of the current record: duration is stored, then the
     * record is reported and removed. Later callbacks for this ttid are dropped until onInit runs
     * again.
     */
    public void onSwitchResolution(String ttid, long duration){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onSwitchResolution: Not found metric by [%s]", ttid);
            return;
        }

        // 切换时为结束
        record.duration = duration;
        finishAndReport(ttid);
    }

    public void onBackdropBegin(String ttid){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onBackdropBegin: Not found metric by [%s]", ttid);
            return;
        }
        // Starts the backdrop timer in wall-clock millis.
        record.backdropBegin = System.currentTimeMillis();
    }

    /**
     * Stores the seconds elapsed since onBackdropBegin together with the given result. If
     * onBackdropBegin never ran, backdropBegin is still -1 and both fields stay -1.
     */
    public void onBackdropEnd(String ttid, int loadSubtitleRes){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onBackdropBegin: Not found metric by [%s]", ttid);
            return;
        }
        if (record.backdropBegin > 0){
            record.backdropDur = elapsedSeconds(record.backdropBegin);
            record.backdropResult = loadSubtitleRes;
        }
    }

    // 进入缓冲
    public void onBufferStart(String ttid){
        // Opens a stall. A second start before a stop moves the start time forward, dropping the
        // earlier part from the total.
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onBufferStart: Not found metric by [%s]", ttid);
            return;
        }
        record.bufferBegin = System.currentTimeMillis();
    }

    // 结束缓冲
    public void onBufferStop(String ttid){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onBufferStop: Not found metric by [%s]", ttid);
            return;
        }
        // Only a stall opened by onBufferStart is counted.
        if (record.bufferBegin > 0){
            int bufferSeconds = elapsedSeconds(record.bufferBegin);
            // Reset so that a repeated stop does not count the same stall twice.
            record.bufferBegin = 0;
            // The first stall counts from 0 rather than -1; see bufTotalDur.
            record.bufTotalDur = Math.max(record.bufTotalDur, 0) + bufferSeconds;
            record.bufCount = Math.max(record.bufCount, 0) + 1;
        }
    }

    /**
     * Replaces bwAvg with the latest value.
     */
    public void onBwUpdate(String ttid, int netspeed){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onBwUpdate: Not found metric by [%s]", ttid);
            return;
        }
        record.bwAvg = netspeed;
    }

    /**
     * Stores the codec text that the report carries as codecName.
     */
    public void onCodec(String ttid, String msg){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onCodec: Not found metric by [%s]", ttid);
            return;
        }
        record.codecName = msg;
    }

    /**
     * Records the final position and duration, then reports and removes the record.
     */
    public void onCompletion(String ttid, long pos, long duration){
        Logger.infoFormat(TAG, "onCompletion ttid: %s position: %s", ttid, pos);
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onCompletion: Not found metric by [%s]", ttid);
            return;
        }

        record.stopPos = pos;
        record.duration = duration;
        finishAndReport(ttid);
    }

    /**
     * Records the final position, error code and duration, then reports and removes the record.
     */
    public void onError(String ttid, long pos, int code, long duration){
        Logger.infoFormat(TAG, "onError ttid: %s position: %s reason: %s", ttid, pos, code);
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onError: Not found metric by [%s]", ttid);
            return;
        }
        record.stopPos = pos;
        // The code is stored as its decimal text; for example, 3 becomes "3".
        record.abortReason = "" + code;
        record.duration = duration;
        finishAndReport(ttid); // 结束上报
    }

    /**
     * Keeps only the latest exception text; an earlier one is overwritten.
     */
    public void onException(String ttid, String exceptionInfo){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onException: Not found metric by [%s]", ttid);
            return;
        }
        record.playException = exceptionInfo;
    }

    /**
     * Reports with the values already stored, such as the stopPos left by onStop. The ttid comes
     * from playInfo, and a null playInfo is ignored.
     */
    public void onExit(PlayInfo playInfo){
        if (playInfo == null){
            return;
        }
        String ttid = playInfo.getTtid();
        Logger.infoFormat(TAG, "onExit ttid: %s", ttid);
        MetricRecord metric = recordsById.get(ttid);
        if (metric == null){
            Logger.debugFormat(TAG, "onExit: Not found metric by [%s]", ttid);
            return;
        }
        finishAndReport(ttid); //结束上报
    }

    /**
     * 记录获取播放地址结束时的信息
     *
     * @param ttid
     * @param playModePref
     * @param playMode
     * @param address
     * @param serverId
     */
    public void onGetPlayUrlEnd(String ttid, String playModePref, String playMode, String address, String serverId, MrtMetric info) {
        MetricRecord record = recordsById.get(ttid);
        if (record == null) {
            Logger.debugFormat(TAG, "onGetPlayUrlEnd: Not found metric by [%s]", ttid);
            return;
        }
        // Overwrites the play mode, URL and server fields, and the startup timings from info.
        record.playModePref = playModePref;
        record.playMode = playMode;
        record.playUrl = address;
        record.serverId = serverId;
        fillStartUpInfo(record, info);
        String host = "";
        // The host comes from address through java.net.URL. A null or empty address, or one URL
        // cannot parse (such as one with an unknown scheme), leaves it "", which the report shows
        // as "default".
        if (!StringUtils.isEmpty(address)) {
            try {
                host = new URL(address).getHost();
            } catch (Exception e) {
            }
        }
        record.playHost = host;
    }

    public void onHandleMoreBegin(String ttid){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onHandleMoreBegin: Not found metric by [%s]", ttid);
            return;
        }
        // Starts the timer that onHandleMoreEnd reads.
        record.handleMoreBegin = System.currentTimeMillis();
    }

    public void onHandleMoreEnd(String ttid, String site, String account, String resId, String resName, String playModePref, String playMode, String address, String serverId, MrtMetric info){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onHandleMoreEnd: Not found metric by [%s]", ttid);
            return;
        }
        // The seconds elapsed since onHandleMoreBegin become handleMoreDur.
        if (record.handleMoreBegin > 0){
            record.handleMoreDur = elapsedSeconds(record.handleMoreBegin);
        }else{
            // Without a prior onHandleMoreBegin nothing is updated, including the site, URL and
            // timing arguments.
            return;
        }

        record.site = site;
        record.resId = resId;
        record.resName = resName;
        record.playModePref = playModePref;
        record.playMode = playMode;
        record.playUrl = address;
        record.account = account;
        record.serverId = serverId;
        fillStartUpInfo(record, info);
        // Same host extraction as in onGetPlayUrlEnd.
        String host = "";
        if (!StringUtils.isEmpty(address)){
            try {
                host = new URL(address).getHost();
            }catch (Exception e){
            }
        }
        record.playHost = host;
    }

    /**
     * Starts a new record for ttid and captures the device, app and network details at this
     * moment.
     */
    public void onInit(String ttid, int season, int episode, boolean autoStart, boolean isTrailer, boolean needMore, boolean isPreload){
        MetricRecord r = recordsById.get(ttid);
        Logger.infoFormat(TAG, "onInit metric: %s, metricId:%s",r, ttid);
        // An existing record for the same ttid is reported and removed first, so its data are not
        // merged into the new one.
        if (r != null){
            // 上一次未结束的记录先上报
            finishAndReport(ttid);
        }

        r = new MetricRecord();
        r.ttid = ttid;
        // season and episode are kept as decimal text; for example, 2 becomes "2".
        r.season = "" + season;
        r.episode = "" + episode;
        r.mac = NetworkMonitor.getInstance().getNormalizedMac();
        r.wifiMac = NetworkMonitor.getInstance().getDeviceId();
        r.brand = DeviceInfoProvider.getInstance().getDeviceInfo().getProductBrand();
        r.model = DeviceInfoProvider.getInstance().getDeviceInfo().getProductModel();
        r.device = DeviceInfoProvider.getInstance().getDeviceInfo().getProductDevice();
        r.systemVersion = DeviceInfoProvider.getInstance().getDeviceInfo().getAndroidVersion();
        r.sdk = DeviceInfoProvider.getInstance().getDeviceInfo().getSdk();
        r.appVersion = AppInfo.getVersionCode();
        r.appVersionName = AppInfo.getVersionName();
        r.region = GeoIpManager.getInstance().getCountryCode(); // 国家码
        r.appType = AppInfo.getAppType();
        r.isAutoStart = Boolean.toString(autoStart);
        r.isTrailer = Boolean.toString(isTrailer);
        r.isHandleMore = Boolean.toString(needMore);
        r.isPreload = Boolean.toString(isPreload);
        r.soVersion = JniApiImpl.getInstance().getVersion(); // so版本号

        // vodChannel and flavorPlatform are fixed values for every record.
        r.vodChannel = "HOTBOX";
        r.flavorPlatform = "hot";
        //增加硬件配置信息
        r.hardware = DeviceInfoProvider.getInstance().getDeviceInfo().getHardware();
        r.cpuHardware = DeviceInfoProvider.getInstance().getDeviceInfo().getCpuHardware();
        r.fingerprint = DeviceInfoProvider.getInstance().getDeviceInfo().getBuildFingerprint();

        // The other callbacks can find the record only after this put.
        recordsById.put(ttid, r);
    }

    /**
     * Records the position and duration without reporting; the report follows from onExit or
     * another terminal callback.
     */
    public void onStop(String ttid, long pos, long duration){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onStop: Not found metric by [%s]", ttid);
            return;
        }

        record.stopPos = pos;
        record.duration = duration;
    }

    /**
     * Stores magnetMpq as reasonForIndexUrl.
     */
    public void onPlayMagnetMpq(String ttid, String magnetMpq){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onPlayMagnetMpq: Not found metric by [%s]", ttid);
            return;
        }
        record.reasonForIndexUrl = magnetMpq;
    }

    /**
     * Stamps the start time of play request id. Calling again with the same id replaces the stamp
     * rather than adding a request.
     */
    public void onPlayUrlRequest(String ttid, long id){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onPlayUrlRequest: Not found metric by [%s]", ttid);
            return;
        }

        // LinkedHashMap keeps the requests in arrival order.
        synchronized (this){
            if (record.playRequestTimes == null){
                record.playRequestTimes = new LinkedHashMap<>();
            }
            // 记录各个播放请求的开始时间
            record.playRequestTimes.put(id, System.currentTimeMillis());
        }
    }

    /**
     * Adds the seconds since the matching onPlayUrlRequest to playResponseTimes; a response with
     * no known request is ignored.
     */
    public void onPlayUrlResponse(String ttid, long id){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onPlayUrlResponse: Not found metric by [%s]", ttid);
            return;
        }

        if (record.playRequestTimes == null){
            return;
        }

        // Entries are not removed, so a repeated response for the same id adds another duration
        // measured from the same start.
        Long startTime = record.playRequestTimes.get(id);
        if (startTime == null){
            return;
        }

        // For example, a 2500 ms round trip is stored as 2.
        synchronized (this){
            if (record.playResponseTimes == null){
                record.playResponseTimes = new ArrayList<>();
            }
            // 记录请求响应时间
            record.playResponseTimes.add(((int) (System.currentTimeMillis() - startTime)) / 1000);
        }
    }

    /**
     * Stores playType, which the report puts into extra without a default.
     */
    public void onPlayerType(String ttid, String playerType){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onPlayerType: Not found metric by [%s]", ttid);
            return;
        }
        record.playType = playerType;
    }

    /**
     * Records the type of the latest preload. The first call also stamps firstPreloadTime, and
     * every call stamps lastPreloadTime; finishAndReport turns the pair into preload_dur.
     */
    public void onPreloadStart(String ttid, int type){
        MetricRecord record = recordsById.get(ttid);
        if (record == null){
            Logger.debugFormat(TAG, "onPreloadStart: Not found metric by [%s]", ttid);
            return;
        }

        if (record.preloadType == -1){
            record.firstPreloadTime = System.currentTimeMillis();
        }
        record.preloadType = type;
        record.lastPreloadTime = System.currentTimeMillis();
    }
}
