/*
 * Process-wide clock that follows the server: readings are the device time plus a stored offset,
 * updated from each server time passed to setServerTime. sync() only marks the offset stale, and
 * readings keep the last offset until the next update.
 */
package com.mm.droid.livetv.time;

/**
 * Clock that follows the server's time. Every server reply carries its time; the offset between
 * it and the device clock is kept, so all readings here are device time plus that offset.
 */
public class ServerClock {

    private static ServerClock instance;

    /**
     * Server time minus device time, in milliseconds. Zero until the first server time arrives.
     */
    private volatile long offset;

    /**
     * False until a server time is set, and again after sync()/resync() until the next one.
     */
    private volatile boolean synced;

    private ServerClock() {
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new ServerClock();
        }
    }

    public static ServerClock getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }

    public void setServerTime(long serverTime) {
        // A zero or negative time is ignored, leaving both offset and synced unchanged.
        if (serverTime <= 0) {
            return;
        }
        // For example, a server time of 1000500 against a device time of 1000000 gives an offset
        // of 500, and now() then runs 500 ms ahead of the device clock.
        offset = serverTime - System.currentTimeMillis();
        synced = true;
    }

    /**
     * Marks the offset stale; the next server reply sets it again. Readings keep the last offset
     * meanwhile.
     */
    public void sync() {
        synced = false;
    }

    public void resync() {
        sync();
    }

    public boolean isSynced() {
        return synced;
    }

    public long now() {
        return System.currentTimeMillis() + offset;
    }

    /**
     * This and the other getters below all return now(), so they always agree.
     */
    public long currentTimeMillis() {
        return now();
    }

    public long currentTime() {
        return now();
    }

    public long getCurrentTime() {
        return now();
    }

    public long getMillisTime() {
        return now();
    }

    public long getServerTime() {
        return now();
    }

    public long getTime() {
        return now();
    }
}
