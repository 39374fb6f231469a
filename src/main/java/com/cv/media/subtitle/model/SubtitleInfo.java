/*
 * Serializable, mutable description of one subtitle. It holds doubles for timing, rating and time
 * offset, longs for checksum and feedback users, strings for video id, language, charset, source,
 * file name, extra and id, and a priority flag. equals and hashCode rest on id alone, so two
 * instances with id "a" match even if their ratings differ. The fields are protected so
 * PlaySubtitlesInfo$$Parcelable can copy them directly.
 */
package com.cv.media.subtitle.model;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class SubtitleInfo implements Serializable {
    /**
     * The fields are declared in the order PlaySubtitlesInfo$$Parcelable writes and reads them; a
     * new field has to be added to both of its methods, not only here.
     */
    protected double timing;

    protected double rating;

    protected String videoId;

    protected String language;

    protected String fileCharset;

    protected double timeOffset;

    protected String source;

    /**
     * The getter is isPriority and the setter is setPriority, so bean-style tools see a property
     * named priority.
     */
    protected boolean isPriority;

    protected String filename;

    protected String extra;

    protected long checksum;

    /**
     * id is the only field that equals and hashCode consult; changing it while the instance is in
     * a HashSet, or is a HashMap key, leaves it in the wrong bucket.
     */
    protected String id;

    protected long feedbackUsers;

    /**
     * hashCode is derived from the id, so equal instances have equal hash codes in hash-based
     * collections.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SubtitleInfo) {
            // A null id on either side gives false, unless both are the same instance.
            String otherId = ((SubtitleInfo) o).getId();
            return o == this || (otherId != null && otherId.equals(this.getId()));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, so every instance without an id falls in the same bucket.
        return id == null ? 0 : id.hashCode();
    }

    public long getChecksum() {
        return checksum;
    }

    public String getExtra() {
        return extra;
    }

    public long getFeedbackUsers() {
        return feedbackUsers;
    }

    public String getFileCharset() {
        return fileCharset;
    }

    public String getFilename() {
        return filename;
    }

    public String getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public double getRating() {
        return rating;
    }

    public String getSource() {
        return source;
    }

    public double getTimeOffset() {
        return timeOffset;
    }

    public double getTiming() {
        return timing;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isPriority() {
        return isPriority;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFeedbackUsers(long feedbackUsers) {
        this.feedbackUsers = feedbackUsers;
    }

    public void setFileCharset(String fileCharset) {
        this.fileCharset = fileCharset;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPriority(boolean isPriority) {
        this.isPriority = isPriority;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimeOffset(double timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setTiming(double timing) {
        this.timing = timing;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        // Delegates to the ToStringBuilder helper with the JSON_STYLE option of ToStringStyle.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }
}
