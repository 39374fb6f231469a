/*
 * Holds one cloud file record as a plain Serializable bean: no method checks or derives anything,
 * so a value read back is exactly what was stored, unset object fields stay null and numbers stay
 * 0. Serializing an instance also needs the list in videoLangs to be a serializable implementation
 * at run time.
 */
package com.cv.media.server.model;

import java.io.Serializable;
import java.util.List;

/**
 * One playable file of a title on a cloud drive site: the site and account that hold it, the
 * resource id, name, key and size, and its quality details.
 */
public class CloudPlaySource implements Serializable {
    private long cid;
    private String site;
    private String acct;
    private String acctAlias;
    private String acctKey;
    private String loginType;
    private String resId;
    private String resName;
    private String resKey;
    /**
     * A long, so lengths above Integer.MAX_VALUE (2147483647) fit.
     */
    private long resLength;
    private String resolution;
    private String quality;
    private String format;
    private String extra;
    private long updateTS;
    private List<String> videoLangs;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getAcct() {
        return acct;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public String getAcctAlias() {
        return acctAlias;
    }

    public String getAcctKey() {
        return acctKey;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getResKey() {
        return resKey;
    }

    public void setResKey(String resKey) {
        this.resKey = resKey;
    }

    public long getResLength() {
        return resLength;
    }

    public void setResLength(long resLength) {
        this.resLength = resLength;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Stored as given; nothing in this class parses extra.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getUpdateTS() {
        return updateTS;
    }

    /**
     * Returns the stored list itself, not a copy, so changes through it change this object.
     */
    public List<String> getVideoLangs() {
        return videoLangs;
    }
}
