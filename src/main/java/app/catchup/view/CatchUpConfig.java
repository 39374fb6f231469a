/*
 * Mutable bean filled through setters with no validation. Several getters expose one field under a
 * second name: the logo reads icon, the channel index reads inAllProgramPos, and both program-name
 * getters read title. Setting one field therefore changes every getter built on it. Only the
 * program id is derived from other fields.
 */
package app.catchup.view;

/**
 * One catch-up program to play: the channel, the program's guide entry (day, start and end in
 * milliseconds, title) and the source url fetched for it. The stream proxy reads the channel id,
 * begin and end times for its playlist name and the url as the source it caches from.
 */
public class CatchUpConfig {
    private String channelId;
    private String channelName;
    private String icon;
    private int inAllProgramPos;
    private long date;
    /**
     * The date, start and end values are kept as raw millisecond longs and default to 0; nothing
     * here checks that end follows start.
     */
    private long startTime;
    private long endTime;
    private String title;
    private String nextProgramId;
    private String nextProgram;
    private String playUrl;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelLogo() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 0-based place of the channel in the list of all channels.
     */
    public int getChannelIndex() {
        return inAllProgramPos;
    }

    public void setInAllProgramPos(int inAllProgramPos) {
        this.inAllProgramPos = inAllProgramPos;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * The program's start, the same value as {@link #getStartTime()}.
     */
    public long getBeginTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getProgramName() {
        return title;
    }

    /**
     * Returns the same title as getProgramName; there is no separate current-program field, so
     * setTitle changes both.
     */
    public String getCurrentProgram() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The id of the program: its channel and start time, e.g. "12_1600000000000".
     */
    public String getProgramId() {
        // With a null channelId the concatenation gives "null_" followed by the start, e.g.
        // "null_1600000000000". Two programs share an id only when both the channel and the start
        // match.
        return channelId + "_" + startTime;
    }

    public String getNextProgramId() {
        return nextProgramId;
    }

    public void setNextProgramId(String nextProgramId) {
        this.nextProgramId = nextProgramId;
    }

    /**
     * Title of the following program; nothing fills it yet, so it reads null.
     */
    public String getNextProgram() {
        return nextProgram;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * The source the proxy caches from: the play url fetched for the program.
     */
    public String getCache() {
        return playUrl;
    }
}
