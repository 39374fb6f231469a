/*
 * Menu page listing favorite channels and letting the user toggle a channel's favorite flag.
 * create stores the channel list in a static field. Whenever the page is created or shown,
 * scheduleRefresh waits 100 ms on a Timer and then, through a Handler, runs updateViews, which
 * filters the list and fills the count labels. Clicking an item flips its flag, redraws that row
 * and broadcasts the change.
 */
package com.mm.droid.livetv.osd.menufragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.core.TypefaceUtils;

import com.mm.droid.livetv.R;
import com.mm.droid.livetv.epg.FavoriteStore;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.osd.ProgramListView;
import com.mm.droid.livetv.osd.recyclerviewadapter.ChannelListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FavoriteFragment extends MenuBaseFragment {

    private TextView currentIndexView;
    private TextView totalView;
    private TextView classifyNameView;
    private ProgramListView programList;
    private TextView descView;
    private TextView emptyView;

    /**
     * Static, so it is shared by every instance and outlives onDestroy; it holds the caller's list
     * reference as given.
     */
    private static List<Channel> allFavorites = new ArrayList<>();

    /**
     * Rebuilt in place by filterVisible. The adapter and the click handler index into this same
     * list, so their positions match.
     */
    private static List<Channel> visibleFavorites = new ArrayList<>();

    private Timer refreshTimer;
    /**
     * Message id used both to send the refresh and to remove it on destroy.
     */
    private final int refreshWhat = 0x00040001;
    private ChannelListAdapter adapter = null;
    private boolean dirty = false;

    private static FavoriteFragment instance;

    /**
     * A Handler built with the no-argument constructor uses the looper of the thread constructing
     * the fragment, so updateViews runs there rather than on the Timer thread.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case refreshWhat:
                    updateViews();
                    break;
            }
        }
    };

    /**
     * An empty list shows "0" and "/0". Otherwise the labels show "1" and "/N" with the first row
     * selected; for example, 5 visible channels show 1 and /5.
     */
    private void updateViews() {
        classifyNameView.setText(getActivity().getString(R.string.all));

        filterVisible();

        if (visibleFavorites != null && visibleFavorites.size() > 0) {
            currentIndexView.setText("1");
            totalView.setText("/" + visibleFavorites.size());

            programList.setSelection(0);
        } else {
            currentIndexView.setText("0");
            totalView.setText("/0");
        }


    }

    /**
     * Cancelling the previous timer makes calls within 100 ms collapse into a single refresh.
     */
    private void scheduleRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }

        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshHandler.sendEmptyMessage(refreshWhat);
            }
        }, 100L);
    }

    private void filterVisible() {

        // Cleared even when allFavorites is null or empty, so stale rows do not remain.
        visibleFavorites.clear();
        if (allFavorites != null && allFavorites.size() > 0) {
            // Channels are taken in order up to the first adult channel
            for (int i = 0; i < allFavorites.size(); i++) {
                // For example, [A, B, adult C, D] keeps only A and B; D is dropped even though it
                // is not adult.
                if (allFavorites.get(i).isAdultChannel()) {
                    break;
                } else  {
                    visibleFavorites.add(allFavorites.get(i));
                }
            }
        }

        if (visibleFavorites.size() > 0) {
            programList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            // The adapter is created once on the visible list; later refreshes pass that same list
            // through setItems.
            if (adapter == null) {
                adapter = new ChannelListAdapter(getContext(), visibleFavorites);
                programList.setAdapter(adapter);
            } else {
                adapter.setItems(visibleFavorites);
            }
        } else {
            programList.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list is taken only when no instance exists; while one is alive, it is returned and the
     * channels argument is ignored.
     */
    public static FavoriteFragment create(List<Channel> channels) {
        if (instance == null) {
            allFavorites = channels;
            instance = new FavoriteFragment();
        }
        return instance;
    }

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // Shown 1-based. The row highlight changes only while the list has focus, so moving
            // the selection without focus highlights nothing.
            currentIndexView.setText(String.valueOf(position + 1));

            if (programList != null && programList.isFocused()) {
                adapter.setSelectedIndex(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private void broadcastFavorite(Channel channel) {
        Intent intent = new Intent();
        intent.setAction("com.bb.action.FAVORITE");
        intent.putExtra("channelFavorite", channel.getIsFavorite());
        intent.putExtra("channelId", channel.getChannelId());
        intent.putExtra("channelName", channel.getDname());
        getContext().sendBroadcast(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.favorite_fragment;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        scheduleRefresh();
    }

    @Override
    protected void bindListeners() {
        programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Channel channel = visibleFavorites.get(position);

                // Zero becomes 1, and any other value becomes 0.
                channel.setIsFavorite(channel.getIsFavorite() == 0 ? 1 : 0);

                adapter.replaceItem(channel, position);
                // The broadcast carries the new flag, the channel id and the display name.
                broadcastFavorite(channel);
            }
        });

        programList.setOnItemSelectedListener(itemSelectedListener);
        programList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The highlight follows focus, and -1 clears it when focus leaves.
                if (hasFocus) {
                    adapter.setSelectedIndex(programList.getSelectedItemPosition());
                } else {
                    adapter.setSelectedIndex(-1);
                }
            }
        });
    }

    @Override
    protected void initViews(View view) {

        classifyNameView = view.findViewById(R.id.tv_favorite_clssify_name);
        currentIndexView = view.findViewById(R.id.tv_favorite_program_current);
        totalView = view.findViewById(R.id.tv_favorite_program_all);
        descView = view.findViewById(R.id.tv_favorite_program_des);
        programList = view.findViewById(R.id.lv_favor);
        emptyView = view.findViewById(R.id.tv_no_data);

        TypefaceUtils.applyMedium(classifyNameView);
        TypefaceUtils.applyBold(currentIndexView);
        TypefaceUtils.applyLight(totalView);
        TypefaceUtils.applyRegular(descView);
        TypefaceUtils.applyMedium(emptyView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and dropping any queued message keeps updateViews from running
        // after destroy; clearing the instance lets create take a new list.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshHandler.removeMessages(refreshWhat);
        instance = null;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Favorites are reloaded only when dirty; showing the page resets dirty to false.
        if (dirty) {
            FavoriteStore.reloadFavorites();
        }
    }

    @Override
    public boolean onKeyEvent(View rootView, int keyCode, KeyEvent event, MenuKeyListener listener) {
        // Down on the last row, or up on the first, reselects the same row and consumes the key,
        // so focus does not leave the list. An empty list falls through unconsumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (programList.getCount() > 0 && programList.getSelectedItemPosition() == programList.getCount() - 1) {
                programList.setSelection(programList.getCount() - 1);
                return  true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN){
            if (programList.getCount() > 0 && programList.getSelectedItemPosition() == 0) {
                programList.setSelection(0);
                return  true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Left is passed to the caller's listener and right shakes the view; neither consumes
            // the key.
            if (listener != null) {
                listener.onLeftKey();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            shakeView( getView() );
        }
        return false;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the page schedules a fresh refresh; hiding it cancels any pending timer.
        if (!hidden) {
            dirty = false;
            scheduleRefresh();
        } else {
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
        }
    }

}
