/*
 * Keeps one process-wide PmManager, made lazily by create with the application context, and hands
 * out its ParamsMaker. Callers chain the setters to record start values, then call init, which
 * marks the manager started; isStarted reads that flag. destroy clears the flag and the singleton,
 * so the next create builds a new manager with a fresh, empty ParamsMaker.
 */
package app.media.core.module.pm;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.live.slice.GroupMeta;

/**
 * Plain stand-in for the VOD stream engine ("pm") the play module starts at launch; the native
 * engine is not in this tree. It keeps the start parameters it is given (account, device, trackers,
 * port, work and cache folders, flash limits) and the account updates that follow, and reports
 * itself started once init() has run. No stream is served.
 */
public class PmManager {
    /**
     * Volatile so getInstance, which is not synchronized, sees the value written by create or
     * destroy.
     */
    private static volatile PmManager instance;

    private final Context context;
    private final ParamsMaker paramsMaker;
    /**
     * Written by init and destroy and read by isStarted, possibly from different threads.
     */
    private volatile boolean started;

    private PmManager(Context context) {
        this.context = context;
        this.paramsMaker = new ParamsMaker(this);
    }

    /** Sets the engine up for this app; the returned maker takes the start parameters. */
    public static synchronized ParamsMaker create(Context context) {
        if (instance == null) {
            // Storing the application context keeps the singleton from holding on to an activity.
            // Later create calls reuse the first manager and ignore their context argument.
            instance = new PmManager(context.getApplicationContext());
        }
        return instance.paramsMaker;
    }

    /** The engine set up by create, or null before it. */
    public static PmManager getInstance() {
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            // The flag is cleared first, so a caller still holding the old instance sees it as
            // stopped.
            instance.started = false;
            instance = null;
        }
    }

    public ParamsMaker getParamsMaker() {
        return paramsMaker;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The engine's parameters. Each setter records one value; init() starts the engine with them,
     * update() hands changed account values to the running engine.
     */
    public static class ParamsMaker {
        private final PmManager owner;
        /**
         * A string-keyed store used by most setters. Each key appears once, so setting a value
         * twice keeps the last one.
         */
        private final Map<String, Object> values = new HashMap<>();
        /**
         * Trackers and params are kept in their own fields, not in the values map.
         */
        private GroupMeta trackers;
        private Map params;

        /**
         * Package-private, so only PmManager builds it, one per manager.
         */
        ParamsMaker(PmManager owner) {
            this.owner = owner;
        }

        /**
         * Locks on the map so setters called from several threads do not corrupt the HashMap.
         */
        private ParamsMaker put(String key, Object value) {
            synchronized (values) {
                values.put(key, value);
            }
            return this;
        }

        public ParamsMaker setConfigFile(String configFile) {
            return put("config_file", configFile);
        }

        public ParamsMaker setLoginTime(String loginTime) {
            return put("login_time", loginTime);
        }

        public ParamsMaker setAvatar(String avatar) {
            return put("avatar", avatar);
        }

        public ParamsMaker setExpireTime(String expireTime) {
            return put("expire_time", expireTime);
        }

        public ParamsMaker setAccount(String account) {
            return put("account", account);
        }

        public ParamsMaker setName(String name) {
            return put("name", name);
        }

        public ParamsMaker setProduct(String product) {
            return put("product", product);
        }

        public ParamsMaker setDeviceId(String deviceId) {
            return put("device_id", deviceId);
        }

        public ParamsMaker setSource(String source) {
            return put("source", source);
        }

        public ParamsMaker setTrackers(GroupMeta trackers) {
            this.trackers = trackers;
            return this;
        }

        public ParamsMaker setPort(String port) {
            return put("port", port);
        }

        public ParamsMaker setWorkDir(String workDir) {
            return put("work_dir", workDir);
        }

        /**
         * Stored as a boxed Integer in the same map as the string values.
         */
        public ParamsMaker setMaxFlashPercent(int percent) {
            return put("max_flash_percent", percent);
        }

        public ParamsMaker setMinFreeFlash(int minFree) {
            return put("min_free_flash", minFree);
        }

        public ParamsMaker setParams(Map params) {
            this.params = params;
            return this;
        }

        public ParamsMaker setStatus(int status) {
            return put("status", status);
        }

        public ParamsMaker setCacheDir(String cacheDir) {
            return put("cache_dir", cacheDir);
        }

        public ParamsMaker setChannel(String channel) {
            return put("channel", channel);
        }

        public ParamsMaker setLocalToken(String localToken) {
            return put("local_token", localToken);
        }

        public ParamsMaker setOtaVersion(String otaVersion) {
            return put("ota_version", otaVersion);
        }

        /** Starts the engine with the values set so far. */
        public void init() {
            // Marks the owner started; isStarted returns true from here until destroy.
            owner.started = true;
        }

        /** Hands the account values set since to the engine. */
        public void update() {
        }
    }
}
