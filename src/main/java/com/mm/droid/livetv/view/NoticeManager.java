/*
 * Queues announcements and drives one scrolling text view that shows them one at a time. Notices
 * arrive in priority-sorted batches. showNextNotice takes them from the front, moves them to the
 * back and posts the chosen one on the event bus. show styles the bound view from a notice's
 * property map and starts a countdown that covers all repeats. The idle flag gates both show and
 * showNextNotice: startDisplay clears it and the countdown's finish sets it again. A
 * java.util.Timer retries showNextNotice after each display, so the list is reached from the main
 * thread and from the timer thread.
 */
package com.mm.droid.livetv.view;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.mm.droid.livetv.events.EventBusHelper;
import com.mm.droid.livetv.model.Announcement;

import org.apache.commons.lang3.math.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import logging.Logger;

public class NoticeManager {
    /**
     * Keys looked up in an announcement's property map by show; a missing or empty value falls
     * back to a default there.
     */
    public static String repeatKey = "repeat";
    public static String textColorKey = "textcolor";
    public static String textSizeKey = "textsize";
    public static String backgroundColorKey = "backgroundcolor";
    public static String gravityKey = "gravity";
    public static String xOffsetKey = "xoffset";
    public static String yOffsetKey = "yoffset";
    public static String speedKey = "speed";

    private CountDownTimer countDownTimer;

    List<Announcement> notices = new ArrayList<>();
    private static NoticeManager instance;

    private SpeedTextView textView;
    /**
     * Volatile because the refresh task reads it on the timer thread without holding the lock.
     */
    private volatile boolean idle = true;

    /**
     * One timer thread runs both the delayed retry scheduled in onFinish and the periodic refresh
     * task.
     */
    Timer timer = new Timer();
    private TimerTask refreshTask;
    /**
     * The current notice chosen by showNextNotice; startDisplay posts this field, not the argument
     * given to show.
     */
    private Announcement notice;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    public synchronized NoticeManager addNotices(final List<Announcement> notices) {
        if (notices != null && !notices.isEmpty()) {
            // highest priority first
            Collections.sort(notices, new Comparator<Announcement>() {
                @Override
                public int compare(Announcement lhs, Announcement rhs) {
                    return rhs.getPriority() - lhs.getPriority();
                }
            });
            if (notices.size() > 0) {
                this.notices.addAll(notices);
            }
        }
        return this;
    }

    public synchronized void removeExpired() {
        if (this.notices.isEmpty()) {
            return;
        }
        List<Announcement> tmpNotices = new ArrayList<>();
        // Iterating over a copy lets notices.remove run inside the loop without a
        // ConcurrentModificationException.
        tmpNotices.addAll(this.notices);
        for (int i = 0; i < tmpNotices.size(); i++) {
            Announcement announcement = tmpNotices.get(i);
            if (announcement.getDisplayMode() == 1
                    || announcement.getDisplayMode() == 4) {
                notices.remove(announcement);
            }
        }

    }

    public synchronized void destroy() {
        Logger.info("NoticeManager destroy");
        idle = true;
        if (notices != null) {
            notices.clear();
        }

        // Cancelling stops a pending onFinish, so it cannot set idle again or schedule another
        // showNextNotice.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    public void hide() {
        // Needs a view bound through bindView first.
        textView.stopScroll();
        Logger.info("Toast hide...");
    }


    public synchronized void removeNotice(Announcement announcement) {

        //for remove duplicate data;
        Iterator<Announcement> iterator = notices.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId().equals(announcement.getId())) {
                iterator.remove();
            }
        }

        // This only goes on if nothing is showing and the queue is not empty.
        showNextNotice();
    }


    public NoticeManager setBackgroundColor(String color) {
        // Only #RRGGBB or #AARRGGBB is accepted. For example "#80FF0000" is applied, but "red" is
        // skipped and the previous color stays.
        if (!TextUtils.isEmpty(color) && Pattern.matches("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$", color)) {
            textView.setBackgroundColor(Color.parseColor(color));
        }
        return this;
    }


    public NoticeManager setSpeed(int speed) {
        textView.setSpeed(speed);
        return this;
    }

    public NoticeManager setText(String text) {
        this.textView.setText(text);
        return this;
    }

    public NoticeManager setTextColor(String color) {
        if (!TextUtils.isEmpty(color) && Pattern.matches("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$", color)) {
            textView.setTextColor(Color.parseColor(color));
        }
        return this;
    }

    public NoticeManager setTextSize(int size) {
        textView.setTextSize(size);
        return this;
    }

    /**
     * A null view is stored as it is, and the setters would then fail. show checks for this right
     * after binding.
     */
    public void bindView(SpeedTextView view) {
        this.textView = view;
        if (this.textView != null) {
            this.textView.setVisibility(View.VISIBLE);
        }
    }

    //duration 显示时长，一次的显示时长，不包含间隔，毫秒
    public void startDisplay(long duration, int interval, int repeat) {

        // Only one countdown may run, so a running one is cancelled before a new one starts.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }

        textView.startScroll();


        // Worked example: duration 60000, interval 5000, repeat 3 gives tmp 65000 and time
        // 3*65000-5000 = 190000 ms. The gap after the last repeat is not counted.
        long tmp = duration + interval;

        // 显示时间
        long time = (tmp * repeat - interval);

        Logger.info("  显示时间 time = " + time);

        // From here until onFinish, show and showNextNotice return at once.
        idle = false;

        EventBusHelper.getInstance().post(this.notice);

        // The tick period is one cycle and onTick does nothing, so only the total time matters.
        countDownTimer = new CountDownTimer(time, tmp) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                idle = true;
                Logger.info("显示结束");

                textView.setVisibility(View.GONE);

                hide();
                // onFinish runs on the main thread, but this task runs on the Timer's own thread,
                // so showNextNotice and the notices list are reached from two threads; the methods
                // that touch the list are synchronized.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        showNextNotice();
                    }
                }, 10 * 1000);
            }
        };
        countDownTimer.start();
    }

    public synchronized void show(SpeedTextView view, Announcement notice) {
        //每次避免刷新的时候就停掉正在播放的消息。
        if(!idle){
            return;
        }

        //for remove duplicate itemData;
        Iterator<Announcement> iterator = this.notices.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getId().equals(notice.getId())) {
                iterator.remove();
            }
        }

        bindView(view);

        if (view == null) {
            Logger.warn("View is null");
            // With no view, the next queued notice is tried instead.
            showNextNotice();
            return;
        }
        Map<String, String> props = notice.getProperites();

        // The default is fully transparent.
        String backgroundColor = TextUtils.isEmpty(props.get(backgroundColorKey)) ?
                "#00000000" : props.get(backgroundColorKey);

        String textColor = TextUtils.isEmpty(props.get(textColorKey)) ? "#eeeeee" : props.get(textColorKey);

        int interval = notice.getDisplayInterval();

        String textSizeStr = TextUtils.isEmpty(props.get(textSizeKey)) ? "30" : props.get(textSizeKey);
        // A value that is not a whole number takes the default, as an empty one does.
        int textSize =  NumberUtils.toInt(textSizeStr, 30);

        String gravityStr = TextUtils.isEmpty(props.get(gravityKey)) ? "2" : props.get(gravityKey);
        int gravity = NumberUtils.toInt(gravityStr, 2);

        String xoffsetStr = TextUtils.isEmpty(props.get(xOffsetKey)) ? "0" : props.get(xOffsetKey);
        int xoffset = NumberUtils.toInt(xoffsetStr, 0);

        String yoffsetStr = TextUtils.isEmpty(props.get(yOffsetKey)) ? "0" : props.get(yOffsetKey);
        int yoffset = NumberUtils.toInt(yoffsetStr, 0);


        String speedStr = TextUtils.isEmpty(props.get(speedKey)) ? "3" : props.get(speedKey);
        int speed = NumberUtils.toInt(speedStr, 3);


        //default display duration is 1 minutes
        long duration = notice.getShowDuration() <= 0
                ? 60000L : notice.getShowDuration();

        String repeatStr = TextUtils.isEmpty(props.get(repeatKey)) ? "1" : props.get(repeatKey);
        int repeat = NumberUtils.toInt(repeatStr, 1);

        //默认播放速度不能低于1.
        if(speed < 1){
            speed = 1;
        }

        Logger.info("------------------------\n " +
                "----------id = " + notice.getId() + "\n " +
                "----------textSize = " + textSize + "\n " +
                "----------gravity = " + gravity + "\n " +
                "----------xOffset = " + xoffset + "\n " +
                "----------yOffset = " + yoffset + "\n " +
                "----------duration = " + duration + "\n " +
                "----------repeat = " + repeat + "\n " +
                "----------textColor = " + textColor + "\n " +
                "----------interval = " + interval + "\n " +
                "----------displayMode = " + notice.getDisplayMode() + "\n " +
                "----------backgroundColor = " + backgroundColor + "\n " +
                "----------speed = " + speed + "\n" +
                "------------------------");

        // The setters return this, so the styling chains and then ends with the message text.
        this.setBackgroundColor(backgroundColor)
                .setTextColor(textColor)
                .setTextSize(textSize)
                .setSpeed(speed)
                .setText(notice.getMsg());

        Logger.info("当前显示message = " + notice.getMsg());

        startDisplay(duration, interval, repeat);
    }

    public synchronized void showNextNotice() {

        // An empty queue leaves the last state as it was.
        if(notices.size() == 0){
            return;
        }

        if (!idle) {
            return;
        }


        Logger.info("showNotice");

        // The notice chosen last time, if there is one, is posted again before it is replaced.
        if (notice != null) {
            EventBusHelper.getInstance().post(this.notice);
        }

        // rotate: take the first notice and move it to the end of the queue
        this.notice = notices.remove(0);
        notices.add(notice);
        EventBusHelper.getInstance().unregister(this.notice);

        if (!notices.isEmpty()) {
            // Cancelling the old task keeps a single periodic refresh; without this, each call
            // would add another 10-second task.
            if (refreshTask != null) {
                refreshTask.cancel();
            }
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    if (idle) {
                        showNextNotice();
                    }
                }
            };
            // First run after 10 s, then every 10 s. While idle, each run picks the next notice in
            // the rotation.
            timer.schedule(refreshTask, 10000L, 10000L);
        } else {
            if (refreshTask != null) {
                refreshTask.cancel();
            }
        }
    }
}
