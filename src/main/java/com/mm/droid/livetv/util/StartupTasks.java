/*
 * Shared as a single Runnable whose run starts a new named thread and returns at once, so the work
 * happens off the caller's thread. Failures are logged as warnings and never reach the caller.
 */
package com.mm.droid.livetv.util;

import timber.log.Timber;

/**
 * Housekeeping the live screen defers until it has played for a while after start-up, so it does
 * not compete with the first channel load: the play-log directory is set up again
 * (StoragePaths.clearPlogDir) on a background thread.
 */
public class StartupTasks implements Runnable {

    private static final StartupTasks INSTANCE = new StartupTasks();

    private StartupTasks() {
    }

    public static StartupTasks getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        // Every call starts its own thread, so repeated calls can run at the same time.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StoragePaths.clearPlogDir();
                } catch (Exception e) {
                    Timber.w(e, "deferred start-up tasks failed");
                }
            }
        }, "startup-tasks").start();
    }
}
