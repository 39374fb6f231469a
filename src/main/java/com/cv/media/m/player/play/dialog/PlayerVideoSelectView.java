/*
 * Lets the viewer pick a video from a list and toggle auto-play, and remembers where focus was so
 * it can be put back. showVideos installs a new adapter, scrolls to the given position and records
 * it as selectedIndex. A list click hides the selector, reports the position to the
 * OnVideoSelectedListener and updates selectedIndex. onFocusChange records focus moves on the
 * switch and the list, and restoreFocus uses that record to return to the switch or to the chosen
 * row.
 */
package com.cv.media.m.player.play.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cv.media.server.model.PlayInfo;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;
import com.cv.media.m.player.play.listener.OnVideoSelectedListener;
import com.cv.media.m.settings.view.SlideSwitch;

import app.log.Logger;

import java.util.List;

public class PlayerVideoSelectView extends LinearLayout implements View.OnFocusChangeListener {

    private static final String TAG = PlayerVideoSelectView.class.getSimpleName();

    private Context context;

    private View contentView;
    private View lastFocusedView;
    private SlideSwitch autoPlaySwitch;
    private ListView videoListView;

    private OnVideoSelectedListener videoSelectedListener;
    private int selectedIndex = -1;

    public PlayerVideoSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerVideoSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);

        // View.inflate with a non-null root attaches the layout to this view and returns the root.
        // So contentView is this view itself, and hiding it hides the whole selector.
        contentView = View.inflate(context, LayoutRes.m_player_layout_video_list, this);
        autoPlaySwitch = contentView.findViewById(PlayerIds.pure_play_video_auto_play_switch);
        videoListView = contentView.findViewById(PlayerIds.pure_player_video_list);
        videoListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view, int position, long id) {
                        // The selector closes on every click, but selectedIndex changes only when
                        // a listener is set.
                        contentView.setVisibility(GONE);
                        if (videoSelectedListener != null) {
                            videoSelectedListener.onVideoSelected(position);
                            selectedIndex = position;
                        }
                        Logger.infoFormat(TAG, "Selected new videos[%d]", position);
                    }
                });

        // Both children report to onFocusChange, so lastFocusedView is one of them or null.
        autoPlaySwitch.setOnFocusChangeListener(this);
        videoListView.setOnFocusChangeListener(this);
        autoPlaySwitch.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click flips the switch to the opposite of its current state.
                        autoPlaySwitch.setState(!autoPlaySwitch.getState());
                    }
                });
    }

    public void restoreFocus() {
        // The switch regains focus only if it was the last of the two to take it. Otherwise focus
        // goes to the list, and to the chosen row when one is recorded.
        if (lastFocusedView != null && lastFocusedView == autoPlaySwitch) {
            lastFocusedView.requestFocus();
        } else {
            if (selectedIndex >= 0) {
                videoListView.requestFocus();
                // getChildAt counts visible rows, not adapter positions, so the position is
                // offset by the first visible position. A selected item outside the visible rows
                // focuses the list alone.
                int childIndex = selectedIndex - videoListView.getFirstVisiblePosition();
                if (childIndex >= 0 && childIndex < videoListView.getChildCount()) {
                    videoListView.getChildAt(childIndex).requestFocus();
                }
            }
        }
    }

    public void showVideos(List<PlayInfo> videos, int position) {
        VideoListAdapter videoListAdapter = new VideoListAdapter(context, videos, position);
        videoListView.setAdapter(videoListAdapter);
        // Places the given row 20 pixels below the list's top edge and records it as the current
        // choice for restoreFocus.
        videoListView.setSelectionFromTop(position, 20);
        selectedIndex = position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Losing focus is ignored, so the last focused child is remembered while focus is
            // elsewhere, for example while the selector is hidden.
            lastFocusedView = v;
        }
    }

    public void setIsAutoPlay(boolean isAutoPlay) {
        autoPlaySwitch.setState(isAutoPlay);
    }

    public void setOnCheckedChangeListener(SlideSwitch.SlideListener listener) {
        // A null listener is ignored, and any earlier one stays on the switch.
        if (listener != null) {
            autoPlaySwitch.setSlideListener(listener);
        }
    }

    public void setOnVideoSelectedListener(OnVideoSelectedListener listener) {
        videoSelectedListener = listener;
    }
}
