/*
 * Menu page listing the programs held by ReminderManager, with a position counter, a no-data
 * message and a description panel placed beside the selected row. A Timer fires 10 ms after
 * onInit, or after the page is shown again, and posts a message to refreshHandler. Its
 * handleMessage runs refreshList and then setupRecyclerView on the handler's thread rather than on
 * the timer thread. subscribeList is the snapshot that itemSelectListener reads by position.
 * Clicking a row in itemSubscribeListener writes the toggled status back to ReminderManager and
 * redraws only that row.
 */
package com.mm.droid.livetv.osd.menufragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DateUtils;
import app.core.TypefaceUtils;
import com.mm.droid.livetv.DimenRes;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.epg.SubscribeEntry;
import com.mm.droid.livetv.osd.ReminderManager;
import com.mm.droid.livetv.osd.recyclerviewadapter.BaseHeaderAdapter;
import com.mm.droid.livetv.osd.recyclerviewadapter.SubscribeListAdapter;
import com.mm.droid.livetv.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SubscribeFragment extends MenuBaseFragment {
    /**
     * Single shared instance handed out by getInstance.
     */
    private static SubscribeFragment instance;

    /**
     * Holds the pending one-shot refresh; each scheduleRefresh replaces it, and hiding the page
     * cancels it.
     */
    private Timer refreshTimer;
    /**
     * Message id sent by the timer task and matched in refreshHandler. As a final field with a
     * constant initializer, it can serve as a case label.
     */
    private final int refreshMessageWhat = 0x00050001;

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_subscribe;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // The first load is scheduled rather than done here, so the list is filled from
        // refreshHandler after a 10 ms delay.
        scheduleRefresh();
    }

    private LinearLayout subscribeLayout;
    private TextView currentIndexText;  //当前第一条数
    private TextView totalCountText; //当前总数
    private RecyclerView recyclerView;
    private View epgDescParent;
    private TextView epgDescText;
    private TextView epgTimeText;
    private TextView epgChannelNameText;
    private ImageView channelIconView;
    private TextView noDataText;
    private SubscribeListAdapter adapter;

    /**
     * Snapshot of the reminder programs taken by refreshList, null until the first refresh.
     * itemSelectListener looks rows up in it by position, so it must match the data last given to
     * the adapter.
     */
    private List<SubscribeEntry> subscribeList = null;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * refresh work posted by the Timer thread runs there.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshMessageWhat:
                    // refreshList must run first: it rebuilds subscribeList, which
                    // setupRecyclerView then passes to the adapter.
                    refreshList();
                    setupRecyclerView();
                    break;
            }
        }
    };

    @Override
    protected void initViews(View view) {
        subscribeLayout = (LinearLayout) view.findViewById(ResourceIds.layout_subscribe);
        currentIndexText = (TextView) view.findViewById(ResourceIds.tv_subscribe_current);
        totalCountText = (TextView) view.findViewById(ResourceIds.tv_subscribe_all);
        noDataText = (TextView) view.findViewById(ResourceIds.tv_subscribe_nodata);
        recyclerView = (RecyclerView) view.findViewById(ResourceIds.subscribe_recyclerview);
        epgDescParent = view.findViewById(ResourceIds.epg_desc_parent);
        epgDescText = (TextView) view.findViewById(ResourceIds.tv_epg_desc);
        epgTimeText = (TextView) view.findViewById(ResourceIds.tv_epg_time);
        epgChannelNameText = (TextView) view.findViewById(ResourceIds.tv_epg_channel_name);
        channelIconView = (ImageView) view.findViewById(ResourceIds.icon_channel);
        // The channel icon is shown only when this string resource equals exactly show; any other
        // value hides it.
        String showFlags = getString(ResourceIds2.subscribe_icon_show);
        channelIconView.setVisibility(TextUtils.equals(showFlags, "show") ? View.VISIBLE : View.GONE);

        // Typefaces depend on a global feature flag; the counter is light in one branch and medium
        // in the other.
        if (FeatureFlags.getInstance().isLightTypeface()) {
            TypefaceUtils.applyLight(currentIndexText);
            TypefaceUtils.applyLight(totalCountText);
            TypefaceUtils.applyRegular(noDataText);

            TypefaceUtils.applyLight(epgTimeText);
            TypefaceUtils.applyLight(epgTimeText);
            TypefaceUtils.applyLight(epgChannelNameText);
            TypefaceUtils.applyLight(epgDescText);
        } else {
            TypefaceUtils.applyMedium(currentIndexText);
            TypefaceUtils.applyLight(totalCountText);
            TypefaceUtils.applyRegular(noDataText);

            TypefaceUtils.applyRegular(epgTimeText);
            TypefaceUtils.applyRegular(epgTimeText);
            TypefaceUtils.applyRegular(epgChannelNameText);
            TypefaceUtils.applyLight(epgDescText);
        }
    }

    /**
     * Lazily creates the shared fragment, with no locking.
     */
    public static SubscribeFragment getInstance() {
        if (instance == null) {
            instance = new SubscribeFragment();
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference so getInstance builds a new fragment instead of returning
        // this destroyed one.
        instance = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returning true consumes the key. Down and Up are handled for every key action. On an empty
     * or null list they are consumed. Otherwise they pass on (false) unless the last row (Down) or
     * first row (Up) already has focus, which pins focus there. Left and Right react only on
     * ACTION_DOWN and still return false.
     */
    @Override
    public boolean onKeyEvent(View view, int keyCode, KeyEvent keyEvent, MenuKeyListener menuKeyListener) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (subscribeList != null && subscribeList.size() > 0) {
                //最后一条
                int lastPosition = subscribeList.size() - 1;
                // Null when the last row is not laid out, for example when it is scrolled off; the
                // key is then left to normal focus search.
                RecyclerView.ViewHolder rowHolder = recyclerView.findViewHolderForAdapterPosition(lastPosition);
                if (rowHolder == null) {
                    return false;
                }

                View rowView = rowHolder.itemView;
                if (!rowView.isFocused()) {
                    return false;
                }
                // The edge row already has focus; requesting it again and returning true keeps the
                // move from leaving the list.
                rowView.requestFocus();
            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (subscribeList != null && subscribeList.size() > 0) {
                //第一条
                RecyclerView.ViewHolder rowHolder = recyclerView.findViewHolderForAdapterPosition(0);
                if (rowHolder == null) {
                    return false;
                }

                View rowView = rowHolder.itemView;
                if (!rowView.isFocused()) {
                    return false;
                }
                rowView.requestFocus();
            }

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // The description panel is hidden and the Left key forwarded only when a listener is
            // given; the method still returns false afterwards.
            if (menuKeyListener != null) {
                //隐藏节目描述
                if (epgDescParent != null && epgDescParent.getVisibility() == View.VISIBLE) {
                    epgDescParent.setVisibility(View.GONE);
                }
                menuKeyListener.onLeftKey();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Right has no target on this page: the whole fragment view is shaken and the key is
            // not consumed.
            shakeView(getView());
        }
        return false;
    }

    /**
     * Focuses the first row when it has a laid-out holder. Both parameters are ignored. false
     * tells the caller that no row could take focus yet.
     */
    @Override
    public boolean onFocusRequest(boolean toBottom, boolean byDrag) {
        if (recyclerView != null && recyclerView.findViewHolderForAdapterPosition(0) != null) {
            recyclerView.findViewHolderForAdapterPosition(0).itemView.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * Hiding closes the description panel and cancels any pending refresh. Showing again schedules
     * a new load, so the list is reread from ReminderManager each time the page reappears.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            //隐藏节目描述
            if (epgDescParent != null && epgDescParent.getVisibility() == View.VISIBLE) {
                epgDescParent.setVisibility(View.GONE);
            }
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
        } else {
            scheduleRefresh();
        }
    }

    /**
     * Rebuilds subscribeList in place, then shows either the counter and list (non-empty) or the
     * no-data text (empty). The counter starts at the first row: 5 programs show 1 and /5.
     */
    private void refreshList() {
        if (subscribeList == null) {
            subscribeList = new ArrayList<>();
        }

        // The list object is reused, so it is cleared before the new programs are appended.
        subscribeList.clear();
        // getPrograms must return a non-null list, since addAll throws on null.
        List<SubscribeEntry> programs = ReminderManager.getInstance().getPrograms();
        subscribeList.addAll(programs);

        if (subscribeList == null || subscribeList.isEmpty()) {
            subscribeLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.GONE);
            subscribeLayout.setVisibility(View.VISIBLE);
            currentIndexText.setText("1");
            totalCountText.setText("/" + subscribeList.size());
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancelling the old Timer first leaves at most one pending refresh. Each call starts a new
     * Timer thread whose task posts one message after 10 ms.
     */
    private void scheduleRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            public void run() {
                refreshHandler.sendEmptyMessage(refreshMessageWhat);
            }
        }, 10);
    }

    /**
     * Runs on every refresh. A new vertical LinearLayoutManager is set before setAdapter, so the
     * adapter's onAttachedToRecyclerView sees it. The adapter is created once and reused, setData
     * replaces its rows with the current subscribeList, and item animations are turned off.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        if (adapter == null) {
            adapter = new SubscribeListAdapter(getContext());
        }
        recyclerView.setAdapter(adapter);
        adapter.setData(subscribeList);
        adapter.setOnItemActionListener(itemSubscribeListener);
        adapter.setOnItemSelectListener(itemSelectListener);
    }

    /**
     * A row click toggles its reminder status: 0 becomes 1, and any other value becomes 0.
     * ReminderManager receives the new value, and updateItem redraws only that row. arg is cast to
     * SubscribeEntry, so the adapter must pass its row item.
     */
    private BaseHeaderAdapter.OnItemActionListener itemSubscribeListener = new BaseHeaderAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(int position, Object arg) {
            SubscribeEntry program = (SubscribeEntry) arg;

            if (program.getStatus() == 0) {
                ReminderManager.getInstance().addProgram(program, 1);
                program.setStatus(1);
            } else {
                program.setStatus(0);
                ReminderManager.getInstance().addProgram(program, 0);
            }

            adapter.updateItem(position, program);
        }
    };

    /**
     * Runs when a row is selected. It sets the counter to the 1-based position, fills the
     * description panel from subscribeList at that position, then moves the panel beside the row
     * and shows it.
     */
    private BaseHeaderAdapter.OnItemSelectListener itemSelectListener = new BaseHeaderAdapter.OnItemSelectListener() {
        @Override
        public void onItemSelected(View view, int position) {
            // Position 0 shows 1; position 4 shows 5.
            currentIndexText.setText(position + 1 + "");

            SubscribeEntry entry = subscribeList.get(position);

            // Formats the entry's stop time with the date pattern read from the
            // ResourceIds2.ddMMyyyy string resource.
            String startTime = DateUtils.formatTime(entry.getStopTime(), getActivity().getString(ResourceIds2.ddMMyyyy));
            epgTimeText.setText(startTime);

            // Pads the 1-based number to three digits: type 4 gives 005, type 11 gives 012, and
            // three or more digits are left as is.
            String channelIndex = String.valueOf(entry.getType() + 1);
            if (channelIndex.length() <= 1) {
                channelIndex = "00" + channelIndex;
            } else if (channelIndex.length() <= 2) {
                channelIndex = "0" + channelIndex;
            }
            epgChannelNameText.setText(String.format("%s  %s", channelIndex, entry.getEpgId()));
            epgDescText.setText(String.format("%s%s", getString(ResourceIds2.epg_description), entry.getEpgName()));
            GlideImageLoader.loadImage(getContext(), entry.getChannelName(), channelIconView);

            //设置节目描述的位置
            int slectItemWidth = view.getWidth();

            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // Measures the panel with unspecified size specs, so its content chooses its own size.
            epgDescParent.measure(w, h);

            int descHeight = epgDescParent.getHeight();
            int topMargin = getContext().getResources()
                    .getDimensionPixelOffset(DimenRes.epg_padding);
            int leftMargin = getContext().getResources()
                    .getDimensionPixelOffset(DimenRes.epg_padding_width);

            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int scrHeight = display.getHeight();

            // The panel sits topMargin below the row's top. If its bottom would pass the screen
            // height, it is pinned to end at the screen bottom. Example: topMargin 20, height 300,
            // row top 500 and screen 720 give 820, which exceeds 720, so translationY is 420.
            int descMaxHeight = topMargin + descHeight + view.getTop();
            descMaxHeight = descMaxHeight > scrHeight ? (scrHeight - descHeight) : (topMargin + view.getTop());
            epgDescParent.setTranslationY(descMaxHeight);
            // Horizontally the panel is shifted right by the row's width plus the
            // epg_padding_width dimension.
            epgDescParent.setTranslationX(leftMargin + slectItemWidth);

            epgDescParent.requestLayout();
            if (epgDescParent.getVisibility() != View.VISIBLE) {
                epgDescParent.setVisibility(View.VISIBLE);
            }
        }
    };
}
