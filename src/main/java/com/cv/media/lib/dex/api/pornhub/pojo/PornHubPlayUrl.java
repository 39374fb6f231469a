/*
 * Serializable result of parsing one video page: a title plus up to four urls, one for each fixed
 * quality, and each may be null or empty. getBestUrl is the only logic; it returns the first
 * usable url from highest quality down.
 */
package com.cv.media.lib.dex.api.pornhub.pojo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The play urls of one video by quality, as the parser sorted them.
 */
public class PornHubPlayUrl implements Serializable {
    private String title;
    private String url1080p;
    private String url720p;
    private String url480p;
    private String url240p;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl1080p() {
        return url1080p;
    }

    public void setUrl1080p(String url1080p) {
        this.url1080p = url1080p;
    }

    public String getUrl720p() {
        return url720p;
    }

    public void setUrl720p(String url720p) {
        this.url720p = url720p;
    }

    public String getUrl480p() {
        return url480p;
    }

    public void setUrl480p(String url480p) {
        this.url480p = url480p;
    }

    public String getUrl240p() {
        return url240p;
    }

    public void setUrl240p(String url240p) {
        this.url240p = url240p;
    }

    /**
     * The highest quality that has a url, from 1080p down to 240p; null when there is none.
     */
    public String getBestUrl() {
        // TextUtils.isEmpty treats both null and "" as absent. For example, with url1080p "" and
        // url720p set, the 720p url is returned.
        if (!TextUtils.isEmpty(url1080p)) {
            return url1080p;
        }
        if (!TextUtils.isEmpty(url720p)) {
            return url720p;
        }
        if (!TextUtils.isEmpty(url480p)) {
            return url480p;
        }
        if (!TextUtils.isEmpty(url240p)) {
            return url240p;
        }
        return null;
    }
}
