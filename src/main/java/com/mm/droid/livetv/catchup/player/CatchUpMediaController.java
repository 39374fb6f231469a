/*
 * Playback control overlay for catch-up video. It gives the IjkMediaController base its layout and
 * its play and pause icons, finds the channel, program, time and action views in the inflated
 * layout, and picks their fonts from a feature flag. initView has to run before bindProgram,
 * because bindProgram writes into the views that initView finds. bindProgram then fills those
 * views from one CatchUpConfig and the current account session id, and getPauseButton hands the
 * play/pause button to callers.
 */
package com.mm.droid.livetv.catchup.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.TypefaceUtils;
import app.catchup.view.CatchUpConfig;

import com.mm.droid.livetv.DrawableResources;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.util.GlideImageLoader;
import com.mm.live.player.ijkmedia.IjkMediaController;

public class CatchUpMediaController extends IjkMediaController {
    private Context context;

    private TextView channelName;// 频道名称
    private TextView channelPosition;// 频道添加位置
    private TextView currentProgram;// 当前播放
    private TextView nextProgram;// 后续播放
    private TextView timeCurrent;// 当前播放时间
    private TextView timeTotal;// 总的时长
    private TextView catchupCurrent;// 当前播放
    private TextView catchupNext;// 后续播放
    private TextView catchupRewind;// 快退
    private TextView catchupPause;// 播放
    private TextView catchupForward;// 快进
    private TextView catchupInfo;// 更多
    private TextView catchupBack;// 返回
    /**
     * Filled from AccountManager in bindProgram, not from the CatchUpConfig passed there.
     */
    private TextView catchupSessionId;// sessionid

    private ImageButton pauseButton;// 暂停播放
    private ImageView channelLogo; //频道图标
    private SeekBar seekBar;

    public CatchUpMediaController(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.live_catch_up_media_controller;
    }

    @Override
    protected int getPauseIconId() {
        return DrawableResources.play_pause_none;
    }

    @Override
    protected int getPlayIconId() {
        return DrawableResources.play_icon;
    }

    @Override
    protected void initView(View view) {
        // The base setup runs first, and every lookup below reads from the same inflated view.
        super.initView(view);
        // This button is found by its resource name at run time through getIdentifier in this
        // app's package, not through a compiled id constant. getIdentifier returns 0 when no id
        // has that name.
        pauseButton = view.findViewById(getResources().getIdentifier("mediacontroller_play_pause", "id", getContext().getPackageName()));

        channelLogo = view.findViewById(ResourceIds.channel_logo);
        channelPosition = view.findViewById(ResourceIds.channel_programpos);
        channelName = view.findViewById(ResourceIds.channel_name);
        currentProgram = view.findViewById(ResourceIds.current_program);
        nextProgram = view.findViewById(ResourceIds.next_program);

        timeCurrent = view.findViewById(ResourceIds.mediacontroller_time_current);
        timeTotal = view.findViewById(ResourceIds.mediacontroller_time_total);
        seekBar = view.findViewById(ResourceIds.mediacontroller_seekbar);

        catchupCurrent = view.findViewById(ResourceIds.catchup_current);
        catchupNext = view.findViewById(ResourceIds.catchup_next);
        catchupRewind = view.findViewById(ResourceIds.catchup_rewind);
        catchupPause = view.findViewById(ResourceIds.catchup_pause);
        catchupForward = view.findViewById(ResourceIds.catchup_forward);
        catchupInfo = view.findViewById(ResourceIds.catchup_info);
        catchupBack = view.findViewById(ResourceIds.catchup_back);
        catchupSessionId = view.findViewById(ResourceIds.catchup_sessionid);

        seekBar = view.findViewById(ResourceIds.mediacontroller_seekbar);


        // Fonts are set only after all text views are found, since applyVisibility reads every one
        // of these fields.
        applyVisibility();
    }

    /**
     * Only typefaces are set here, never visibility. The two branches differ for just three views:
     * channelPosition is primary when the flag is on and secondary when off, and timeCurrent and
     * timeTotal are secondary when on and primary when off. Every other view gets the same font
     * either way.
     */
    private void applyVisibility() {

        if (FeatureFlags.getInstance().isEnabled()) {
            TypefaceUtils.applyPrimaryFont(channelPosition);
            TypefaceUtils.applyPrimaryFont(channelName);

            TypefaceUtils.applySecondaryFont(timeCurrent);
            TypefaceUtils.applySecondaryFont(timeTotal);
            TypefaceUtils.applySecondaryFont(catchupCurrent);
            TypefaceUtils.applySecondaryFont(currentProgram);
            TypefaceUtils.applySecondaryFont(catchupNext);
            TypefaceUtils.applySecondaryFont(nextProgram);

            TypefaceUtils.applyPrimaryFont(catchupRewind);
            TypefaceUtils.applyPrimaryFont(catchupPause);
            TypefaceUtils.applyPrimaryFont(catchupForward);
            TypefaceUtils.applyPrimaryFont(catchupInfo);
            TypefaceUtils.applyPrimaryFont(catchupBack);
            TypefaceUtils.applySecondaryFont(catchupSessionId);
        } else {
            TypefaceUtils.applySecondaryFont(channelPosition);
            TypefaceUtils.applyPrimaryFont(channelName);

            TypefaceUtils.applyPrimaryFont(timeCurrent);
            TypefaceUtils.applyPrimaryFont(timeTotal);
            TypefaceUtils.applySecondaryFont(catchupCurrent);
            TypefaceUtils.applySecondaryFont(currentProgram);
            TypefaceUtils.applySecondaryFont(catchupNext);
            TypefaceUtils.applySecondaryFont(nextProgram);

            TypefaceUtils.applyPrimaryFont(catchupRewind);
            TypefaceUtils.applyPrimaryFont(catchupPause);
            TypefaceUtils.applyPrimaryFont(catchupForward);
            TypefaceUtils.applyPrimaryFont(catchupInfo);
            TypefaceUtils.applyPrimaryFont(catchupBack);
            TypefaceUtils.applySecondaryFont(catchupSessionId);
        }
    }

    @SuppressLint("SetTextI18n")
    public void bindProgram(CatchUpConfig catchUpInfo) {
        // Loading the logo is left to GlideImageLoader, using this view's context and the logo
        // value from the config.
        GlideImageLoader.loadImage(getContext(), catchUpInfo.getChannelLogo(), channelLogo);

        // The number shown is the index plus one, zero-padded to at least three digits. Index 4
        // gives 5 and "005", index 41 gives "042", index 99 gives "100" with no padding, and index
        // 1233 gives "1234" with nothing cut off.
        int position = catchUpInfo.getChannelIndex() + 1;
        String positionString = String.valueOf(position);
        if (position < 10) {
            positionString = "00" + positionString;
        } else if (position < 100) {
            positionString = "0" + positionString;
        }
        channelPosition.setText(positionString);
        channelName.setText(catchUpInfo.getChannelName());
        currentProgram.setText(catchUpInfo.getCurrentProgram());
        nextProgram.setText(catchUpInfo.getNextProgram());

        // The session id is read again on every bind, so rebinding shows the current one.
        catchupSessionId.setText(AccountManager.getInstance().getSessionId());
    }

    /**
     * Null until initView has run. After that it holds whatever the name lookup in initView found.
     */
    public ImageButton getPauseButton() {
        return pauseButton;
    }
}
