/*
 * Keeps a fifteen-day programme guide in the local database, from seven days before to seven days
 * after today in a configured time zone. Programme rows are written through EpgQueries, and each
 * day's checksum record is kept through EpgStore so unchanged days can be skipped. initEpgData
 * checks whether data exists and is fresh, or a download is already running. Otherwise it fetches
 * either one day per request through fetchEpg or the whole range in one request. Days that fail
 * are kept in failedDates, and getEpgWithRefresh retries them before reading from the database.
 * init must run first, off the main thread, to load the last sync time and the saved catch-up ids.
 * Both initEpgData and retryFailedEpg check and set the downloading flag under the instance lock,
 * so neither starts while the other's download runs.
 */
package com.mm.droid.livetv.epg;

import android.text.TextUtils;
import android.util.Pair;

import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.events.EventBusHelper;
import com.mm.droid.livetv.events.RefreshEvent;
import com.mm.droid.livetv.model.ChannelGuide;
import com.mm.droid.livetv.model.ChannelVersion;
import com.mm.droid.livetv.model.EpgData;
import com.mm.droid.livetv.model.ProgrammeEntry;
import com.mm.droid.livetv.model.ServerTestResponse;
import com.mm.droid.livetv.server.EpgDataServer;
import com.mm.droid.livetv.util.ResourceUtils;
import com.mm.droid.livetv.util.ThreadUtils;

import app.core.DateUtils;
import app.core.SharedPrefs;
import logging.Logger;
import org.apache.commons.lang3.StringUtils;
import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class EpgManager {

    /**
     * Filled from the database only when keepEpgInMemory is on and the map is still null; nothing
     * here replaces it afterwards.
     */
    private Map<String, List<EpgBean>> epgCache;
    /**
     * Server-clock time of the last finished sync; it is 0 until init or a download sets it, which
     * makes needsEpgRefresh return true.
     */
    private long lastSyncTime;
    /**
     * Read from configuration lazily, on the first refresh check that finds it non-positive.
     */
    private long epgIntervalMillis;
    /**
     * Volatile because worker threads clear it while synchronized methods and Rx callbacks read
     * it.
     */
    private volatile boolean downloading = false;
    private boolean initialized;
    private boolean keepEpgInMemory;

    /**
     * Null until init or a response sets it. isCatchUpChannel checks for null, but buildEpgEntries
     * and saveCatchUpChannels expect a set.
     */
    private Set<String> catchUpChannels;
    /**
     * Set only when a download starts before any data is stored; isLoading reports it.
     */
    private boolean dayByDayLoading = false;

    private EpgStore epgStore;
    /**
     * Day starts whose last fetch failed; retryFailedEpg tries them again.
     */
    private Set<Long> failedDates;
    /**
     * Server-clock time when the last retry worker started; it limits how often retries run.
     */
    private long lastRetryTime;
    private long retryIntervalMillis;

    /**
     * Created eagerly, so the constructor runs once on class load and has the app context keep a
     * reference to this instance.
     */
    private static EpgManager INSTANCE = new EpgManager();

    private EpgManager() {
        failedDates = new HashSet<>();
        epgStore = EpgStore.getInstance();
        // Each time this is built, the app context gets a reference to the instance.
        AppContext.getInstance().addReference(this);
    }

    public static EpgManager getInstance() {
        return INSTANCE;
    }

    public boolean isCatchUpChannel(String channelId) {
        return catchUpChannels != null && catchUpChannels.contains(channelId);
    }

    /**
     * Requests one day and stores its rows. The pair holds (success, catch-up ids saved). Callers
     * pass catchUp true only until some response has stored the catch-up set.
     */
    private Pair<Boolean, Boolean> fetchEpg(final long date, String storedChecksum, boolean catchUp) {
        Logger.info("start get epg fetch %d", date);

        List<ChannelVersion> reqVers = new ArrayList<>();
        reqVers.add(new ChannelVersion(date, ResourceUtils.orDefault(storedChecksum, "")));
        // One-element arrays let the anonymous callbacks write results that the method reads after
        // subscribe returns.
        final boolean[] catchUpSaved = new boolean[]{false};
        final boolean[] fetchSuccess = new boolean[]{false};

        EpgDataServer.getInstance().getRxEpgDataByDate(reqVers)
                .retry(EpgDataServer.getInstance().buildRetryPolicy(2, 2000))
                .subscribe(new Action1<ServerTestResponse>() {
                    @Override
                    public void call(ServerTestResponse serverTestResponse) {
                        try {
                            // A null response counts as success, so this day is not added to
                            // failedDates.
                            if (serverTestResponse == null || serverTestResponse.getResult() == null) {
                                Logger.warn("init epg data server response is null");
                                fetchSuccess[0] = true;
                                return;
                            }

                            ChannelGuide epgData = serverTestResponse.getResult();
                            //handle catchup channels
                            Set<String> catchUpIds = epgData.getCatchUpChannels();
                            // Replaces the whole set with the server's set, but only when the
                            // caller asked for it.
                            if (catchUpIds != null && catchUp) {
                                catchUpChannels = epgData.getCatchUpChannels();
                                saveCatchUpChannels();
                                catchUpSaved[0] = true;
                            }

                            List<EpgData> epgDatas = epgData.getEpgList();

                            if (epgDatas != null) {
                                Logger.info("fetch epg success date = " + DateUtils.formatTime(date, "yyyy-MM-dd"));
                                List<EpgRecord> epgRecords = new ArrayList<>();

                                for (EpgData data : epgDatas) {
                                    long curDate = data.getDate();
                                    String checksum = data.getChecksum();
                                    Map<String, Set<ProgrammeEntry>> epgs = data.getEpgs();
                                    // A checksum equal to the stored one means the day is
                                    // unchanged: no rows are touched and no record is written.
                                    if (TextUtils.equals(checksum, storedChecksum)) {
                                        if (epgs != null && epgs.size() > 0) {
                                            Logger.debug("date[%d] checksum[%s] equals but epg data is not empty with size[%d]", curDate, checksum, epgs.size());
                                        }
                                        continue;
                                    }

                                    // Every changed day gets a new checksum record, even if it
                                    // holds no programmes, so the next request sends the new
                                    // checksum.
                                    EpgRecord record = new EpgRecord();
                                    record.setDate(curDate);
                                    record.setChecksum(checksum);
                                    record.setUpdateTime(ServerClock.getInstance().now());
                                    epgRecords.add(record);

                                    // The day's rows are deleted before the new ones are inserted,
                                    // so the day ends up holding only this response.
                                    if (epgs.size() > 0) {
                                        EpgQueries.deleteByDate(curDate);
                                        EpgQueries.saveAll(buildEpgEntries(curDate, epgs));
                                        Logger.info("insert epg success date = " + DateUtils.formatTime(curDate, "yyyy-MM-dd"));
                                    }
                                }

                                if (epgRecords.size() > 0) {
                                    epgStore.saveEpgRecords(epgRecords);
                                }
                                // Success is set only when the response carries a day list; a
                                // result with a null list leaves it false and the day counts as
                                // failed.
                                fetchSuccess[0] = true;
                            }
                        } catch (Exception e) {
                            Logger.error(e, "process epg data response error!");
                            fetchSuccess[0] = false;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable, "loca epg error");
                        fetchSuccess[0] = false;
                    }
                });
        return new Pair<>(fetchSuccess[0], catchUpSaved[0]);
    }

    private boolean isDayByDayEnabled() {
        // Defaults to true, so the day-by-day path runs unless the configuration turns it off.
        return AccountManager.getInstance().getCfgBoolean("get_epg_day_by_day", true);
    }

    /**
     * Example: with a 6-hour interval, a sync at 08:00 today and now at 15:00, 14:00 is before
     * 15:00, so this returns true. A sync at 23:00 yesterday also returns true at 00:30 today,
     * because it lies before today's start.
     */
    private boolean needsEpgRefresh() {
        long now = ServerClock.getInstance().now();
        long today = DateUtils.getTodayStartMillis();

        // Configuration is read again on each call while the stored value is zero or negative.
        if (epgIntervalMillis <= 0) {
            epgIntervalMillis = AccountManager.getInstance().getCfgLong("epg_adoac_time_interval", LiveConfig.logInterval);
        }
        return epgIntervalMillis + lastSyncTime < now
                || lastSyncTime < today;
    }

    /**
     * Does nothing if the last retry began less than the retry interval ago or a download is
     * running. Otherwise it retries the failed days on an I/O thread.
     */
    private synchronized void retryFailedEpg() {
        if (retryIntervalMillis <= 0) {
            retryIntervalMillis = AccountManager.getInstance().getCfgLong("epg_retry_time_interval", LiveConfig.shortTimeout);
        }
        long now = ServerClock.getInstance().now();
        if (now - lastRetryTime < retryIntervalMillis || downloading) {
            return;
        }
        // Set under the lock before the work is handed off, so a concurrent caller sees it and
        // returns.
        downloading = true;
        ThreadUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {

                try {
                    lastRetryTime = ServerClock.getInstance().now();
                    long[] dateRange = getDateRange();
                    final long startDate = dateRange[0];
                    final long endDate = dateRange[dateRange.length - 1];
                    // Only days still inside the current window are kept; failed days that have
                    // moved out of the range are dropped by the clear below.
                    Set<Long> setCopy = new HashSet<>();
                    for (Long date : failedDates) {
                        if (date >= startDate && date <= endDate) {
                            setCopy.add(date);
                        }
                    }
                    // Cleared before the refetch, so the set afterwards holds only the days that
                    // failed again.
                    failedDates.clear();
                    Map<Long, String> checksumMap = epgStore.getChecksumMap();
                    for (Long date : setCopy) {
                        // Retries pass catchUp as false, so they never replace the catch-up set.
                        boolean success = fetchEpg(date, checksumMap.get(date), false).first;
                        if (!success) {
                            failedDates.add(date);
                        }
                    }
                } catch (Throwable ignored) {
                } finally {
                    // Reset in finally, so an exception in the worker cannot leave downloads
                    // blocked.
                    downloading = false;
                }
            }
        });
    }

    /**
     * Writes the comma-joined form that init splits back into the set.
     */
    private void saveCatchUpChannels() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String chnId : catchUpChannels) {
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            sb.append(chnId);
        }
        SharedPrefs.putString2("catch_up_channels", sb.toString());
    }

    /**
     * Builds the rows for one day. Programmes starting before the day start are dropped, and each
     * channel keeps one programme per start time. Example: for day D, a programme at D minus 1000
     * is skipped, and two programmes at D plus 3600000 give one row with key chnId + (D+3600000).
     */
    private List<EpgBean> buildEpgEntries(long date, Map<String, Set<ProgrammeEntry>> epgs) {
        List<EpgBean> result = new ArrayList<>();
        for (Map.Entry<String, Set<ProgrammeEntry>> entry : epgs.entrySet()) {
            String chnId = entry.getKey();
            Set<String> chnIdStartCache = new HashSet<>();
            Set<ProgrammeEntry> entrys = entry.getValue();
            if (entrys == null || entrys.size() == 0) {
                continue;
            }
            String guid;
            for (ProgrammeEntry epgItem : entrys) {
                if (epgItem.getStart() < date) {
                    continue;
                }
                guid = chnId + epgItem.getStart();
                if (chnIdStartCache.contains(guid)) {
                    continue;
                }
                chnIdStartCache.add(guid);
                // The catch-up flag comes from the current set, which fetchEpg updates from the
                // same response before calling this.
                result.add(new EpgBean(null, chnId, date, epgItem.getProgramme(), epgItem.getStart(), epgItem.getStop(), epgItem.getDesc(),
                        guid, catchUpChannels.contains(chnId), 0));
            }
        }
        return result;
    }

    /**
     * Returns fifteen day starts in the configured zone (default "GMT+0"): index 0 is today minus
     * 7 days, index 7 is today, index 14 is today plus 7 days.
     */
    private long[] getDateRange() {
        String tz = AccountManager.getInstance().getCfgString("epg_timezone", "GMT+0");
        long today = DateUtils.getTodayStartInZone(tz);
        long[] dates = new long[15];
        for (long i = -7; i <= 7; i++) {
            // Maps i in -7..7 to array indexes 0..14.
            int idx = (int) (i + 7);
            dates[idx] = today + TimeUnit.DAYS.toMillis(i);
        }
        return dates;
    }

    public void init() {
        // Calling this on the main thread fails the assertion.
        ThreadUtils.assertNotMainThread();
        initialized = EpgQueries.hasAny();
        // The record under checksumKey holds the time of the last complete sync.
        EpgUpdateBean updateBean = EpgUpdateStore.findByChannelId(EpgUpdateStore.checksumKey);
        if (updateBean != null) {
            lastSyncTime = updateBean.getUpdateTime();
        }
        catchUpChannels = new HashSet<>();
        String cacheChnCatchUp = SharedPrefs.getString("catch_up_channels", "");
        // StringUtils.split skips empty tokens, so an empty stored string gives an empty set.
        String[] chnIds = StringUtils.split(cacheChnCatchUp, ",");
        Collections.addAll(catchUpChannels, chnIds);
    }

    /**
     * Fetches each day of the range with its own request, one after another, on the scheduler.
     * Failed days are collected in failedDates.
     */
    private void fetchEpgDayByDay(Scheduler scheduler, final EpgCallback callback) {
        Observable.just(1).subscribeOn(scheduler).observeOn(scheduler).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                try {
                    long[] dateRange = getDateRange();
                    failedDates.clear();

                    // The stored checksums are read before clearEpgBefore deletes the records, so
                    // each request still carries the checksum the day had.
                    Map<Long, String> checksumMap = epgStore.getChecksumMap();
                    epgStore.clearEpgBefore(dateRange[7]);
                    EpgQueries.deleteDay(dateRange[7]);

                    boolean catchUpSaved = false;
                    for (int i = 0; i < dateRange.length; i++) {
                        // (i + 7) % 15 visits index 7 (today) first, then 8..14 (the coming week),
                        // then 0..6 (the past week).
                        long date = dateRange[(i + 7) % dateRange.length];
                        String checksum = checksumMap.get(date);

                        // Asks for the catch-up ids until one response has stored them, then stops
                        // asking.
                        Pair<Boolean, Boolean> result = fetchEpg(date, checksum, !catchUpSaved);
                        if (!catchUpSaved) {
                            catchUpSaved = result.second;
                        }
                        if (!result.first) {
                            failedDates.add(date);
                        }
                    }
                    // The in-memory sync time advances even when some days failed. It is persisted
                    // only when none failed, so after a restart a refresh is due again.
                    lastSyncTime = ServerClock.getInstance().now();
                    if (failedDates == null || failedDates.isEmpty()) {
                        EpgUpdateStore.saveEpg(EpgUpdateStore.checksumKey, lastSyncTime, "");
                    }
                    initialized = EpgQueries.hasAny();
                } catch (Exception e) {
                    Logger.error(e, "get epg day by day error");
                } finally {
                    // onSuccess is called in finally, so it runs once the loop ends whether or not
                    // any day failed. Failures show only in failedDates.
                    downloading = false;
                    dayByDayLoading = false;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    Logger.info("finish get epg day by day, success");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Runs only if the Rx pipeline itself errors; it clears the same flags the success
                // path clears.
                downloading = false;
                dayByDayLoading = false;
                if (callback != null) {
                    callback.onError("");
                }
                Logger.info("finish get epg day by day, failed");
            }
        });

    }

    /**
     * When the gate returns early, the callback is not called at all.
     */
    public synchronized void initEpgData(Scheduler scheduler, final EpgCallback callback) {
        Logger.info("init epg data");

        boolean needRefresh = needsEpgRefresh();
        if ((initialized && !needRefresh) || downloading) {
            Logger.info("no need download epg data");
            return;
        }

        downloading = true;
        // Set on the first load whether the day-by-day or the bulk path runs.
        if (!initialized) {
            dayByDayLoading = true;
        }
        keepEpgInMemory = AccountManager.getInstance().getCfgBoolean("keep_epg_in_mem_flag", false);
        if (isDayByDayEnabled()) {
            fetchEpgDayByDay(scheduler, callback);
            return;
        }

        // Bulk path: all fifteen days go in one request, built inside flatMap so the checksum map
        // is read on the scheduler when subscribed.
        final long[] dateRange = getDateRange();

        Observable.just(1).flatMap(new Func1<Integer, Observable<ServerTestResponse>>() {
            @Override
            public Observable<ServerTestResponse> call(Integer t) {

                List<ChannelVersion> reqVers = new ArrayList<>();
                Map<Long, String> checksumMap = epgStore.getChecksumMap();
                for (long curDate : dateRange) {
                    String checksum = checksumMap.get(curDate);
                    reqVers.add(new ChannelVersion(curDate, ResourceUtils.orDefault(checksum, "")));
                }
                return EpgDataServer.getInstance().getRxEpgDataByDate(reqVers);
            }
        }).retry(EpgDataServer.getInstance().buildRetryPolicy(3, 2000))
                .subscribeOn(scheduler).observeOn(scheduler)
                .subscribe(new Action1<ServerTestResponse>() {
                    @Override
                    public void call(ServerTestResponse serverTestResponse) {
                        try {
                            if (serverTestResponse == null || serverTestResponse.getResult() == null) {
                                Logger.warn("init epg data server response is null");
                                if (callback != null) {
                                    callback.onError("init epg data server response is null");
                                }

                                return;
                            }

                            // Records and today's rows are cleared only after a non-null response,
                            // so a failed request keeps the stored guide.
                            epgStore.clearEpgBefore(dateRange[7]);
                            EpgQueries.deleteDay(dateRange[7]);

                            ChannelGuide epgData = serverTestResponse.getResult();
                            //handle catchup channels
                            Set<String> catchUp = epgData.getCatchUpChannels();
                            // Unlike fetchEpg, this path replaces the catch-up set whenever the
                            // response carries one.
                            if (catchUp != null) {
                                catchUpChannels = epgData.getCatchUpChannels();
                                saveCatchUpChannels();
                            }

                            List<EpgData> epgDatas = epgData.getEpgList();
                            if (epgDatas != null) {
                                Logger.info("fetch epg success ");
                                // Read again after clearEpgBefore, so the comparisons below see
                                // the map as it is after the deletion.
                                Map<Long, String> checksumMap = epgStore.getChecksumMap();
                                List<EpgRecord> epgRecords = new ArrayList<>();

                                for (EpgData data : epgDatas) {
                                    long date = data.getDate();
                                    String checksum = data.getChecksum();
                                    Map<String, Set<ProgrammeEntry>> epgs = data.getEpgs();
                                    if (TextUtils.equals(checksum, checksumMap.get(date))) {
                                        if (epgs != null && epgs.size() > 0) {
                                            Logger.debug("date[%d] checksum[%s] equals but epg data is not empty with size[%d]", date, checksum, epgs.size());
                                        }
                                        continue;
                                    }

                                    EpgRecord record = new EpgRecord();
                                    record.setDate(date);
                                    record.setChecksum(checksum);
                                    record.setUpdateTime(ServerClock.getInstance().now());
                                    epgRecords.add(record);

                                    if (epgs.size() > 0) {
                                        EpgQueries.deleteByDate(date);
                                        EpgQueries.saveAll(buildEpgEntries(date, epgs));
                                    }
                                }

                                if (epgRecords.size() > 0) {
                                    epgStore.saveEpgRecords(epgRecords);
                                }
                            }

                            // On this path the sync time is always saved once the response is
                            // processed, whatever the day results.
                            lastSyncTime = ServerClock.getInstance().now();
                            EpgUpdateStore.saveEpg(EpgUpdateStore.checksumKey, lastSyncTime, "");
                            Logger.info("insert Epg into db success");
                            initialized = EpgQueries.hasAny();

                            EventBusHelper.getInstance().register(new RefreshEvent());

                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } catch (Exception e) {
                            Logger.error(e, "process epg data response error!");
                            if (callback != null) {
                                callback.onError("process epg data response error:" + e.getMessage());
                            }
                        } finally {
                            // The cache fill is wrapped in its own try so the flag resets below
                            // always run.
                            try {
                                if (keepEpgInMemory) {
                                    if (epgCache == null) {
                                        epgCache = EpgQueries.groupByChannel();
                                    }
                                }
                            } catch (Throwable ignored) {
                            }
                            downloading = false;
                            dayByDayLoading = false;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            if (keepEpgInMemory) {
                                if (epgCache == null) {
                                    epgCache = EpgQueries.groupByChannel();
                                }
                            }
                            if (callback != null) {
                                callback.onError(throwable.getMessage());
                            }
                            Logger.error(throwable, "init epg data error");
                        } catch (Throwable ignored) {
                        }
                        // The flags are reset outside the try, so they clear even if the callback
                        // throws.
                        downloading = false;
                        dayByDayLoading = false;
                    }
                });
    }

    public boolean isLoading() {
        return dayByDayLoading;
    }

    /**
     * Today's start here comes from DateUtils.getTodayStartMillis, not from the configured zone
     * used by getDateRange.
     */
    public Observable<List<EpgBean>> getEpgForChannel(String chnId) {
        long todayStart = DateUtils.getTodayStartMillis();
        return EpgQueries.queryChannelEpg(chnId,
                DateUtils.addDaysMidnightMillis(todayStart, -7),
                DateUtils.addDaysMidnightMillis(todayStart, 7),
                true, true);
    }

    public EpgBean queryEpg(EpgBean nowProgram) {
        return EpgQueries.findNextProgram(nowProgram);
    }

    public Observable<List<EpgBean>> getEpgWithRefresh(final String channelId) {
        // needsEpgRefresh is evaluated when this method is called, not when the Observable is
        // subscribed.
        return Observable.just(needsEpgRefresh()).flatMap(new Func1<Boolean, Observable<List<EpgBean>>>() {
            @Override
            public Observable<List<EpgBean>> call(Boolean needsRefresh) {
                long todayStart = DateUtils.getTodayStartMillis();
                long nextWeekStart = todayStart + TimeUnit.DAYS.toMillis(7);

                // Same gate as initEpgData. When the data is fresh or a download is running, only
                // failed days are retried. Otherwise a full download starts on a new thread
                // without a callback, and the query below does not wait for it.
                if ((initialized && !needsRefresh) || downloading) {
                    if (failedDates != null && failedDates.size() > 0) {
                        retryFailedEpg();
                    }
                } else {
                    initEpgData(Schedulers.newThread(), null);
                }

                return EpgQueries.queryChannelEpg(channelId,
                        todayStart,
                        nextWeekStart,
                        true, true);
            }
        });
    }

    public interface EpgCallback {
        void onSuccess();

        void onError(String msg);
    }

}
