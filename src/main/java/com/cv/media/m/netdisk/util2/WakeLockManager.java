/*
 * A process-wide singleton keeps one boolean flag per tag: tryAcquire claims a tag and release
 * frees it. Both methods are synchronized on the instance, so each tag has at most one holder
 * between a successful claim and its release.
 */
package com.cv.media.m.netdisk.util2;

import android.content.Context;
import android.os.PowerManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class WakeLockManager {
    private PowerManager powerManager;
    private ConcurrentHashMap<String, PowerManager.WakeLock> wakeLocks;
    private ConcurrentHashMap<String, ReentrantLock> locks;
    private ConcurrentHashMap<String, AtomicBoolean> flags;

    private int lockCount =0;

    private static WakeLockManager instance = null;

    private WakeLockManager(Context context){
        powerManager = (PowerManager)context.getSystemService(context.POWER_SERVICE);
        wakeLocks = new ConcurrentHashMap<String, PowerManager.WakeLock>();
        locks = new ConcurrentHashMap<String, ReentrantLock>();
        flags = new ConcurrentHashMap<>();
    }


    /**
     * Double-checked creation: the first caller's context supplies the PowerManager, and later
     * contexts are ignored.
     */
    public static WakeLockManager getInstance(Context context){
        if(instance == null) {
            synchronized (WakeLockManager.class) {
                if(instance == null) {
                    instance = new WakeLockManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when the tag was free. The first call for a tag creates its flag already set,
     * and later calls succeed only after a release. Example: acquire gives true, acquire gives
     * false, release, then acquire gives true.
     */
    public synchronized boolean tryAcquire(String wakelockTag){
        if(flags.containsKey(wakelockTag)) {
            return flags.get(wakelockTag).compareAndSet(false, true);
        } else {
            flags.put(wakelockTag, new AtomicBoolean(true));
            return true;
        }
    }

    /**
     * Returns false only for a tag never acquired; releasing a tag that is already free still
     * returns true.
     */
    public synchronized boolean release(String wakelockTag){
        if(flags.containsKey(wakelockTag)){
            flags.get(wakelockTag).set(false);
            return true;
        }
        return false;
    }
}
