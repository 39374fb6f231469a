/*
 * Polls a notice server on a repeating timer and hands new notice lists to the view manager.
 * `checkNotices` cancels any pending run and fetches on the IO scheduler when the network is up.
 * The result is delivered on the main thread to `handleNotices`, and the method then reschedules
 * itself through the handler. The static `lastNoticeTime` is both sent with each request and
 * compared against each reply, so an unchanged list is not shown again.
 */
package com.mm.droid.livetv;

import android.os.Handler;

import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.model.NoticeList;
import com.mm.droid.livetv.server.NoticeServer;
import com.mm.droid.livetv.util.NetworkUtils;
import com.mm.droid.livetv.view.NoticeManager;

import java.util.List;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import timber.log.Timber;

public class NoticeChecker {
    private static NoticeChecker instance;
    /**
     * Stays 0 until the first list is handled.
     */
    private static long lastNoticeTime = 0;

    private final NoticeManager viewManager;
    private final Handler handler;

    public static NoticeChecker getInstance() {
        if (instance == null) {
            synchronized (NoticeChecker.class) {
                instance = new NoticeChecker();
            }
        }
        return instance;
    }

    public NoticeChecker() {
        this.viewManager = NoticeManager.getInstance();

        // The no-argument Handler binds to the looper of the constructing thread, and
        // `checkRunnable` runs there.
        this.handler = new Handler();
    }

    private void handleNotices(NoticeList notices) {
        try {
            if (notices == null) return;
            List noticeItems = notices.getNotices();
            if (noticeItems != null) {
                Timber.d("noticeItem size = " + noticeItems.size());
                // If the last reply had time 1000 and this one also has 1000, nothing is redrawn;
                // 1001 replaces the shown notices.
                if (lastNoticeTime == notices.getLastUpdateTime()) {
                    Timber.d("notice is the same as last time");
                } else {
                    lastNoticeTime = notices.getLastUpdateTime();
                    // Clears the current notices before the new list is added and the first one
                    // shown.
                    viewManager.destroy();
                    viewManager.addNotices(noticeItems).showNextNotice();
                }
            }
        } catch (Exception ex) {
            Timber.e(ex, "noticeAndRequest");
        }
    }

    public void checkNotices() {
        // Drops any pending run so repeated external calls still leave only one scheduled check.
        handler.removeCallbacks(checkRunnable);
        // When offline no request is made, but the check below is still rescheduled.
        if (NetworkUtils.isNetworkConnected(AppContext.getAppContext())) {
            NoticeServer.getInstance()
                    .getNotice(lastNoticeTime)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<NoticeList>() {
                           @Override
                           public void call(NoticeList noticeList) {
                               Timber.i("Get notice success ");
                               handleNotices(noticeList);
                           }
                       },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Timber.e(throwable, "Get notice failed");
                                }
                            }
                    );
        }

        // Check notice after 10 min try.
        int noticeCheckInitInterval = 10 * 60 * 1000;
        int noticeCheckInterval = AccountManager.getInstance().getCfgInt("notice_chk_int", noticeCheckInitInterval);
        // The delay is in milliseconds and has a 1-minute floor, so a configured 30000 becomes
        // 60000 and a missing key gives 600000.
        if (noticeCheckInterval < 60 * 1000) {
            noticeCheckInterval = 60 * 1000; // 1 min
        }

        // Scheduled right away rather than after the asynchronous request, so polling continues
        // even when a request fails.
        handler.postDelayed(checkRunnable, noticeCheckInterval);
    }

    /**
     * Calls `checkNotices`, which posts this runnable again, forming the polling loop.
     */
    private Runnable checkRunnable = new Runnable() {

        @Override
        public void run() {
            checkNotices();
        }
    };
}
