/*
 * Data holder for one cloud account as exchanged with the cloud API. Every field starts at 0 or an
 * empty string, so an object not filled in reads as empty rather than null. The one exception is
 * refreshTime, a boxed Long that setRefreshTime may set to null. The enum-typed setters store the
 * constant's name, so site and refreshStatus are kept as strings.
 */
package app.cloud.model;

import app.net.model.BaseModel;

public class CloudAccountInfo extends BaseModel {

    private long cid = 0L;
    private String site = "";
    private String acct = "";
    private String acctAlias = "";
    /**
     * Still written by both setRefreshStatus overloads and read by getRefreshStatus.
     */
    @Deprecated
    private String refreshStatus = "";
    private String statusMsg = "";
    /**
     * Boxed, so getRefreshTime can return null after setRefreshTime(null); unboxing that into a
     * long would throw NullPointerException.
     */
    private Long refreshTime = 0L;
    private int fileCount = 0;
    private String checksum = "";
    private long length = 0L;
    private long updateTS = 0;
    private String loginType = "";
    private String loginKey = "";
    private int newAccount = 0;
    private long lastRefreshSuccessTS = 0;
    private int accountType = 0;
    private long createTime = 0;
    private long expiredTime = 0;
    private String refreshStatusInfo = "";
    private long pkgId = 0L;

    public int getAccountType() {
        return accountType;
    }

    public String getAcct() {
        return acct;
    }

    public String getAcctAlias() {
        return acctAlias;
    }

    public void setAcctAlias(String acctAlias) {
        this.acctAlias = acctAlias;
    }

    public String getChecksum() {
        return checksum;
    }

    public long getCid() {
        return cid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public int getFileCount() {
        return fileCount;
    }

    public long getLastRefreshSuccessTS() {
        return lastRefreshSuccessTS;
    }

    public long getLength() {
        return length;
    }

    public String getLoginKey() {
        return loginKey;
    }

    public String getLoginType() {
        return loginType;
    }

    public int getNewAccount() {
        return newAccount;
    }

    public long getPkgId() {
        return pkgId;
    }

    public String getRefreshStatus() {
        return refreshStatus;
    }

    public String getRefreshStatusInfo() {
        return refreshStatusInfo;
    }

    public Long getRefreshTime() {
        return refreshTime;
    }

    public String getSite() {
        return site;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public long getUpdateTS() {
        return updateTS;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public void setLastRefreshSuccessTS(long lastRefreshSuccessTS) {
        this.lastRefreshSuccessTS = lastRefreshSuccessTS;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setNewAccount(int newAccount) {
        this.newAccount = newAccount;
    }

    public void setPkgId(long pkgId) {
        this.pkgId = pkgId;
    }

    public void setRefreshStatus(String refreshStatus) {
        this.refreshStatus = refreshStatus;
    }

    /**
     * Stores the enum's name, e.g. RefreshStatus.REFRESH_FAILED becomes "REFRESH_FAILED"; a null
     * status throws NullPointerException.
     */
    public void setRefreshStatus(RefreshStatus status) {
        this.refreshStatus = status.name();
    }

    public void setRefreshStatusInfo(String refreshStatusInfo) {
        this.refreshStatusInfo = refreshStatusInfo;
    }

    public void setRefreshTime(Long refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * Stores the name, e.g. CloudSite.GOOGLE_DRIVE becomes "GOOGLE_DRIVE", so turning it back into
     * a CloudSite needs valueOf with the same spelling; null throws NullPointerException.
     */
    public void setSite(CloudSite cloudSite) {
        this.site = cloudSite.name();
    }

    /**
     * Stores the string unchecked, so it need not match any CloudSite name.
     */
    public void setSite(String site) {
        this.site = site;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public void setUpdateTS(long updateTS) {
        this.updateTS = updateTS;
    }
}
