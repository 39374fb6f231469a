/*
 * Holds programme guide data: a checksum, a date and a map from a string key to a set of programme
 * entries, starting as an empty string, zero and an empty map.
 */
package com.mm.droid.livetv.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EpgData {
    private String checksum = "";
    private long date = 0;
    /**
     * ProgrammeEntry defines no equals or hashCode, so each set treats two entries as duplicates
     * only when they are the same object.
     */
    private Map<String, Set<ProgrammeEntry>> epgs = new HashMap();

    public String getChecksum() {
        return this.checksum;
    }

    public long getDate() {
        return this.date;
    }

    public Map<String, Set<ProgrammeEntry>> getEpgs() {
        return this.epgs;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setEpgs(Map<String, Set<ProgrammeEntry>> epgs) {
        this.epgs = epgs;
    }
}
