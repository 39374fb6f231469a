package com.mm.droid.livetv.model;

/**
 * This class is the model of a program request entry.
 */
public class ProgramEntry extends BaseRequest {
    /**
     * Start and stop default to 0 and the id defaults to an empty string; uid and checksum start
     * as null.
     */
    private long start = 0;
    private long stop = 0;
    private String id = "";
    private String uid;
    private String checksum;

    /**
     * The constructor stores the id as given, so unlike setId it can leave the id null.
     */
    public ProgramEntry(long start, long stop, String id, String uid, String checksum) {
        this.start = start;
        this.stop = stop;
        this.id = id;
        this.uid = uid;
        this.checksum = checksum;
    }

    public ProgramEntry() {
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the start
     */
    public long getStart() {
        return start;
    }

    /**
     * @return the stop
     */
    public long getStop() {
        return stop;
    }

    /**
     * @return the uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        // A null id is stored as an empty string, so reading the id after this setter never gives
        // null.
        this.id = (id == null ? "" : id);
    }

    /**
     * @param start the start time to set
     */
    public void setStart(long start) {
        // Start and stop are stored as given; nothing here checks that start comes before stop.
        this.start = start;
    }

    /**
     * @param stop the stop time to set
     */
    public void setStop(long stop) {
        this.stop = stop;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(String uid) {
        this.uid = uid;
    }
}
