/*
 * Singleton that registers on the default EventBus the first time init() runs, and a second call
 * changes nothing. Each CmdEvent delivered replaces the stored command and is logged.
 */
package com.mm.droid.livetv.usercmd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Receives the commands the server sends to this device ({@link CmdEvent}). It subscribes once,
 * when the account manager starts.
 */
public class UserCmdHandler {

    private static UserCmdHandler instance;

    private String lastCmd;

    private UserCmdHandler() {
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new UserCmdHandler();
            EventBus.getDefault().register(instance);
        }
    }

    @Subscribe
    public void onCmd(CmdEvent event) {
        // Only the most recent command is kept; earlier ones are overwritten.
        lastCmd = event.getCmd();
        Timber.i("user cmd received: %s", lastCmd);
    }
}
