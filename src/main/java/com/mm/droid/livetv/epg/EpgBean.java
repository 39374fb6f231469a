/*
 * Data holder for one program-guide entry: its channel, start and end times, the day it belongs
 * to, its texts, a reminder flag and a position. The time and id fields are boxed Long, so they
 * stay null unless they are set.
 */
package com.mm.droid.livetv.epg;

public class EpgBean {
    private Long id;

    private String channelId;
    private Long endTime;
    private String title;
    private Long date;
    private Long startTime;
    private String subtitle;
    private String description;

    /**
     * Also exposed as an int reserve state, which getReserveState and setReserveState map to and
     * from 1 and 0.
     */
    private boolean reminded = false;
    private int position = 0;

    public EpgBean(Long id, String channelId, Long endTime, String title, Long date, Long startTime, String subtitle,
            String description, boolean reminded, int position) {
        this.id = id;
        this.channelId = channelId;
        this.endTime = endTime;
        this.title = title;
        this.date = date;
        this.startTime = startTime;
        this.subtitle = subtitle;
        this.description = description;
        this.reminded = reminded;
        this.position = position;
    }

    /**
     * Leaves every object field null, reminded false and position 0. Code that compares getDate as
     * a long, such as the sort in EpgQueries, fails while the date is still null.
     */
    public EpgBean() {
    }

    public String getChannelId() {
        return channelId;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isReminded() {
        return reminded;
    }

    /**
     * The reminder as a state: 1 when the program is reserved, 0 when not.
     */
    public int getReserveState() {
        return reminded ? 1 : 0;
    }

    public void setReserveState(int state) {
        // Any positive value sets the reminder, so 2 counts as reserved, while 0 and negative
        // values clear it.
        this.reminded = state > 0;
    }

    public Long getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public Long getDate() {
        return date;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
