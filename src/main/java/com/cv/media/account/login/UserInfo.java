/*
 * Aggregates a user's profile: ids, type and status codes, account and sub-account lists,
 * location, plan names, play modes, BizInfo business records and a loose dataMap of flags. Expiry
 * answers come from the BIZ_BASE entry in bizs. The date getters take the first such entry, while
 * the status, tips and remaining-days checks take the last, and they compare it with the time from
 * ServerTimeManager. Each flag method reads a dataMap value as Double and treats an integer value
 * of 1 as true. Getters hand out the stored lists and maps themselves, so callers share and can
 * change them.
 */
package com.cv.media.account.login;

import android.text.TextUtils;
import android.util.Pair;

import com.cv.media.server.model.UserGroup;
import com.cv.media.lib.common_utils.misc.VendorUtils;
import com.cv.media.lib.common_utils.time.ServerTimeManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfo {
    private long accountId = 0;
    /**
     * uid and props are boxed and start null, so unboxing either before it is set throws
     * NullPointerException. accountId is primitive and starts at 0.
     */
    private Long uid;
    private int userType;
    private int userStatus;
    private Long props;
    private int accountType = 0;
    private int trial = 0;
    private UserGroup group;
    /**
     * Keyed by language code and read by getAccountPlan.
     */
    private Map<String, String> plan = new HashMap<>();
    private int installType = 0;

    public int getInstallType() {
        return installType;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    private Location location = null;
    /**
     * Starts as an empty list, but the setter can store null, which is why every reader checks for
     * null first.
     */
    private List<BizInfo> bizs = new ArrayList<>();
    private String did;
    /**
     * A SubAccount list kept apart from subAccounts, which holds AccountInfo; canShowSwitchBtn
     * reads only subAccounts.
     */
    private List<SubAccount> clientInfo;
    private PlayMode playMode = null;
    private UserAccount userAccount = null;
    private List<AccountInfo> subAccounts = null;
    private int preInstall = 0;
    private int prePaid = 0;
    /**
     * Stored as the int ordinal of LoginMode.DEVICE, not as the enum, so callers compare it
     * against ordinals.
     */
    private int accountLoginType = LoginMode.DEVICE.ordinal();

    public int getAccountLoginType() {
        return accountLoginType;
    }

    public void setAccountLoginType(int accountLoginType) {
        this.accountLoginType = accountLoginType;
    }

    /**
     * Read by canShowSwitchBtn: any value above 1 shows the switch button regardless of
     * sub-accounts.
     */
    private int deviceLimit = 0;

    public int getDeviceLimit() {
        return deviceLimit;
    }

    public void setDeviceLimit(int deviceLimit) {
        this.deviceLimit = deviceLimit;
    }

    public int getPrePaid() {
        return prePaid;
    }

    public void setPrePaid(int prePaid) {
        this.prePaid = prePaid;
    }

    public List<AccountInfo> getSubAccounts() {
        return subAccounts;
    }

    public void setSubAccounts(List<AccountInfo> subAccounts) {
        this.subAccounts = subAccounts;
    }

    public UserAccount getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * 获取真实的用户账户名称
     */
    public String getRealAccountName() {
        // Falls back to "" only when userAccount is null. Otherwise it returns the account's email
        // as it is.
        if (null == getUserAccount()) {
            return "";
        }
        return getUserAccount().getEmail();
    }

    /**
     * 获取用于展示的用户名
     */
    public String getUserName() {
        // Same fallback as getRealAccountName, but it returns the account's display user name
        // instead of its email.
        if (null == getUserAccount()) {
            return "";
        }
        return getUserAccount().getUserName();
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    public int getTrial() {
        return trial;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }

    public Map<String, String> getUserProperites() {
        return userProperites;
    }

    public void setUserProperites(Map<String, String> userProperites) {
        this.userProperites = userProperites;
    }

    public List<BizInfo> getBizs() {
        return bizs;
    }

    public void setBizs(List<BizInfo> bizs) {
        this.bizs = bizs;
    }

    /**
     * Unlike plan and dataMap, this map starts null.
     */
    private Map<String, String> userProperites = null;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getSubscribeEmail() {
        return subscribeEmail;
    }

    public void setSubscribeEmail(String subscribeEmail) {
        this.subscribeEmail = subscribeEmail;
    }

    private String subscribeEmail;

    /**
     * Flag readers cast these values to Double, so a missing key or any other numeric type makes
     * them report false.
     */
    private Map<String, Object> dataMap = new HashMap<>();

    public Map<String, Object> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, Object> dataMap) {
        this.dataMap = dataMap;
    }

    /**
     * Scans all of bizs without breaking, so the last BIZ_BASE entry wins. Returns null when the
     * list is null or empty, or when no entry matches.
     */
    private BizInfo getUserBizDo() {
        BizInfo target = null;
        if (getBizs() != null && !getBizs().isEmpty()) {
            for (BizInfo e : getBizs()) {
                if (e.getBizType() == ServiceType.BIZ_BASE.ordinal()) {
                    target = e;
                }
            }
        }

        return target;
    }

    public Date getServiceExpiredDate() {
        // -1 marks "not found". The first BIZ_BASE entry is used, then anything not above 0 is
        // clamped to 0, so no match or a negative expiry gives new Date(0), and an expiry of 1000
        // gives new Date(1000).
        long expiredTs = -1;
        if (getBizs() != null && !getBizs().isEmpty()) {
            for (BizInfo e : getBizs()) {
                if (e.getBizType() == ServiceType.BIZ_BASE.ordinal()) {
                    expiredTs = e.getExpireTS();
                    break;
                }
            }
        }
        expiredTs = expiredTs <= 0 ? 0 : expiredTs;
        return new Date(expiredTs);
    }

    /**
     * Same first-match and clamp rule as getServiceExpiredDate, but it returns the raw number.
     */
    public long getServiceExpiredTs() {
        long expiredTs = -1;
        if (getBizs() != null && !getBizs().isEmpty()) {
            for (BizInfo e : getBizs()) {
                if (e.getBizType() == ServiceType.BIZ_BASE.ordinal()) {
                    expiredTs = e.getExpireTS();
                    break;
                }
            }
        }
        expiredTs = expiredTs <= 0 ? 0 : expiredTs;
        return expiredTs;
    }

    /**
     * 剩余/失效 时间
     *
     * @return -1 未到期 0 即将失效 1 已失效
     */
    public int checkAccountExpireStatus() {
        // If the entry is flagged expired (isBizExpire 1) or its expireTS is at or before now, the
        // result is 1. If the time left is within expireTimeLine and renewal is not 1, the result
        // is 0. Otherwise, or with no BIZ_BASE entry, it is -1. Example: now 1000, expireTS 1500,
        // timeline 600, renewal 0 gives 500 ≤ 600, so 0; with renewal 1 it gives -1.
        BizInfo bizInfo = getUserBizDo();
        if (bizInfo != null) {
            long sysTs = ServerTimeManager.getInstance().getCurrentTime();
            if (bizInfo.getIsBizExpire() != 1 && (bizInfo.getExpireTS() > sysTs)) {
                if ((bizInfo.getExpireTS() - sysTs) <= bizInfo.getExpireTimeLine() && getRenewal() != 1) {
                    return 0;
                }
            } else {
                return 1;
            }
        }
        return -1;
    }

    /**
     * @return tips状态 -1 不显示 0 显示 即将失效 1 显示 已失效
     */
    public int checkTipsDisplayStatus() {
        // Same decision as checkAccountExpireStatus but measured against tipsDisplayTimeLine. Any
        // exception is printed and turned into -1.
        try {
            BizInfo bizInfo = getUserBizDo();
            if (bizInfo != null) {
                long sysTs = ServerTimeManager.getInstance().getCurrentTime();
                if (bizInfo.getIsBizExpire() != 1 && (bizInfo.getExpireTS() > sysTs)) {
                    if ((bizInfo.getExpireTS() - sysTs) <= bizInfo.getTipsDisplayTimeLine() && getRenewal() != 1) {
                        return 0;
                    }
                } else {
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int getRemainingDays() {
        int remaining = -1;
        // -1 when there is no BIZ_BASE entry; otherwise bizRemaining is passed through unchanged.
        BizInfo bizInfo = getUserBizDo();
        if (bizInfo != null) {
            remaining = bizInfo.getBizRemaining();
        }
        return remaining;
    }

    public int getIsSupportVersion() {
        return isSupportVersion;
    }

    public void setIsSupportVersion(int isSupportVersion) {
        this.isSupportVersion = isSupportVersion;
    }

    public int getMinimumSupportVersion() {
        return minimumSupportVersion;
    }

    public void setMinimumSupportVersion(int minimumSupportVersion) {
        this.minimumSupportVersion = minimumSupportVersion;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public Map<String, String> getPlan() {
        return plan;
    }

    public void setPlan(Map<String, String> plan) {
        this.plan = plan;
    }

    public String getAccountPlan() {
        // A null plan map gives "". Otherwise the value for the current language is used, falling
        // back to the "en" value when that is null or empty. Example: {"en":"Basic"} with language
        // "fr" gives "Basic". If neither key is present, the result is null.
        if (null == getPlan()) {
            return "";
        }
        Map<String, String> planMap = getPlan();
        String countryCode = VendorUtils.getLanguageOrEmpty();
        String plan = planMap.get(countryCode);
        return TextUtils.isEmpty(plan) ? planMap.get("en") : plan;
    }

    /**
     * Plain ints defaulting to 0, set and read only through their accessors.
     */
    private int isSupportVersion;
    private int minimumSupportVersion;

    public boolean canShowHomeGuide() {
        boolean result = false;
        try {
            // A missing key casts to null and intValue throws NullPointerException, and a
            // non-Double value throws ClassCastException. Both are swallowed, so the result stays
            // false. 1.0 gives true, and so does 1.9, because intValue truncates to 1. The flag
            // methods below follow the same pattern with their own keys.
            if (((Double) getDataMap().get("isShowHomeGuideLayer")).intValue() == 1) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public boolean canShowCloudGuide() {
        boolean result = false;
        try {
            if (((Double) getDataMap().get("isShowCloudGuideLayer")).intValue() == 1) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public String getGuideLayerAction() {
        try {
            // A missing key returns null, because casting null succeeds. "" comes back only when
            // the stored value is not a String.
            return (String) getDataMap().get("guideLayerAction");
        } catch (Exception e) {
            return "";
        }
    }

    public boolean canShowLogoutBtn() {
        boolean result = false;
        try {
            if (((Double) getDataMap().get("isShowLogoutBtn")).intValue() == 1) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public boolean canShowLoginBtn() {
        boolean result = false;
        try {
            if (((Double) getDataMap().get("isShowLoginBtn")).intValue() == 1) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public boolean canShowQRCode() {
        boolean result = false;
        try {
            if (((Double) getDataMap().get("isShowQRCode")).intValue() == 1) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public boolean canShowMylistBtn() {
        boolean result = false;
        try {
            if (((Double) getDataMap().get("isShowMyListBtn")).intValue() == 1) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public boolean canShowRechargeBtn() {
        boolean result = false;
        try {
            if (((Double) getDataMap().get("isShowRechargeBtn")).intValue() == 1) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public boolean canShowBindEmailBtn() {
        boolean result = false;
        try {
            if (((Double) getDataMap().get("isShowBidingEmailBtn")).intValue() == 1) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public boolean canShowRenewIcon() {
        boolean result = false;
        try {
            // Reads the "isShowChargeWindow" key, not a key named after the method.
            if (((Double) getDataMap().get("isShowChargeWindow")).intValue() == 1) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public Pair<Boolean, Long> needToRenewWhenPlay() {
        try {
            // Both keys must hold Doubles. If either is missing or of another type, the whole
            // result becomes (false, 0). Example: 1.0 and 3.0 give (true, 3), and 0.0 and 3.0 give
            // (false, 3).
            return new Pair<>(
                    ((Double) getDataMap().get("isPopupChargeWindow")).intValue() == 1,
                    ((Double) getDataMap().get("popupChargeWindowFrequency")).longValue());
        } catch (Exception e) {
            return new Pair<>(false, 0L);
        }
    }

    public boolean isAccountFirstLogin() {
        boolean result = false;
        try {
            if (((Double) getDataMap().get("isFirstLogin")).intValue() == 1) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public boolean canShowSwitchBtn() {
        // With deviceLimit above 1 the result is always true. Otherwise at least two subAccounts
        // are needed. Example: limit 1 with 2 sub-accounts gives true; limit 0 with null gives
        // false.
        if (deviceLimit <= 1) {
            if (subAccounts == null || subAccounts.size() <= 1) {
                return false;
            }
        }

        return true;
    }

    public boolean canShowBindDialog() {
        boolean result = false;
        try {
            if (((Double) getDataMap().get("isShowBindingTips")).intValue() == 1) {
                result = true;
            }
        } catch (Exception e) {
        }

        return result;
    }

    public int getRenewal() {
        return renewal;
    }

    public void setRenewal(int renewal) {
        this.renewal = renewal;
    }

    /**
     * A value of 1 suppresses the "about to expire" result 0 in both check methods, turning it
     * into -1.
     */
    private int renewal = 0;

    public int getPreInstall() {
        return preInstall;
    }

    public void setPreInstall(int preInstall) {
        this.preInstall = preInstall;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserTypeName() {
        String result = "ALL";
        // Codes 1, 2 and 3 map to names; any other value, including the default 0, gives "ALL".
        switch (userType) {
            case 1:
                result = "PAID_USERS";
                break;
            case 2:
                result = "TRIAL_USERS";
                break;
            case 3:
                result = "PRE_PAID_USERS";
                break;

        }

        return result;
    }

    public List<SubAccount> getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(List<SubAccount> clientInfo) {
        this.clientInfo = clientInfo;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getProps() {
        return props;
    }

    public void setProps(Long props) {
        this.props = props;
    }

    public UserGroup getGroup() {
        return group;
    }

    public void setGroup(UserGroup group) {
        this.group = group;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }
}
