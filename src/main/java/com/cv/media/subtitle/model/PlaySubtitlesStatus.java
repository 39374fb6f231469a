package com.cv.media.subtitle.model;

import java.io.Serializable;

import m.a.a.c.l.g_2;
import m.a.a.c.l.i_2;

/**
 * Default state has subtitles on and not changed; a fresh instance has null subtitlesInfo and
 * language.
 */
public class PlaySubtitlesStatus implements Serializable {
    /**
     * Parceled before all other fields, so any new field must go after it in both read and write.
     */
    protected SubtitleInfo subtitlesInfo;

    protected int defaultTextSize;

    protected int defaultTextColor;

    protected String language;

    /**
     * Defaults to true, so a status built without a setter shows subtitles.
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
        // Uses the g_2 helper with i_2.JSON_STYLE, the same as SubtitleInfo.
        return g_2.f(this, i_2.JSON_STYLE);
    }
}
