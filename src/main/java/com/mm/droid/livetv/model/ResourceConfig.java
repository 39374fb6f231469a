/*
 * Maps a resource configuration read with Gson onto three resource strings (url, curtain,
 * video_end), three hash strings and two ints, type and version. Each field is tied to its JSON
 * key by its annotation, not by its Java name, and the getters and setters do nothing beyond plain
 * access.
 */
package com.mm.droid.livetv.model;

import com.google.gson.annotations.SerializedName;

public class ResourceConfig {
    @SerializedName("curtain")
    private String curtain;
    @SerializedName("hash_curtain")
    private String hashCurtain;
    @SerializedName("hash_main")
    private String hashMain;
    /**
     * The JSON key hash_video_end differs from the field name hashVideoEndBg, so the field can be
     * renamed freely, but changing the annotation stops that key from being read.
     */
    @SerializedName("hash_video_end")
    private String hashVideoEndBg;
    /**
     * Type and version are ints, so they stay 0 when the JSON omits them; a missing value and an
     * explicit 0 cannot be told apart here.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("url")
    private String url;
    @SerializedName("version")
    private int version;
    /**
     * Here too the key video_end is mapped to videoEndBg, so the annotated key must match the
     * incoming JSON, whatever the Java name.
     */
    @SerializedName("video_end")
    private String videoEndBg;

    public String getCurtain() {
        return this.curtain;
    }

    public String getHashCurtain() {
        return this.hashCurtain;
    }

    public String getHashMain() {
        return this.hashMain;
    }

    public String getHashVideoEndBg() {
        return this.hashVideoEndBg;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public int getVersion() {
        return this.version;
    }

    public String getVideoEndBg() {
        return this.videoEndBg;
    }

    public void setCurtain(String curtain) {
        this.curtain = curtain;
    }

    public void setHashCurtain(String hashCurtain) {
        this.hashCurtain = hashCurtain;
    }

    public void setHashMain(String hashMain) {
        this.hashMain = hashMain;
    }

    public void setHashVideoEndBg(String hashVideoEndBg) {
        this.hashVideoEndBg = hashVideoEndBg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVideoEndBg(String videoEndBg) {
        this.videoEndBg = videoEndBg;
    }
}
