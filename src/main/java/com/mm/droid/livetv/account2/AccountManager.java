/*
 * Holds the app's account and session state in one instance. The service token, adult and lock
 * keys, request seed and activation flag are read from encrypted shared preferences when the
 * instance is built, and their setters write them back. The last login reply (a UserSession)
 * drives the expiry, trial and display checks, all measured against server time, and a task queued
 * on the work thread marks the expiry as notified. Config values are looked up by key with a
 * per-build suffix in a lazily loaded map, then in the session's properties, and are parsed to the
 * caller's type. Account actions are forwarded to an AccountApi built with this instance. init
 * must run before getInstance returns anything.
 */
package com.mm.droid.livetv.account2;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.AuthManager;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.usercmd.UserCmdHandler;
import com.mm.droid.livetv.device.DeviceManager;
import com.mm.droid.livetv.dns.WorkThread;
import com.mm.droid.livetv.events.EventBusHelper;
import com.mm.droid.livetv.events.ServiceExpiredEvent;
import com.mm.droid.livetv.load.LiveLoader;
import com.mm.droid.livetv.model.Account;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.model.UserSession;
import com.mm.droid.livetv.osd.OsdListener;
import com.mm.droid.livetv.osd.menufragment.MenuActionListener;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.util.AppVersionUtil;
import com.mm.droid.livetv.util.ResourceUtils;
import com.mm.droid.livetv.view.AdultKeypadDialog;
import com.mm.droid.livetv.view.AdultPasswordDialog;
import com.mm.droid.livetv.view.ActivateDialog;
import com.mm.droid.livetv.view.ExpiredRechargeDialog;

import app.core.DateUtils;
import app.core.SharedPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import logging.Logger;


import rx.Observable;
import org.apache.commons.lang3.StringUtils;

public class AccountManager {

    /**
     * Set only by init; getInstance returns null until then, and each later init replaces it with
     * a fresh instance that reloads every stored value.
     */
    private static AccountManager instance;
    private Account accountInfo;
    /**
     * Volatile so a session set on one thread is seen by readers on others. It can also be filled
     * lazily from LiveConfig.appConfig by getProductInfo.
     */
    private volatile UserSession productInfo;
    private AccountApi api;
    /**
     * Adult unlock window in milliseconds. -1 means not yet computed; isAdultAuthValid fills it
     * once from config and keeps it afterwards.
     */
    private int adultPwdDuration = -1;
    private boolean enabled = true;
    private String adultKey;
    private boolean adultAuthorized;
    private long adultAuthTime;
    private String group;
    /**
     * Last value handed out by nextSeed, persisted so the count carries on across restarts.
     */
    private long seed;
    /**
     * Set by the expire task; together with isExpired it decides isExpireNoticeNeeded.
     */
    private boolean expireNotified = false;
    private int userType = 0;
    private boolean hidden = false;
    private boolean paused = false;
    private int pauseState = 0;
    private boolean exitFlag = false;
    private boolean needReload = false;
    private boolean loggedOut = false;
    private int subscribeState = 0;

    private String serviceToken;
    /**
     * Null until the first config lookup loads it from AuthManager. setMap and mergeCfgMap merge
     * into it or replace it.
     */
    private Map<String, String> cfgMap;
    private String sessionId = "";

    /**
     * The context is not used here. The constructor also registers the instance with AppContext
     * and initialises UserCmdHandler, so init should run once at startup.
     */
    public static void init(Context context) {
        instance = new AccountManager();
    }

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * Field initializers, including the activated flag further down, run before this body. This
     * means the activation flag is read before the token.
     */
    private AccountManager() {
        if (FeatureFlags.getInstance().isAdultMode()) {
            // Adult mode and normal mode keep separate tokens. setServiceToken writes to the same
            // key chosen here, so the two must stay in step.
            serviceToken = SharedPrefs.getDecryptedString("activation_st_adult", "");
        } else {
            serviceToken = SharedPrefs.getDecryptedString("activation_st", "");
        }

        adultKey = SharedPrefs.getDecryptedString("adult_key", "");
        lockKey = SharedPrefs.getDecryptedString("lock_key", "");
        adultAuthorized = false;

        // A stored "null" string or a null result both fall back to "0". A value that is not
        // numeric makes Long.valueOf throw out of the constructor.
        String seedStr = SharedPrefs.getDecryptedString("seed", "0");
        seedStr = TextUtils.equals(seedStr, "null") ? "0" : seedStr;
        seedStr = seedStr == null ? "0" : seedStr;

        seed = Long.valueOf(seedStr);
        api = new AccountApi(this);
        AppContext.getInstance().addReference(this);

        UserCmdHandler.init();
    }

    public int getUserStatus() {
        // -1 stands for no session yet, apart from any status the server sends.
        return productInfo == null ? -1 : productInfo.getUserStatus();
    }

    /**
     * The last login reply (the session), or null before the first login.
     */
    public UserSession getAuthInfo() {
        return productInfo;
    }

    /**
     * Auth status of the last login reply; 0 before the first login.
     */
    public int getAuthStatus() {
        return productInfo == null ? 0 : productInfo.getAuthStatus();
    }

    public boolean hasLockKey() {
        return !TextUtils.isEmpty(lockKey);
    }

    /**
     * Synchronized so concurrent callers never get the same value. The new value is persisted
     * before it is returned, so a restart does not reuse it.
     */
    public synchronized long nextSeed() {
        seed += 1;
        SharedPrefs.putEncryptedString("seed", "" + seed);
        return seed;
    }

    public boolean hasAdultKey() {
        return !TextUtils.isEmpty(adultKey);
    }

    /**
     * All three must hold: enabled at runtime, the persisted activation flag set, and a non-empty
     * token. Clearing any one of them deactivates.
     */
    public boolean isActivated() {
        return enabled && activated && !TextUtils.isEmpty(serviceToken);
    }

    public boolean isChannelLoaded() {
        return LiveLoader.getInstance().isDelegateReady();
    }

    public boolean isAdultMode() {
        return FeatureFlags.getInstance().isAdultMode();
    }

    /**
     * The empty-string template selects the String branch of getCfgValue, so the raw attribute is
     * returned unparsed.
     */
    public String getCfgString(String key, String dftVal) {
        return getCfgValue(key, "", dftVal);
    }

    /**
     * Boolean.valueOf returns true only for "true" in any case. An attribute such as "yes" or "1"
     * therefore yields false, not dftVal.
     */
    public boolean getCfgBoolean(String key, boolean dftVal) {
        return getCfgValue(key, Boolean.TRUE, dftVal).booleanValue();
    }

    public String getServiceToken() {
        return serviceToken;
    }

    /**
     * Writes under the same mode-dependent key that the constructor reads, so the token survives a
     * restart only within the same mode.
     */
    public void setServiceToken(String token) {
        serviceToken = token;
        if (FeatureFlags.getInstance().isAdultMode()) {
            SharedPrefs.putEncryptedString("activation_st_adult", token);
        } else {
            SharedPrefs.putEncryptedString("activation_st", token);
        }
    }

    /**
     * The id is hidden, returned as empty, only when config sets show_sessionid to false.
     */
    public String getSessionId() {
        return getCfgBoolean("show_sessionid", true) ? sessionId : "";
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getSeed() {
        return seed;
    }

    /**
     * Looks up key plus LiveConfig.tagSuffix, first in cfgMap and then in the session properties.
     * The text is parsed to the runtime class of template. For example,
     * getCfgInt("adult_pwd_dur_min", 60) with attribute "45" returns 45, while "4x5" logs an error
     * and returns 60. A template class not in the list also gives dftVal.
     */
    @SuppressWarnings("unchecked")
    private <T> T getCfgValue(String key, T template, T dftVal) {
        // A null default short-circuits, so callers passing null always get null, even if the key
        // is set.
        if (dftVal == null) {
            return null;
        }

        Object retVal = null;
        // The suffix is added here, so callers pass the bare key and every lookup below uses the
        // suffixed form.
        key += LiveConfig.tagSuffix;
        String attrVal = null;
        try {
            if (cfgMap == null) {
                cfgMap = AuthManager.parseCfgProperties();
            }

            if (cfgMap == null) {
                Logger.info("cfg attr map is empty, use default value");
                return dftVal;
            }

            attrVal = cfgMap.get(key);

            // Values from the cfg map win; the session's properties are only a fallback for keys
            // the map lacks.
            if (attrVal == null
                    && LiveConfig.appConfig != null
                    && LiveConfig.appConfig.getProperties() != null) {
                attrVal = LiveConfig.appConfig.getProperties().get(key);
            }

            if (attrVal != null) {
                try {
                    Class clazz = template.getClass();
                    if (clazz.equals(String.class)) {
                        retVal = attrVal;
                    } else if (clazz.equals(Integer.class)) {
                        retVal = Integer.valueOf(attrVal);
                    } else if (clazz.equals(Boolean.class)) {
                        retVal = Boolean.valueOf(attrVal);
                    } else if (clazz.equals(Double.class)) {
                        retVal = Double.valueOf(attrVal);
                    } else if (clazz.equals(Short.class)) {
                        retVal = Short.valueOf(attrVal);
                    } else if (clazz.equals(Byte.class)) {
                        retVal = Byte.valueOf(attrVal);
                    } else if (clazz.equals(Float.class)) {
                        retVal = Float.valueOf(attrVal);
                    } else if (clazz.equals(Long.class)) {
                        retVal = Long.valueOf(attrVal);
                    } else if (clazz.equals(Character.class)) {
                        // An empty attribute makes charAt throw. The inner catch then leaves
                        // retVal null, and the default is used.
                        retVal = attrVal.charAt(0);
                    }
                } catch (Throwable e) {
                    Logger.error(e, "failed in parse cfg key[%s] ==> attr[%s], use default[%s]",
                            key, attrVal, dftVal);
                }
            }

            // Reached both for a missing key and for a failed parse, so callers cannot tell the
            // two apart.
            if (retVal == null) {
                retVal = dftVal;
            }

            Logger.debug("parse cfg key[%s] ==> attr[%s], dftVal[%s], retVal[%s]",
                    key, attrVal, dftVal + "", retVal + "");

        } catch (Throwable e) {
            Logger.error(e, "failed in parse cfg key[%s], use default[%d]ms",
                    key, dftVal);
        }

        if (retVal != null) {
            return (T) retVal;
        } else {
            return dftVal;
        }
    }

    /**
     * Maps a requested wrapper class to a matching template so getCfgValue parses to that type.
     * Any other class, or a failure, returns dftVal unparsed.
     */
    @SuppressWarnings("unchecked")
    public <T> T getCfgAttr(String key, Class<T> clazz, T dftVal) {
        try {
            if (clazz == String.class) {
                return getCfgValue(key, (T) (Object) "", dftVal);
            }

            if (clazz == Integer.class) {
                return getCfgValue(key, (T) (Object) 0, dftVal);
            }

            if (clazz == Boolean.class) {
                return getCfgValue(key, (T) (Object) false, dftVal);
            }

            if (clazz == Double.class) {
                return getCfgValue(key, (T) (Object) 0d, dftVal);
            }

            if (clazz == Short.class) {
                return getCfgValue(key, (T) (Object) (short) 0, dftVal);
            }

            if (clazz == Byte.class) {
                return getCfgValue(key, (T) (Object) (byte) 0, dftVal);
            }

            if (clazz == Float.class) {
                return getCfgValue(key, (T) (Object) 0f, dftVal);
            }

            if (clazz == Long.class) {
                return getCfgValue(key, (T) (Object) 0L, dftVal);
            }

            if (clazz == Character.class) {
                return getCfgValue(key, (T) (Object) 'a', dftVal);
            }
        } catch (Exception e) {
            Logger.debug("getCfgAttr error type");
        }
        return dftVal;
    }

    public int getCfgInt(String key, int dftVal) {
        // The Integer template means an attribute like "2.5" fails Integer.valueOf and falls back
        // to dftVal.
        return getCfgValue(key, 0, dftVal).intValue();
    }

    public long getCfgLong(String key, long dftVal) {
        return getCfgValue(key, 0L, dftVal).longValue();
    }

    public void setAdultKey(String key) {
        adultKey = key;
        SharedPrefs.putEncryptedString("adult_key", key);
    }

    public String getAdultKey() {
        return adultKey;
    }

    public boolean isAdultAuthValid() {
        // While AppVersionUtil.isAvailable() is true, the adult unlock never times out. No unlock
        // recorded yet means no access.
        if (AppVersionUtil.isAvailable()) {
            return true;
        }
        if (adultAuthTime == 0) {
            return false;
        }

        if (adultPwdDuration < 0) {
            // Minutes to milliseconds in int arithmetic: the default 60 gives 3,600,000. A
            // negative setting, or a product large enough to wrap negative, falls to one hour.
            int sts = getCfgInt("adult_pwd_dur_min", 60) * 60 * 1000;
            if (sts < 0) {
                adultPwdDuration = 3600000;
                Logger.warn("invalid adult_pwd_dur_min[%d], use default[%d]ms",
                        sts, adultPwdDuration);
            } else {
                adultPwdDuration = sts;
            }
        }

        // Math.abs makes the sign irrelevant, so a stored time ahead of the clock is treated like
        // one behind it. With the default one hour, an unlock 59 minutes old still returns the
        // stored result.
        if (Math.abs(System.currentTimeMillis() - adultAuthTime) < adultPwdDuration) {
            return adultAuthorized;
        }

        // more than a year apart: the stored time is reset and the last result kept
        if (Math.abs(System.currentTimeMillis() - adultAuthTime) > 31536000000L) {
            adultAuthTime = System.currentTimeMillis();
            return adultAuthorized;
        }
        return false;
    }

    public void setExpireNotified(boolean expireNotified) {
        this.expireNotified = expireNotified;
    }

    public long getExpireTs() {
        return productInfo == null ? -1 : productInfo.getExpireTS();
    }

    public int getDaysToExpire() {
        if (productInfo == null) {
            return 0;
        }
        return DateUtils.daysBetween(ServerClock.getInstance().getServerTime(), productInfo.getExpireTS());
    }

    public String getExpireDateText() {
        if (productInfo == null) {
            return "--";
        }
        return DateUtils.formatTime(productInfo.getExpireTS(), ResourceUtils.getString(ResourceIds2.ddMMyyyy));
    }

    public long getLimitExpireTs() {
        return productInfo == null ? -1 : productInfo.getLimitExpireTS();
    }

    public boolean shouldShowExpireTs() {
        if (productInfo == null) {
            return false;
        }

        // -1 lets the client decide. Login types 1, 2 and 3 always show the expiry; otherwise it
        // is shown unless this build's server key appears in the hide list. Any other session
        // value is read as a plain on or off, with 1 meaning show.
        if (productInfo.getShowExpireTsType() == -1) {
            if (accountInfo != null &&
                    (accountInfo.getLoginType() == 1 || accountInfo.getLoginType() == 2 || accountInfo.getLoginType() == 3)) {
                return true;
            }
            // This is a substring test on the raw list. A server key "ab" is hidden by a list
            // "abc,def" even though "ab" is not an entry.
            return !getCfgString("hide_expire_ts_channels", "").contains(LiveConfig.serverKey);
        } else {
            return productInfo.getShowExpireTsType() == 1;
        }
    }

    public void setGroup(String group) {
        this.group = group;
        Logger.debug("group[%s]", group);
        SharedPrefs.putEncryptedString("group", group);
    }

    public String getGroup() {
        return group;
    }

    /**
     * Case-insensitive substring match, so "pretest" also counts. A null group gives false.
     */
    public boolean isTestGroup() {
        return StringUtils.containsIgnoreCase(group, "TEST");
    }

    /**
     * Every call restarts the unlock window, including a call that records a denial.
     */
    public void setAdultAuthorized(boolean adultAuthorized) {
        this.adultAuthorized = adultAuthorized;
        this.adultAuthTime = System.currentTimeMillis();
    }

    public void login(String loginId, String password, LoginCallback callback) {
        api.loginByAccount(loginId, password, callback);
    }

    public void autoLogin(LoginCallback callback) {
        api.autoLogin(callback);
    }

    /**
     * Loads at most once; later calls return early. An empty store and any parse error both leave
     * a blank Account rather than null, so callers of getAccountInfo get an object.
     */
    public void loadAccountInfo() {
        try {
            if (accountInfo != null) {
                return;
            }
            Gson gson = new GsonBuilder().create();
            String str = SharedPrefs.getDecryptedString("account_info", "");
            if (TextUtils.isEmpty(str)) {
                this.accountInfo = new Account();
            } else {
                accountInfo = gson.fromJson(str, Account.class);
                // On this device type, one specific stored id, whether it matches the account id
                // or the login id, is dropped in favour of a blank Account.
                if (DeviceManager.getInstance().isEtvDevice()) {
                    if ("10571741".equals(String.valueOf(accountInfo.getAccountId())) || "10571741".equals(accountInfo.getLoginId())) {
                        accountInfo = new Account();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e, "init saved info error");
            this.accountInfo = new Account();
        }
    }

    /**
     * Needs a session already set; with productInfo null this throws.
     */
    public void setExpireTs(long ts) {
        productInfo.setExpireTS(ts);
    }

    /**
     * Also published as LiveConfig.appConfig, which getCfgValue uses as its fallback source and
     * getProductInfo reads back.
     */
    public void setProductInfo(UserSession product) {
        this.productInfo = product;
        LiveConfig.appConfig = product;
    }

    public long getConnectionId() {
        return productInfo == null ? -1 : productInfo.getConnectionId();
    }

    public String getLoginId() {
        return accountInfo == null ? "" : accountInfo.getLoginId();
    }

    /**
     * Writes straight to accountInfo without the lazy load in getAccountInfo, so loadAccountInfo
     * must have run first.
     */
    public void setLoginType(int type) {
        accountInfo.setLoginType(type);
    }

    public int getLoginType() {
        return accountInfo == null ? -1 : accountInfo.getLoginType();
    }

    public long getAccountId() {
        return accountInfo == null ? 0 : accountInfo.getAccountId();
    }

    public String getAccountSid() {
        return accountInfo == null ? "" : accountInfo.getAccountSid();
    }

    public String getDeviceId() {
        return accountInfo == null ? "" : accountInfo.getDeviceId();
    }

    /**
     * Expiry is compared with server time. For login type 2 with a zero expiry, the account is a
     * free trial counted from the register time. Example: with the default 30 minutes (1,800,000
     * ms), a device registered 31 minutes ago is expired unless unlimited trial is on. A negative
     * expiry for type 2 never expires here, and any error is treated as not expired.
     */
    public boolean isExpired() {
        try {
            if (productInfo == null) {
                return false;
            }

            long currentTime = ServerClock.getInstance().getServerTime();
            long expiredAt = productInfo.getExpireTS();
            if (getAccountInfo().getLoginType() != 2) {
                return currentTime > expiredAt;
            } else {
                if (expiredAt > 0) {
                    return currentTime > expiredAt;
                } else if (expiredAt == 0) {
                    long deltaTime = getCfgLong("free_trial_time", TimeUnit.MINUTES.toMillis(30));
                    if (currentTime - getProductInfo().getRegisterTS() > deltaTime && !FeatureFlags.getInstance().isUnlimitedTrial()) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }

    public void showOsdMenu(Context context, boolean current, OsdListener osdMenuListener) {
        ExpiredRechargeDialog expiredRechargeDialog = new ExpiredRechargeDialog(context, current, osdMenuListener);
        expiredRechargeDialog.show();
    }

    /**
     * Any pending expire task is removed first, so at most one is queued. Example outside the
     * trial path: 5 minutes left with the default 15-minute grace fires in 15 minutes, 2 hours
     * left fires in 2 hours, and 8 hours left (past the 6-hour threshold) queues nothing until
     * this is called again.
     */
    public void scheduleExpireCheck() {
        try {
            WorkThread.getInstance().remove(expireTask);
            long graceTime = getCfgLong("expired_play_grace_time", TimeUnit.MINUTES.toMillis(15));
            long current = ServerClock.getInstance().getServerTime();
            if (AccountManager.getInstance().getAccountInfo().getLoginType() != 2 || FeatureFlags.getInstance().isUnlimitedTrial()) {
                if (isExpired()) {
                    WorkThread.getInstance().post(expireTask);
                } else {
                    // With no session, getExpireTs gives -1, so this is negative and the task is
                    // posted after the grace time.
                    long expired = getExpireTs() - current;
                    long checkThreshold = getCfgLong(
                            "expired_schedule_threshold",
                            TimeUnit.HOURS.toMillis(6)
                    );

                    if (expired <= checkThreshold) {
                        WorkThread.getInstance().postDelayed(expireTask, Math.max(expired, graceTime));
                    }
                }
            } else {
                // Trial path: with a zero expiry, the task fires when the trial runs out. For
                // example, 10 minutes in with 30 allowed, it fires in 20 minutes. A negative
                // expiry inside the trial queues nothing. Every other case posts at once.
                long expired = getInstance().getExpireTs();
                long deltaTime = getCfgLong("free_trial_time", TimeUnit.MINUTES.toMillis(30));

                long trialTime = current - getProductInfo().getRegisterTS();
                if (expired <= 0 && trialTime < deltaTime) {
                    if (expired == 0) {
                        WorkThread.getInstance().postDelayed(expireTask, deltaTime - trialTime);
                    }
                } else {
                    WorkThread.getInstance().post(expireTask);
                }
                Logger.debug("  current = " + current + "  register = " + AccountManager.getInstance().getProductInfo().getRegisterTS());
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Runs on the work thread, immediately or after the delay chosen by scheduleExpireCheck.
     */
    private Runnable expireTask = new Runnable() {
        @Override
        public void run() {
            AccountManager.this.setExpireNotified(true);
            EventBusHelper.getInstance().unregister(new ServiceExpiredEvent());
        }
    };

    public boolean isExpireNotified() {
        return expireNotified;
    }

    /**
     * False only once the service is expired and the notice has already been marked. Before expiry
     * it is always true.
     */
    public boolean isExpireNoticeNeeded() {
        return !isExpired() || !isExpireNotified();
    }

    public boolean isTypeTwo() {
        return getUserType() == 2;
    }

    /**
     * Any dialog already shown under the same tag is removed in the same transaction, so only one
     * activate dialog is on screen. The back stack entry lets back dismiss it.
     */
    public void showActivateDialog(Activity activity, Handler handler, String message) {
        DialogFragment dialog = ActivateDialog.newInstance(handler, message);
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("ActivateDialogFragment_TAG");
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        dialog.show(transaction, "ActivateDialogFragment_TAG");
    }

    /**
     * Newer values override older ones for the same key. While cfgMap is still null, the HashMap
     * copy throws and the empty catch leaves the map unchanged.
     */
    public void mergeCfgMap() {
        try {
            Map<String, String> oldMap = new HashMap<>(cfgMap);
            Map<String, String> newMap = AuthManager.parseCfgProperties();
            oldMap.putAll(newMap);
            cfgMap = oldMap;
        } catch (Exception e) {
        }
    }

    public void updateAccountInfo(LoginCallback callback, String uid) {
        api.quickLogin(callback, uid);
    }

    public void resetPassword(String loginId, String password, LoginCallback callback) {
        api.loginWithPassword(loginId, password, callback);
    }

    public void setAutoRenew(boolean autoRenew) {
        api.logout(autoRenew);
    }

    public void sendActivation(String st, String cfgKey, String activationCode, ResetCallback callback) {
        api.resetPassword(st, activationCode, cfgKey, callback);
    }

    public Observable<Long> observeTimestamp(String uuid) {
        return api.recharge(uuid);
    }

    public Observable<UserSession> observeProductInfo() {
        return api.getProperties();
    }

    public Observable<String> observeServiceToken() {
        return api.applyAccount();
    }

    /**
     * Unlike showActivateDialog, the removal is committed in its own transaction before a second
     * one shows the new dialog.
     */
    public void showAdultKeyDialog(Activity activity, AdultPasswordDialog.OnPasswordSetListener listener, Channel channel) {
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction beginTransaction = manager.beginTransaction();
        Fragment preFragment = manager.findFragmentByTag("AdultKeyDialogFragment_TAG");
        if (preFragment != null) {
            beginTransaction.remove(preFragment);
        }
        beginTransaction.addToBackStack(null);
        // commit is asynchronous, so the old fragment may still be attached while the new one is
        // added.
        beginTransaction.commit();

        FragmentTransaction ft = manager.beginTransaction();
        AdultPasswordDialog dialog = AdultPasswordDialog.newInstance(listener, channel);
        dialog.show(ft, "AdultKeyDialogFragment_TAG");
    }

    public void showAdultKeyNewDialog(Activity activity, AdultKeypadDialog.OnPasswordEnteredListener listener, Channel channel) {
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction beginTransaction = manager.beginTransaction();
        Fragment preFragment = manager.findFragmentByTag("AdultKeyNewDialogFragment_TAG");
        if (preFragment != null) {
            beginTransaction.remove(preFragment);
        }
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();

        FragmentTransaction ft = manager.beginTransaction();
        AdultKeypadDialog dialog = AdultKeypadDialog.newInstance(listener, channel);
        dialog.show(ft, "AdultKeyNewDialogFragment_TAG");
    }

    public void checkActivation(String activationCode, RequestCallback callback) {
        api.activateWithCode(activationCode, callback);
    }

    public void bindAccount(String accountSid, String deviceId, String response, RegisterCallback callback) {
        api.register(accountSid, response, deviceId, callback);
    }

    public void requestCode(String loginId, ActionCallback callback) {
        api.verifyReset(loginId, callback);
    }

    public void activateNow(Activity activity, RequestCallback callback) {
        api.activateNow(activity, callback);
    }

    public void requestAdultKey(Activity activity, RequestCallback callback) {
        api.activateNow(activity, callback);
    }

    public void registerMenu(MenuActionListener listener) {
        api.loadLoginCodeInfo(listener);
    }

    public void queryPurchase(String encryptedData, ActionCallback callback) {
        api.verifyRegister(encryptedData, callback);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean hasAdultTvEpgFeature() {
        return getCfgBoolean("has_adulttv_epg_feature", false);
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserType() {
        return userType;
    }

    private String lockKey;

    public void setLockKey(String key) {
        lockKey = key;
        SharedPrefs.putEncryptedString("lock_key", key);
    }

    public String getLockKey() {
        return lockKey;
    }

    /**
     * Initialised before the constructor body runs; a missing or unreadable flag counts as
     * "false".
     */
    private boolean activated = TextUtils.equals("true", SharedPrefs.getDecryptedString("activation_flag", "false"));

    /**
     * The token must be set first: activating with an empty token throws. Deactivating is always
     * allowed and persisted.
     */
    public void setActivated(boolean activate) {
        if (activate && TextUtils.isEmpty(serviceToken)) {
            throw new RuntimeException("Set activate to true but service token is still empty!");
        }
        this.activated = activate;
        SharedPrefs.putEncryptedString("activation_flag", activate ? "true" : "false");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isTrial() {
        if (productInfo == null) {
            return false;
        }
        return productInfo.getTrial() == 1;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Play state of the live screen: 0 playing, 2 standby; other values are left as they come.
     */
    public int getPauseState() {
        return pauseState;
    }

    public void setPauseState(int pauseState) {
        this.pauseState = pauseState;
    }

    public void setExitFlag(boolean exitFlag) {
        this.exitFlag = exitFlag;
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    /**
     * Set on logout, cleared by the next successful login.
     */
    public void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }

    /**
     * Subscription state of the account; 0 is no subscription. No reply handled in this tree
     * carries it, so it stays 0 and the account counts as not subscribed.
     */
    public int getSubscribeState() {
        return subscribeState;
    }

    public boolean isSubscribed() {
        return subscribeState != 0;
    }

    /**
     * A non-empty current map is merged into, with new values winning on key clashes, and a null
     * argument is ignored. An empty or null current map is replaced outright, even by null.
     */
    public void setMap(Map<String, String> map) {
        if (this.cfgMap != null && !this.cfgMap.isEmpty()) {
            if (map != null) {
                this.cfgMap.putAll(map);
            }
        } else {
            this.cfgMap = map;
        }
    }

    /**
     * The empty map returned when nothing loads is not stored, so changes made to it are lost. The
     * next call tries loading again.
     */
    public Map<String, String> getCfgMap() {
        try {
            if (cfgMap == null) {
                cfgMap = AuthManager.parseCfgProperties();
            }
        } catch (Exception e) {
        }

        Map<String, String> map = cfgMap;
        return map == null ? new HashMap<>() : map;
    }

    /**
     * Loads from preferences on first use, so after this call the result is not null.
     */
    public Account getAccountInfo() {
        if (accountInfo == null) {
            loadAccountInfo();
        }
        return accountInfo;
    }

    /**
     * Falls back to the session published in LiveConfig.appConfig and caches it here, so a session
     * set elsewhere is picked up. It is still null if neither is set.
     */
    public UserSession getProductInfo() {
        if (productInfo == null && LiveConfig.appConfig != null) {
            productInfo = LiveConfig.appConfig;
        }
        return productInfo;
    }
}
