/*
 * Shows the subtitle picker as a centered dialog with no title, whose root view is a
 * PlayerSubSelectView. newInstance removes any earlier dialog under the same tag, builds a new one
 * from the subtitle data, and shows it in a single transaction. Once the view is inflated, the
 * held data is pushed into it and a wrapper is attached for each view event. Each wrapper reads
 * its listener field only when the event fires, so the setters work whether they are called before
 * or after the dialog is shown. onStart sizes the window from dimension resources.
 */
package com.cv.media.m.player.subtitle.view;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common.settings.DialogBackEvent;
import app.common.settings.SubtitleDialogCallback;
import app.subtitle.callback.SubItemClickListener;
import app.subtitle.callback.SubItemSelectedListener;
import app.subtitle.callback.SubListFocusListener;
import app.subtitle.callback.SubListKeyListener;
import app.subtitle.callback.SubSelectedListener;
import app.subtitle.callback.SubVotedListener;
import app.subtitle.callback.SwitchListener;

import com.cv.media.subtitle.model.SubtitleInfo;
import com.cv.media.player.Dimens;
import com.cv.media.player.LayoutRes;

import java.util.List;

public class AdminSubtitleDialog extends DialogFragment {

    /**
     * Fragment tag that newInstance uses to find and replace an earlier instance of this dialog.
     */
    public static final String TAG = AdminSubtitleDialog.class.getSimpleName();

    /**
     * Assigned in onCreateView, so getSubSelectView returns null until the view has been created.
     */
    private PlayerSubSelectView subSelectView;

    /**
     * The data is kept in fields, not in the argument bundle; applyArguments hands it to the view
     * in onCreateView.
     */
    public AdminSubtitleDialog(
            List<SubtitleInfo> subtitles,
            int selectedIndex,
            long selectedId,
            boolean switchOn,
            String defaultLanguage,
            List<String> subLangList) {
        this.subtitles = subtitles;
        this.selectedIndex = selectedIndex;
        this.selectedId = selectedId;
        this.switchOn = switchOn;
        this.defaultLanguage = defaultLanguage;
        this.subLangList = subLangList;
    }

    public PlayerSubSelectView getSubSelectView() {
        return subSelectView;
    }

    /**
     * Looks up a dimension resource in whole pixels and needs an attached context; onStart calls
     * it inside a try so that any failure falls back to fixed sizes.
     */
    private int getDimenPx(int dimenId) {
        return getContext().getResources().getDimensionPixelSize(dimenId);
    }

    private SubtitleDialogCallback backCallback;
    private SubItemClickListener itemClickListener;
    private SubItemSelectedListener subItemSelectedListener;
    private SubListFocusListener focusListener;
    private SubSelectedListener subSelectedListener;
    private SwitchListener switchListener;
    private SubVotedListener subVotedListener;
    private SubListKeyListener subListKeyListener;

    private List<SubtitleInfo> subtitles;
    private int selectedIndex;
    private long selectedId;
    private boolean switchOn;
    private String defaultLanguage;
    private List<String> subLangList;

    public void setBackCallback(SubtitleDialogCallback backCallback) {
        this.backCallback = backCallback;
    }

    public void setItemClickListener(SubItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSubItemSelectedListener(SubItemSelectedListener subItemSelectedListener) {
        this.subItemSelectedListener = subItemSelectedListener;
    }

    public void setFocusListener(SubListFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setSubListKeyListener(SubListKeyListener subListKeyListener) {
        this.subListKeyListener = subListKeyListener;
    }

    public void setSubSelectedListener(SubSelectedListener subSelectedListener) {
        this.subSelectedListener = subSelectedListener;
    }

    public void setSwitchListener(SwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setSubVotedListener(SubVotedListener subVotedListener) {
        this.subVotedListener = subVotedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 removes the dialog title bar and keeps the default dialog
        // theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, and this runs on each start, so the size is
        // applied again whenever the dialog is shown.
        getDialog().getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();

        try {
            wlp.width = getDimenPx(Dimens.c_ui_sm_706);
            wlp.height = getDimenPx(Dimens.c_ui_sm_456);
        } catch (Exception e) {
            wlp.width = 900;
            wlp.height = 600;
        }

        getDialog().getWindow().setAttributes(wlp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.m_player_layout_sub_selector, container, false);
        // The layout's root must be a PlayerSubSelectView, or this cast throws.
        subSelectView = (PlayerSubSelectView) rootView;
        Window window = getDialog().getWindow();
        // Colour 0 is fully transparent, so only the inflated view draws and the default dialog
        // frame does not show.
        window.setBackgroundDrawable(new ColorDrawable(0));

        // Order matters: applyArguments and registerListeners both write into subSelectView, which
        // is only assigned above.
        setupViews();
        applyArguments();
        registerListeners();

        return rootView;
    }

    private void setupViews() {

    }

    private void applyArguments() {
        subSelectView.setSubtitleData(subtitles, selectedIndex, selectedId);
        subSelectView.setSwitchStatus(switchOn);
        subSelectView.setDefaultLanguage(defaultLanguage);
        subSelectView.setSubLangList(subLangList);
    }

    // Forwards the view's events to the listeners set on this dialog
    private void registerListeners() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                    KeyEvent event) {
                // Fires for both key down and key up of BACK; the callback runs on key up only.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (backCallback != null) {
                        backCallback.onEvent(DialogBackEvent.SUBTITLES_DIALOG_BACK);
                    }
                }

                // Returning false leaves the key unconsumed, so the dialog still runs its own BACK
                // handling, normally closing itself.
                return false;
            }
        });

        subSelectView
                .setOnItemClickListener(new LanguageTypeAdapter.OnLanguageClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, position);
                        }
                    }
                });

        subSelectView
                .setSubListItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                            View view, int position, long id) {
                        if (subItemSelectedListener != null) {
                            subItemSelectedListener.onItemSelected(parent,
                                    view, position, id);
                        }
                    }

                    // Nothing is forwarded here; SubItemSelectedListener only receives
                    // onItemSelected.
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        subSelectView
                .setSubListOnFocusListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (focusListener != null) {
                            focusListener.onFocusChange(view, hasFocus);
                        }
                    }
                });

        subSelectView.setOnSubSelectedListener(new SubSelectedListener() {

            @Override
            public void onSubSelected(int groupIndex, int itemIndex) {
                if (subSelectedListener != null) {
                    subSelectedListener.onSubSelected(groupIndex, itemIndex);
                }
            }
        });

        subSelectView.setSwitchListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (switchListener != null) {
                    switchListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });

        subSelectView.setOnSubVotedListener(new SubVotedListener() {
            @Override
            public void onSubVoted(SubtitleInfo subInfo, int score) {
                if (subVotedListener != null) {
                    subVotedListener.onSubVoted(subInfo, score);
                }
            }
        });

        subSelectView.setSubListViewKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (subListKeyListener != null) {
                    // The outer listener's result is returned, so it decides whether the list
                    // consumes the key; with no listener set, every key passes through.
                    return subListKeyListener.onKey(v, keyCode, event);
                }
                return false;
            }
        });
    }

    /**
     * Creates and shows the dialog, so the caller needs no separate show call. The bundle only
     * becomes the fragment arguments and is not read by this class.
     */
    public static AdminSubtitleDialog newInstance(
            FragmentManager manager,
            Bundle bundle,
            List<SubtitleInfo> subtitles,
            int selectedIndex,
            long selectedId,
            boolean switchOn,
            String defaultLanguage,
            List<String> subLangList) {
        String tag = AdminSubtitleDialog.TAG;

        Fragment prevFrag = manager.findFragmentByTag(tag);
        FragmentTransaction ft = manager.beginTransaction();

        // The earlier instance is removed in the same transaction as the show, so only one dialog
        // stays under this tag.
        if (null != prevFrag) {
            ft.remove(prevFrag);
        }

        AdminSubtitleDialog instance = new AdminSubtitleDialog(
                subtitles,
                selectedIndex,
                selectedId,
                switchOn,
                defaultLanguage,
                subLangList);
        instance.setArguments(bundle);
        // show adds the fragment under the tag and commits the transaction, which also commits the
        // removal above.
        instance.show(ft, tag);

        return instance;
    }
}
