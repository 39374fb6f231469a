/*
 * Accumulates per-slot ad counters and durations in a lazily created singleton. Construction
 * builds four slots with ids 1 to 4 and then works out a report interval. recordStats adds to the
 * slot whose id matches, and cancelReport stops any pending timer task while dropping any
 * exception that occurs.
 */
package com.mm.droid.livetv.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import com.mm.droid.livetv.account2.AccountManager;

public class AdStatsReporter {
    private final int slotCount = 4;
    private final long reportIntervalMillis = TimeUnit.HOURS.toMillis(1);
    private List<Slot> slots = new ArrayList<>();

    private Timer timer = new Timer();
    private TimerTask reportTask;

    private static AdStatsReporter instance;

    public static AdStatsReporter getInstance() {
        if (instance == null) {
            synchronized (AdStatsReporter.class) {
                instance = new AdStatsReporter();
            }
        }
        return instance;
    }

    private class Slot {
        int slotId;
        int firstCount;
        int secondCount;
        long totalDuration;
    }

    public AdStatsReporter() {
        resetSlots();
        scheduleReport();
    }

    /**
     * The first call builds the slots, and later calls zero the existing ones in place, so the
     * list never grows past slotCount.
     */
    private void resetSlots() {
        if (slots.size() > 0) {
            for (int i = 0; i < slots.size(); i++) {
                slots.get(i).firstCount = 0;
                slots.get(i).secondCount = 0;
                slots.get(i).totalDuration = 0;
            }
        } else {
            Slot slot;
            for (int i = 0; i < slotCount; i++) {
                slot = new Slot();
                slot.slotId = i + 1;
                slot.firstCount = 0;
                slot.secondCount = 0;
                slot.totalDuration = 0;
                slots.add(slot);
            }
        }
    }

    private void scheduleReport() {
        cancelReport();
        // The interval is the smaller of half an hour and the configured ads_report_interval,
        // which defaults to one hour. If the value is unset this gives 30 minutes; a configured
        // 600000 ms gives 10 minutes.
        long interval = reportIntervalMillis / 2;
        long configInterval = AccountManager.getInstance().getCfgLong("ads_report_interval", reportIntervalMillis);
        if (configInterval < interval) {
            interval = configInterval;
        }
    }

    /**
     * An id outside 1 to 4 matches no slot and is ignored. Counters are added to, not replaced,
     * until resetSlots clears them.
     */
    public void recordStats(int slotId, int firstCount, int secondCount, long duration) {
        for (int i = 0; i < slots.size(); i++) {
            if (slotId == slots.get(i).slotId) {
                slots.get(i).firstCount += firstCount;
                slots.get(i).secondCount += secondCount;
                slots.get(i).totalDuration += duration;
                break;
            }
        }
    }

    public void cancelReport() {
        try {
            if (reportTask != null) {
                reportTask.cancel();
                timer.purge();
            }
        } catch (Exception e) {
        }
    }
}
