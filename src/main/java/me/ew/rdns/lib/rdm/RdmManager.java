/*
 * Keeps the current RdmData for one config and answers hostname, record-type and DNS-server
 * lookups from it. start restores the last refresh time and the encrypted local cache, then runs
 * syncRdm once on a new thread. syncRdm polls providers, keeps the highest-versioned result that
 * has records, saves it and schedules syncTask to repeat the poll hourly with timer-sync
 * providers. rdmData is the state both paths replace, and every replacement notifies the config's
 * reporter and rewrites the cache.
 */
package me.ew.rdns.lib.rdm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.dns.ByteConstants;
import app.dns.DnsConfig;
import app.dns.base.core.util.AddressUtil;
import app.dns.base.core.util.CryptoUtil;
import app.dns.base.core.util.JsonMapper;
import me.ew.rdns.lib.rdm.provider.GistProvider;
import me.ew.rdns.lib.rdm.provider.WebProvider;

public class RdmManager {
    /**
     * Epoch milliseconds of the last provider poll; restored from preferences on start and used
     * both to decide whether syncRdm polls every provider and to delay the first timer run.
     */
    private long lastRefreshTime = 0;
    /**
     * Set once loadLocalCache ends, even after a failure, so syncRdm never replaces data before
     * the cache has had its chance to load.
     */
    private boolean localLoaded = false;
    /**
     * Limits syncRdm to a single run, which also keeps syncTask from being scheduled twice,
     * something Timer rejects.
     */
    private boolean synced = false;
    private SharedPreferences prefs;
    private List<RdmProvider> providers;
    private RdmData rdmData;
    private DnsConfig config;
    /**
     * The config name is used directly as the cache directory path.
     */
    private String cacheDir;

    private RdmManager(Context ctx, DnsConfig config) {
        this.config = config;
        this.cacheDir = config.getName();
        this.prefs = ctx.getSharedPreferences("rdns_rdm", Context.MODE_PRIVATE);

        providers = new ArrayList<>();
        // Providers keep config order; because a later result must have a strictly higher version
        // to win, the earlier provider keeps a tie.
        for (DnsConfig.ProviderItem pi : config.getProviders()) {
            // The item's url and type become the constructor arguments: user name and label for
            // GistProvider, host and path segment for WebProvider.
            switch (pi.getHost()) {
                case "gist": {
                    providers.add(new GistProvider(pi.getUrl(), pi.getType()));
                    break;
                }
                case "web": {
                    providers.add(new WebProvider(pi.getUrl(), pi.getType()));
                    break;
                }
                // Unknown hosts are logged and skipped, so a config with no recognised host leaves
                // the syncs with nothing to poll.
                default:
                    Log.e("rdns", "unknown provider type: " + pi.getHost());
            }
        }

        ensureCacheDir();
    }

    private void ensureCacheDir() {
        try {
            File cd = new File(cacheDir);
            if (!cd.exists()) {
                cd.mkdirs();
            }
        } catch (Throwable t) {
            Log.e("rdns", "ensure rdm dir error", t);
        }
    }

    /**
     * Only data with at least one record may replace rdmData, so a fetched copy with an empty or
     * missing record list never wipes a working dataset.
     */
    private boolean hasRecords(RdmData rdmData) {
        return rdmData != null && rdmData.getRecords() != null && rdmData.getRecords().size() > 0;
    }

    public static RdmManager create(Context ctx, DnsConfig config) {
        return new RdmManager(ctx, config);
    }

    private void notifyRdmUpdated() {
        if (config != null && config.getReporter() != null) {
            config.getReporter().notifyChanged();
        }
    }

    /**
     * Writes the whole current rdmData, hash and lastRefreshTime included, encrypted into
     * rdm_cache.dat, replacing the previous file.
     */
    private synchronized void saveCache() {
        try {
            String json = JsonMapper.getGson().toJson(rdmData, new TypeToken<RdmData>() {
            }.getType());
            String encryptedJson = CryptoUtil.encrypt(json, ByteConstants.EMPTY_A, ByteConstants.EMPTY_B);
            // An empty encryption result returns before the file is opened, leaving the old cache
            // untouched.
            if (encryptedJson == null || encryptedJson.isEmpty()) {
                return;
            }

            File cache = new File(cacheDir, "rdm_cache.dat");
            FileOutputStream fos = new FileOutputStream(cache);
            fos.write(encryptedJson.getBytes());
            fos.flush();
            fos.close();
        } catch (Throwable t) {
            Log.e("rdns", "save local rdm error", t);
        }
    }

    /**
     * Hourly poll that asks only providers reporting isTimerSync; WebProvider does and
     * GistProvider does not.
     */
    private TimerTask syncTask = new TimerTask() {
        @Override
        public void run() {
            // Locks on the class object, so timer runs from every RdmManager instance are
            // serialized against each other.
            synchronized (RdmManager.class) {
                try {
                    RdmData newRdm = null;
                    for (RdmProvider dp : providers) {
                        if (!dp.isTimerSync()) {
                            continue;
                        }

                        RdmData myNewRdm = dp.fetchRdm(rdmData);
                        // compareVersion against null returns 1, so the first usable result is
                        // taken and later ones must be strictly newer: results 5 then 7 keep 7,
                        // results 7 then 7 keep the first.
                        if (hasRecords(myNewRdm) && myNewRdm.compareVersion(newRdm) > 0) {
                            newRdm = myNewRdm;
                        }
                    }

                    if (hasRecords(newRdm)) {
                        rdmData = newRdm;
                        notifyRdmUpdated();

                        Log.i("rdns", "new rdm from server: " + rdmData.getVersion());
                        saveCache();
                    }
                } catch (Throwable t) {
                    Log.e("rdns", "sync rdm interval error", t);
                } finally {
                    // The refresh time advances after every timer run, whether it failed or not,
                    // so the next start measures its delay from this attempt.
                    updateRefreshTime(true);
                }
            }
        }
    };

    /**
     * 60 minutes, 3,600,000 ms; both the timer period and the age beyond which syncRdm polls every
     * provider.
     */
    public static long SYNC_INTERVAL = TimeUnit.MINUTES.toMillis(60);

    private void scheduleSync() {
        //每次启动都同步一次，后面1小时周期性同步

        //任务第一次延迟
        long firstDelay;
        // With data present the first run falls due one interval after the last poll: a poll 20
        // minutes ago gives a 40-minute delay, and one more than an hour ago gives 0.
        if (rdmData != null) {
            firstDelay = Math.max((lastRefreshTime + SYNC_INTERVAL) - System.currentTimeMillis(), 0);
        } else {
            // Without data syncRdm has just polled every provider, so the first timer run waits a
            // full interval.
            firstDelay = SYNC_INTERVAL;
        }


        // Each call starts a new Timer thread; the synced guard in syncRdm keeps this to one call
        // per manager.
        new Timer().schedule(syncTask, firstDelay, SYNC_INTERVAL);
    }

    /**
     * False means no provider was polled, so the previous time stays both in memory and in
     * preferences.
     */
    private void updateRefreshTime(boolean refreshSucc) {
        if (!refreshSucc) {
            return;
        }

        try {
            lastRefreshTime = System.currentTimeMillis();
            // apply persists asynchronously; scheduleSync reads the in-memory value set just
            // above.
            prefs.edit().putLong("rdm_refresh_time", lastRefreshTime).apply();
        } catch (Throwable t) {
            Log.e("rdns", "update refresh time error", t);
        }
    }

    public List<String> getDnsServers() {
        List<String> result = new ArrayList<>();

        try {
            // Returns null when no server string is present but an empty list when every entry
            // fails validation, so callers see both.
            if (rdmData == null || rdmData.getDnsServer() == null || rdmData.getDnsServer().isEmpty()) {
                return null;
            }

            // Entries are split on commas without trimming, so "a,b" yields two candidates, each
            // checked by AddressUtil.isValidAddress.
            String[] split = rdmData.getDnsServer().split(",");
            for (String item : split) {
                if (AddressUtil.isValidAddress(item)) {
                    result.add(item);
                }
            }
        } catch (Throwable t) {
            Log.e("rdns", "error when get dns servers", t);
        }

        return result;
    }

    /**
     * Returns an empty list when no data is loaded or nothing matches.
     */
    public List<RdmRecord> getRecordsByName(String hostname) {
        if (rdmData == null || rdmData.getRecords() == null || rdmData.getRecords().isEmpty()) {
            return Collections.emptyList();
        }

        List<RdmRecord> records = new ArrayList<>();
        // Only the query is lowercased; a record matches only if its stored hostname already
        // equals that lowercase string exactly.
        String key = hostname.toLowerCase();
        for (RdmRecord record : rdmData.getRecords()) {
            if (key.equals(record.getHostname())) {
                records.add(record);
            }
        }

        return records;
    }

    /**
     * Unlike getRecordsByName this returns null when no data is loaded, and an empty list when
     * nothing matches.
     */
    public List<RdmRecord> getRecordsByNameAndType(String hostname, RdmRecord.TYPE type) {
        if (rdmData == null || rdmData.getRecords() == null || rdmData.getRecords().isEmpty()) {
            return null;
        }

        List<RdmRecord> records = new ArrayList<>();
        String key = hostname.toLowerCase();
        for (RdmRecord record : rdmData.getRecords()) {
            if (record.getType() == type && key.equals(record.getHostname())) {
                records.add(record);
            }
        }

        return records;
    }

    /**
     * -1 when no data is loaded, matching the RdmData default.
     */
    public int getSystemFirst() {
        if (rdmData == null) {
            return -1;
        }

        return rdmData.getSystemFirst();
    }

    /**
     * Order matters: syncRdm refuses to run until localLoaded is set, and it uses the restored
     * time and cached data to choose which providers to poll.
     */
    public void start() {
        try {
            lastRefreshTime = prefs.getLong("rdm_refresh_time", 0);
            loadLocalCache();
            // The network poll runs off the calling thread, so start returns once the local cache
            // has been read.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    syncRdm();
                }
            }).start();
        } catch (Throwable t) {
            Log.e("rdns", "rdm manager init error", t);
        }
    }

    /**
     * Reads the whole cache in 1024-char chunks, decrypts and parses it; a missing file, failed
     * decrypt or parse, or a dataset without records leaves rdmData unchanged.
     */
    public void loadLocalCache() {
        try {
            File cache = new File(cacheDir, "rdm_cache.dat");
            if (!cache.exists() || !cache.isFile()) {
                Log.i("rdns", "local rdm cache file does not exists");
                return;
            }

            FileReader fr = new FileReader(cache);
            char[] buffer = new char[1024];
            StringBuilder jsonBuilder = new StringBuilder();
            int readCnt;
            while ((readCnt = fr.read(buffer)) > 0) {
                jsonBuilder.append(buffer, 0, readCnt);
            }

            String json = jsonBuilder.toString();
            json = CryptoUtil.decrypt(json, ByteConstants.EMPTY_A, ByteConstants.EMPTY_B);

            RdmData localRdm = JsonMapper.getGson().fromJson(json, new TypeToken<RdmData>() {
            }.getType());
            if (hasRecords(localRdm)) {
                rdmData = localRdm;
                Log.i("rdns", "init local rdm finished");
            } else {
                Log.i("rdns", "init local rdm with null");
            }

        } catch (Throwable t) {
            Log.e("rdns", "error when load local rdm cache", t);
        } finally {
            // Set in finally so a corrupt or missing cache still lets syncRdm go ahead.
            localLoaded = true;
        }
    }

    /**
     * Meant to run once per manager after loadLocalCache; early or repeated calls only log and
     * return.
     */
    public void syncRdm() {
        if (!localLoaded) {
            Log.e("rdns", "you must call sync after local cache loaded");
            return;
        }
        if (synced) {
            Log.e("rdns", "you must call only one time for sync rdm");
            return;
        }

        // Every provider is polled when there is no data or a full interval has passed; with
        // cached data polled 10 minutes ago, only boot-sync providers are asked.
        boolean syncAll = rdmData == null || lastRefreshTime + SYNC_INTERVAL <= System.currentTimeMillis();
        if (!syncAll) {
            Log.i("rdns", "refresh time not reach, only refresh on boot providers");
        }

        boolean refreshSucc = false;

        try {
            RdmData newRdm = null;
            for (RdmProvider dp : providers) {
                if (!dp.isBootSync() && !syncAll) {
                    continue;
                }
                // Marks the poll as attempted before fetching, so a provider that returns nothing
                // still counts and advances the refresh time.
                refreshSucc = true;
                RdmData myNewRdm = dp.fetchRdm(rdmData);
                if (hasRecords(myNewRdm) && myNewRdm.compareVersion(newRdm) > 0) {
                    newRdm = myNewRdm;
                }
                refreshSucc = true;
            }

            // Replacement follows the same order as the timer task: swap the data, notify the
            // reporter, then save the cache.
            if (hasRecords(newRdm)) {
                rdmData = newRdm;
                notifyRdmUpdated();

                Log.i("rdns", "new rdm from server: " + rdmData.getVersion());
                saveCache();
            }

        } catch (Throwable t) {
            Log.e("rdns", "error when sync rdm", t);
        } finally {
            // Runs whether or not fetching threw: records the refresh time, marks the run done,
            // then starts the timer whose first delay depends on the time just recorded.
            updateRefreshTime(refreshSucc);
            synced = true;
            scheduleSync();
        }
    }
}
