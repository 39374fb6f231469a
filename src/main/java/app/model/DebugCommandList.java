/*
 * Serializable command entry holding an id, command text and modification time, with empty-string
 * and zero defaults.
 */
package app.model;

import java.io.Serializable;

public class DebugCommandList implements Serializable {
    private String cmdId = "";
    private String cmd = "";
    private long lastModifyTime = 0L;

    /**
     * No-argument constructor leaves all three defaults in place.
     */
    public DebugCommandList() {
    }

    public String getCmd() {
        return this.cmd;
    }

    public String getCmdId() {
        return this.cmdId;
    }

    public long getLastModifyTime() {
        return this.lastModifyTime;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * Sets only id and text; lastModifyTime keeps its default of 0.
     */
    public DebugCommandList(String id, String text) {
        this.cmdId = id;
        this.cmd = text;
    }
}
