/*
 * Singleton that keeps the app's account session: the saved login request, the session token and
 * when it expires, the latest user info, the selected sub-account and the device MAC. The private
 * constructor reloads persisted values from PreferenceStore and SecurePreferenceStore. Most
 * setters write back under the same keys, so the state survives a restart. A login result comes in
 * through applyLoginInfo, which saves the token and the activation value and then passes the user
 * info to applyAccountInfo. logout strips the stored password and calls clearSession. Feature
 * switches are answered by a FlavorConfig that starts as AccountConfig and is replaced by
 * setFlavor.
 */
package com.cv.media.account.session;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.account.LoginCallback;
import com.cv.media.c.account.LoginController;
import com.cv.media.c.account.LoginType;
import com.cv.media.account.flavor.FlavorLoginConfig;
import com.cv.media.account.flavor.FlavorType;
import com.cv.media.account.login.AccountInfo;
import com.cv.media.account.login.AccountItem;
import com.cv.media.account.login.ProviderParams;
import com.cv.media.account.login.BizInfo;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.account.login.Location;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.OperationResult;
import com.cv.media.account.login.SessionInfo;
import com.cv.media.account.login.SubAccount;
import com.cv.media.account.login.UserInfo;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.lib.common_utils.crypto.AesCipher;
import com.cv.media.lib.common_utils.crypto.LicenseBox;
import com.cv.media.lib.common_utils.thread.TaskExecutor;
import com.cv.media.lib.common_utils.time.UserIdentity;
import com.cv.media.lib.common_utils.tools.JsonUtils;
import com.cv.media.lib.common_utils.helper.JsonUtils2;
import com.cv.media.lib.common_utils.tools.LazyValue;
import com.cv.media.lib.common_utils.tools.StringUtils;
import com.cv.media.lib.common_utils.tools.VendorUtils;
import com.cv.media.lib.common_utils.utils.storage.StorageFiles;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.server.model.UserGroup;

import app.device.info2.NetworkMonitor;
import app.prefs.PreferenceStore;
import app.prefs.SecurePreferenceStore;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AccountManager {

    /**
     * Preference keys for the persisted state. Changing a key means values already stored under
     * the old name are no longer read.
     */
    private static final String PREFS_KEY_AREA_LIST = "area_list_key";
    private static final String PREFS_KEY_LOGIN_TYPE = "sso_login_type";
    private static final String PREFS_KEY_DEVICE_MAC = "device_mac";
    private static final String PREFS_KEY_SSO_ACCT_TYPE = "sso_account_type";
    private static final String PREFS_KEY_SUB_ACCOUNT = "acct_sub_select";
    private static final String PREFS_KEY_SUB_ACCOUNT_ID = "acct_sub_id";
    private static final String PREFS_KEY_SSO_UID = "sso_uid";
    private static final String PREFS_KEY_USER_ACTIVATED = "user_activation_flag";
    private static final String PREFS_KEY_ACCT_VALID = "acct_valid_flag";
    private static final String PREFS_KEY_IS_SHOW_BINDING = "is_show_binding";
    private static final String PREFS_KEY_SSO_USER_KEY = "sso_user_key";
    private static final String PREFS_KEY_SSO_ACCOUNT_ID = "sso_accountid";
    private static final String PREFS_KEY_ACCESS_KEY = "access_key";
    private static final String PREFS_KEY_LOGIN_REQUEST = "login_request_key";
    private static final String PREFS_KEY_ACTIVATION_SIGNED_PAYLOAD = "user_activation_st";
    private static final String PREFS_KEY_USER_TOKEN = "user_token";
    private static final String PREFS_KEY_USER_TOKEN_BEGIN_TIME = "user_token_begin_time";
    private static final String PREFS_KEY_USER_TOKEN_EXPIRE_TIME = "user_token_expire_time";
    /**
     * Name of the encrypted file that saveActivationFile writes inside
     * StoragePaths.getStorageDir().
     */
    private static final String ACTIVATION_FILE_NAME = "st";

    /**
     * Builds the instance on the first factory.get(), so the first getInstance call runs
     * initFromStorage and its preference reads on the calling thread.
     */
    private static final LazyValue<AccountManager> factory = new LazyValue<AccountManager>() {
        @Override
        protected AccountManager createValue() {
            return new AccountManager();
        }
    };

    private AccountManager() {
        initFromStorage();
    }

    /**
     * Keeps the saved request but sets its password to null and saves it again, so the stored JSON
     * also loses the password. With no request, nothing is written.
     */
    private void clearLoginRequest() {
        if (loginRequest != null) {
            loginRequest.setPassword(null);
            setLoginRequest(loginRequest);
        }
    }

    /**
     * Runs from the constructor. Java runs the field initializers declared further down before the
     * constructor body, so the values loaded here replace those defaults rather than being
     * overwritten by them.
     */
    private void initFromStorage() {
        loadAreaList();
        initActivationSt();
        loadDeviceMac();
        loadLoginType();
        initFlavorDefaults();
        loadAccountData();
    }

    /**
     * Reads the JSON that saveAreaList stored and parses it through AccountRepository. When
     * nothing was saved, the empty string is passed in.
     */
    private void loadAreaList() {
        String json = PreferenceStore.getInstance().getString(PREFS_KEY_AREA_LIST, "");
        this.areaList = AccountRepository.getInstance().parseCountryCodes(json);
    }

    /**
     * A null user posts false. Otherwise it posts only when no user info is held yet, or when the
     * recharge or renew flag differs from the held accountInfo. The posted value is true if either
     * flag is set. Callers must call this before replacing accountInfo, otherwise the comparison
     * is against the same object and nothing is posted. Example: held recharge=true and
     * renew=false, new recharge=false and renew=false, so false is posted.
     */
    private void postAccountState(UserInfo user) {
        if (user == null) {
            this.authStateLiveData.postValue(false);
        } else {
            if (this.accountInfo == null
                    || this.accountInfo.canShowRenewIcon() != user.canShowRenewIcon()
                    || this.accountInfo.canShowRechargeBtn() != user.canShowRechargeBtn()) {
                this.authStateLiveData.postValue(user.canShowRechargeBtn() || user.canShowRenewIcon());
            }
        }
    }

    /**
     * The login type is stored as the enum ordinal by setLoginType, and -1 means none was saved,
     * which leaves loginType null. Reordering the LoginType constants maps saved ordinals to other
     * types, and an ordinal past the end throws.
     */
    private void loadLoginType() {
        final int idx = PreferenceStore.getInstance().getInt(PREFS_KEY_LOGIN_TYPE, -1);
        if (idx != -1) {
            this.loginType = LoginType.values()[idx];
        }
    }

    /**
     * Prefers the live MAC. If it is empty, the last saved one is used. If it is non-empty and
     * differs from the saved one, it is saved, so a later start without network info still has a
     * value.
     */
    private void loadDeviceMac() {
        this.deviceMac = NetworkMonitor.getInstance().getNormalizedMac();
        String savedMac = PreferenceStore.getInstance().getString(PREFS_KEY_DEVICE_MAC, "");
        if (TextUtils.isEmpty(this.deviceMac)) {
            this.deviceMac = savedMac;
        } else if (!TextUtils.isEmpty(this.deviceMac) && !this.deviceMac.equals(savedMac)) {
            PreferenceStore.getInstance().putString(PREFS_KEY_DEVICE_MAC, this.deviceMac);
        }
    }

    /**
     * loginConfig is not persisted and is reset on every start. Numeric ids default to -1 and read
     * as unset. The account id, access key and login request come from SecurePreferenceStore, and
     * the rest from PreferenceStore. The sub-account and login request are parsed from JSON,
     * starting from an empty string when nothing is stored.
     */
    private void loadAccountData() {
        this.loginConfig = new OperationResult(false, false, null);
        this.ssoAccountType = PreferenceStore.getInstance().getLong(PREFS_KEY_SSO_ACCT_TYPE, -1);
        this.selectedSubAccount = JsonUtils2.fromJson(
                PreferenceStore.getInstance().getString(PREFS_KEY_SUB_ACCOUNT, ""), AccountInfo.class);
        this.pendingSubAccountId = PreferenceStore.getInstance().getLong(PREFS_KEY_SUB_ACCOUNT_ID, -1);
        this.userId = PreferenceStore.getInstance().getLong(PREFS_KEY_SSO_UID, -1);
        this.userActivated = PreferenceStore.getInstance().getBoolean(PREFS_KEY_USER_ACTIVATED, false);
        this.accountValid = PreferenceStore.getInstance().getBoolean(PREFS_KEY_ACCT_VALID, false);
        this.showBinding = PreferenceStore.getInstance().getBoolean(PREFS_KEY_IS_SHOW_BINDING, false);
        this.ssoUserKey = PreferenceStore.getInstance().getString(PREFS_KEY_SSO_USER_KEY, "");
        this.ssoAccountId = SecurePreferenceStore.getInstance().getLong(PREFS_KEY_SSO_ACCOUNT_ID, -1);
        this.accessKey = SecurePreferenceStore.getInstance().getString(PREFS_KEY_ACCESS_KEY, "");
        this.loginRequest = JsonUtils2.fromJson(
                SecurePreferenceStore.getInstance().getString(PREFS_KEY_LOGIN_REQUEST, ""), LoginParams.class);
    }

    /**
     * With no saved value, the default is loaded on a TaskExecutor thread. defaultActivationSt
     * returns an empty string, so the value stays empty until setActivationSt supplies one.
     */
    private void initActivationSt() {
        this.activationSt = PreferenceStore.getInstance().getString(PREFS_KEY_ACTIVATION_SIGNED_PAYLOAD, "");
        if (TextUtils.isEmpty(this.activationSt)) {
            TaskExecutor.execute(() -> loadDefaultActivationSt());
        }
    }

    /**
     * Example: beginTime 1,000,000 and maxAge 3,600,000 with the server clock at 900,000. The
     * clock is raised to 1,000,000, 0.9 of the max age is 3,240,000, so the token expires at
     * 4,240,000. The product is computed in float, so very large max ages are rounded.
     */
    private void updateTokenExpire(long beginTime, long maxAge) {
        long serverTime = UserIdentity.getInstance().getServerTimeMs();
        if (serverTime < beginTime) {
            serverTime = beginTime;
        }
        // expires after 90% of the max age, counted from the later of server time and begin time
        this.tokenExpireTime = ((long) (((float) maxAge) * 0.9F)) + serverTime;
    }

    /**
     * A null candidate counts as unchanged, so clearing the selection never notifies. No current
     * selection counts as changed. Ids are compared by value with equals.
     */
    private boolean isSubAccountChanged(AccountInfo info) {
        if (info == null) {
            return false;
        }

        return (this.selectedSubAccount == null) || !info.getSubAccountId().equals(this.selectedSubAccount.getSubAccountId());
    }

    /**
     * tokenExpireTime 0 makes isTokenValid false once the server clock is positive. flavorConfig
     * stays AccountConfig until setFlavor is called.
     */
    private FlavorConfig flavorConfig = new AccountConfig();
    private long tokenExpireTime = 0;
    private boolean loggedIn = false;

    private boolean userActivated;
    private boolean autoLogin;
    private boolean tokenLocked = false;
    /**
     * Zero by default. getSessionLimit raises any value below 2 to 1.
     */
    private int sessionLimit;
    private int deviceLimit;

    private String authCode;
    private String secondaryAccount;
    private String regionCode;
    private String pendingCode;
    private String activationSt;
    private String deviceMac;
    private String accessKey;

    private String userToken;
    private String extraInfo;

    /**
     * Set only by applyLoginInfo and never restored from storage. isSessionValid requires it to be
     * non-null.
     */
    private SessionInfo tokenInfo;
    /**
     * selectedSubAccount is the active choice. pendingSubAccountId holds an id chosen before the
     * sub-account list is known, and updateSubAccounts resolves it.
     */
    private AccountInfo selectedSubAccount;
    private LoginParams loginRequest;
    private UserInfo accountInfo;
    private Boolean accountValid;
    private ProviderParams accountStatus;
    private LoginType loginType;
    private LoginType lastLoginType;
    private OperationResult loginConfig;
    private List<AccountItem> areaList;

    private boolean showBinding = false;
    private boolean blockedFlag = false;
    private List<SubAccount> deviceList = new ArrayList<SubAccount>();
    private List<AccountInfo> subAccountList = new ArrayList<>();
    private long ssoAccountId;
    private long ssoAccountType;
    private long pendingSubAccountId;
    private long userId;
    private boolean accountBinding = false;
    private String ssoUserKey;

    /**
     * Written with postValue, so it can be set from any thread. Observers only get the latest
     * value when several posts arrive before delivery.
     */
    private MutableLiveData<Boolean> authStateLiveData = new MutableLiveData<Boolean>();
    private boolean ready = false;
    private boolean innerTestMode = false;

    private void initFlavorDefaults() {
        return;
    }

    /**
     * Saves to preferences first, then writes the encrypted file. Any exception from either step
     * is printed and not passed on, so the background task that runs this reports nothing.
     */
    private void saveActivationSt(String signedPayload) {
        try {
            PreferenceStore.getInstance().putString(PREFS_KEY_ACTIVATION_SIGNED_PAYLOAD, signedPayload);
            saveActivationFile(signedPayload);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadDefaultActivationSt() {
        activationSt = defaultActivationSt();
    }

    private String defaultActivationSt() {
        return "";
    }

    /**
     * Only notifies when the selection changed. It reads selectedSubAccount, so selectSubAccount
     * assigns that field before calling here. changed is never true for a null selection.
     */
    private void bindSubAccount(boolean changed) {
        if (changed) {
            // notify the account module of the newly selected sub-account
            com.cv.media.c.account.AccountModule.getInstance().
                    notifySubAccountChanged(selectedSubAccount.getSubAccountId());
        }
    }

    public static AccountManager getInstance() {
        return factory.get();
    }

    /**
     * The flavor getters from here on ask the current flavorConfig, so their answers change after
     * setFlavor.
     */
    public Boolean isSearchEnabled() {
        return flavorConfig.isSearchEnabled();
    }

    public boolean isPaymentEnabled() {
        return flavorConfig.isPaymentEnabled();
    }

    public String getBusinessType() {
        return this.flavorConfig.getBusinessType();
    }

    public boolean isRechargeEnabled() {
        return flavorConfig.isRechargeEnabled();
    }

    public boolean isDownloadEnabled() {
        return flavorConfig.isDownloadEnabled();
    }

    public boolean isLiveTvEnabled() {
        return flavorConfig.isLiveTvEnabled();
    }

    public boolean isTrialAvailable() {
        return flavorConfig.isTrialAvailable();
    }

    public boolean isMultiDeviceAllowed() {
        return flavorConfig.isMultiDeviceAllowed();
    }

    public boolean isOfflineEnabled() {
        return flavorConfig.isOfflineEnabled();
    }

    public boolean isKidsMode() {
        return flavorConfig.isKidsMode();
    }

    public boolean isMultiAccountEnabled() {
        return flavorConfig.isMultiAccountEnabled();
    }

    public boolean isAccountSwitchAllowed() {
        return flavorConfig.isAccountSwitchAllowed();
    }

    public String getTermsUrl() {
        return flavorConfig.getTermsUrl();
    }

    public String getPrivacyPolicyUrl() {
        return flavorConfig.getPrivacyPolicyUrl();
    }

    public int getFlavorCode() {
        return flavorConfig.getFlavorCode();
    }

    public String getDatabaseName() {return flavorConfig.getDatabaseName();
    }

    public FlavorLoginConfig getFlavorAccountProvider() {
        return flavorConfig.getFlavorAccountProvider();
    }

    public String getDeviceMac() {
        return this.deviceMac;
    }

    /**
     * Selects the first entry marked as master. Nothing happens when the list is null or empty or
     * has no master.
     */
    public void selectMasterSubAccount() {
        if (subAccountList == null || subAccountList.size() == 0) {
            return;
        }
        for (AccountInfo info : subAccountList) {
            if (info.isMaster()) {
                selectSubAccount(info);
                return;
            }
        }
    }

    /**
     * A null or empty list is not saved, so the earlier saved list stays. Only storage is updated;
     * the in-memory areaList is read from it on the next start.
     */
    public void saveAreaList(List<AccountItem> areaList) {
        if (areaList == null || areaList.size() <= 0) {
            return;
        }

        PreferenceStore.getInstance().putString(PREFS_KEY_AREA_LIST, JsonUtils.getGson().toJson(areaList));
    }

    /**
     * Returns "--" when no user info is held. A new SimpleDateFormat is built on each call with
     * the device's default locale.
     */
    @SuppressLint("SimpleDateFormat")
    public String formatServiceExpiredDate(String format) {
        if (accountInfo == null) {
            return "--";
        }
        return new SimpleDateFormat(format).format(accountInfo.getServiceExpiredDate());
    }

    /**
     * With this pattern, day 5 of month 3 comes out as 05/03/ followed by the four-digit year.
     */
    public String getServiceExpiredDate() {
        return formatServiceExpiredDate("dd/MM/yyyy");
    }

    public Boolean isThirdLogin() {
        return this.loginRequest == null ? false : this.loginRequest.isThirdLogin();
    }

    /**
     * Replaces the list. When a pending id above 0 is set and the list is non-null, the matching
     * entry is selected. The pending id is then reset to -1 in memory and in storage, even if no
     * entry matched. Example: pending 42 and ids 41 and 42, so 42 is selected and the pending id
     * becomes -1. A null list keeps the pending id.
     */
    public void updateSubAccounts(List<AccountInfo> subAccounts) {
        this.subAccountList = subAccounts;
        if (this.pendingSubAccountId > 0 && subAccounts != null) {
            // 有特定的子账号要切换
            for (AccountInfo item : subAccounts) {
                if (item.getSubAccountId() == this.pendingSubAccountId) {
                    selectSubAccount(item);
                    break;
                }
            }
            this.pendingSubAccountId = -1;
            PreferenceStore.getInstance().putLong(PREFS_KEY_SUB_ACCOUNT_ID, this.pendingSubAccountId);
        }
    }

    /**
     * Change detection runs before the assignment so that the old selection is compared. A null
     * selection is stored as the JSON of null and causes no notification.
     */
    public void selectSubAccount(AccountInfo subAccountInfo) {
        boolean changed = isSubAccountChanged(subAccountInfo);
        this.selectedSubAccount = subAccountInfo;
        PreferenceStore.getInstance().putString(PREFS_KEY_SUB_ACCOUNT, JsonUtils.getGson().toJson(this.selectedSubAccount));
        bindSubAccount(changed);
    }

    public void setPendingCode(String pendingCode) {
        this.pendingCode = pendingCode;
    }

    /**
     * Empty values and repeats of the current value are ignored. The field updates at once, and
     * the preference and file writes run on a TaskExecutor thread.
     */
    public void setActivationSt(String activationSt) {
        if (!TextUtils.isEmpty(activationSt) && !activationSt.equals(this.activationSt)) {
            this.activationSt = activationSt;
            TaskExecutor.execute(() -> saveActivationSt(activationSt));
        }
    }

    /**
     * Saves the begin time and max age next to the token so getUserToken can recompute the expiry
     * after a restart. token must not be null.
     */
    public void saveTokenInfo(final SessionInfo token) {
        this.userToken = token.getToken();
        PreferenceStore.getInstance().putString(PREFS_KEY_USER_TOKEN, this.userToken);

        PreferenceStore.getInstance().putLong(PREFS_KEY_USER_TOKEN_BEGIN_TIME, token.getServerTimeMS());
        PreferenceStore.getInstance().putLong(PREFS_KEY_USER_TOKEN_EXPIRE_TIME, token.getExpireMS());
        updateTokenExpire(token.getServerTimeMS(), token.getExpireMS());
    }

    /**
     * postAccountState runs before accountInfo is replaced so it compares with the previous info.
     * A user status other than 2 clears the activated flag, while status 2 leaves it unchanged.
     * The uid, account id and type are copied into persisted fields so their getters still answer
     * after a restart, before user info arrives. The binding flag is only turned on here, never
     * off.
     */
    public void applyAccountInfo(UserInfo userInfo){
        if(userInfo == null){
            return;
        }
        postAccountState(userInfo);
        this.accountInfo = userInfo;
        if (userInfo.getUserStatus() != 2) {
            setUserActivated(false);
        }
        setUserId(this.accountInfo.getUid());
        setSsoAccountId(this.accountInfo.getAccountId());
        setSsoAccountType(this.accountInfo.getAccountType());
        flavorConfig.onAccountUpdated(this.accountInfo);
        if (this.accountInfo.canShowBindDialog()) {
            setShowBinding(this.accountInfo.canShowBindDialog());
        }
    }

    /**
     * The token is saved before the server clock is set, so updateTokenExpire compares the login's
     * server time with the previous clock. The clamp to the begin time covers a clock that is
     * behind.
     */
    public void applyLoginInfo(final SessionInfo loginInfo) {
        if (loginInfo == null) {
            return;
        }
        this.tokenInfo = loginInfo;
        saveTokenInfo(this.tokenInfo);
        setActivationSt(this.tokenInfo.getSt());
        applyAccountInfo(this.tokenInfo.getUserInfo());

        // token获取成功后刷新时间戳
        UserIdentity.getInstance().setServerTimeMs(loginInfo.getServerTimeMS());
    }

    public void markLoggedIn() {
        setAccountValid(true);
        setLoggedIn(true);
    }

    /**
     * Uses the live user info when it is held, otherwise the persisted type, which is -1 after
     * clearSession.
     */
    public long getAccountType() {
        return this.accountInfo != null ? this.accountInfo.getAccountType() : this.ssoAccountType;
    }

    /**
     * Status 1 means expired and 0 means near expiry. With no account info loaded, neither is
     * reported.
     */
    public boolean isAccountExpired() {
        if (this.accountInfo == null) {
            return false;
        }
        return this.accountInfo.checkAccountExpireStatus() == 1;
    }

    /**
     * Same status check as isAccountExpired, but for status 0.
     */
    public boolean isAccountNearExpiry() {
        if (this.accountInfo == null) {
            return false;
        }
        return this.accountInfo.checkAccountExpireStatus() == 0;
    }

    /**
     * true only when user info is held and its tips status is 0.
     */
    public boolean isTipsDisplayed() {
        if (this.accountInfo == null) {
            return false;
        }
        return this.accountInfo.checkTipsDisplayStatus() == 0;
    }

    /**
     * The given value goes under the key "st", next to the live MAC and the device's own current
     * time in milliseconds. The map is a HashMap, so the key order in the JSON is not fixed.
     */
    public String buildSignedPayload(String ST) {
        Map<String, String> data = new HashMap<String, String>();
        String mac = NetworkMonitor.getInstance().getNormalizedMac();
        data.put("mac", mac);
        long nowMs = System.currentTimeMillis();
        data.put("date", String.valueOf(nowMs));
        data.put("st", ST);
        return JsonUtils.getGson().toJson(data);
    }

    /**
     * mkdir creates only the last directory level, so the parent must already exist. The payload
     * from buildSignedPayload is encrypted with AesCipher under the key from LicenseBox and
     * replaces the file's text. Exceptions propagate to the caller; saveActivationSt catches them.
     */
    public void saveActivationFile(String signedPayload) throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final File rootDir = new File(StoragePaths.getStorageDir());
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }

        StorageFiles.writeText(new File(rootDir, ACTIVATION_FILE_NAME),
                AesCipher.encrypt(buildSignedPayload(signedPayload), LicenseBox.getInstance().getKeyThree()));
    }

    /**
     * Returns the first biz whose type equals bizType. Returns null when no user info is held, the
     * list is null or empty, or nothing matches.
     */
    public BizInfo findBizByType(int bizType) {
        if (this.accountInfo == null || this.accountInfo.getBizs() == null ||
                this.accountInfo.getBizs().isEmpty()) {
            return null;
        }

        for (BizInfo biz : this.accountInfo.getBizs()) {
            if (biz.getBizType() == bizType) {
                return biz;
            }
        }

        return null;
    }

    /**
     * A match always has the searched type, so the result is either bizId or 0. For example,
     * getBizType(5) returns 5 when a biz of type 5 exists and 0 otherwise.
     */
    public int getBizType(int bizId) {
        BizInfo biz = findBizByType(bizId);
        if (biz == null) {
            return 0;
        }
        return biz.getBizType();
    }

    /**
     * The value from user info wins. The value set here is only used while no user info is held.
     */
    public int getDeviceLimit() {
        if (this.accountInfo == null) {
            return this.deviceLimit;
        }
        return this.accountInfo.getDeviceLimit();
    }

    public void setDeviceLimit(int deviceLimit) {
        this.deviceLimit = deviceLimit;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getSecondaryAccount() {
        return secondaryAccount;
    }

    public void setSecondaryAccount(String accountName) {
        this.secondaryAccount = accountName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String code) {
        this.regionCode = code;
    }

    public UserInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountValid(Boolean accountValid) {
        this.accountValid = accountValid;
        PreferenceStore.getInstance().putBoolean(PREFS_KEY_ACCT_VALID, accountValid);
    }

    /**
     * Values below 2 give 1. For example, 0 gives 1 and 3 gives 3.
     */
    public int getSessionLimit() {
        return this.sessionLimit > 1 ? this.sessionLimit : 1;
    }

    public void setSessionLimit(int sessionLimit) {
        this.sessionLimit = sessionLimit;
    }

    public List<LoginGuideInfo> getPlanList() {
        return flavorConfig.getPlanList();
    }

    /**
     * Passed to the current flavor, and KidFlavorConfig discards it. The list is lost when
     * setFlavor installs a new config.
     */
    public void setFlavorPlans(List<LoginGuideInfo> plans) {
        flavorConfig.setPlanList(plans);
    }

    /**
     * MFC and any unlisted type get AccountConfig. Each call builds a new config, which drops the
     * previous one's plan list and cached login provider. A null flavorType throws
     * NullPointerException at the switch.
     */
    public void setFlavor(FlavorType flavorType) {
        switch (flavorType) {
            case HOT:
                flavorConfig = new HotFlavorConfig();
                break;
            case MFC:
                flavorConfig = new AccountConfig();
                break;
            case KID:
                flavorConfig = new KidFlavorConfig();
                break;
            default:
                flavorConfig = new AccountConfig();
                break;
        }
    }

    /**
     * Clears the password before the session, so the login request stays saved without it.
     */
    public void logout() {
        clearLoginRequest();
        clearSession();
    }

    public void setAccountBinding(boolean isBinding) {
        this.accountBinding = isBinding;
    }

    public boolean isAccountBinding() {
        return this.accountBinding;
    }

    /**
     * true is stored only when the login type is CARD_LOGIN or DID_LOGIN, and is ignored for other
     * types. false is always stored.
     */
    public void setShowBinding(boolean isShow) {
        if (isShow) {
            if (getLoginType() == LoginType.CARD_LOGIN || getLoginType() == LoginType.DID_LOGIN) {
                this.showBinding = isShow;
                PreferenceStore.getInstance().putBoolean(PREFS_KEY_IS_SHOW_BINDING, isShow);
            }
        } else {
            this.showBinding = isShow;
            PreferenceStore.getInstance().putBoolean(PREFS_KEY_IS_SHOW_BINDING, isShow);
        }
    }

    /**
     * The int is widened to long. clearSession stores -1.
     */
    public void setSsoAccountType(int accountType) {
        this.ssoAccountType = accountType;
        PreferenceStore.getInstance().putLong(PREFS_KEY_SSO_ACCT_TYPE, this.ssoAccountType);
    }

    /**
     * The selected sub-account wins. Otherwise the pending id is returned, which is -1 when none
     * is set.
     */
    public long getSubAccountId() {
        if (this.selectedSubAccount != null) {
            return this.selectedSubAccount.getSubAccountId();
        }
        return this.pendingSubAccountId;
    }

    /**
     * The id stays pending until updateSubAccounts finds a sub-account with it in the list it
     * receives.
     */
    public void setSubAccountId(long accountId) {
        this.pendingSubAccountId = accountId;
        PreferenceStore.getInstance().putLong(PREFS_KEY_SUB_ACCOUNT_ID, this.pendingSubAccountId);
    }

    public void setSsoAccountId(long accountId) {
        this.ssoAccountId = accountId;
        SecurePreferenceStore.getInstance().putLong(PREFS_KEY_SSO_ACCOUNT_ID, accountId);
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
        PreferenceStore.getInstance().putLong(PREFS_KEY_SSO_UID, userId);
    }

    /**
     * Ids shorter than eight characters are padded with zeros on the left, so 1234 becomes
     * "00001234". Longer ids are returned unchanged.
     */
    public String getFormattedUserId() {
        String text = String.valueOf(this.userId);
        if (text.length() < 8) {
            text = StringUtils.padLeft(text, 8, '0');
        }
        return text;
    }

    /**
     * Falls back to the persisted id, which is -1 after clearSession.
     */
    public long getAccountId() {
        if (this.accountInfo != null) {
            return this.accountInfo.getAccountId();
        }
        return this.ssoAccountId;
    }

    public boolean isUserActivated() {
        return userActivated;
    }

    public void setUserActivated(boolean userActivated) {
        this.userActivated = userActivated;
        PreferenceStore.getInstance().putBoolean(PREFS_KEY_USER_ACTIVATED, userActivated);
    }

    /**
     * 当前账号是否为自动续费产品
     */
    public boolean isRenewal() {
        return this.accountInfo != null && this.accountInfo.getRenewal() == 1;
    }

    public void setSsoUserKey(String data) {
        this.ssoUserKey = data;
        PreferenceStore.getInstance().putString(PREFS_KEY_SSO_USER_KEY, data);
    }

    public String getSsoUserKey() {
        return this.ssoUserKey;
    }

    public ProviderParams getAccountStatus() {
        return this.accountStatus;
    }

    public void setLoginConfig(OperationResult loginConfig) {
        this.loginConfig = loginConfig;
    }

    public OperationResult getLoginConfig() {
        return this.loginConfig;
    }

    /**
     * Stores the ordinal that loadLoginType reads on the next start. type must not be null.
     */
    public void setLoginType(LoginType type) {
        this.loginType = type;
        PreferenceStore.getInstance().putInt(PREFS_KEY_LOGIN_TYPE, type.ordinal());
    }

    /**
     * Kept in memory only.
     */
    public void setLastLoginType(LoginType type) {
        this.lastLoginType = type;
    }

    public LoginType getLoginType() {
        return this.loginType;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    public void setTokenLocked(boolean locked) {
        this.tokenLocked = locked;
    }

    public boolean isTokenLocked() {
        return this.tokenLocked;
    }

    public void setAutoLogin(boolean value) {
        this.autoLogin = value;
    }

    public boolean isAutoLogin() {
        return this.autoLogin;
    }

    /**
     * A null request is saved as the JSON of null.
     */
    public void setLoginRequest(LoginParams loginRequest) {
        this.loginRequest = loginRequest;
        SecurePreferenceStore.getInstance().putString(PREFS_KEY_LOGIN_REQUEST, JsonUtils.getGson().toJson(this.loginRequest));
    }

    public LoginParams getLoginRequest() {
        return this.loginRequest;
    }

    public boolean isBlocked() {
        return blockedFlag;
    }

    public void setBlocked(boolean blocked) {
        this.blockedFlag = blocked;
    }

    /**
     * When the cached token is empty, it is reloaded from preferences. If one is found, the expiry
     * is recomputed from the saved begin time and max age unless the token is locked. A missing
     * begin time falls back to the device's current time, and a missing max age to 0. With a max
     * age of 0, the expiry equals the later of the begin time and the server clock.
     */
    public String getUserToken() {
        if (TextUtils.isEmpty(this.userToken)) {
            this.userToken = PreferenceStore.getInstance().getString(PREFS_KEY_USER_TOKEN, "");
            // fill cache value
            if (!TextUtils.isEmpty(this.userToken)) {
                final long beginTime = PreferenceStore.getInstance().getLong(PREFS_KEY_USER_TOKEN_BEGIN_TIME, System.currentTimeMillis());
                final long maxAge = PreferenceStore.getInstance().getLong(PREFS_KEY_USER_TOKEN_EXPIRE_TIME, 0);
                if (!this.isTokenLocked()) {
                    updateTokenExpire(beginTime, maxAge);
                }
            }
        }
        return this.userToken;
    }

    /**
     * Uses the server clock, not the device clock. An expiry equal to the clock still counts as
     * valid.
     */
    public boolean isTokenValid() {
        return this.tokenExpireTime >= UserIdentity.getInstance().getServerTimeMs();
    }

    /**
     * The location the server reported with the user info; null before any user info is applied.
     */
    public Location getLocationInfo() {
        return this.accountInfo == null ? null : this.accountInfo.getLocation();
    }

    /**
     * A session is valid when a login result is held and its token has not expired.
     */
    public boolean isSessionValid() {
        // tokenInfo is not restored from storage, so after a restart this stays false until the
        // next applyLoginInfo, even when getUserToken finds a saved token.
        return this.tokenInfo != null && isTokenValid();
    }

    public boolean isTestUser() {
        return this.accountInfo != null && this.accountInfo.getGroup() == UserGroup.INNER_TEST;
    }

    public void setInnerTestMode(boolean innerTestMode) {
        this.innerTestMode = innerTestMode;
    }

    public boolean isInnerTestMode() {
        return innerTestMode;
    }

    /**
     * In inner test mode the device-limit and sub-account checks of a login are skipped.
     */
    public boolean isAccountCheckSkipped() {
        return isInnerTestMode();
    }

    /**
     * Nobody is signed in with an account: no login at all, or only the device login.
     */
    public boolean isAnonymous() {
        return !isLoggedIn() || getLoginType() == LoginType.DID_LOGIN;
    }

    /**
     * A paid account: user info is loaded and its service has not expired.
     */
    public boolean isPremium() {
        return this.accountInfo != null && !isAccountExpired();
    }

    /**
     * The reported location lies outside the region the account was set up in.
     */
    public boolean isOverseas() {
        // Returns false when the location, its country code or regionCode is missing. The
        // comparison ignores case, so "us" and "US" match.
        Location location = getLocationInfo();
        if (location == null || TextUtils.isEmpty(location.getCountryCode()) || TextUtils.isEmpty(regionCode)) {
            return false;
        }
        return !location.getCountryCode().equalsIgnoreCase(regionCode);
    }

    /**
     * The server connection the session was given at login; 0 before any login.
     */
    public long getServerId() {
        return this.tokenInfo == null ? 0 : this.tokenInfo.getConnectId();
    }

    /**
     * The string form of getSubAccountId, which is "-1" when nothing is selected or pending.
     */
    public String getSubscriptionId() {
        return String.valueOf(getSubAccountId());
    }

    /**
     * The launcher components follow the trial state only where the flavor offers a trial.
     */
    public boolean shouldUpdateComponentStates() {
        return flavorConfig.isTrialAvailable();
    }

    /**
     * The data sync page is shown while the flavor still allows several devices, which for the
     * default flavor lasts until the sync has been handled.
     */
    public boolean needsDataSync() {
        return flavorConfig.isMultiDeviceAllowed();
    }

    public boolean shouldShowScreenSaver() {
        return flavorConfig.isKidsMode();
    }

    // Flavor switches under the names the screens use.

    /** No switching between account kinds: a device login is sent to log in, not to bind. */
    public boolean isFlavorFlagB() {
        return !flavorConfig.isAccountSwitchAllowed();
    }

    /** Recharge, shown as the VIP state of the recharge pages. */
    public boolean isFlavorFlagS() {
        return flavorConfig.isRechargeEnabled();
    }

    /** Several account kinds: logins carry the first entry of the plan list. */
    public boolean isFlavorFlagR() {
        return flavorConfig.isMultiAccountEnabled();
    }

    /** Payment: the recharge page loads its plans. */
    public boolean isFlavorFlagP() {
        return flavorConfig.isPaymentEnabled();
    }

    /**
     * Live TV switch of the current flavor.
     */
    public boolean isFlavorFlagY() {
        return flavorConfig.isLiveTvEnabled();
    }

    /**
     * Logs in through the current flavor; with null params the flavor picks the account.
     */
    public void login(LoginParams params, LoginCallback callback) {
        LoginController.getInstance().autoLogin(params, callback);
    }

    /**
     * Returns an empty string instead of null.
     */
    public String getExtraInfo() {
        return this.extraInfo == null ? "" : extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Posts false, then clears the user info, login result, cached token and expiry, and the saved
     * token and max age; the saved begin time is kept. The valid and logged-in flags are cleared,
     * and the account id and type are set to -1. The selection is cleared without notification,
     * because selectSubAccount(null) reports no change. The sub-account list becomes null, and the
     * pending id is kept because updateSubAccounts skips null lists. The login request is not
     * touched here.
     */
    public void clearSession() {
        postAccountState(null);
        this.accountInfo = null;
        this.tokenInfo = null;
        this.userToken = "";
        this.tokenExpireTime = 0;
        PreferenceStore.getInstance().putString(PREFS_KEY_USER_TOKEN, "");
        PreferenceStore.getInstance().putLong(PREFS_KEY_USER_TOKEN_EXPIRE_TIME, 0);
        setAccountValid(false);
        setLoggedIn(false);
        setSsoAccountId(-1);
        setSsoAccountType(-1);
        selectSubAccount(null);
        updateSubAccounts(null);
    }

    public Boolean getAccountValid() {
        return this.accountValid;
    }

    public void setDeviceList(List<SubAccount> deviceList) {
        this.deviceList = deviceList;
    }

    public List<SubAccount> getDeviceList() {
        return this.deviceList;
    }

    /**
     * Prefers the real account name from user info, then the account in the saved login request.
     * Returns an empty string when neither is available.
     */
    public String getAccountName() {
        if (this.accountInfo != null && !TextUtils.isEmpty(this.accountInfo.getRealAccountName())) {
            return this.accountInfo.getRealAccountName();
        }

        if (this.loginRequest == null) {
            return "";
        }

        return this.loginRequest.getAccount();
    }

    /**
     * Looks up the plan name for the current app language and falls back to "en". The result can
     * be null when neither key has a name.
     */
    public String getPlanName() {
        if (this.accountInfo == null || this.accountInfo.getPlan() == null) {
            return "";
        }

        Map<String, String> plan = this.accountInfo.getPlan();
        String name = plan.get(VendorUtils.getAppLanguage());
        if (TextUtils.isEmpty(name)) {
            name = plan.get("en");
        }

        return name;
    }

    public String getSubAccountName() {
        if (selectedSubAccount != null) {
            return selectedSubAccount.getSubAccountName();
        }

        return "";
    }

    public String getPassword() {
        return this.loginRequest == null ? "" : this.loginRequest.getPassword();
    }

    public String getBusinessTypeCode() {
        return this.loginRequest == null ? "" : this.loginRequest.getbType();
    }

    public List<AccountInfo> getSubAccountList() {
        return subAccountList;
    }

    public AccountInfo getSelectedSubAccount() {
        return selectedSubAccount;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        SecurePreferenceStore.getInstance().putString(PREFS_KEY_ACCESS_KEY, this.accessKey);
    }

    public SessionInfo getTokenInfo() {
        return tokenInfo;
    }

    public List<AccountItem> getAreaList() {
        return areaList;
    }

    public String getActivationSt() {
        return activationSt;
    }
}
