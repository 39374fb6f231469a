/*
 * Full-screen bottom dialog that shows the programme guide for one channel: a horizontal grid of
 * day columns, a detail panel, arrows, a loading spinner and a clock. The constructor inflates the
 * views and builds the dialog once. show then sets the channel header, starts a one-second clock
 * task and loads EPG data, while dismiss closes the dialog and stops the clock and the spinner.
 * EPG results arrive through an Rx subscription observed on the main thread. Focus changes inside
 * the day columns come back through EpgCallbacks, which updates the detail panel and the arrows
 * through the given Handler.
 */
package com.mm.droid.livetv.osd;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ViewHolderTask;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TypefaceUtils;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.epg.EpgManager;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.util.GlideImageLoader;
import com.mm.droid.livetv.view.ThemedDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import logging.Logger;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@SuppressLint("SimpleDateFormat")
public class EpgDialog {

    private Dialog dialog;
    private Context context;
    private LayoutInflater inflater;
    private Channel channel;
    private View rootView;
    private TextView programTitleView;
    private HorizontalGridView gridView;
    private LinearLayout descLayout;
    private ImageView iconView;
    private TextView descView;
    private TextView descView2;
    private TextView currentTimeView;
    private TextView epgChannelNameView;
    private TextView channelNameView;
    private TextView epgTimeView;
    private TextView timeView;
    private EpgDayAdapter adapter;
    private EpgCallbacks epgCallbacks;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private LinearLayout epgMainView;
    private View loadingIcon;
    private View loadingView;

    private SimpleDateFormat dateFormat;

    private ObjectAnimator loadingAnimator;
    /**
     * With loaded, records the channel last shown so that showing the same channel again after a
     * successful load skips the request and the spinner.
     */
    private String lastChannelId = "";
    private boolean loaded = false;
    /**
     * Static, so the interval read in setupDialog is shared by every dialog instance, and the most
     * recently built one sets it.
     */
    private static long refreshInterval = -1;
    private EpgTimeTask fetchTask;

    /**
     * One Timer thread serves the dialog's whole life; each show schedules a fresh task on it, and
     * dismiss cancels only that task, never the Timer.
     */
    private Timer timer = new Timer();

    /**
     * Receives every UI update made from the clock task and from EpgCallbacks, so it must run on
     * the thread that owns the dialog's views.
     */
    private final Handler handler;


    public EpgDialog(Context context, Channel channel, Handler handler) {
        this.handler = handler;
        this.channel = channel;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // findViews must run first, because setupDialog uses the grid, the root view and the
        // loading icon it looks up.
        findViews();
        setupDialog();
    }

    private void initKeyListener() {
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // MENU closes the dialog on key down and consumes the event. BACK, on both down
                // and up, stops the clock task and the spinner but returns false, so the dialog
                // still handles BACK itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
                    dismiss();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    fetchTask.cancel();
                    timer.purge();
                    if (loadingAnimator != null) {
                        loadingAnimator.cancel();
                    }

                }
                return false;
            }
        });

    }

    private void findViews() {
        // Inflated without a parent because it becomes the dialog's content view in setupDialog.
        rootView = inflater.inflate(LayoutIds.epg_dialog, null, false);
        leftArrow = rootView.findViewById(ResourceIds.epg_arrow_left);
        rightArrow = rootView.findViewById(ResourceIds.epg_arrow_right);
        programTitleView = rootView.findViewById(ResourceIds.tv_program);
        gridView = rootView.findViewById(ResourceIds.rv_parent);
        descLayout = rootView.findViewById(ResourceIds.lly_desc);
        iconView = rootView.findViewById(ResourceIds.iv_icon);
        currentTimeView = rootView.findViewById(ResourceIds.tv_current_time);
        descView2 = rootView.findViewById(ResourceIds.tv_epg_desc2);
        descView = rootView.findViewById(ResourceIds.tv_epg_desc);
        timeView = rootView.findViewById(ResourceIds.tv_time);
        epgTimeView = rootView.findViewById(ResourceIds.tv_epg_time);
        channelNameView = rootView.findViewById(ResourceIds.tv_name);
        epgChannelNameView = rootView.findViewById(ResourceIds.tv_epg_channel_name);
        epgMainView = rootView.findViewById(ResourceIds.epg_main_view);
        loadingIcon = rootView.findViewById(ResourceIds.iv_load);
        loadingView = rootView.findViewById(ResourceIds.lly_load);

        if (FeatureFlags.getInstance().useLightTypeface()) {
            TypefaceUtils.applyRegular(programTitleView);
        } else {
            TypefaceUtils.applyMedium(programTitleView);
        }

        TypefaceUtils.applyLight(currentTimeView);
        TypefaceUtils.applyLight(timeView);
        TypefaceUtils.applyLight(epgTimeView);
        TypefaceUtils.applyLight(channelNameView);
        TypefaceUtils.applyLight(epgChannelNameView);
        TypefaceUtils.applyLight(descView2);
        TypefaceUtils.applyLight(descView);

    }

    /**
     * Reads the tags of the first and last visible day columns as numbers, so each tag must be a
     * String holding an integer or the cast or parse throws. Example with 7 items: selection 2 and
     * first tag 1 hide the left arrow; last tag 7 with selection 4 gives 7 - 4 = 3, at most 5, so
     * the right arrow hides as well. With no children both arrows stay hidden.
     */
    private void updateArrows() {
        int position = gridView.getSelectedPosition();
        int firstPageIndex = 0;
        int lastPageIndex = 0;
        boolean leftVisible = false;
        boolean rightVisible = false;
        int count = gridView.getChildCount();
        if (count > 0) {
            String firstText = (String) gridView.getChildAt(0).getTag();
            String lastText = (String) gridView.getChildAt(count - 1).getTag();
            firstPageIndex = Integer.valueOf(firstText);
            lastPageIndex = Integer.valueOf(lastText);
            int itemCount = adapter.getItemCount();

            if (position < 5 && firstPageIndex <= 1) {
                leftVisible = false;
            } else {
                leftVisible = true;
            }
            if (lastPageIndex >= itemCount && lastPageIndex - position <= 5) {
                rightVisible = false;
            } else {
                rightVisible = true;
            }
        }
        leftArrow.setVisibility(leftVisible ? View.VISIBLE : View.INVISIBLE);
        // When hidden, the left arrow keeps its space (INVISIBLE) while the right one collapses
        // (GONE).
        rightArrow.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingAnimator.start();
    }

    private void hideLoading() {
        loadingAnimator.cancel();
        loadingView.setVisibility(View.INVISIBLE);
    }

    private void startTimeTask() {
        fetchTask = new EpgTimeTask();
        // Delay 0 and a 1000 ms period, so the clock shows a value as soon as the dialog appears.
        timer.schedule(fetchTask, 0, 1000);
    }

    /**
     * Runs on the Timer thread. It creates the date format on the first tick, then posts the
     * formatting and the TextView write to the handler, since views may be touched only from their
     * own thread.
     */
    public class EpgTimeTask extends TimerTask {

        @Override
        public void run() {
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat(context.getString(ResourceIds2.yyyyMMddHHmmss));
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Date currentTime = new Date(ServerClock.getInstance().currentTimeMillis());
                    // The shared SimpleDateFormat is used only inside posted runnables, so every
                    // format call happens on the handler's thread.
                    String time = dateFormat.format(currentTime);
                    currentTimeView.setText(time);
                }
            });

        }
    }

    private void stopTimeTask() {
        fetchTask.cancel();
        // purge removes the cancelled task from the Timer's queue; the Timer stays usable for the
        // next show.
        timer.purge();
    }

    private boolean isChannelLoaded(String channelId) {
        // A failed load stores false, so the same channel is fetched again on the next show.
        return TextUtils.equals(lastChannelId, channelId) && loaded;
    }

    private void saveLoadState(String channelId, boolean loaded) {
        this.lastChannelId = channelId;
        this.loaded = loaded;
    }

    private void loadEpgData() {
        String channelId = channel.getChannelId();
        // Same channel already loaded: the existing grid is shown again without a new request.
        if (isChannelLoaded(channelId)) {
            epgMainView.setVisibility(View.VISIBLE);
        } else {
            showLoading();
            // The grid stays hidden behind the spinner until data or an error arrives.
            epgMainView.setVisibility(View.INVISIBLE);
            EpgManager.getInstance().getEpgWithRefresh(channelId)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<EpgBean>>() {
                @Override
                public void call(List<EpgBean> programs) {
                    // A null result is ignored, leaving the spinner and the load state as they
                    // were.
                    if (programs == null) {
                        return;
                    }
                    Logger.d("fetchEpgData query success size = " + programs.size());
                    hideLoading();
                    saveLoadState(channelId, true);
                    adapter.updatePrograms(programs);
                    // An empty guide clears the detail panel with an empty time, name and
                    // description.
                    if (programs.isEmpty()) {
                        epgCallbacks.onProgramSelected("", "", "");
                    }
                    // Scrolling is posted as a later handler message after updatePrograms, not run
                    // inside the subscriber callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollToSelected();
                            epgMainView.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    Logger.e(e, "get epg data error");
                    hideLoading();
                    // On error the panel is cleared, the grid is shown empty, and the channel is
                    // marked not loaded so the next show tries again.
                    epgCallbacks.onProgramSelected("", "", "");

                    epgMainView.setVisibility(View.VISIBLE);
                    adapter.updatePrograms(null);
                    saveLoadState(channelId, false);
                }
            });
        }
    }

    /**
     * Selects the first day column and, once its view holder is ready, moves that column's
     * vertical list to the row its ProgramListAdapter marks as selected. Any cast or lookup
     * failure is logged and ignored.
     */
    @SuppressLint("RestrictedApi")
    private void scrollToSelected() {
        gridView.setSelectedPosition(0, new ViewHolderTask() {
            @Override
            public void run(RecyclerView.ViewHolder viewHolder) {
                try {
                    EpgDayAdapter.DayViewHolder vh = (EpgDayAdapter.DayViewHolder) viewHolder;
                    VerticalGridView epgList = vh.epgList;
                    int position = ((ProgramListAdapter) epgList.getAdapter()).getSelectedPosition();
                    epgList.setSelectedPosition(position);
                } catch (Exception e) {
                    Logger.e(e, "EpgDialog");
                }
            }
        });
    }


    private void setupDialog() {

        // Read from account config, with LiveConfig.checkInterval passed as the default.
        refreshInterval = AccountManager.getInstance().getCfgLong("epg_adooc_time_interval", LiveConfig.checkInterval);
        epgCallbacks = new EpgCallbacks();
        // The adapter gets the grid and the shared callbacks, so focus changes in any day column
        // report back to this dialog.
        adapter = new EpgDayAdapter(context, epgCallbacks, gridView);
        gridView.setAdapter(adapter);
        gridView.setFocusScrollStrategy(HorizontalGridView.FOCUS_SCROLL_ITEM);
        // One full turn from 360 to 0 degrees every 1000 ms, linear and repeating until cancelled.
        loadingAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation", new float[]{360, 0});
        loadingAnimator.setDuration(1000);
        loadingAnimator.setRepeatMode(ObjectAnimator.RESTART);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        dialog = new ThemedDialog(context, StyleIds.EPGDialog);
        dialog.setContentView(rootView);
        // Bottom gravity, match-parent size and zero decor padding make the content fill the whole
        // window.
        WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
        attrs.gravity = Gravity.BOTTOM;
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(attrs);
        // Needs dialog to exist, so it runs after the dialog is created.
        initKeyListener();
    }


    /**
     * Receives programme focus and edge events from the day columns. onProgramSelected posts its
     * view updates to the handler, so callers need not be on the UI thread.
     */
    private class EpgCallbacks implements ProgramFocusListener {

        @Override
        public void onProgramSelected(final String time, final String name, final String desc) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A tab prefixes the time and the name; the description is appended to a
                    // localized label.
                    epgTimeView.setText("\t" + time);
                    epgChannelNameView.setText("\t" + name);
                    descView.setText(context.getString(ResourceIds2.epg_description) + desc);
                    updateArrows();
                }
            });

        }

        @Override
        public void onEdgeReached(boolean exit) {
            // Arrows are worked out again only when the edge event reports an exit.
            if (rightArrow != null && exit) {
                updateArrows();
            }
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }


    /**
     * Callable again after dismiss: each call replaces the channel, so one dialog can serve many
     * channels.
     */
    public void show(Channel channel) {
        this.channel = channel;
        programTitleView.setText(channel.getDname());
        String url = this.channel.getIco();
        GlideImageLoader.loadImage(context, url, iconView);
        dialog.show();
        startTimeTask();
        loadEpgData();
    }

    public void dismiss() {
        // Loading is hidden and the clock stopped even when the dialog is no longer showing, for
        // example after BACK has already cancelled it.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        hideLoading();
        stopTimeTask();
    }

}
