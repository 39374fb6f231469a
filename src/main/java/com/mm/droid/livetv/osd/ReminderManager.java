/*
 * Keeps an in-memory list of subscribed EPG entries, sorted by stop time, and arms a single timer
 * for the earliest one. Entries arrive from SubscribeStore on an io thread through
 * loadSubscribeData, or are added and removed through addProgram and updateSubscribe, and each
 * change ends in scheduleNext. When the timer fires, checkTask runs on WorkThread, may post a
 * reminder for the head entry, then drops that entry and arms the timer for the next one. init
 * must run before getInstance returns anything, and attach must supply an activity before
 * showInfoDialog can show its dialog.
 */
package com.mm.droid.livetv.osd;

import android.app.Activity;
import android.content.Context;

import com.mm.droid.livetv.CategoryVisibility;
import com.mm.droid.livetv.R;
import com.mm.droid.livetv.dns.WorkThread;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.epg.SubscribeEntry;
import com.mm.droid.livetv.epg.SubscribeStore;
import com.mm.droid.livetv.events.EventBusHelper;
import com.mm.droid.livetv.events.SubscribeEvent;
import com.mm.droid.livetv.popup.ConfirmListener;
import com.mm.droid.livetv.util.ActivityChecks;
import com.mm.droid.livetv.util.Placeholder;
import com.mm.droid.livetv.util.ThreadUtils;
import com.mm.droid.livetv.view.SubscribeSwitchDialog;

import app.core.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;


import rx.schedulers.Schedulers;
import rx.functions.Action1;
import timber.log.Timber;

public class ReminderManager {

    /**
     * Set by the first init call; getInstance returns null before that.
     */
    private static ReminderManager instance;
    /**
     * How far ahead of an entry's stop time the timer fires; scheduleNext converts it to
     * milliseconds.
     */
    private final int leadTimeSeconds = 2 * 60; // 2 minutes
    /**
     * Every path that adds entries re-sorts this list ascending by stop time, so index 0 is the
     * next entry to fire and scheduleNext reads only the head.
     */
    private List<SubscribeEntry> programs = new ArrayList<>();
    private Context context;
    private Activity activity;
    private SubscribeSwitchDialog dialog;
    /**
     * checkTask compares this with the head entry's type, and a difference posts a reminder.
     */
    private int lastStatus = 0;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * The head entry chosen by the last scheduleNext; checkTask acts on it and
     * removeCurrentAndReschedule drops it.
     */
    private SubscribeEntry currentProgram;

    private ReminderManager(Context context) {
        this.context = context;
        loadIfEnabled();
    }

    /**
     * The load runs on a new thread because loadSubscribeData calls SubscribeStore.removeExpired
     * directly on its caller's thread. When the subscribe category is hidden, the list stays empty
     * and no timer is armed.
     */
    private void loadIfEnabled() {
        if (CategoryVisibility.getInstance().isSubscribeShown()) {
            ThreadUtils.runOnNewThread(new Runnable() {
                @Override
                public void run() {
                    loadSubscribeData();
                }
            });
        }
    }

    private void createDialog() {
        dialog = new SubscribeSwitchDialog(activity);
    }

    /**
     * Called after every firing, so each entry fires at most once; with no current entry it still
     * rearms for whatever is at the head.
     */
    private void removeCurrentAndReschedule() {
        if (currentProgram != null) {
            removeProgram(currentProgram);
        }

        scheduleNext();
    }

    /**
     * Drops the entry from memory and also writes it back through SubscribeStore.updateSubscribe,
     * so the store matches the list.
     */
    private void removeProgram(SubscribeEntry subscribeEntry) {
        programs.remove(subscribeEntry);
        SubscribeStore.updateSubscribe(subscribeEntry);
    }

    /**
     * Linear scan that matches the bean's date against each entry's stop time and returns the
     * first hit, or null when the list is empty or nothing matches.
     */
    public SubscribeEntry findProgram(EpgBean epgBean) {
        if (programs == null || programs.isEmpty()) {
            return null;
        }

        for (SubscribeEntry subscribeEntry : programs) {
            if (epgBean.getDate().equals(subscribeEntry.getStopTime())) {
                return subscribeEntry;
            }
        }
        return null;
    }

    public static ReminderManager getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the singleton, so later calls keep the first context.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (Placeholder.class) {
                instance = new ReminderManager(context);
            }
        }
    }

    /**
     * Cancels the pending task and timer and drops the activity and dialog, so showInfoDialog
     * needs attach again before it can show anything.
     */
    public void release() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        activity = null;
        dialog = null;
    }

    public List<SubscribeEntry> getPrograms() {
        return programs;
    }

    /**
     * The dialog is built here for this activity, so this must run before showInfoDialog, and
     * again after release or when the activity changes.
     */
    public void attach(Activity activity, ReminderListener reminderListener) {
        this.activity = activity;
        createDialog();
    }

    /**
     * Expired entries are removed from the store before observing it, so they are not reloaded.
     * Each emission replaces the list contents, sorts them and rearms the timer; errors are only
     * logged.
     */
    public void loadSubscribeData() {
        SubscribeStore.removeExpired();

        SubscribeStore.observeSubscribes()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<List<SubscribeEntry>>() {
                               @Override
                               public void call(List<SubscribeEntry> subscribeEntries) {
                                   if (programs != null) {
                                       programs.clear();
                                   }

                                   programs.addAll(subscribeEntries);

                                   if (!programs.isEmpty()) {
                                       Collections.sort(programs, new Comparator<SubscribeEntry>() {
                                           @Override
                                           public int compare(SubscribeEntry lhs, SubscribeEntry rhs) {
                                               return Long.compare(lhs.getStopTime(), rhs.getStopTime());
                                           }
                                       });
                                   }

                                   scheduleNext();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Timber.e(throwable, "loadSubscribeData Error");
                            }
                        }
                );
    }

    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    public interface ReminderListener {
    }

    /**
     * Runs on WorkThread when the timer fires. A reminder is posted when the head entry's type
     * differs from lastStatus, or when an activity is attached but not in the foreground. Either
     * way, the entry is then removed and the next one is armed.
     */
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            if (currentProgram.getType() != lastStatus || activity != null && !ActivityChecks.isForeground(activity, activity.getClass().getName())) {
                postReminder();
            }
            removeCurrentAndReschedule();
        }
    };
    private Runnable noopTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * Wraps currentProgram in a SubscribeEvent and hands it to EventBusHelper.
     */
    public void postReminder() {
        EventBusHelper.getInstance().unregister(new SubscribeEvent(currentProgram));
    }

    /**
     * The tip is refreshed before the showing check, so an open dialog gets the new content
     * without being reopened. Nothing is shown when the activity is not alive.
     */
    public void showInfoDialog(EpgBean epgBean, SubscribeEntry subscribeEntry, ConfirmListener listener) {

        dialog.setTip(epgBean, subscribeEntry);
        if (dialog.isShowing())
            return;   //已经显示

        if (!ActivityChecks.isAlive(activity)) {
            return;
        }
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * Always re-arms for the head of the list; any exception leaves no timer armed.
     */
    public void scheduleNext() {
        try {
            // Any earlier timer is cancelled first so at most one is pending; an empty list leaves
            // none armed.
            cancelTimer();

            if (programs.isEmpty()) {
                return;
            }

            currentProgram = programs.get(0);

            // The firing target is the entry's stop time, not its end time.
            long startTime = currentProgram.getStopTime();
            String tipTime = DateUtils.formatTime(startTime, context.getString(R.string.HHmm));
            String startTimeStr = DateUtils.formatTime(startTime, context.getString(R.string.yyyyMMddHHmmss));
            long endTime = currentProgram.getEndTime();

            // Counted from server time. An entry 10 minutes ahead gives 600000 - 120000 = 480000
            // ms. One 90 s ahead goes negative after the lead is taken off and becomes 1000. An
            // entry already past also gets 1000, so overdue entries fire after about a second.
            long delay = startTime - DateUtils.getServerTime();
            if (delay > 0) {
                delay = delay - leadTimeSeconds * 1000;
                if (delay <= 0) {
                    delay = 1000;
                }
            } else {
                delay = 1000;
            }

            timer = new Timer();
            if (timerTask != null) {
                timerTask.cancel();
            }

            // The Timer thread only posts checkTask, so the check and the list changes it makes
            // run on WorkThread.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    WorkThread.getInstance().post(checkTask);
                }
            };
            timer.schedule(timerTask, delay);
        } catch (Exception e) {
        }
    }

    /**
     * The Timer is nulled after cancel and purge, so scheduleNext builds a fresh one; a cancelled
     * java.util.Timer throws IllegalStateException if asked to schedule again.
     */
    public void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * A positive type means removal: the entry is dropped from memory and from the store, then the
     * timer is rearmed. Otherwise the entry is added, sorted into place, persisted with
     * insertSubscribe and rearmed. A null entry is ignored.
     */
    public void addProgram(SubscribeEntry subscribeEntry, int type) {

        if (subscribeEntry != null) {
            if (type > 0) {
                removeProgram(subscribeEntry);
                scheduleNext();
            } else {
                programs.isEmpty();
                programs.add(subscribeEntry);
                Collections.sort(programs, new Comparator<SubscribeEntry>() {
                    @Override
                    public int compare(SubscribeEntry lhs, SubscribeEntry rhs) {
                        return Long.compare(lhs.getStopTime(), rhs.getStopTime());
                    }
                });
                SubscribeStore.insertSubscribe(subscribeEntry);
                scheduleNext();
            }

        }
    }

    /**
     * Follows the same add or remove split, decided by the status of the entry that SubscribeStore
     * emits; the removal here changes only the in-memory list. A null info returns at once, and
     * errors are logged with the class id.
     */
    public void updateSubscribe(final String classId, final String liveId, final int type, final EpgBean info) {
        if (info == null) {
            return;
        }
        SubscribeStore.observeSubscribe(classId, liveId, type, info)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<SubscribeEntry>() {
                    @Override
                    public void call(SubscribeEntry subscribeEntry) {
                        if (subscribeEntry != null) {
                            if (subscribeEntry.getStatus() > 0) {
                                programs.remove(subscribeEntry);
                                scheduleNext();
                            } else {
                                programs.isEmpty();
                                programs.add(subscribeEntry);
                                Collections.sort(programs, new Comparator<SubscribeEntry>() {
                                    @Override
                                    public int compare(SubscribeEntry lhs, SubscribeEntry rhs) {
                                        return Long.compare(lhs.getStopTime(), rhs.getStopTime());
                                    }
                                });
                                scheduleNext();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "updateSubscribeList Error:" + classId);
                    }
                });
    }
}
