/*
 * Mutable model extending BaseModel. It is filled through setters and read through matching
 * getters, with no validation, defaults or conversion, so every field reads null until its setter
 * runs. Apart from string fields named as they stand (e.g. md5, sha1, playUrl, serverId), it
 * carries an okhttp Cookie object.
 */
package app.cdn.stream;

import app.net.model.BaseModel;
import okhttp3.Cookie;

/**
 * Model for play details; the getters and setters just store and return each field unchanged.
 */
public class CloudPlayInfo extends BaseModel {
    private String alias;
    /**
     * The cookie type is what CdnConnection turns into its Cookie request header.
     */
    private Cookie cookie;
    private String cp;
    private String fileKey;
    private String format;
    private String m;
    private String md5;
    private String playUrl;
    private String pm;
    private String rbKey;
    private String s;
    private String serverId;
    /**
     * The md5 and sha1 strings are kept exactly as given; no length or format check runs, so a
     * blank or malformed value passes through to readers.
     */
    private String sha1;
    private String tr;
    private String v;
    private String ver;

    public String getAlias() {
        return alias;
    }

    /**
     * May be null when setCookie never ran, so code building a header from it has to handle that
     * case.
     */
    public Cookie getCookie() {
        return cookie;
    }

    public String getCp() {
        return cp;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFormat() {
        return format;
    }

    public String getM() {
        return m;
    }

    public String getMd5() {
        return md5;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getPm() {
        return pm;
    }

    public String getRbKey() {
        return rbKey;
    }

    public String getS() {
        return s;
    }

    public String getServerId() {
        return serverId;
    }

    public String getSha1() {
        return sha1;
    }

    public String getTr() {
        return tr;
    }

    public String getV() {
        return v;
    }

    public String getVer() {
        return ver;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Keeps the Cookie reference itself; okhttp Cookies are immutable, so sharing the reference
     * lets no later change through.
     */
    public void setCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPm(String pm) {
        this.pm = pm;
    }

    public void setRbKey(String rbKey) {
        this.rbKey = rbKey;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
