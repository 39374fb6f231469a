/*
 * Serializable, mutable state of subtitle display: the chosen SubtitleInfo, a default text size
 * and color as ints, a language, and flags for on and changed. The fields are protected, so
 * PlaySubtitlesStatusInfo$$Parcelable in the same package reads and writes them directly.
 */
package com.cv.media.subtitle.model;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class PlaySubtitlesStatus implements Serializable {
    /**
     * When parcelled, this is written through PlaySubtitlesInfo$$Parcelable with the same identity
     * map as the status that holds it.
     */
    protected SubtitleInfo subtitlesInfo;

    protected int defaultTextSize;

    protected int defaultTextColor;

    protected String language;

    /**
     * Subtitles start on and unchanged, and both flags travel in a parcel as 1 or 0.
     */
    protected boolean subtitleOn = true;

    protected boolean changed = false;

    public int getDefaultTextColor() {
        return defaultTextColor;
    }

    public int getDefaultTextSize() {
        return defaultTextSize;
    }

    public String getLanguage() {
        return language;
    }

    public SubtitleInfo getSubtitlesInfo() {
        return subtitlesInfo;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isSubtitleOn() {
        return subtitleOn;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setDefaultTextSize(int defaultTextSize) {
        this.defaultTextSize = defaultTextSize;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSubtitleOn(boolean subtitleOn) {
        this.subtitleOn = subtitleOn;
    }

    public void setSubtitlesInfo(SubtitleInfo subtitlesInfo) {
        this.subtitlesInfo = subtitlesInfo;
    }

    @Override
    public String toString() {
        // Uses the ToStringBuilder helper with ToStringStyle.JSON_STYLE, the same as SubtitleInfo.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }
}
