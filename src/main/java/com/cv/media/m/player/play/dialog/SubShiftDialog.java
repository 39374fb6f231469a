/*
 * Hosts a PlayerSubShiftView for moving the selected subtitle of one media item in time. When the
 * view is created, it is filled from SubtitleManager2 with the selected subtitle's file name, its
 * captions and its current time offset, all looked up by mediaId. Values reported by the view are
 * sent back to SubtitleManager2. Playback requests from the view go to the PlayerControl the
 * caller supplies. The forwarding object reads playerControl at each call, so setPlayerControl
 * works whether it is called before or after show.
 */
package com.cv.media.m.player.play.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cv.media.player.Dimens;
import com.cv.media.player.LayoutRes;
import com.cv.media.m.player.subtitle.view.PlayerSubShiftView;

import app.subtitle.manager.SubtitleManager;
import app.subtitle.manager.SubtitleManager2;
import app.common.callback.Callback;

public class SubShiftDialog extends DialogFragment {
    public static final String TAG = SubShiftDialog.class.getSimpleName();

    private PlayerSubShiftView subShiftView;
    private PlayerControl playerControl;
    private long mediaId;

    /**
     * mediaId keys every SubtitleManager2 call in this dialog.
     */
    public SubShiftDialog(long mediaId) {
        this.mediaId = mediaId;
    }

    private int getDimensionPx(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    private void setupSubShiftView() {
        // A subtitle must already be selected for mediaId, because the result of getSelected is
        // used twice without a null check.
        subShiftView.setSubName(
                SubtitleManager2.getInstance().getSelected(mediaId).getFilename());
        subShiftView.setCaptions(SubtitleManager2.getInstance().getCaptions(mediaId));

        // The stored offset is narrowed to int before it reaches the view as its starting value.
        subShiftView.configure(
                (int) SubtitleManager2.getInstance().getSelected(mediaId).getTimeOffset(),
                new Callback<Integer>() {
                    @Override
                    public void call(Integer newValue) {
                        // Each value the view reports is passed, together with mediaId, to
                        // setSelectedTrack.
                        SubtitleManager2.getInstance().setSelectedTrack(mediaId, newValue);
                    }
                },
                new PlayerSubShiftView.PlayerControl() {
                    // Each method here does nothing when no PlayerControl is set, and
                    // getCurrentPosition then returns 0.
                    @Override
                    public void endSync() {
                        if (playerControl != null) {
                            playerControl.onShiftEnd();
                        }
                    }

                    @Override
                    public void beginSync() {
                        if (playerControl != null) {
                            playerControl.onShiftStart();
                        }
                    }

                    @Override
                    public void pause() {
                        if (playerControl != null) {
                            playerControl.pause();
                        }
                    }

                    @Override
                    public void play() {
                        if (playerControl != null) {
                            playerControl.play();
                        }
                    }

                    @Override
                    public int getCurrentPosition() {
                        if (playerControl != null) {
                            return playerControl.getCurrentPosition();
                        } else return 0;
                    }

                    @Override
                    public void seekTo(int time) {
                        if (playerControl != null) {
                            playerControl.seekTo(time);
                        }
                    }

                    @Override
                    public void applyShift(int currentIndex) {
                        if (playerControl != null) {
                            // The view's applyShift reaches the player as onShiftStep with the
                            // same index.
                            playerControl.onShiftStep(currentIndex);
                        }
                    }
                });
    }

    /**
     * Removes any dialog already shown under the same tag in the same transaction that shows the
     * new one, so a repeated call replaces the earlier dialog.
     */
    public static SubShiftDialog show(FragmentManager fragmentManager, Bundle args, long mediaId) {
        final String tag = TAG;
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (null != prev) {
            ft.remove(prev);
        }

        SubShiftDialog dlgFragment = new SubShiftDialog(mediaId);
        dlgFragment.setArguments(args);
        dlgFragment.show(ft, tag);
        return dlgFragment;
    }

    public void setPlayerControl(PlayerControl playerControl) {
        this.playerControl = playerControl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The size comes from dimension resources. If they cannot be read, a fixed 900 by 600
        // pixels is used instead.
        try {
            params.width = getDimensionPx(Dimens.c_ui_sm_700);
            params.height = getDimensionPx(Dimens.c_ui_sm_450);
        } catch (Exception e) {
            // Ignore, can't load dimensions.
            params.width = 900;
            params.height = 600;
        }

        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a PlayerSubShiftView, because the inflated view is cast to it
        // and returned as the whole dialog content.
        subShiftView =
                (PlayerSubShiftView)
                        inflater.inflate(LayoutRes.m_player_layout_sub_shifter, container, false);
        // A transparent window background means only the shifter view's own drawing shows, not the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        prepareLayout();
        setupSubShiftView();
        return subShiftView;
    }

    private void prepareLayout() {}

    /**
     * Calls the dialog forwards to the player: the start and end of a sync, each shift step, and
     * pause, play, seek and position queries, with time values passed through unchanged from the
     * view.
     */
    public interface PlayerControl {
        void onShiftStep(int currentIndex);

        void onShiftStart();

        void onShiftEnd();

        void seekTo(int time);

        int getCurrentPosition();

        void pause();

        void play();
    }
}
