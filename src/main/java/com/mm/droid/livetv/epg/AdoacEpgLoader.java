/*
 * Downloads a two-week guide window in one request and stores the result: seven days before
 * today's start through six days after. The server sends channels, each with its programmes and a
 * catch-up flag. The success handler in initEpg passes the channels to buildEpgMap, which builds
 * one EpgBean per distinct start time for each channel. It then replaces every stored guide row
 * with that list and writes the catch-up channel ids to shared preferences. Last, it saves the
 * response checksum with the server time, and that checksum goes out with the next request. When
 * the keep-in-memory flag is set, the per-channel lists are also kept in epgCache.
 */
package com.mm.droid.livetv.epg;

import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.model.ChannelInfo;
import com.mm.droid.livetv.model.ChannelListResponse;
import com.mm.droid.livetv.model.ProgrammeEntry;
import com.mm.droid.livetv.server.EpgDataServer;

import app.core.DateUtils;
import app.core.SharedPrefs;
import logging.Logger;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * A singleton created eagerly with the class; every caller shares its cache, checksum and catch-up
 * set.
 */
@Deprecated
public class AdoacEpgLoader {

    /**
     * Lists keyed by channel id. A download with channels replaces the whole map. A read from the
     * database happens only while it is still null.
     */
    private Map<String, List<EpgBean>> epgCache;
    private Subscription subscription;
    private long lastSyncTime = -1;
    private boolean initialized;
    private boolean keepEpgInMemory;

    /**
     * Grows across downloads: buildEpgMap adds or removes only the ids in the current response, so
     * ids of channels missing from a later response stay in the set.
     */
    private Set<String> catchUpChannels = new HashSet<>();

    private static AdoacEpgLoader INSTANCE = new AdoacEpgLoader();

    private AdoacEpgLoader() {
    }

    public static AdoacEpgLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Example: channel "c1" with programmes starting at 1000, 1000 and 2000 gives keys "c11000",
     * "c11000" and "c12000". The second 1000 is skipped, so the list holds two beans.
     */
    private Map<String, List<EpgBean>> buildEpgMap(List<ChannelInfo> chns) {
        Map<String, List<EpgBean>> result = new HashMap<>();
        for (ChannelInfo chn : chns) {
            // Created fresh for each channel, so duplicates are detected only within one channel's
            // programmes.
            Set<String> chnIdStartCache = new HashSet<>();
            List<EpgBean> epgList = new ArrayList<>();
            String chnId = chn.getChannelId();
            String chnName = chn.getChannelName();

            boolean catchUp = chn.isCatchUp();
            if (catchUp) {
                // catchUpChannels is created with the loader, so it is non-null when this
                // runs.
                catchUpChannels.add(chnId);
            } else {
                // Removing the id keeps the set in step when a channel that was catch-up no longer
                // is.
                catchUpChannels.remove(chnId);
            }

            // The loop needs a non-null list; a null one throws inside initEpg's try block and is
            // reported through onError.
            List<ProgrammeEntry> epgItems = chn.getEpgList();
            String guid;
            for (ProgrammeEntry epgItem : epgItems) {
                guid = chnId + epgItem.getStart();
                if (chnIdStartCache.contains(guid)) {
                    continue;
                }
                chnIdStartCache.add(guid);

                // The third argument is 0L here, where EpgManager.buildEpgEntries passes the day
                // start. Every bean of a catch-up channel carries the flag.
                epgList.add(new EpgBean(null, chnId, 0L, epgItem.getProgramme(), epgItem.getStart(), epgItem.getStop(), epgItem.getDesc(),
                        guid, catchUp, 0));
            }
            // Only the in-memory lists are sorted by start; when the flag is off, the database
            // receives them in response order.
            if (keepEpgInMemory) {
                EpgQueries.sortByStart(epgList);
            }
            result.put(chnId, epgList);
        }
        return result;
    }

    /**
     * Joins the ids with commas, for example {"a","b"} gives "a,b" in HashSet iteration order. An
     * empty set stores an empty string. EpgManager.init reads this key back and splits it on
     * commas.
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

    public interface AdoacCallback {
        void onSuccess();

        void onError(String msg);
    }

    /**
     * Returns at once; all work happens in the subscriber on the given scheduler, and the
     * callback, if not null, gets exactly one of onSuccess or onError per emitted response or
     * error.
     */
    public void initEpg(Scheduler scheduler, final AdoacCallback callback) {
        Logger.info("init Adoac");
        long todayStart = DateUtils.getTodayStartMillis();
        // With today's start T, the request covers T minus 7 days to T plus 6 days.
        long startDate = todayStart - TimeUnit.DAYS.toMillis(7);
        long endDate = todayStart + TimeUnit.DAYS.toMillis(6);
        // Read once per call, before subscribing, so both handlers use the value in force when the
        // download began.
        keepEpgInMemory = AccountManager.getInstance().getCfgBoolean("keep_epg_in_mem_flag", false);
        // The checksum from the last stored response is sent, so the server can answer with an
        // empty channel list when nothing changed. Failures are retried under the policy built
        // from 3 and 2000 before the error handler runs.
        subscription = EpgDataServer.getInstance().getEpgDatas(startDate, endDate, "", checksum).retry(EpgDataServer.getInstance().buildRetryPolicy(3, 2000))
                .subscribeOn(scheduler).observeOn(scheduler)
                .subscribe(new Action1<ChannelListResponse>() {
                    @Override
                    public void call(ChannelListResponse channelListResponse) {
                        // A null response stores nothing and leaves the checksum unchanged.
                        if (channelListResponse == null) {
                            Logger.warn("initAdoac server response is null");
                            if (callback != null) {
                                callback.onError("initAdoac server response is null");
                            }
                            return;
                        }
                        List<ChannelInfo> chns = channelListResponse.getResult();

                        Logger.info("initAdoac success, size[%s]", chns == null ? "null" : String.valueOf(channelListResponse.getResult().size()));
                        try {
                            // An empty or missing list still counts as success: only the new
                            // checksum and time are saved, and the existing rows stay in the
                            // database.
                            if (chns == null || chns.size() == 0) {
                                lastChecksumTime = ServerClock.getInstance().now();
                                checksum = channelListResponse.getChecksum();
                                EpgUpdateStore.saveEpg(EpgUpdateStore.checksumKey, lastChecksumTime, checksum);

                                if (keepEpgInMemory) {
                                    // Fills the cache from stored rows only on first use, so a
                                    // cache already filled by an earlier download is kept.
                                    if (epgCache == null) {
                                        epgCache = EpgQueries.groupByChannel();
                                    }
                                }

                            } else {
                                Logger.info("initAdoac insert into db begin!");
                                Map<String, List<EpgBean>> map = buildEpgMap(chns);
                                if (keepEpgInMemory) {
                                    epgCache = map;
                                }
                                List<EpgBean> aliveEpgList = new ArrayList<>();
                                for (List<EpgBean> epgBeen : map.values()) {
                                    aliveEpgList.addAll(epgBeen);
                                }
                                Logger.verbose("All Epg size[%d]", aliveEpgList.size());
                                // The table is cleared before saving, so it ends up holding only
                                // this download, not a merge with older rows.
                                EpgQueries.clearAll();
                                EpgQueries.saveAll(aliveEpgList);

                                Logger.info("initAdoac insert into db finish!");

                                saveCatchUpChannels();

                                // The checksum is stored only after the rows and catch-up ids are
                                // saved, so an exception earlier leaves the old checksum and the
                                // next call asks again.
                                lastChecksumTime = ServerClock.getInstance().now();
                                checksum = channelListResponse.getChecksum();
                                EpgUpdateStore.saveEpg(EpgUpdateStore.checksumKey, lastChecksumTime, checksum);
                                // True only when the database holds at least one row after the
                                // save.
                                initialized = EpgQueries.hasAny();
                            }
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } catch (Exception e) {
                            Logger.error(e, "initAdoac process error");
                            if (callback != null) {
                                callback.onError(e.getMessage());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable.getMessage());
                        }
                        Logger.error(throwable, "initAdoac error");
                        // After a failed request, the in-memory cache falls back to whatever rows
                        // the database already holds.
                        if (keepEpgInMemory) {
                            if (epgCache == null) {
                                epgCache = EpgQueries.groupByChannel();
                            }
                        }
                    }
                });
    }

    private long updateTime = 0;
    /**
     * Starts empty until a response supplies one; initEpg sends it and replaces it after each
     * successful response.
     */
    private String checksum = "";
    private long lastChecksumTime = -1;
    private long lastRequestTime = -1;
    private Long lastSyncDate = -1L;
    private Long lastSyncDateAlt = -1L;

    private final int STATUS_NONE = 0;
    private final int STATUS_RUNNING = 1;
    private final int STATUS_DONE = 2;
    private final int STATUS_FAILED = 3;

    private int syncState = -1;

}
