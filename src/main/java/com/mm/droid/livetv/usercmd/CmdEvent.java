/*
 * Immutable holder for one command string, delivered over the event bus to UserCmdHandler.
 */
package com.mm.droid.livetv.usercmd;

/**
 * A command for this device that came with the server's config properties ("user_cmd").
 */
public class CmdEvent {
    private final String cmd;

    public CmdEvent(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }
}
