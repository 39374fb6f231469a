/*
 * A download-state bean. url, finalUrl and sha1 have only getters, and the progress fields have
 * only setters, apart from isCompleted, which has both. toString prints every field for logs.
 */
package app.model;

/**
 * State of one media download in the local cache, saved as its cache info.
 */
public class DownloadInfo {

    private String url;
    private String finalUrl;
    private String sha1;
    private String saveDir;
    private int port;
    private int totalTs;
    private int cachedTs;
    /**
     * Set directly by callers; nothing here works it out from the lengths or the counts.
     */
    private float percent;
    /**
     * The lengths are longs, so sizes above 2 GB fit.
     */
    private long cachedLength;
    private long totalLength;
    private boolean isCompleted;

    public String getUrl() {
        return url;
    }

    /** The address after redirects. */
    public String getFinalUrl() {
        return finalUrl;
    }

    /** Content hash; names the download's directory. */
    public String getSha1() {
        return sha1;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setTotalTs(int totalTs) {
        this.totalTs = totalTs;
    }

    public void setCachedTs(int cachedTs) {
        this.cachedTs = cachedTs;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setCachedLength(long cachedLength) {
        this.cachedLength = cachedLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and print as 'null' when unset.
        return "DownloadInfo{url='" + url + "', finalUrl='" + finalUrl + "', sha1='" + sha1
                + "', saveDir='" + saveDir + "', port=" + port + ", totalTs=" + totalTs
                + ", cachedTs=" + cachedTs + ", percent=" + percent + ", cachedLength=" + cachedLength
                + ", totalLength=" + totalLength + ", isCompleted=" + isCompleted + '}';
    }
}
