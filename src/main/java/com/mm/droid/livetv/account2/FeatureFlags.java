/*
 * Holds one shared snapshot of feature switches, a proxy type and two metric prefixes, copied from
 * the account's config properties through AccountManager. getInstance creates the single object
 * lazily; load copies every value under the object's lock, and refresh simply runs load again.
 * Until the first load, every boolean is false, prtProxyType is 0 and both prefixes are "live". A
 * key missing from the config gets these same defaults on every load.
 */
package com.mm.droid.livetv.account2;

/**
 * Feature switches of the live module, read from the account's config properties. load() takes
 * a snapshot after the properties arrive; refresh() takes it again. Before the first load all
 * switches are off and the prefixes have their defaults.
 */
public class FeatureFlags {

    private static final String DEFAULT_PREFIX = "live";

    /**
     * volatile so the double-checked getInstance never lets another thread see a partly
     * constructed object.
     */
    private static volatile FeatureFlags instance;

    private boolean enabled;
    private boolean epgEnabled;
    private boolean epgPageMode;
    private boolean smallEpgEnabled;
    private boolean groupEnabled;
    private boolean adultMode;
    private boolean adultVersion;
    private boolean adultExpired;
    private boolean adultEpgLayout;
    private boolean customFontEnabled;
    private boolean lightTypeface;
    private boolean altFonts;
    private boolean multiLoginSupported;
    private boolean programInfoEnabled;
    private boolean rechargeHidden;
    private boolean tdaocEnabled;
    private boolean todayLabelEnabled;
    private boolean unlimitedTrial;
    private boolean upgradeEnabled;
    private boolean sdcardStEnabled;
    private int prtProxyType;
    /**
     * Both prefixes start as "live", so callers that read them before the first load still get a
     * usable value.
     */
    private String prefix = DEFAULT_PREFIX;
    private String metricPrefix = DEFAULT_PREFIX;

    private FeatureFlags() {
    }

    /**
     * Double-checked locking: the first null test skips the lock on every later call, and the
     * second test, inside the lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static FeatureFlags getInstance() {
        if (instance == null) {
            synchronized (FeatureFlags.class) {
                if (instance == null) {
                    instance = new FeatureFlags();
                }
            }
        }
        return instance;
    }

    /**
     * Reads every key again on each call, so a switch removed from the config falls back to its
     * default instead of keeping its old value; synchronized so two loads cannot interleave their
     * writes.
     */
    public synchronized void load() {
        AccountManager am = AccountManager.getInstance();
        enabled = am.getCfgBoolean("ff_enabled", false);
        epgEnabled = am.getCfgBoolean("ff_epg", false);
        epgPageMode = am.getCfgBoolean("ff_epg_page_mode", false);
        smallEpgEnabled = am.getCfgBoolean("ff_small_epg", false);
        groupEnabled = am.getCfgBoolean("ff_group", false);
        adultMode = am.getCfgBoolean("ff_adult_mode", false);
        adultVersion = am.getCfgBoolean("ff_adult_version", false);
        adultExpired = am.getCfgBoolean("ff_adult_expired", false);
        adultEpgLayout = am.getCfgBoolean("ff_adult_epg_layout", false);
        customFontEnabled = am.getCfgBoolean("ff_custom_font", false);
        lightTypeface = am.getCfgBoolean("ff_light_typeface", false);
        altFonts = am.getCfgBoolean("ff_alt_fonts", false);
        multiLoginSupported = am.getCfgBoolean("ff_multi_login", false);
        programInfoEnabled = am.getCfgBoolean("ff_program_info", false);
        // The sense is inverted: ff_hide_recharge true means hidden, so the default false leaves
        // isRechargeHidden reporting not hidden.
        rechargeHidden = am.getCfgBoolean("ff_hide_recharge", false);
        tdaocEnabled = am.getCfgBoolean("ff_tdaoc", false);
        todayLabelEnabled = am.getCfgBoolean("ff_today_label", false);
        unlimitedTrial = am.getCfgBoolean("ff_unlimited_trial", false);
        upgradeEnabled = am.getCfgBoolean("ff_upgrade", false);
        sdcardStEnabled = am.getCfgBoolean("ff_sdcard_st", false);
        // The only numeric setting; 0 when prt_proxy_type is absent.
        prtProxyType = am.getCfgInt("prt_proxy_type", 0);
        // The field named prefix comes from metric_action_prefix, while metricPrefix comes from
        // metric_prefix; both fall back to "live".
        prefix = am.getCfgString("metric_action_prefix", DEFAULT_PREFIX);
        metricPrefix = am.getCfgString("metric_prefix", DEFAULT_PREFIX);
    }

    /**
     * Identical to load; it re-reads all keys under the same lock.
     */
    public void refresh() {
        load();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEpgEnabled() {
        return epgEnabled;
    }

    public boolean isEpgPageMode() {
        return epgPageMode;
    }

    public boolean isSmallEpgEnabled() {
        return smallEpgEnabled;
    }

    public boolean isGroupEnabled() {
        return groupEnabled;
    }

    public boolean isAdultMode() {
        return adultMode;
    }

    public boolean isAdultVersion() {
        return adultVersion;
    }

    public boolean isAdultExpired() {
        return adultExpired;
    }

    public boolean useAdultEpgLayout() {
        return adultEpgLayout;
    }

    public boolean isCustomFontEnabled() {
        return customFontEnabled;
    }

    /**
     * isLightTypeface, useLightTypeface and useLightFont all return the one ff_light_typeface
     * value, so they always agree.
     */
    public boolean isLightTypeface() {
        return lightTypeface;
    }

    public boolean useLightTypeface() {
        return lightTypeface;
    }

    public boolean useLightFont() {
        return lightTypeface;
    }

    /**
     * useAltFonts and useAlternateFonts both return the ff_alt_fonts value.
     */
    public boolean useAltFonts() {
        return altFonts;
    }

    public boolean useAlternateFonts() {
        return altFonts;
    }

    public boolean isMultiLoginSupported() {
        return multiLoginSupported;
    }

    public boolean isProgramInfoEnabled() {
        return programInfoEnabled;
    }

    public boolean isRechargeHidden() {
        return rechargeHidden;
    }

    public boolean isTdaocEnabled() {
        return tdaocEnabled;
    }

    public boolean isTodayLabelEnabled() {
        return todayLabelEnabled;
    }

    public boolean isUnlimitedTrial() {
        return unlimitedTrial;
    }

    public boolean isUpgradeEnabled() {
        return upgradeEnabled;
    }

    /**
     * Whether the service token may be written to the sd card when the private file fails.
     */
    public boolean isSdcardStEnabled() {
        return sdcardStEnabled;
    }

    public int getPrtProxyType() {
        return prtProxyType;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getMetricPrefix() {
        return metricPrefix;
    }
}
