/*
 * Shows a non-focusable banner for the channel being tuned: its zero-padded number, name, icon and
 * session id, the current and next programme with a progress bar, and a clock that refreshes each
 * second. showEpg fills the channel fields at once and loads the programme guide off the main
 * thread. It applies the reply on the main thread only if the same channel is still current.
 * showAtLocation starts a Timer whose ClockTask posts clock text through the supplied Handler, and
 * dismiss cancels it, so each show runs on a fresh timer. Layout, fonts and which rows are visible
 * are fixed at construction, while the clock checks adult mode on every tick.
 */
package com.mm.droid.livetv.popup;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.DateUtils;
import app.core.TypefaceUtils;

import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.DrawableResources;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.epg.EpgQueries;
import com.mm.droid.livetv.util.GlideImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;



import rx.schedulers.Schedulers;
import rx.functions.Action1;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;

public class CurrentEpgPopup extends PopupWindow{
    /**
     * Inflated once in initViews; every view field below is looked up from it.
     */
    private View contentView;
    private LayoutInflater inflater;
    private TextView currentDay;
    private TextView currentTime;
    /**
     * stopTimer sets this to null and startTimer recreates it, because a cancelled java.util.Timer
     * cannot schedule again.
     */
    private Timer timer;
    private ClockTask refreshTask;
    /**
     * Receives ClockTask's updates, so the clock text is set on this handler's looper and not on
     * the timer thread.
     */
    private final Handler handler;

    private TextView currentName;
    private TextView nextName;
    private TextView channelName;
    private TextView channelPos;
    private ImageView icon;
    private TextView currentTitle,nextTitle;
    private TextView currentStart,currentStop;
    private ProgressBar progressBar;
    private LinearLayout keyImageLayout;
    private TextView okHint, leftHint, rightHint, deleteHint, menuHint;
    private TextView sessionIdText;
    private float alpha = 1.0f ;
    private long interval = 500;
    /**
     * Built by the first ClockTask run and reused for every later tick.
     */
    private SimpleDateFormat timeFormat;
    /**
     * Channel of the latest showEpg call; guide replies for any other channel are discarded.
     */
    private String currentChannelId;
    /**
     * lastChannelId and lastUpdateTime are set only after a non-empty guide reply, so an empty or
     * failed load does not arm the two-second skip in showEpg.
     */
    private String lastChannelId = "";
    private long lastUpdateTime = 0;
    private Context context;
    /**
     * Clears names, times and progress, both before a reply is applied and after a load error, so
     * no values from the previous channel remain.
     */
    private void resetEpg(){
        currentName.setText("");
        nextName.setText("");
        currentStart.setText("");
        currentStop.setText("");
        progressBar.setProgress(0);
    }

    /**
     * Needs inflater and context set first; the other methods use the view fields found here
     * without null checks.
     */
    private void initViews(){
        if(FeatureFlags.getInstance().useAdultEpgLayout()){
            contentView = inflater.inflate(LayoutIds.current_adult_epg_layout, null);
        }else{
            contentView = inflater.inflate(LayoutIds.current_epg_layout, null);
        }

        setContentView(contentView);
        // Not focusable, so key presses keep going to the window underneath while the banner is
        // up.
        setFocusable(false);
        setBackgroundDrawable(context.getResources().getDrawable(DrawableResources.bg_popup_menu));
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        icon = (ImageView) contentView.findViewById(ResourceIds.iv_epg_icon);
        channelPos = (TextView) contentView.findViewById(ResourceIds.tv_epg_channel_pos);
        channelName = (TextView) contentView.findViewById(ResourceIds.tv_epg_channel_name);
        currentTitle = (TextView) contentView.findViewById(ResourceIds.tv_current_epg_title);
        currentName = (TextView) contentView.findViewById(ResourceIds.tv_current_epg_name);
        currentTime = (TextView) contentView.findViewById(ResourceIds.tv_current_time);
        currentStart = (TextView) contentView.findViewById(ResourceIds.tv_current_epg_start);
        progressBar = (ProgressBar) contentView.findViewById(ResourceIds.progressBar);
        currentStop = (TextView) contentView.findViewById(ResourceIds.tv_current_epg_stop);
        nextTitle = (TextView) contentView.findViewById(ResourceIds.tv_next_epg_title);
        nextName = (TextView) contentView.findViewById(ResourceIds.tv_next_epg_name);
        keyImageLayout = (LinearLayout)contentView.findViewById(ResourceIds.layout_keyimag);
        okHint = (TextView)contentView.findViewById(ResourceIds.tv_epg_ok);
        leftHint = (TextView) contentView.findViewById(ResourceIds.tv_epg_left);
        rightHint = (TextView) contentView.findViewById(ResourceIds.tv_epg_right);
        deleteHint = (TextView) contentView.findViewById(ResourceIds.tv_epg_del);
        menuHint = (TextView) contentView.findViewById(ResourceIds.tv_epg_menu);
        sessionIdText = (TextView) contentView.findViewById(ResourceIds.tv_sessionid);

        // The two branches differ only for the channel number, which is regular here and light in
        // the other branch.
        if(FeatureFlags.getInstance().useAlternateFonts()){
            TypefaceUtils.applyRegular(channelPos);
            TypefaceUtils.applyRegular(channelName);
            TypefaceUtils.applyLight(currentTime);
            TypefaceUtils.applyLight(currentStart);
            TypefaceUtils.applyLight(currentStop);
            TypefaceUtils.applyLight(currentTitle);
            TypefaceUtils.applyLight(currentName);
            TypefaceUtils.applyLight(nextTitle);
            TypefaceUtils.applyLight(nextName);
            TypefaceUtils.applyRegular(okHint);
            TypefaceUtils.applyRegular(leftHint);
            TypefaceUtils.applyRegular(rightHint);
            TypefaceUtils.applyRegular(deleteHint);
            TypefaceUtils.applyRegular(menuHint);
            TypefaceUtils.applyLight(sessionIdText);
        }else{
            TypefaceUtils.applyLight(channelPos);
            TypefaceUtils.applyRegular(channelName);
            TypefaceUtils.applyLight(currentTime);
            TypefaceUtils.applyLight(currentStart);
            TypefaceUtils.applyLight(currentStop);
            TypefaceUtils.applyLight(currentTitle);
            TypefaceUtils.applyLight(currentName);
            TypefaceUtils.applyLight(nextTitle);
            TypefaceUtils.applyLight(nextName);
            TypefaceUtils.applyRegular(okHint);
            TypefaceUtils.applyRegular(leftHint);
            TypefaceUtils.applyRegular(rightHint);
            TypefaceUtils.applyRegular(deleteHint);
            TypefaceUtils.applyRegular(menuHint);
            TypefaceUtils.applyLight(sessionIdText);
        }

        // Runs after the lookups because it hides views found above and binds currentDay, which
        // ClockTask needs in adult mode.
        updateDayView();
        sessionIdText.setText(AccountManager.getInstance().getSessionId());
    }

    /**
     * In adult mode, hides both programme rows and the key hints and binds currentDay. Otherwise
     * currentDay stays null, and ClockTask only uses it when adult mode is on.
     */
    private void updateDayView() {
        if(AccountManager.getInstance().isAdultMode()) {
            currentTitle.setVisibility(View.GONE);
            currentName.setVisibility(View.GONE);
            nextTitle.setVisibility(View.GONE);
            nextName.setVisibility(View.GONE);
            keyImageLayout.setVisibility(View.GONE);

            currentDay = (TextView) contentView.findViewById(ResourceIds.tv_current_day);
            TypefaceUtils.applyLight(currentDay);
        }
    }

    /**
     * Runs a new ClockTask at once and then every 1000 ms. A TimerTask can be scheduled only once,
     * so each call makes a new one.
     */
    private void startTimer(){
        refreshTask = new ClockTask();
        // After a dismiss, stopTimer has left this null, so the next show creates a new Timer
        // here.
        if(timer == null){
            timer = new Timer();
        }
        timer.schedule(refreshTask,0,1000);
    }

    /**
     * Cancels the task and the timer and drops both references; calling it again when both are
     * already null does nothing.
     */
    private void stopTimer(){
        if(refreshTask != null){
            refreshTask.cancel();
            refreshTask = null;
        }

        if(timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * context and inflater are assigned before initViews, which uses both. The Timer made here
     * serves the first startTimer.
     */
    public CurrentEpgPopup(Context context, Handler handler) {
        super(context);
        this.handler = handler;
        timer = new Timer();
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    @Override
    public void dismiss() {
        // The timer is stopped before the window closes, so it posts no further clock updates.
        stopTimer();
        super.dismiss();
    }

    /**
     * Marks both programme names selected, which a TextView needs before a marquee ellipsis will
     * scroll.
     */
    public void enableMarquee(){
        currentName.setSelected(true);
        nextName.setSelected(true);
    }

    /**
     * Channel fields are set synchronously. The guide for channelId is queried on the io scheduler
     * and applied on the main thread. currentChannelId is updated before the query, so a reply for
     * an earlier call fails the check in the callback.
     */
    public void showEpg(final String channelId, int channelPosi, final String channelNameStr, String channelIcon){
        // Skip reloading the same channel within two seconds of the last update
        if(lastChannelId.equals(channelId) && (ServerClock.getInstance().currentTimeMillis()-lastUpdateTime < 2000)){
            return;
        }
        currentChannelId = channelId;
        // Pads the number to three digits: 7 becomes "007", 42 becomes "042", and 100 or more is
        // left as it is.
        String number = String.valueOf(channelPosi);
        if(channelPosi < 10){
            number = "00" + String.valueOf(channelPosi);
        }else if (channelPosi < 100){
            number = "0" + String.valueOf(channelPosi);
        }
        channelPos.setText(number);
        channelName.setText(channelNameStr);
        sessionIdText.setText(AccountManager.getInstance().getSessionId());
        GlideImageLoader.loadImageByUrl(context,channelIcon, ColorRes.transparent,icon);
        EpgQueries.queryUpcoming(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<EpgBean>>() {
                    @Override
                    public void call(List<EpgBean> epgBeen) {
                        // A reply that arrives after the user has moved to another channel is
                        // dropped and leaves the shown data as it is.
                        if (!TextUtils.equals(channelId,currentChannelId)) {
                            return;
                        }
                        resetEpg();
                        // An empty list shows the no-programme text in both rows.
                        if (epgBeen == null || epgBeen.isEmpty() || !TextUtils.equals(channelId,currentChannelId)) {
                            currentName.setText(context.getString(ResourceIds2.epg_none));
                            nextName.setText(context.getString(ResourceIds2.epg_none));
                            return;
                        }
                        lastChannelId = currentChannelId;
                        lastUpdateTime = ServerClock.getInstance().currentTimeMillis();
                        // Each entry is compared with this single clock reading, while the
                        // progress line reads the clock again.
                        long currentTimeMs = ServerClock.getInstance().currentTimeMillis();
                        // Entries that have already started fill the current programme, later ones the next
                        for (int i = 0; i < epgBeen.size(); i ++) {
                            // Each match overwrites its row, so the last started entry in list
                            // order becomes the current programme and the last later entry becomes
                            // the next one.
                            EpgBean bean = epgBeen.get(i);
                            // getDate() supplies the start and getStartTime() the end, and both
                            // are compared directly with the server clock value.
                            Long startTimeSeconds = bean.getDate();
                            if (startTimeSeconds < currentTimeMs) {
                                Long endTimeSeconds = bean.getStartTime();
                                String startStr = DateUtils.formatTime(startTimeSeconds,context.getString(ResourceIds2.HHmm));
                                String endTimeStr = DateUtils.formatTime(endTimeSeconds,context.getString(ResourceIds2.HHmm));
                                String title = bean.getTitle();
                                if(TextUtils.isEmpty(title)){
                                    title = context.getString(ResourceIds2.epg_none);
                                }
                                currentName.setText(title);
                                currentStart.setText(startStr);
                                currentStop.setText(endTimeStr);
                                // Percentage elapsed, computed in long before the int cast. For
                                // example, start 1000, end 3000 and now 2000 give 100 * 1000 /
                                // 2000 = 50.
                                int progress = (int) ((long) 100 * (ServerClock.getInstance().currentTimeMillis() - startTimeSeconds) / (endTimeSeconds - startTimeSeconds));
                                progressBar.setProgress(progress);
                            } else {
                                String nextTitle = bean.getTitle();
                                if(TextUtils.isEmpty(nextTitle)){
                                    nextTitle = context.getString(ResourceIds2.epg_none);
                                }
                                nextName.setText(nextTitle);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "PopupCurrentEpgWindow");
                        // A failed load is logged and the programme rows are cleared, leaving the
                        // channel fields and the skip markers unchanged.
                        resetEpg();
                    }
                });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // If the window cannot be shown, the exception is printed and the timer is not started, so
        // no clock runs for a popup that never appeared.
        try{
            super.showAtLocation(parent, gravity, x, y);
        }
        catch (Exception ex){
            ex.printStackTrace();
            return;
        }

        startTimer();
    }

    /**
     * Runs on the Timer thread, where it only builds timeFormat on first use. Reading the clock,
     * formatting and setting the text all happen in the runnable posted to handler.
     */
    public class ClockTask extends TimerTask{
        @Override
        public void run() {
            if(timeFormat == null){
                timeFormat = new SimpleDateFormat(context.getString(ResourceIds2.yyyyMMddHHmmss));
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Date date = new Date(ServerClock.getInstance().currentTimeMillis());
                    String time = timeFormat.format(date);
                    // In adult mode the formatted string is split at the first time_mid marker.
                    // The part before it goes to currentDay, and the marker plus everything after
                    // it goes to currentTime.
                    if(AccountManager.getInstance().isAdultMode()){
                        int index = time.indexOf(context.getString(ResourceIds2.time_mid));
                        String day = time.substring(0,index);
                        String newTime = time.substring(index,time.length());
                        currentDay.setText(day);
                        currentTime.setText(newTime);
                    }else{
                        currentTime.setText(time);
                    }
                }
            });
        }
    }
}
