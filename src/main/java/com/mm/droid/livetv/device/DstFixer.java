/*
 * Maps the device's default time zone to a replacement zone, using a JSON list read from the
 * account configuration key "dst_fixer_config". getInstance builds one shared instance lazily with
 * double-checked locking, so the configuration is read once, on first use. The constructor parses
 * the list into FixConfig entries and drops invalid ones. getFixTimeZone looks up the default
 * zone's ID and returns the matching target zone, or the default zone when nothing matches or an
 * error occurs.
 */
package com.mm.droid.livetv.device;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.util.GsonHolder;

import app.core.SharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import timber.log.Timber;

/**
 * for fix daylight saving time bug
 */
public class DstFixer {

    private static DstFixer instance;

    /**
     * Holds only entries that pass isValidConfig, in JSON order.
     */
    private List<FixConfig> configs = new ArrayList<>();
    /**
     * Read from the SharedPrefs key "has_stz_p" and true when that key is absent.
     */
    private boolean useStzPrompt;

    public static DstFixer getInstance() {
        if (instance == null) {
            synchronized (DstFixer.class) {
                if (instance == null) {
                    String config = AccountManager
                            .getInstance().getCfgString("dst_fixer_config", "");
                    Timber.d(config);
                    instance = new DstFixer(config);
                }
            }

        }
        return instance;
    }

    /**
     * An empty configuration leaves the list empty, so getFixTimeZone always returns the default
     * zone.
     */
    public DstFixer(String config) {
        useStzPrompt = SharedPrefs.getBoolean("has_stz_p", true);
        if (TextUtils.isEmpty(config)) {
            Log.i("DSTFixer", "no dst fixer config");
        } else {
            parseConfigs(config);
        }
    }

    /**
     * Any failure, malformed JSON included, is logged and leaves the list holding whatever was
     * added before the failure.
     */
    private void parseConfigs(String config) {
        try {
            List<FixConfig> list = GsonHolder.getGson().fromJson(config, new TypeToken<List<FixConfig>>() {
            }.getType());

            for (FixConfig fixConfig : list) {
                if (isValidConfig(fixConfig)) {
                    configs.add(fixConfig);
                }
            }
        } catch (Throwable e) {
            Log.e("DSTFixer", "init error", e);
        }
    }

    /**
     * Both IDs must be non-empty, and when set_sys is true, t_sys_id must be too. For example, an
     * entry with o_id, t_id and set_sys true but no t_sys_id is dropped.
     */
    private boolean isValidConfig(FixConfig fixConfig) {
        return !TextUtils.isEmpty(fixConfig.originId)
                && !TextUtils.isEmpty(fixConfig.targetId)
                && (!fixConfig.isSetSys() || !TextUtils.isEmpty(fixConfig.getTargetSysId()));
    }

    /**
     * The first entry whose origin ID matches wins, so later entries for the same zone are
     * ignored.
     */
    private FixConfig findConfig(String originId) {
        if (configs == null || configs.isEmpty()) return null;

        try {
            for (FixConfig fixConfig : configs) {
                if (TextUtils.equals(fixConfig.originId, originId)) {
                    return fixConfig;
                }
            }
        } catch (Throwable e) {
            Log.e("DSTFixer", "getCurrentConfig error", e);
        }
        return null;
    }

    /**
     * @return the time zone configured for the default one, or the default time zone if not in fix list
     */
    public TimeZone getFixTimeZone() {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        try {
            FixConfig fixConfig = findConfig(defaultTimeZone.getID());
            if (fixConfig == null) return defaultTimeZone;
            // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a misspelled
            // target gives GMT rather than the default zone.
            return TimeZone.getTimeZone(fixConfig.targetId);
        } catch (Throwable e) {
            Log.e("DSTFixer", "getFixTimeZone error", e);
        }
        return defaultTimeZone;
    }

    /**
     * Gson fills these fields from the short JSON keys shown; fields it cannot find keep their
     * Java defaults of null or false.
     */
    public static class FixConfig {
        @SerializedName("o_id")
        String originId;

        @SerializedName("t_id")
        String targetId;
        @SerializedName("t_sys_id")
        String targetSysId;
        @SerializedName("set_sys")
        boolean setSys;
        @SerializedName("set_sys_prompt")
        boolean setSysPrompt;
        @SerializedName("message")
        String message;

        public String getTargetSysId() {
            return targetSysId;
        }

        public boolean isSetSys() {
            return setSys;
        }
    }
}
