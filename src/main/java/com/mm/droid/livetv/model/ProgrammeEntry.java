/*
 * One programme in the guide: a title, a description and start and stop times as longs. The
 * strings start empty and the times start at zero, so the getters return null only if a setter was
 * given null.
 */
package com.mm.droid.livetv.model;

public class ProgrammeEntry {
    private String desc = "";
    private String programme = "";
    private long start = 0;
    private long stop = 0;

    public String getDesc() {
        return this.desc;
    }

    public String getProgramme() {
        return this.programme;
    }

    public long getStart() {
        return this.start;
    }

    public long getStop() {
        return this.stop;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setProgramme(String programme) {
        this.programme = programme;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setStop(long stop) {
        this.stop = stop;
    }
}
