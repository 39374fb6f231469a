/*
 * Connects a native streaming module, reached through PrtConnect, to a StreamCallback listener.
 * connect copies settings from a ValueProvider into the static EngineConfig, creates the native
 * connection with an anonymous callback object, and starts a thread that turns queued native
 * events into listener calls. When dumping is enabled it also starts a thread that writes data to
 * files. All stream data passes through one Pipe: the first data callback hands the pipe's input
 * stream to the listener, the three-argument callback writes into the pipe, and the two other data
 * callbacks read from it into native buffers. Flags that onEvent sets (buffer clear, flush) are
 * acted on by the next data callback, and stop shuts everything down in order.
 */
package app.brt.engine;

import com.stream.prt.JniPrtListener;
import com.stream.prt.NetworkState;
import com.stream.prt.PrtConnect;
import com.stream.prt.PrtEngineCallback;
import com.stream.prt.PrtEvent;
import com.stream.prt.PrtMetric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import app.crypto.pipe.Pipe;
import app.transport.callback.StreamCallback;
import app.transport.callback.TransportHandler;
import app.fec.FecGroup;
import app.stats.StatsListener;
import app.stats.TransportStatsReporter;
import common.log.Logger;
import common.log.LoggerFactory;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Registered as a value listener in connect, so later setting changes reload EngineConfig through
 * onValuesChanged.
 */
public class PrtEngine extends TransportHandler implements ValueProvider.ValueListener {
	private static final Logger LOG = LoggerFactory.getLogger(PrtEngine.class.getSimpleName());

	/**
	 * Shared by every data callback and by the listener, which gets its input stream; sized to
	 * 1048576 bytes in the constructor.
	 */
	private Pipe buffer;

	/**
	 * SliceListener.onStatus sets this back to true, so the next data callback hands the pipe's
	 * input stream to the listener again.
	 */
	private boolean firstData = true;
	/**
	 * Created in connect; trimGroupCache keeps it at or below EngineConfig.groupCacheCount by
	 * dropping ready groups.
	 */
	private GroupQueue groupCache;
	private PerformanceMonitor reporter;
	private TransportStatsReporter metricsCollector;
	private long lastWriteTime = 0L;
	private String tag;
	private StreamCallback listener;
	private PrtConnect connect;
	/**
	 * The native onEvent callback adds to this queue and receiveThread drains it, so a concurrent
	 * queue lets both threads use it without locks.
	 */
	private ConcurrentLinkedQueue<PrtEvent> eventQueue = new ConcurrentLinkedQueue<>();
	private Thread receiveThread;
	private Thread dumpThread;
	/**
	 * Loop condition for both worker threads: set true after initModule and false in stop.
	 */
	private boolean running;
	private String channelId;
	private String releaseId;
	private String prid;
	/**
	 * Id returned by the native module after initModule; data and cache-time callbacks for any
	 * other channel return -1.
	 */
	private int engineChannelId;
	/**
	 * Holds at most 100 dump records passed from the block data callback to dumpThread.
	 */
	private ArrayBlockingQueue<Map<String, Object>> dumpQueue = new ArrayBlockingQueue<>(100);
	/**
	 * Read from prt_npfe; every 801 and 802 report to the listener depends on it.
	 */
	private boolean reportFailures = false;
	private PrtEngineCallback env;
	private String jniPath;

	/**
	 * Set by onEvent type 101; the next data callback clears the pipe, resets this flag and
	 * returns -2 instead of moving data.
	 */
	private boolean pendingBufferClear = false;

	/**
	 * Set when native event 4100 arrives while PrtParams.state is 0; the block data callback then
	 * returns -2 until pendingBufferClear is set or 7000 ms have passed since waitStart.
	 */
	private boolean waitingBufferClear = false;

	private long waitStart = 0;

	/**
	 * Set by onEvent type 999; the next block data callback turns it into a 4100 native event.
	 */
	private boolean pendingFlush = false;

	/**
	 * A null callback is only logged and env stays null.
	 */
	public PrtEngine(PrtEngineCallback env) {
		super();
		if (env == null) {
			LOG.error("The PrtEnvBuild is null.");
		} else {
			this.env = env;
		}
		buffer = new Pipe(1048576);
	}

	/**
	 * Runs for each ready group. When the cache holds more than groupCacheCount groups, it records
	 * an overflow sample, calls listener.onStop, then removes groups one at a time as peekReady
	 * returns them. Otherwise it only records the normal size.
	 */
	private void trimGroupCache() {
		int newSize = groupCache.size();
		reporter.recordStartWithPriority("GroupCache", PerformanceMonitor.Priority.IMPORTANT);
		if (newSize > EngineConfig.groupCacheCount) {
			reporter.endTaskBytes("GroupCache", PerformanceMonitor.Priority.IMPORTANT, "GroupCache.Overflow", newSize);
			listener.onStop();
			// Stops at the limit or when no group is ready. Example: limit 10, 13 groups, 2 ready:
			// removing both leaves 11, still over the limit.
			for (; ; ) {
				FecGroup pendingGroup = groupCache.peekReady();
				if (null == pendingGroup) {
					break;
				}
				groupCache.remove(pendingGroup);
				newSize = groupCache.size();
				if (LOG.isInfoEnabled()) {
					LOG.info("[%s] Current group count[%s] is morn than limit %s, drop older group seq[%s], lastWriteClient:%dms ago",
							tag, newSize, EngineConfig.groupCacheCount, pendingGroup.getGroupId(), (System.currentTimeMillis() - lastWriteTime));
				}
				if (newSize <= EngineConfig.groupCacheCount) {
					break;
				}
			}
		} else {
			reporter.endTaskNamedBytes("GroupCache", "GroupCache.normal", newSize);
		}
	}

	/**
	 * Copies values from vp into static EngineConfig fields, so every instance in the process
	 * shares them and a reload from one engine affects all. Some values fall back to defaults when
	 * out of range.
	 */
	public void loadConfig(ValueProvider vp) {
		EngineConfig.serverTimeout = vp.get("eng_srv_timeout", 30000).intValue();
		EngineConfig.groupTimeout = vp.get("eng_rcv_grp_timeout", 30000).intValue();
		EngineConfig.loginTimeout = vp.get("eng_login_timeout", 9000).intValue();
		// A login timeout of 2000 ms or less becomes 9000; for example, 1500 becomes 9000.
		if (EngineConfig.loginTimeout <= 2000) {
			EngineConfig.loginTimeout = 9000;
		}
		EngineConfig.pingTimeout = vp.get("eng_ping_timeout", 3000).intValue();
		EngineConfig.pingInterval = vp.get("eng_ping_interval", 3600000).intValue();
		EngineConfig.groupResendDur = vp.get("eng_grp_resend_dur", 800).intValue();
		if (EngineConfig.groupResendDur <= 100) {
			EngineConfig.groupResendDur = 800;
		}
		EngineConfig.perfStatEnabled = vp.get("eng_is_perf_stat", false).booleanValue();
		EngineConfig.perfStatDur = vp.get("eng_perf_stat_dur", 600000).intValue();
		// A period under 1000 ms turns stats off altogether: 500 gives perfStatDur 0 and
		// perfStatEnabled false.
		if (EngineConfig.perfStatDur < 1000) {
			EngineConfig.perfStatDur = 0;
			EngineConfig.perfStatEnabled = false;
		}
		EngineConfig.udpTimeout = vp.get("eng_rcv_udp_timeout", 30000).intValue();
		// Values under 5000 become 19000, not the 30000 default used above.
		if (EngineConfig.udpTimeout < 5000) {
			EngineConfig.udpTimeout = 19000;
		}
		EngineConfig.groupCacheCount = vp.get("eng_grp_cache_cnt", 10).intValue();
		EngineConfig.serverPort = vp.get("eng_srv_port", 21000).intValue();
		EngineConfig.rsdRatio = vp.get("eng_rsd_1b1_ratio", 10).intValue();
		// Reads the same key as groupResendDur but without the 100 floor, so a value of 50 gives
		// 800 there and 50 here.
		EngineConfig.groupResendInterval = vp.get("eng_grp_resend_dur", 800).intValue();
		EngineConfig.maxRto = vp.get("eng_max_rto", 6400).intValue();
		EngineConfig.minRto = vp.get("eng_min_rto", 500).intValue();
		EngineConfig.multiFactor = vp.get("eng_multi_factor", 1.0d).doubleValue();
		EngineConfig.authMaxRtt = vp.get("eng_auth_max_rtt", 2000).intValue();
		// Accepted range is 500 to 8999 inclusive; anything else becomes 2000.
		if ((EngineConfig.authMaxRtt < 500) || (EngineConfig.authMaxRtt >= 9000)) {
			EngineConfig.authMaxRtt = 2000;
		}
		EngineConfig.maxThrottle = vp.get("eng_max_thrt_sbl", 8).intValue();
		EngineConfig.minThrottle = vp.get("eng_min_thrt_sbl", 2).intValue();
		EngineConfig.initMultiFactor = vp.get("eng_init_multi_factor", 0.8d).doubleValue();
		EngineConfig.chkResendStrategy = vp.get("eng_chk_resend_strategy", "v1");
		EngineConfig.resendStrategy = vp.get("eng_resend_strategy", "i");
		EngineConfig.throttleDur = vp.get("eng_throttle_dur", 8).intValue();
		if (EngineConfig.throttleDur <= 0) {
			EngineConfig.throttleDur = 8;
		}
		EngineConfig.dropTest = vp.get("eng_drop_test", false).booleanValue();
		EngineConfig.dropRatio = vp.get("eng_drop_ratio", 0).intValue();
		// The ratio is clamped to 0..100, and a ratio of 0 turns the drop test off even when
		// eng_drop_test is true.
		if (EngineConfig.dropRatio < 0) {
			EngineConfig.dropRatio = 0;
		} else if (EngineConfig.dropRatio > 100) {
			EngineConfig.dropRatio = 100;
		}
		if (0 == EngineConfig.dropRatio) {
			EngineConfig.dropTest = false;
		}
		EngineConfig.chkResendSgc = vp.get("eng_chk_resend_sgc", 1000).intValue();
		EngineConfig.selSrvStrategy = vp.get("eng_sel_srv_strategy", "s");
		// The first read is passed as the default, so e3s overrides eng_sel_srv_strategy.
		EngineConfig.selSrvStrategy = vp.get("e3s", EngineConfig.selSrvStrategy);
		EngineConfig.sot = vp.get("sot", 500).intValue();
		EngineConfig.metricStat = vp.get("eng_metric_stat", true).booleanValue();
		EngineConfig.keepOverdueSize = vp.get("eng_keep_overdue_size", 20).intValue();
		EngineConfig.hbInterval = vp.get("eng_hb_interval", 500).intValue();
		// Defaults to EngineConfig.version and is narrowed to a short.
		EngineConfig.brtVer = vp.get("brt_ver", EngineConfig.version).shortValue();

		EngineConfig.debugFlag = vp.get("eng_dump_to_file", false).booleanValue();
		EngineConfig.debugTag = vp.get("eng_dump_path", "");
		// Dumping needs a target directory, so an empty path turns it off; dumpThread starts only
		// if the flag is set when connect runs.
		if (StringUtils.isEmpty(EngineConfig.debugTag)) {
			EngineConfig.debugFlag = false;
		}
	}

	/**
	 * Reloads EngineConfig only; reporter and metricsCollector keep the flags they were built
	 * with.
	 */
	@Override
	public void onValuesChanged(ValueProvider vp) {
		loadConfig(vp);
	}

	/**
	 * Must run before the other methods that use connect, listener or groupCache. It loads config,
	 * creates the stats helpers, reads the ids, resolves the native library path, creates
	 * PrtConnect with the callback object, calls initModule, fetches the engine channel id, and
	 * then starts the worker threads.
	 */
	@Override
	public void connect(String app_id,
						String name,
						String pwd,
						String group,
						StreamCallback listener,
						final ValueProvider vp,
						StatsListener statsListener)
			throws Exception {

		GroupStatistics.recordEvent(GroupStatistics.getSessionId(), "initBrt");

		// Registered before the first load, so later changes reach onValuesChanged.
		vp.addListener(this);
		loadConfig(vp);
		reporter = new PerformanceMonitor(EngineConfig.perfStatEnabled);
		metricsCollector = new TransportStatsReporter(EngineConfig.metricStat, statsListener);
		this.listener = listener;
		this.groupCache = new GroupQueue();
		this.channelId = env.getChannelId();
		this.releaseId = vp.get("eng_key_chn", "");
		this.prid = vp.get("eng_key_prid", "");
		this.reportFailures = vp.get("prt_npfe", false).booleanValue();
		LOG.warn("channel_id is " + channelId);
		jniPath = vp.get("eng_key_prtjniso", "");
		// The path is kept only if it names an existing regular file; otherwise PrtConnect gets an
		// empty path.
		if (!(jniPath.length() > 0)) {
			jniPath = "";
		} else {
			File lib = new File(jniPath);
			if (!(lib.exists() && lib.isFile())) {
				jniPath = "";
			}
		}
		LOG.warn("jni full name is " + jniPath);
		// Static field, so the value is seen by every engine in the process.
		PrtParams.params = vp.get("prt_params", "");
		this.connect = new PrtConnect(jniPath, this.env, new JniPrtListener() {
			// Reports a buffer failure to the listener when failure reporting is enabled
			private void reportFailure(int code, String reason) {
				// Throwables from the listener are swallowed and never reach the native caller.
				try {
					if (PrtEngine.this.reportFailures && listener != null) {
						Map<String, Object> infos = new HashMap<>();
						infos.put("reason", reason);
						infos.put("app_channel_id", channelId);
						infos.put("channel_id_engine", engineChannelId);
						listener.onMessage(code, infos);
					}
				} catch (Throwable ignore) {
				}
			}

			@Override
			public int onMetric(int id, PrtMetric prtMetric) {
				if (prtMetric != null) {
					LOG.debug("id:%d metric:%s", id, prtMetric.toString());
				} else {
					LOG.debug("id:%d metric is null", id);
				}
				return 0;
			}

			@Override
			public void onEvent(int channel, int event, String param, String desc) {
				LOG.debug("onEvent event:%d params:%s desc:%s", event, param, desc);
				// Starts the wait window that the block data callback checks, then queues the
				// event for receiveThread.
				if (event == 4100 && PrtParams.state == 0) {
					waitingBufferClear = true;
					waitStart = System.currentTimeMillis();
				}
				eventQueue.add(new PrtEvent(channel, event, param, desc));
			}

			@Override
			public void onVersion(String version) {
				LOG.debug("version: %s", version);
			}

			@Override
			public int onDataAvail(int iChannel, int iResp, int iDataLen, byte[] pData, long pts, int stop) {
				return 0;
			}

			@Override
			public int onDataAvail(int channel, int size, byte[] buf) {
				// Rejects calls for another channel before touching the pipe.
				if (channel != engineChannelId) {
					LOG.error("onDataAvail invalid channel id: [%d] vs [%d]",
							engineChannelId, channel);
					return -1;
				}
				// After connect or onStatus, the first data call hands the pipe's input stream to
				// the listener.
				if (firstData) {
					firstData = false;
					listener.onStream(buffer.getInputStream());
				}
				try {
					// A pending clear drops both the buffered bytes and this call's buf, and
					// returns -2.
					if (pendingBufferClear) {
						pendingBufferClear = false;
						buffer.clear();
						return -2;
					}
					buffer.write(buf);
					return 0;
				} catch (IOException e) {
					e.printStackTrace();
					LOG.error(e.getMessage());
					// An IO failure is reported as 802 when reporting is on; the call returns -1
					// either way.
					if (PrtEngine.this.reportFailures && listener != null) {
						try {
							Map<String, Object> infos = new HashMap<>();
							infos.put("reason", e.getMessage());
							infos.put("app_channel_id", channelId);
							infos.put("channel_id_engine", engineChannelId);
							listener.onMessage(802, infos);
						} catch (Throwable ignore) {
						}
					}
					return -1;
				}
			}

			@Override
			public int onDataAvail(int channel, int size, byte[] buf, int position, int limit) {
				if (channel != engineChannelId) {
					LOG.error("onDataAvail invalid channel id: [%d] vs [%d]",
							engineChannelId, channel);
					return -1;
				}
				if (firstData) {
					firstData = false;
					listener.onStream(buffer.getInputStream());
				}
				try {
					if (false) {
						throw new IOException();
					}
					if (pendingBufferClear) {
						pendingBufferClear = false;
						buffer.clear();
						return -2;
					}
					int ret = buffer.tryRead(buf, position, limit);
					if (ret < 0) {
						// A negative count is reported as 801 and still returned.
						reportFailure(801, "");
					}
					return ret;
				} catch (IOException e) {
					e.printStackTrace();
					LOG.error(e.getMessage());
					if (PrtEngine.this.reportFailures && listener != null) {
						try {
							Map<String, Object> infos = new HashMap<>();
							infos.put("reason", e.getMessage());
							infos.put("app_channel_id", channelId);
							infos.put("channel_id_engine", engineChannelId);
							listener.onMessage(802, infos);
						} catch (Throwable ignore) {
						}
					}
				}
				return -1;
			}

			@Override
			public int onDataAvail(int iChannel, int blockId, byte[] pData, int offset, int iDataLen, long pts) {
				if (iChannel != engineChannelId) {
					LOG.error("onDataAvail invalid channel id: [%d] vs [%d]",
							engineChannelId, iChannel);
					return -1;
				}
				if (firstData) {
					firstData = false;
					listener.onStream(buffer.getInputStream());
				}
				try {
					if (pendingFlush) {
						// Calls this callback's own onEvent, so with PrtParams.state 0 it also
						// opens the wait window checked just below and queues a 4100 event.
						onEvent(iChannel, 4100, "", "");
						pendingFlush = false;
					}
					// Every call returns -2 while waiting. With waitStart at 1000, the first call
					// at 8000 or later ends the wait, and that call still returns -2.
					if (waitingBufferClear && !pendingBufferClear) {
						long curTime = System.currentTimeMillis();
						if (curTime - waitStart >= 7000) {
							LOG.info("waitPendingBufferClearFlag timeout");
							waitingBufferClear = false;
						}
						return -2;
					}
					if (pendingBufferClear) {
						LOG.info("pendingBufferClearFlag is true");
						waitingBufferClear = false;
						pendingBufferClear = false;
						// Wakes the reader before clearing, then returns -2 as the other clear
						// paths do.
						buffer.interruptReader();
						buffer.clear();
						return -2;
					}
					int ret = buffer.readWithTimeout(pData, offset, iDataLen, (int) pts);
					// A count of zero or less is logged and reported as 801 but still returned.
					if (ret <= 0) {
						LOG.error("prt engine push data fail");
						reportFailure(801, "");
					}
					// The record keeps pData itself with offset and ret as len; dumpThread writes
					// those bytes later.
					if (EngineConfig.debugFlag) {
						Map m = new HashMap();
						m.put("data", pData);
						m.put("channelId", channelId);
						m.put("blockId", blockId);
						m.put("offset", offset);
						m.put("len", ret);
						try {
							// Waits up to one second for room in the queue; if it is still full,
							// the record is dropped and an error is logged.
							boolean offer = dumpQueue.offer(m, 1, TimeUnit.SECONDS);
							if (offer) {
								LOG.info("push dump prt data ok: %s - %s - %s - %s [%s]", channelId, blockId, offset, ret, iDataLen);
							} else {
								LOG.error("push dump prt data failed: %s - %s - %s - %s [%s]", channelId, blockId, offset, ret, iDataLen);
							}
						} catch (Throwable e) {
							LOG.errorWithCause(e, "push dump prt data error: %s - %s - %s - %s [%s]", channelId, blockId, offset, ret, iDataLen);
						}
					}
					return ret;
				} catch (IOException e) {
					e.printStackTrace();
					LOG.error(e.getMessage());
					if (PrtEngine.this.reportFailures && listener != null) {
						try {
							Map<String, Object> infos = new HashMap<>();
							infos.put("reason", e.getMessage());
							infos.put("app_channel_id", channelId);
							infos.put("channel_id_engine", engineChannelId);
							listener.onMessage(802, infos);
						} catch (Throwable ignore) {
						}
					}
				}
				return -1;
			}

			@Override
			public int onCheckRecvDataBuffer(int size, int size2, int size3, long signed) {
				return 0;
			}

			@Override
			public int getPlayerCacheTime(int channel) {
				// Returns env's player cache time only for the engine channel.
				if (channel != engineChannelId) {
					LOG.error("getPlayerCacheTime invalid channel id: [%d] vs [%d]",
							engineChannelId, channel);
					return -1;
				}
				return env.getPlayerCacheTime();
			}

			@Override
			public void onNatReq(int channel, String ipstr, int port) {
				// Sends the external address as message 803 under ip_info; the port is only
				// logged.
				try {
					LOG.debug("channId: %d externHost:%s port:%d", channel, ipstr, port);
					Map<String, Object> infos = new HashMap<>();
					infos.put("ip_info", ipstr);
					listener.onMessage(803, infos);
				} catch (Exception e) {
					LOG.errorWithCause(e, "error onNatReq");
				}
			}

			@Override
			public int onState(int channel, Map<String, String> map) {
				if (env != null) {
					env.onStateInfo(map);
				}
				return 0;
			}

			@Override
			public int onMetric(int channel, final Map<String, String> state) {
				// Adds the channel, prid and release ids to the native map in place, then hands it
				// to metricsCollector.
				state.put("channel_id", channelId);
				state.put("prid", prid);
				state.put("release_id", releaseId);
				metricsCollector.onReport(state);
				return 0;
			}
		});
		// The engine channel id is read only after initModule; the data callbacks compare against
		// it.
		connect.initModule(name, channelId, new SliceListener(), vp);
		engineChannelId = connect.getEngineChannelId();
		running = true;
		receiveThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop ends only after stop clears running. When the queue is empty it sleeps
				// 500 ms, and an interrupt from stop is printed before the condition is checked
				// again.
				while (running) {
					try {
						PrtEvent event = eventQueue.poll();
						if (event != null) {
							int eventType = event.getEvent();
							// 4097 and 4099 shut the connection down and report buffer state, 4098
							// becomes error 1001, 4100 becomes a quality call only while
							// PrtParams.state is 0, and any other code is forwarded as a message
							// map.
							switch (eventType) {
								case 4097:
								case 4099:
									connect.shutdown();
									listener.onBufferState(true, -1, eventType);
									break;
								case 4098:
									listener.onError(1001, "invalid_token2");
									break;
								case 4100:
									if (PrtParams.state == 0) {
										listener.onQuality(true, -1, eventType);
									}
									break;
								default:
									Map<String, Object> map = new HashMap<>();
									// Holds the native channel number that came with the event.
									map.put("key_event_index", event.getChannelId());
									map.put("app_channel_id", channelId);
									map.put("param", event.getParam());
									map.put("desc", event.getDesc());
									listener.onMessage(eventType, map);
							}
						} else {
							Thread.sleep(500);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		receiveThread.start();
		if (EngineConfig.debugFlag) {
			// Writes each record to channelId-blockId.ts under debugTag. Records with the same
			// name are appended to the open stream, and a new name closes it and creates the new
			// file, overwriting an existing one.
			dumpThread = new Thread(new Runnable() {
				private String lastFileName;
				private OutputStream currentStream;

				@Override
				public void run() {
					while (running) {
						try {
							// The five-second poll lets the loop notice that running has turned
							// false.
							Map<String, Object> map = dumpQueue.poll(5, TimeUnit.SECONDS);
							if (null == map) {
								continue;
							}
							byte[] data = (byte[]) map.get("data");
							String channelId = (String) map.get("channelId");
							int blockId = (int) map.get("blockId");
							int offset = (int) map.get("offset");
							int len = (int) map.get("len");
							String fileName = String.format("%s-%s.ts", channelId, blockId);
							if (StringUtils.equals(lastFileName, fileName)) {
								currentStream.write(data, offset, len);
								currentStream.flush();
							} else {
								IOUtils.closeQuietly(currentStream);
								lastFileName = fileName;
								currentStream = new FileOutputStream(new File(EngineConfig.debugTag, fileName));
								currentStream.write(data, offset, len);
								currentStream.flush();
							}
							LOG.info("dump to file ok: %s - %s - %s - %s", channelId, blockId, offset, len);
						} catch (Exception e) {
							LOG.errorWithCause(e, "dump to file error!");
						}
					}
				}
			}, "prt-dump-thread-" + channelId);
			dumpThread.start();
		}
	}

	/**
	 * Passes module callbacks on to the stream listener and keeps groupCache up to date.
	 */
	private class SliceListener implements EngineListener {
		@Override
		public void onError(int i, String s) {
			listener.onError(i, s);
		}

		@Override
		public void onProgress(boolean ok, int type, int detail) {
			listener.onBufferState(ok, type, detail);
		}

		@Override
		public void onStatus(Map callbackHandler) {
			// Resetting firstData makes the next data callback hand the stream out again.
			firstData = true;
			listener.onComplete();
		}

		@Override
		public void onGroupReady(FecGroup head) {
			trimGroupCache();
		}

		@Override
		public void onGroupFailed(FecGroup head, String reason) {
			groupCache.remove(head);
		}

		@Override
		public void onDuplicateGroup(FecGroup head) {
			// Adds the group to the cache; when offer returns false, the group is only logged.
			if (!groupCache.offer(head)) {

				if (LOG.isDebugEnabled()) {
					LOG.debug("[%s] duplicated slice group %s, ignore it", tag, head.getGroupId()
					);
				}
			}
		}

		@Override
		public void onStart() {
			listener.onStart();
		}
	}

	@Override
	public boolean isRunning() {
		if (null != connect) {
			return connect.isConnected();
		} else {
			return false;
		}
	}

	/**
	 * Drops events whose params carry a different channel_id; maps without channel_id pass this
	 * check.
	 */
	@Override
	public void onEvent(int type, Map<String, Object> params) {
		PrtConnect c = connect;
		if (null != params) {
			if (params.containsKey("channel_id") && (!StringUtils.equals(String.valueOf(params.get("channel_id")), channelId))) {
				return;
			}
		}
		switch (type) {
			case 102:

				// The token is applied only when channel_id is present and matches, and a null or
				// empty token is skipped.
				String key = (String) params.get("token");
				if (StringUtils.equals((String) params.get("channel_id"), channelId)) {
					if ((StringUtils.isNotEmpty(key))) {
						c.updateChannel("tkn", key);
					}
				}
				break;
			case 101:
				LOG.info("set pendingBufferClearFlag true");
				// Clears now, and the next data callback clears again and returns -2.
				pendingBufferClear = true;
				buffer.clear();
				break;
			case 701:
			case 702:
				if (null != c) {
					// params must hold times as an Integer and duration as a Long.
					int buffer = (Integer) params.get("times");
					int interval = (int) ((Long) params.get("duration")).longValue();
					// A negative duration is sent as Integer.MAX_VALUE.
					if (interval < 0) {
						interval = Integer.MAX_VALUE;
					}
					c.notifyBuffering(buffer, interval);
				}
				break;
			case 999:

				// Consumed by the next block data callback.
				pendingFlush = true;
			default:
		}

	}

	@Override
	public void onSwitch(boolean bDebugFlag, int level) {
		if (null != connect) {
			connect.setLog(bDebugFlag, level);
		} else {
			LOG.warn("connect is null");
		}
	}

	@Override
	public int getNetworkScore(NetworkState mState) {
		if (null != connect) {
			return connect.setNetworkState(mState);
		} else {
			LOG.warn("connect is null");
		}
		return -1;
	}

	@Override
	public void stop() {
		if (null != connect) {
			connect.shutdown();
		}
		try {
			buffer.close();
		} catch (Exception e) {
			LOG.errorWithCause(e, "Error in close playerOutputStream, ignore it");
		}
		if (reporter != null) {
			reporter.stop();
		}
		running = false;
		if (receiveThread != null) {
			receiveThread.interrupt();
		}
		if (dumpThread != null) {
			dumpThread.interrupt();
		}
		try {
			if (receiveThread != null) {
				// Each join waits with no time limit for its thread to leave its loop.
				receiveThread.join();
			}
			if (dumpThread != null) {
				dumpThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
