/*
 * Collects playback statistics from the streaming engine and uploads them through MetricSender in
 * two streams. BRT resend statistics arrive through onStatsUpdated, are buffered in brtMetrics,
 * and a self-rescheduling task on WorkThread filters them and either posts them or appends them to
 * a per-day file in the metric directory. PRT server-usage maps arrive through onServersUsed, are
 * merged with commonParams, and are either sent at once or buffered per channel and flushed on the
 * IO thread once prtPostInterval has passed. Both flows and reportPlayerMetric add the shared
 * commonParams map, which the setters update later.
 */
package com.mm.droid.livetv.metric;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.IntervalConfig;
import com.mm.droid.livetv.device.DeviceManager;
import com.mm.droid.livetv.dns.WorkThread;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.util.AppVersionUtil;
import com.mm.droid.livetv.util.GsonHolder;
import com.mm.droid.livetv.util.ResourceUtils;
import com.mm.droid.livetv.util.StoragePaths;
import com.mm.droid.livetv.util.ThreadUtils;
import com.peltalia.metric.sender.service.MetricSender;

import app.core.DateUtils;
import app.stats.ResendStats;
import app.stats.StatsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.apache.commons.io.FileUtils;
import timber.log.Timber;

public class MetricReporter implements StatsListener {

	private static MetricReporter instance;

	private String serverId = "";

	private String prtVersion = "";

	/**
	 * the task that post brt metrics
	 */
	private Runnable brtPostTask = new Runnable() {
		// Server-clock time of the last finished run; a run within 60 seconds of it does nothing
		// but reschedule.
		private long lastRunTime = 0;

		@Override
		public void run() {
			try {
				if (ServerClock.getInstance().currentTimeMillis() - lastRunTime < 60 * 1000) {
					// The return still runs the finally block, so an early exit also resets
					// lastRunTime and posts the task again.
					return;
				}

				// Stays null when either config flag disables posting, but brtMetrics is cleared
				// below either way, so buffered stats are dropped rather than kept for a later
				// run.
				List<ResendStats> currentMetrics = null;
				if (AccountManager.getInstance().getCfgBoolean("eng_metric_stat",true) && !AccountManager.getInstance().getCfgBoolean("ss_down_flag", false)) {
					currentMetrics = new ArrayList<>(brtMetrics);
				}
				brtMetrics.clear();


				if (currentMetrics != null && !currentMetrics.isEmpty()) {
					boolean filterByThreshold = AccountManager.getInstance().getCfgBoolean("brt_metric_post_by_threshold", true);
					List<ResendStats> filteredStats = new ArrayList<>();
					if (filterByThreshold) {
						int resendAvgThreshold = AccountManager.getInstance().getCfgInt("brt_metric_post_threshold_avg", 30);
						int resendMaxThreshold = AccountManager.getInstance().getCfgInt("brt_metric_post_threshold_max", 60);
						for (ResendStats s : currentMetrics) {
							// A stat is kept when any one condition holds (&& binds tighter than
							// ||). With the default thresholds 30 and 60, a stat with average 12
							// and max 75 is kept by the max test, and one with recvDur 0,
							// startTime 1000 and endTime 4500 is kept because 3500 >= 3000.
							if (s.totalResendRatioAvg >= resendAvgThreshold // 超过平均重传率阈值
									|| s.completeResendRatioMax >= resendMaxThreshold // 超过最大重传率阈值
									|| s.recvDur <= 0 && s.endTime - s.startTime >= 3000) { // 未收包，且播放时长不少于3秒
								filteredStats.add(s);
							}
						}
						currentMetrics = filteredStats;
					}

					if (!currentMetrics.isEmpty()) {
						String postMethod = AccountManager.getInstance().getCfgString("brt_metric_post_method", "metric");
						String deviceId = AccountManager.getInstance().getDeviceId();
						// Only "metric" and "feedback" do anything; any other method value sends
						// and stores nothing.
						if ("metric".equals(postMethod)) {
							String postType = AccountManager.getInstance().getCfgString("brt_metric_post_type", "batch");
							// "1BY1" sends one record per stat and "batch" sends one record
							// holding all stats as a JSON string; any other type sends nothing.
							if("1BY1".equals(postType)){
								for (ResendStats stats : currentMetrics) {
									Map<String, Object> data = new LinkedHashMap<>();
									data.put("mac", ResourceUtils.defaultIfEmpty(deviceId, "--"));
									data.put("authTimes", stats.authTimes);
									data.put("authSuccessTimes", stats.authSuccessTimes);
									data.put("authFailureTimes", stats.authFailureTimes);
									data.put("mediaCode", stats.mediaCode);
									data.put("channelId", stats.channelId);
									StringBuilder usedServer = new StringBuilder(512);
									for (Map.Entry<String, String> entry : stats.usedServers.entrySet()) {
										// Each server entry becomes "key:value#", so {a=1, b=2}
										// yields "a:1#b:2#" in the map's iteration order.
										usedServer.append(entry.getKey()).append(":").append(entry.getValue()).append("#");
									}
									data.put("usedServers", usedServer.toString());

									data.put("lastServer", stats.lastServer);
									data.put("startTime", stats.startTime);
									data.put("endTime", stats.endTime);
									data.put("totalGrpCnt", stats.totalGrpCnt);
									data.put("totalResendRatioMax", stats.totalResendRatioMax);
									data.put("totalResendRatioMin", stats.totalResendRatioMin);
									data.put("totalResendRatioAvg", stats.totalResendRatioAvg);
									data.put("recvDur", stats.recvDur);
									data.put("dropCnt", stats.dropCnt);

									data.put("timeoutDropCnt", stats.timeoutDropCnt);
									data.put("timeoutDropRecvRatioMax", stats.timeoutDropRecvRatioMax);
									data.put("timeoutDropRecvRatioMin", stats.timeoutDropRecvRatioMin);
									data.put("timeoutDropRecvRatioAvg", stats.timeoutDropRecvRatioAvg);

									data.put("overdueDropCnt", stats.overdueDropCnt);
									data.put("overdueDropRecvRatioMax", stats.overdueDropRecvRatioMax);
									data.put("overdueDropRecvRatioMin", stats.overdueDropRecvRatioMin);
									data.put("overdueDropRecvRatioAvg", stats.overdueDropRecvRatioAvg);

									data.put("overCacheDropCnt", stats.overCacheDropCnt);
									data.put("overCacheDropRecvRatioMax", stats.overCacheDropRecvRatioMax);
									data.put("overCacheDropRecvRatioMin", stats.overCacheDropRecvRatioMin);
									data.put("overCacheDropRecvRatioAvg", stats.overCacheDropRecvRatioAvg);

									data.put("completeCnt", stats.completeCnt);
									data.put("completeByResendCnt", stats.completeByResendCnt);
									data.put("completeNoResendCnt", stats.completeNoResendCnt);
									data.put("completeDurMax", stats.completeDurMax);
									data.put("completeDurMin", stats.completeDurMin);
									data.put("completeDurAvg", stats.completeDurAvg);

									data.put("completeResendPacketCnt", stats.completeResendPacketCnt);
									data.put("completeResendPacketMax", stats.completeResendPacketMax);
									data.put("completeResendPacketMin", stats.completeResendPacketMin);
									data.put("completeResendPacketAvg", stats.completeResendPacketAvg);

									data.put("completeResendRatioMax", stats.completeResendRatioMax);
									data.put("completeResendRatioMin", stats.completeResendRatioMin);
									data.put("completeResendRatioAvg", stats.completeResendRatioAvg);
									data.put("release_id", LiveConfig.serverKey);
									if(AppVersionUtil.isPackageNameMatch()){
										MetricSender.put("prt_reprot_key", "livetv_app_brt_metric_detail", data);
									} else {
										MetricSender.put("prt_reprot_key", "tve_app_brt_metric_detail", data);
									}
								}
							} else if("batch".equals(postType)){
								Map<String, Object> data = new LinkedHashMap<>();
								data.put("mac", ResourceUtils.defaultIfEmpty(deviceId, "--"));
								data.put("release_id", LiveConfig.serverKey);
								data.put("metric_info", GsonHolder.getGson().toJson(currentMetrics));
								if(AppVersionUtil.isPackageNameMatch()){
									MetricSender.put("prt_reprot_key", "livetv_app_brt_metric_batch", data);
								} else {
									MetricSender.put("prt_reprot_key", "tve_app_brt_metric_batch", data);
								}

							}
						} else if ("feedback".equals(postMethod)) {
							File metricDir = new File(StoragePaths.getMetricDir());
							if (!metricDir.exists()) {
								metricDir.mkdir();
							}
							long todayMorning = DateUtils.getTodayStartMillis();
							// One file per device per day, named from the device id and the start
							// of today in milliseconds, so every run on the same day writes to the
							// same file.
							File statsFile = new File(metricDir, deviceId + "_" + todayMorning + ".metric");
							if (statsFile.exists()) {
								// Later runs append, with the separator written before each new
								// JSON array so that batches in one file can be split apart.
								FileUtils.writeStringToFile(statsFile, "!@#$%" + GsonHolder.getGson().toJson(currentMetrics), true);
							} else {
								FileUtils.writeStringToFile(statsFile, GsonHolder.getGson().toJson(currentMetrics));
							}
						}
					}
				}
			} catch (Exception ex) {
			} finally {
				// Runs after every outcome, including exceptions, so the task keeps repeating at
				// key_brt_post_interval for as long as the process lives.
				lastRunTime = ServerClock.getInstance().currentTimeMillis();
				long uploadInterval = AccountManager.getInstance().getCfgLong("key_brt_post_interval", IntervalConfig.DEFAULT_BRT_POST_INTERVAL);
				WorkThread.getInstance().postDelayed(this, uploadInterval);
			}
		}
	};


	/**
	 * Post PRT metric task
	 */
	private Runnable prtPostTask = new Runnable() {
		private long lastRunTime = 0;

		@Override
		public void run() {
			try {
				// Copies the buffer into a snapshot and clears it, so maps added during sending
				// wait for the next flush.
				Map<String, Map> dataSnapshot = new HashMap<>();
				dataSnapshot.putAll(prtMetrics);
				prtMetrics.clear();

				Iterator<Map.Entry<String, Map>> iter = dataSnapshot.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, Map> entry = iter.next();
					Map data = entry.getValue();
					// Holds one map per channel id, the last one received for that channel since
					// the previous flush.
					MetricSender.put("prt_reprot_key", "prt_metric", data);
				}
			}catch (Exception ex) {
				Timber.e(ex, "post prt metric error");
			}
		}
	};

	/**
	 * Brt metrics
	 */
	private List<ResendStats> brtMetrics = Collections.synchronizedList(new ArrayList<ResendStats>());

	/**
	 * PRT metrics
	 */
	private Map<String, Map> prtMetrics = new HashMap<>();

	/**
	 * The strategy of PRT-metrics posting:
	 * 0 - 实时
	 * 1 - 缓存，定时
	 */
	private int prtPostStrategy;

	/**
	 * Prt-Metric的上报周期
	 */
	private long prtPostInterval;

	/**
	 * last time of uploading PRT-metrics
	 */
	private long lastPrtPostTime;

	private int env;
	/**
	 * 上传时，随请求携带的公共参数
	 */
	private Map<String, Object> commonParams;

	private MetricReporter() {
		// Strategy 0 sends each PRT map immediately; any other value buffers maps and flushes them
		// by interval.
		prtPostStrategy = AccountManager.getInstance().getCfgInt("key_prt_post_strategy", 1);
		prtPostInterval = AccountManager.getInstance().getCfgLong("key_prt_post_interval", IntervalConfig.DEFAULT_PRT_POST_INTERVAL);
		lastPrtPostTime = 0;
		// Both comparisons use literal strings, so env is fixed at 0 here.
		env = TextUtils.equals("prod", "prod") ? 0 : (TextUtils.equals("prod", "uat") ? 1 : 2);
		commonParams = new HashMap<>();
		Map deviceInfo = DeviceManager.getInstance().collectDeviceInfoMap();
		commonParams.put("app_ver", LiveConfig.updateStatus);
		commonParams.put("env", env);
		// serverId is still empty at this point; setServerId replaces the value later.
		commonParams.put("server_id", serverId);
		commonParams.put("hw_brand", deviceInfo.get("brand"));
		commonParams.put("hw_model", deviceInfo.get("model"));
		// Uses the e_mac value and falls back to w_mac only when e_mac is null or empty.
		commonParams.put("hw_mac", ResourceUtils.defaultIfEmpty((String) deviceInfo.get("e_mac"), (String) deviceInfo.get("w_mac")));
		commonParams.put("hw_android", deviceInfo.get("android_version"));
		commonParams.put("hw_cpu", deviceInfo.get("cpu_hardware"));
		commonParams.put("hw_serial", deviceInfo.get("cpu_serial"));

		schedulePosting();
	}

	/**
	 * Lazily builds the single instance under a class lock, checking again inside the lock so that
	 * two racing first callers create only one; construction also starts the scheduled tasks.
	 */
	public static MetricReporter getInstance() {
		if (null == instance) {
			synchronized (MetricReporter.class) {
				if (null == instance) {
					instance = new MetricReporter();
				}
			}
		}
		return instance;
	}

	/**
	 * 开启定时任务
	 */
	private void schedulePosting() {
		// Runs once at startup on WorkThread: ensures the metric directory exists and deletes
		// files last modified more than three days before today's start, i.e. before todayStart -
		// 259,200,000 ms.
		WorkThread.getInstance().post(new Runnable() {
			@Override
			public void run() {
				File metricDir = new File(StoragePaths.getMetricDir());
				if (!metricDir.exists()) {
					metricDir.mkdir();
				}
				long todayMorning = DateUtils.getTodayStartMillis();
				File[] files = metricDir.listFiles();
				if (files != null && files.length > 0) {
					for (File doneFile : files) {
						if (doneFile.lastModified() < todayMorning - TimeUnit.DAYS.toMillis(3)) { //3天以外，删除
							doneFile.delete();
						}
					}
				}
			}
		});

		// The first BRT run waits one full interval; after that brtPostTask reschedules itself.
		WorkThread.getInstance().postDelayed(brtPostTask, AccountManager.getInstance().getCfgLong("key_brt_post_interval", IntervalConfig.DEFAULT_BRT_POST_INTERVAL));
	}

	@Override
	public void onServersUsed(final Map data) {
		try {
			// Writes commonParams into the caller's map, overwriting any keys of the same name.
			data.putAll(commonParams);

			//record prt metric
			if (prtPostStrategy == 0) { //实时上报

				MetricSender.put("prt_reprot_key", "prt_metric", data);
			} else { //缓存，定时上报
				if (prtMetrics != null) {
					// Keyed by channel_id, so a newer map for the same channel replaces the
					// buffered one; a map without channel_id throws and the catch drops it.
					prtMetrics.put(data.get("channel_id").toString(), data);
				}

				long calls = SystemClock.elapsedRealtime();
				// lastPrtPostTime starts at 0, so the first flush happens as soon as uptime
				// reaches prtPostInterval; the timestamp is taken from the caller's clock reading
				// before the flush finishes.
				if (calls - lastPrtPostTime >= prtPostInterval) {
					ThreadUtils.runOnIoThread(prtPostTask);
					lastPrtPostTime = calls;
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onStatsUpdated(ResendStats stats) {
		// Only buffers; brtPostTask decides later whether these stats are posted.
		brtMetrics.add(stats);
	}

	/**
	 * Returns the files in the metric directory, or null when the directory is missing or empty,
	 * never an empty list.
	 */
	public List<File> getMetricFiles() {
		File metricDir = new File(StoragePaths.getMetricDir());
		if (metricDir.exists()) {
			File[] files = metricDir.listFiles();
			if (files != null && files.length > 0) {
				return Arrays.asList(files);
			}
		}
		return null;
	}

	public void reportPlayerMetric(Map data) {
		try {
			data.putAll(commonParams);

			MetricSender.put("prt_reprot_key", "player_metric", data);
		} catch (Exception e) {
		}
	}

	public void setPrtVersion(String prtVersion) {
		// Null or empty becomes "", so commonParams always holds a non-null prt_version.
		if (TextUtils.isEmpty(prtVersion)) {
			prtVersion = "";
		}
		this.prtVersion = prtVersion;
		this.commonParams.put("prt_version", prtVersion);
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
		this.commonParams.put("server_id", serverId);
	}
}
