/*
 * The three address values are fixed at construction, while header values are set one by one and
 * segments appended as a reader walks the playlist. Until set, the numbers read 0, endList false
 * and videoInfo null.
 */
package media.core.app.player.stream.hls.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed block playlist: its address, the root relative names resolve against, its header
 * values and its segments in order.
 */
public class PlaylistInfo {
    private final String url;
    private final String rootUrl;
    private final String protocol;
    /**
     * Kept in the order addSegment is called; getSegments returns this list itself, not a copy, so
     * a change made through it changes the playlist.
     */
    private final List<SegmentInfo> segments = new ArrayList<>();
    private int targetDuration;
    private int version;
    private int mediaSequence;
    private boolean endList;
    private String videoInfo;

    public PlaylistInfo(String url, String rootUrl, String protocol) {
        this.url = url;
        this.rootUrl = rootUrl;
        this.protocol = protocol;
    }

    /**
     * No check for null or for a segment added twice; both are stored as given.
     */
    public void addSegment(SegmentInfo segment) {
        segments.add(segment);
    }

    public List<SegmentInfo> getSegments() {
        return segments;
    }

    public String getUrl() {
        return url;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getTargetDuration() {
        return targetDuration;
    }

    public void setTargetDuration(int targetDuration) {
        this.targetDuration = targetDuration;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getMediaSequence() {
        return mediaSequence;
    }

    public void setMediaSequence(int mediaSequence) {
        this.mediaSequence = mediaSequence;
    }

    public boolean isEndList() {
        return endList;
    }

    public void setEndList(boolean endList) {
        this.endList = endList;
    }

    public String getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }
}
