/*
 * Shows a centred dialog that lists episodes through a PlayerVideoSelectView and reports the
 * user's choices to listeners set by the caller. newInstance removes any earlier copy found under
 * TAG and then shows a new one in the same transaction. onCreateView fills the selector with the
 * episode list, the current index and the auto-play state, then wires the key, selection and
 * switch callbacks. onStart sizes the window. The listener fields are read only when an event
 * fires, so the setters can be called on the instance newInstance returns.
 */
package com.cv.media.m.player.play.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cv.media.server.model.PlayInfo;
import com.cv.media.player.Dimens;
import com.cv.media.player.LayoutRes;
import com.cv.media.m.player.play.listener.OnVideoSelectedListener;
import com.cv.media.m.player.play.listener.SubtitleSwitchListener;
import com.cv.media.m.settings.view.SlideSwitch;

import app.common.settings.DialogBackEvent;
import app.common.settings.SubtitleDialogCallback;

import java.util.List;

public class EpisodeDialog extends DialogFragment {
    /**
     * newInstance looks up this tag to find and remove a dialog that is already showing, so at
     * most one is added per fragment manager.
     */
    public final static String TAG = EpisodeDialog.class.getSimpleName();

    /**
     * These three values come only from the constructor and are read once, when setupEpisodes
     * fills the view.
     */
    private List<PlayInfo> episodes;
    private int currentIndex;
    private boolean autoPlay;

    /**
     * The three listeners may stay null; each callback checks for null before calling them.
     */
    private SubtitleDialogCallback backListener;
    private SubtitleSwitchListener switchListener;
    private OnVideoSelectedListener videoSelectedListener;

    private PlayerVideoSelectView videoSelectView;

    public EpisodeDialog(List<PlayInfo> episodes, int currentIndex, boolean autoPlay) {
        this.episodes = episodes;
        this.currentIndex = currentIndex;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 keeps the default dialog theme and only removes the title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout's root view must be a PlayerVideoSelectView, or this cast throws
        // ClassCastException.
        videoSelectView = (PlayerVideoSelectView) inflater.inflate(
                LayoutRes.m_player_layout_video_selector, container, false);

        // A ColorDrawable of 0 is fully transparent, so only the inflated selector is drawn and
        // not the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // setupListeners calls getDialog(), which is already built when onCreateView runs, and it
        // calls videoSelectView, so all three steps must stay after the inflate.
        setupPlaceholder();
        setupEpisodes();
        setupListeners();

        return videoSelectView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 设置dialog居中显示
        getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The attributes object is edited in place, but the window applies the changes only when
        // setAttributes is called at the end.
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();

        // If either dimension lookup throws, both sizes fall back to fixed pixel values of 900 by
        // 600.
        try {
            attributes.width = getDimenPixels(Dimens.c_ui_sm_706);
            attributes.height = getDimenPixels(Dimens.c_ui_sm_456);
        } catch (Exception e) {
            attributes.width = 900;
            attributes.height = 600;
        }
        getDialog().getWindow().setAttributes(attributes);
    }

    /**
     * getDimensionPixelSize rounds the dimension to whole pixels. getContext() must not be null,
     * so call this only while the fragment is attached.
     */
    private int getDimenPixels(int res) {
        return getContext().getResources().getDimensionPixelSize(res);
    }

    private void setupPlaceholder() {
    }

    private void setupEpisodes() {
        // The list and the current index are set before restoreFocus, so focus is restored after
        // the rows exist.
        videoSelectView.showVideos(episodes, currentIndex);
        videoSelectView.setIsAutoPlay(autoPlay);
        videoSelectView.restoreFocus();
    }

    private void setupListeners() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // This fires for both down and up events of BACK; the callback runs on key up only.
                // Returning false lets the dialog still handle back and close.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (backListener != null) {
                        backListener.onEvent(DialogBackEvent.EPISODE_DIALOG_BACK);
                    }
                }
                return false;
            }
        });

        // The chosen index goes to the external listener first, and the dialog is dismissed
        // afterwards. The listener therefore runs while the dialog is still attached.
        videoSelectView.setOnVideoSelectedListener(new OnVideoSelectedListener() {
            @Override
            public void onVideoSelected(int newIndex) {
                if (videoSelectedListener != null) {
                    videoSelectedListener.onVideoSelected(newIndex);
                }

                dismiss();
            }
        });

        // The switch's open and close events become auto-play true and false for the external
        // listener.
        videoSelectView.setOnCheckedChangeListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                if (switchListener != null) {
                    switchListener.onAutoPlayChanged(true);
                }
            }

            @Override
            public void close() {
                if (switchListener != null) {
                    switchListener.onAutoPlayChanged(false);
                }
            }
        });
    }


    /**
     * remove and show share one transaction, and show commits it, so the old dialog is replaced
     * rather than stacked. The commit runs asynchronously, so listeners set on the returned
     * instance right after this call are in place before onCreateView.
     */
    public static EpisodeDialog newInstance(FragmentManager manager,
                                            Bundle instanceToSave,
                                            List<PlayInfo> episodes,
                                            int currentIndex,
                                            boolean autoPlay) {

        String tag = EpisodeDialog.TAG;
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment != null) {
            transaction.remove(fragment);
        }

        EpisodeDialog dialog = new EpisodeDialog(episodes, currentIndex, autoPlay);
        dialog.setArguments(instanceToSave);
        dialog.show(transaction, tag);
        return dialog;
    }

    public void setBackListener(SubtitleDialogCallback backListener) {
        this.backListener = backListener;
    }

    public void setSwitchListener(SubtitleSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setVideoSelectedListener(OnVideoSelectedListener videoSelectedListener) {
        this.videoSelectedListener = videoSelectedListener;
    }
}
