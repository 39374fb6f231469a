/*
 * Mutable record of one cloud storage account: its owning site, login details, refresh progress,
 * and the size and file count of its folder. Plain getters and setters hold every value. Two
 * overloads accept the AccountRefreshState and CloudSite enums and store the constant's name, so
 * the status and site fields stay plain strings.
 */
package app.model;

import app.net.model.BaseModel;

public class CloudAccount extends BaseModel {
    /**
     * No initializer, so it reads 0 until set.
     */
    private long pkgId;//分类ID
    private long cid=0L;//自增长ID
    /**
     * Holds a CloudSite constant name, for example "GOOGLE_DRIVE", when set through the enum
     * overload; string fields start as empty strings rather than null.
     */
    private String site = "";//拥有者
    private String acct = "";//登录名id
    private String acctAlias = "";//登录名别名
    /**
     * Holds an AccountRefreshState constant name, such as "REFRESHING", when set through the enum
     * overload, but the String setter accepts any text.
     */
    private String refreshStatus = "";
    private String statusMsg = "";//账号状态
    /**
     * Boxed, unlike the other timestamps, so setRefreshTime(null) is accepted and the getter can
     * then return null.
     */
    private Long refreshTime = 0L;//最新刷新时间
    private int fileCount = 0;//文件夹里文件数量
    private String checksum="";
    private long length=0L;//文件夹的总大小
    private long updateTS=0L;//刷新时间
    private String loginType = "";//登录方式
    private String loginKey = "";//密码sessionID
    private int newAccount = 0;//新旧账号标记
    private long lastRefreshSuccessTS = 0L;//最后刷新成功时间

    private int accountType = 0;//账号类型

    /**
     * Both times are raw long values; nothing in this class compares expiredTime with a clock.
     */
    private long createTime = 0L;
    private long expiredTime = 0L;// 到期时间
    private String refreshStatusInfo = "";//刷新状态错误信息

    public int getAccountType() {
        return accountType;
    }

    public String getAcct() {
        return acct;
    }

    public String getAcctAlias() {
        return acctAlias;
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

    public void setAcctAlias(String acctAlias) {
        this.acctAlias = acctAlias;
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

    /**
     * Accepts any text, including values that are not AccountRefreshState names.
     */
    public void setRefreshStatus(String refreshStatus) {
        this.refreshStatus = refreshStatus;
    }

    public void setRefreshStatusInfo(String refreshStatusInfo) {
        this.refreshStatusInfo = refreshStatusInfo;
    }

    public void setRefreshTime(Long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public void setUpdateTS(long updateTS) {
        this.updateTS = updateTS;
    }

    /**
     * Stores refreshState.name(), so REFRESH_FAILED becomes "REFRESH_FAILED"; a null argument
     * throws NullPointerException instead of clearing the field.
     */
    public void setRefreshStatus(AccountRefreshState refreshState) {
        refreshStatus = refreshState.name();
    }

    /**
     * Stores cloudSite.name(), so PCLOUD becomes "PCLOUD"; a null argument throws
     * NullPointerException.
     */
    public void setSite(CloudSite cloudSite) {
        site = cloudSite.name();
    }
}
