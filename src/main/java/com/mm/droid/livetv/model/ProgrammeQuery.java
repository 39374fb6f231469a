/*
 * Request for the programmes of one channel between a start and a stop time; Gson writes the
 * channel identifier under the JSON key "id".
 */
package com.mm.droid.livetv.model;

import com.google.gson.annotations.SerializedName;

public class ProgrammeQuery extends BaseRequest {
    @SerializedName("id")
    private String channelId;
    private long start;
    private long stop;

    public ProgrammeQuery(String channelId, long start, long stop) {
        // The -1 values are replaced at once by the constructor arguments, so both times always
        // end up as passed in.
        this.start = -1;
        this.stop = -1;
        this.start = start;
        this.stop = stop;
        this.channelId = channelId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public long getStart() {
        return this.start;
    }

    public long getStop() {
        return this.stop;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setStop(long stop) {
        this.stop = stop;
    }
}
