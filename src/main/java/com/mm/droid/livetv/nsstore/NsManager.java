/*
 * Resolves named lists of server base URLs from a remote name service, caches them and hands them
 * to listeners. init builds the single instance and starts syncRemote, which fetches host lists
 * with the stored checksum, persists them with their fetch time and lifetime, pushes fresh URLs to
 * listeners and uses a Timer for the next sync. registerCallback records a listener with fallback
 * servers and at once delivers cached URLs merged with them.
 */
package com.mm.droid.livetv.nsstore;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.nsinfo.HostAddress;
import com.mm.droid.livetv.nsinfo.HostInfo;
import com.mm.droid.livetv.nsinfo.NsInfo;
import com.mm.droid.livetv.nsinfo.NsInfoSource;
import com.mm.droid.livetv.server.NsServer;
import com.mm.droid.livetv.util.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;



import rx.schedulers.Schedulers;
import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.StringUtils;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import timber.log.Timber;

public class NsManager {

	private static final Logger log = Logger.getInstance();
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	private NsInfo nsInfo;

	private KeyValueStore store;
	//本地存储最长缓存时间
	private double maxCacheHours = 24d;

	/**
	 * Read once from the store at construction and sent with every remote request.
	 */
	private String checksum = "";
	// key: servers map key listener value : servers
	private Map<String, List<CallbackEntry<ServersListener, List<String>>>> serverCallbacks = new HashMap<String, List<CallbackEntry<ServersListener, List<String>>>>();
	/**
	 * Wall-clock time when lastWebTime last changed; getServerTime reuses lastWebTime for two
	 * minutes after that.
	 */
	private long lastRemoteTime = 0L;
	private long lastWebTime = 0L;

	private static NsManager instance;

	/**
	 * The stored duration is parsed with the US locale to match saveCacheDuration; a missing,
	 * unparsable or non-positive value keeps the 24-hour default.
	 */
	private NsManager(KeyValueStore store) {
		this.store = store;
		this.checksum = store.getString("cache_checksum", "");
		String duration = store.getString("cache_duration", "");
		if (!"".equalsIgnoreCase(duration)) {
			double durationDouble = 0d;
			try {
				durationDouble = NumberFormat.getInstance(Locale.US).parse(duration).doubleValue();
			} catch (Exception e) {
				log.printStackTrace(e);
			}
			if (durationDouble > 0d) {
				maxCacheHours = durationDouble;
			}
		}
	}

	/**
	 * Expiry is checked before the in-memory copy, so an expired cache yields null even when
	 * nsInfo is loaded; if either time is 0 the age is unknown and the cache counts as valid. A
	 * JSON parse failure leaves nsInfo null and so returns null.
	 */
	private NsInfo getCachedNsInfo(){
		long currentTime = getServerTime();
		long lastCacheTime = getLastCacheTime();

		if(currentTime!=0 && lastCacheTime!=0 && isExpired(currentTime, lastCacheTime, maxCacheHours)) {
			Timber.w("--ns last cache is expired( > %f hours )", maxCacheHours);
			return null;
		}
		if(nsInfo != null){
			return nsInfo;
		}
		String cachedNsInfo = store.getString("cache_ns_info", "");
		if(StringUtils.isEmpty(cachedNsInfo)){
			Timber.i("--ns cache ns info is empty");
			return null;
		}
		try {
			// must is false so a value set meanwhile by a sync is not overwritten by the older
			// stored copy.
			setNsInfo(new Gson().fromJson(cachedNsInfo, NsInfo.class), false);
		} catch (Exception e){
			Timber.e(e, "--ns parse ns info error");
		}
		return nsInfo;
	}

	/**
	 * Emits a single list and never completes: empty when there is no usable cache, the status is
	 * non-zero or no map exists, otherwise the URLs stored under key; exceptions go to onError.
	 */
	private Observable<List<String>> getServersFromCache(final String key){
		return Observable.create(new Observable.OnSubscribe<List<String>>() {
			@Override
			public void call(Subscriber<? super List<String>> sub) {
				sub.onStart();
				List<String> urlList = new ArrayList<String>();
				try {
					NsInfo cachedNsInfo = getCachedNsInfo();
					if(cachedNsInfo == null){
						sub.onNext(urlList);
						return;
					}
					if(cachedNsInfo.getStatus() != 0){
						sub.onNext(urlList);
						return;
					}
					if(cachedNsInfo.getHostInfoMap() == null){
						sub.onNext(urlList);
						return;
					}
					List<HostInfo> list = cachedNsInfo.getHostInfoMap().get(key);
					if(list != null){
						urlList = toUrls(list);
					}
					sub.onNext(urlList);
				} catch (Exception e) {
					sub.onError(e);
				}
			}
		});
	}

	/**
	 * Uses the private ns_address preferences; init is synchronized and checks again, so racing
	 * callers still get one instance.
	 */
	public static NsManager getInstance(Context context) {
		if (instance == null) {
			init(new SharedPrefsStore(context.getSharedPreferences("ns_address", Context.MODE_PRIVATE)));
		}
		return instance;
	}

	/**
	 * Returns 0 when the time is missing or not a number, which disables the expiry check in its
	 * callers.
	 */
	private long getLastCacheTime(){
		String lastCacheTime = store.getString("last_ns_info_cache_time", "");
		if(StringUtils.isEmpty(lastCacheTime)){
			Timber.i("--ns last cache time is empty");
			return 0;
		}
		long ret = 0;
		try {
			// date is long
			ret = Long.parseLong(lastCacheTime);
		} catch (Exception e) {}
		return ret;
	}

	/**
	 * Only status 0 updates the cache: fetch time, lifetime in hours, checksum, in-memory and
	 * stored JSON; then each listener of each returned key gets the new URLs followed by its
	 * fallback servers not already present, so new [a, b] and fallback [b, c] give [a, b, c].
	 */
	private void syncRemote(){
		Observable<? extends NsInfoSource> obs = NsServer.getInstance().getAddress(checksum);
		obs.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<NsInfoSource>() {
			@Override
			public void call(NsInfoSource nsInfoSource) {
				NsInfo newNSInfo;
				try {
					if(nsInfoSource == null){
						Timber.i("--ns remote ns ifo is null");
						return;
					}

					newNSInfo = toNsInfo(nsInfoSource);

					if(newNSInfo.getStatus() == 0){
						store.putString("last_ns_info_cache_time", Long.toString(newNSInfo.getCurrentTime()));

						// Milliseconds to hours at 3,600,000 per hour: 7,200,000 ms gives 2.0
						// hours.
						double durationDouble = (double) newNSInfo.getCacheDurationMills() / 3.6E06;
						saveCacheDuration(durationDouble);

						if(newNSInfo.getChecksum() != null) {
							store.putString("cache_checksum", newNSInfo.getChecksum());
						}

						setNsInfo(newNSInfo, true);

						String nsInfoJson = new Gson().toJson(newNSInfo);
						store.putString("cache_ns_info", nsInfoJson);

						if(newNSInfo.getHostInfoMap() != null && !newNSInfo.getHostInfoMap().isEmpty()){
							for(Map.Entry<String, List<HostInfo>> entry : newNSInfo.getHostInfoMap().entrySet()){
								List<String> nowUrlList = toUrls(entry.getValue());
								List<CallbackEntry<ServersListener, List<String>>> callbackEntryList = serverCallbacks.get(entry.getKey());
								if(callbackEntryList != null) {
									for(CallbackEntry<ServersListener, List<String>> callbackEntry : callbackEntryList){
										List<String> cachedList = callbackEntry.servers;
										List<String> newList = new ArrayList<String>(nowUrlList);
										for(String s : cachedList){
											if(!newList.contains(s)){
												newList.add(s);
											}
										}
										callbackEntry.callback.onServers(newList);
									}
								}
							}
						}
					} else {
						// do nothing and check `scheduleSync(newNSInfo.getCacheDurationMills())` at the end
					}
				} catch (Throwable t){
					Timber.e(t, "--ns NS process error");
					// schedule for auto retry
					scheduleSync(calcSyncDelay());
					return;
				}

				try {
					// Next sync after the response's lifetime in milliseconds, whatever its
					// status; negative values become a random 30 to 60 s delay in scheduleSync.
					scheduleSync(newNSInfo.getCacheDurationMills());
					Timber.i("--ns NS process complete.");
				} catch (Throwable t){
					Timber.e(t, "--ns NS process error");
					// schedule for auto retry
					scheduleSync(calcSyncDelay());
				}

			}

			// Copies the source into an NsInfo, dropping keys whose host list is null or empty, so
			// every stored key has at least one host.
			private NsInfo toNsInfo(NsInfoSource nsInfoSource) {
				NsInfo nsInfo = new NsInfo();
				nsInfo.setStatus(nsInfoSource.getStatus());
				nsInfo.setChecksum(nsInfoSource.getChecksum());
				nsInfo.setCacheDurationMills(nsInfoSource.getCacheDurationMills());
				nsInfo.setCurrentTime(nsInfoSource.getCurrentTime());

				Map<String, ? extends List<? extends HostAddress>> addressSrcMap = nsInfoSource.getHostInfoMap();

				Map<String, List<HostInfo>> hostInfoMap = new HashMap<String, List<HostInfo>>();
				if(addressSrcMap != null){
					for(Map.Entry<String, ? extends List<? extends HostAddress>> entry : addressSrcMap.entrySet()){
						List<? extends HostAddress> list = entry.getValue();
						if(list == null || list.isEmpty()){
							continue;
						}

						List<HostInfo> hostInfoList = new ArrayList<HostInfo>();
						for(HostAddress addr : list){
							HostInfo info = new HostInfo();
							info.setHost(addr.getHost());
							info.setPort(addr.getPort());
							hostInfoList.add(info);
						}
						hostInfoMap.put(entry.getKey(), hostInfoList);
					}
				}
				nsInfo.setHostInfoMap(hostInfoMap);
				return nsInfo;
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				Timber.e(throwable, "--ns NS request error");
				scheduleSync(calcSyncDelay());
			}
		});
	}

	/**
	 * Returns the smaller of a random 30 to 60 s and the cache's remaining lifetime: with 24 hours
	 * and 23 h 59 min 40 s elapsed it gives 20,000 ms. Once expired the result is negative and
	 * scheduleSync swaps in a random delay; unknown times give the random value.
	 */
	private long calcSyncDelay(){
		long currentTime = getServerTime();
		long lastCacheTime = getLastCacheTime();
		// random retry delay between 30 and 60 seconds
		long retryMills = RandomUtils.nextLong(30000L, 60000L);

		long delay = retryMills;

		if(currentTime!=0 && lastCacheTime!=0 && currentTime > lastCacheTime) {
			delay = (long) (maxCacheHours * 3.6E06 - (double) (currentTime - lastCacheTime));
		}
		if(delay > retryMills){
			delay = retryMills;
		}
		return delay;
	}

	private static List<String> toUrls(List<HostInfo> list){
		List<String> urlList = new ArrayList<String>();
		for(HostInfo hostInfo : list){
			String host = StringUtils.trimToEmpty(hostInfo.getHost());
			if(host.isEmpty()){
				continue;
			}
			int port = hostInfo.getPort();
			int schemeEnd = host.indexOf("://");
			int portIndex = host.indexOf(":", schemeEnd + 3);

			if(schemeEnd > 0 && portIndex > schemeEnd) {
				urlList.add(host);
				continue;
			}
			if(schemeEnd > 0){
				if(port > 0){
					host += ":" + port;
				}
				urlList.add(host);
				continue;
			}
			if(portIndex > 0){
				urlList.add("http://" + host);
				continue;
			}
			String url = "http://" + host;
			if(port > 0){
				url += ":" + port;
			}
			urlList.add(url);

		}
		return urlList;
	}

	/**
	 * Tries ServerClock first; if it gives 0 and lastWebTime changed under two minutes ago, that
	 * stored value is reused unchanged. Otherwise it reads HTTP Date headers from three public
	 * sites in turn, each able to block 30 s to connect and 30 s to read, returning 0 if all fail.
	 */
	private long getServerTime(){
		long serverTime = ServerClock.getInstance().getServerTime();
        if(serverTime == 0L && System.currentTimeMillis() - lastRemoteTime < 1000L * 60 * 2){
            serverTime = lastWebTime;
		}
        if(serverTime == 0){
            serverTime = fetchWebTime("http://www.bing.com");
        }
        if(serverTime == 0){
            serverTime = fetchWebTime("http://www.google.com");
        }
        if(serverTime == 0){
            serverTime = fetchWebTime("http://www.baidu.com");
        }
        if(serverTime != lastWebTime){
            lastRemoteTime = System.currentTimeMillis();
            lastWebTime = serverTime;
        }
		return serverTime;
	}

    /**
     * getDate gives 0 when the response has no Date header, and any exception also yields 0.
     */
    private long fetchWebTime(String url){
        long time = 0;
        try {
            URL webUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(webUrl.openConnection());
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.connect();
            time = conn.getDate();
        } catch (Exception e) {
            Timber.e(e, "--sn get web time error:%s",e.getMessage());
        }
        return time;
    }

	/**
	 * Later calls are ignored, even with a different store; the first call starts the initial
	 * sync.
	 */
	public synchronized static void init(KeyValueStore store) {
		if (instance == null) {
			instance = new NsManager(store);
			instance.syncRemote();
		}
	}

	/**
	 * Elapsed milliseconds over 3,600,000 compared with the limit: 25 hours elapsed against 24 is
	 * expired, and a negative elapsed time never is.
	 */
	private static boolean isExpired(long currentTime, long lastCacheTime, double maxCacheHours){
		return ((double)(currentTime - lastCacheTime) * 1D/ 3.6E06) >= maxCacheHours;
	}

	/**
	 * Delivers cached URLs followed by the listener's own servers not among them, blocking the
	 * caller up to 2 s. On error, timeout or interruption the listener gets only its own servers;
	 * after a timeout it may also get the cached list later.
	 */
	private void waitForServers(String key, CallbackEntry<ServersListener, List<String>> entry){
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		getServersFromCache(key).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<List<String>>() {
			@Override
			public void call(List<String> strings) {
				List<String> cachedList = strings;
				List<String> newList = new ArrayList<String>(cachedList);
				for (String s : entry.servers) {
					if (!cachedList.contains(s)) {
						newList.add(s);
					}
				}
				entry.callback.onServers(newList);
				countDownLatch.countDown();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				Timber.e(throwable, "--ns get cache servers error:%s", throwable.getMessage());
				entry.callback.onServers(entry.servers);
				countDownLatch.countDown();
			}
		});
		try {
			boolean success = countDownLatch.await(2, TimeUnit.SECONDS);
			if(!success){
				// can't get cache servers, call onServers with param
				entry.callback.onServers(entry.servers);
			}
		} catch (Exception e){
			entry.callback.onServers(entry.servers);
		}
	}

	/**
	 * Only positive durations are kept; they are stored in US format so the constructor can parse
	 * them back.
	 */
	private void saveCacheDuration(double durationDouble){
		if (durationDouble > 0d) {
			maxCacheHours = durationDouble;
			store.putString("cache_duration", NumberFormat.getInstance(Locale.US).format(durationDouble));
		}
	}

	/**
	 * At most one pending sync timer; scheduleSync cancels the previous one before creating
	 * another.
	 */
	private Timer syncTimer;
	/**
	 * must replaces the current value; otherwise only an empty slot is filled. Null is ignored.
	 */
	private synchronized void setNsInfo(NsInfo nsInfo, boolean must){
		if(nsInfo == null){
			return;
		}
		if(must){
			this.nsInfo = nsInfo;
		} else{
			if(this.nsInfo == null){
				this.nsInfo = nsInfo;
			}
		}
	}

	private void scheduleSync(long delay){
		if (syncTimer != null) {
			syncTimer.cancel();
			syncTimer.purge();
		}
		if (delay < 0) {
			delay = RandomUtils.nextLong(30000L, 60000L);
		}
		syncTimer = new Timer();
		final long interval = delay;
		Timber.i("--ns will start remoteNSInfoSyncTimer after [%dms]", delay);
		syncTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Timber.i("--ns start remoteNSInfoSyncTimer now. interval is [%dms]", interval);
				syncRemote();
			}
		}, delay);
	}

	/**
	 * Copies servers without duplicates in first-seen order, so [a, b, a] becomes [a, b]. A
	 * listener already under key, by equals, keeps its entry with the new servers. waitForServers
	 * runs outside the lock and may block up to 2 s.
	 */
	public void registerCallback(String key, ServersListener callback, List<String> servers){
		if(callback == null){
			return;
		}
		List<String> newServers = new ArrayList<String>();
		if(servers != null){
			for(String s : servers){
				if(newServers.contains(s)){
					continue;
				}
				newServers.add(s);
			}
		}
		CallbackEntry<ServersListener, List<String>> entry = null;
		synchronized (this) {
			List<CallbackEntry<ServersListener, List<String>>> callbackEnties = serverCallbacks.get(key);
			if(callbackEnties == null){
				callbackEnties = new ArrayList<CallbackEntry<ServersListener, List<String>>>();
				serverCallbacks.put(key, callbackEnties);
			}
			for(CallbackEntry<ServersListener, List<String>> callbackEntry : callbackEnties){
				if(callbackEntry.callback.equals(callback)){
					entry = callbackEntry;
					break;
				}
			}
			if(entry == null){
				entry = new CallbackEntry<ServersListener, List<String>>(callback, newServers);
				callbackEnties.add(entry);
			} else {
				entry.servers = newServers;
			}
		}
		waitForServers(key, entry);
	}

	public void unregister(String key) {
		serverCallbacks.remove(key);
	}

	/**
	 * Pairs a listener with its fallback servers, which later registrations may replace.
	 */
	private class CallbackEntry<L, R> {
		private L callback;
		private R servers;
		CallbackEntry(L callback, R servers){
			this.callback = callback;
			this.servers = servers;
		}
	}
}
