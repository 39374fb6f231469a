/*
 * Base holder for a command: its text, identifier, last modification time and CommandState. Fields
 * are protected so subclasses can read them directly, and state stays null until setState is
 * called.
 */
package app.model;

public class CommandBase {
    protected String cmd;
    protected String cmdId;
    protected long lastModifyTime;
    protected CommandState state;

    public String getCmd() {
        return cmd;
    }

    public String getCmdId() {
        return cmdId;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public CommandState getState() {
        return state;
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

    public void setState(CommandState state) {
        this.state = state;
    }
}
