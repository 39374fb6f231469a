/*
 * A snapshot made by from: it has no setters, so later changes in the provider need a new
 * AppSession.getUserInfo call. Fields start as "" and only six are overwritten. accountType,
 * loginType, vendorId, bizType and manualRegion therefore always stay "".
 */
package app.core.sdk.service.message;

/**
 * The account values the message requests send, read from the registered AccountProvider when
 * AppSession.getUserInfo is called. Values the provider has no getter for are sent empty.
 */
public class UserInfo {
    private String uid = "";
    private String token = "";
    private String accountId = "";
    private String accountType = "";
    private String userType = "";
    private String loginType = "";
    private String vendorId = "";
    private String bizType = "";
    private String manualRegion = "";
    private String expiredDate = "";
    private String host = "";

    /** An empty UserInfo when no provider is registered yet. */
    static UserInfo from(AccountProvider provider) {
        UserInfo info = new UserInfo();
        if (provider != null) {
            // The provider's values are copied as they come, so a null from a getter replaces the
            // "" default with null.
            info.uid = provider.getUserId();
            info.token = provider.getToken();
            info.accountId = provider.getAccountId();
            info.userType = provider.getUserType();
            // The expiry text, in the provider's "yyyy-MM-dd HH:mm:ss" form.
            info.expiredDate = provider.getArrivedTimeText();
            info.host = provider.getHost();
        }
        return info;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getUserType() {
        return userType;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getBizType() {
        return bizType;
    }

    public String getManualRegion() {
        return manualRegion;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getHost() {
        return host;
    }
}
