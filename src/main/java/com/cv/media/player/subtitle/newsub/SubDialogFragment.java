/*
 * Runs a player's subtitle settings dialog: a language spinner, a subtitle-name spinner, an on/off
 * switch, a time offset changed in half-second steps, three font sizes and three font colours.
 * onCreate reads the subtitle list, the starting index and a PlaySubtitlesStatus from the
 * arguments. onCreateView then finds the views, draws them from that state and binds the
 * listeners, so the arguments must carry a status object before the view is built. Each user
 * change is kept locally or in playStatus and forwarded to the PlayerListener. A language change
 * asks the listener for a new list through an Observer, whose result goes through
 * updateSubtitlesInfos. The switch state, passed to updateTextColors, sets the colours and
 * focusability of the other controls.
 */
package com.cv.media.player.subtitle.newsub;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.common.settings.DialogBackEvent;
import app.common.settings.SubtitleDialogCallback;
import app.common.callback.Callback;
import app.log.Logger;
import app.toast.ToastUtils;
import com.cv.media.subtitle.model.PlaySubtitlesStatus;
import com.cv.media.subtitle.model.SubtitleInfo;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.player.ColorRes;
import com.cv.media.player.Dimens;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerArrays;
import com.cv.media.player.PlayerDrawables;
import com.cv.media.player.PlayerIds;
import com.cv.media.player.StringResIds;
import com.cv.media.m.settings.view.SlideSwitch;
import com.cv.media.m.player.subtitle.view.SubFocuseCircleView;
import com.cv.media.m.player.subtitle.view.SubFocuseTextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubDialogFragment extends DialogFragment {
    /**
     * Callbacks the dialog fires toward the player. Font size and colour indices are 0 to 2,
     * matching the three views of each group, and time offsets are in seconds.
     */
    public interface PlayerListener {
        void setSubtitleOn(boolean isOn);

        void setTimeOffset(double timeOffset);

        void setFontColor(int index);

        void setFontSize(int index);

        void onSubtitleSelected(SubtitleInfo subtitlesInfo, int index);

        void requestSubtitles(
                String language, int index, Observer<ArrayList<SubtitleInfo>> observer);

        /**
         * 上报界面入口点击回调
         */
        void onReportClick();
    }

    /**
     * Serves both as the log tag and as the fragment tag that show() looks up and replaces.
     */
    public static final String TAG = SubDialogFragment.class.getSimpleName();
    private PlayerListener listener;
    /**
     * Position to select in the subtitle-name spinner; it comes from the arguments and is reset to
     * 0 whenever a new list arrives.
     */
    private int subtitlesIndex;
    private SubtitleInfo subtitleInfo;
    private PlaySubtitlesStatus playStatus;
    private List<SubtitleInfo> subtitlesInfos;
    private View rootView;
    private ProgressBar progressBar;
    private AppCompatSpinner langSpinner;
    private AppCompatSpinner subnameSpinner;
    private SlideSwitch subtitleSwitch;
    private ImageView plusButton;
    private ImageView minusButton;
    private TextView resetText;
    private SubFocuseTextView fontSmallText;
    private SubFocuseTextView fontMiddleText;
    private SubFocuseTextView fontLargeText;
    private SubFocuseCircleView fontColorView1;
    private SubFocuseCircleView fontColorView2;
    private SubFocuseCircleView fontColorView3;
    private TextView timeUnitText;
    private LanguageListAdapter langAdapter;
    private SubnameAdapter subnameAdapter;
    private SubtitleDialogCallback backListener;
    private LinearLayout subnameContainer;
    private ImageView reportButton;

    /**
     * Spinners report their starting selection through onItemSelected; these flags swallow that
     * first call for each spinner so the starting values are not sent back to the listener. They
     * are cleared once per fragment instance and never set again.
     */
    private boolean ignoreFirstLangSelect = true;
    private boolean ignoreFirstSubnameSelect = true;

    /**
     * Offset in seconds, seeded from the subtitle's offset in milliseconds, e.g. 2500 becomes 2.5.
     */
    private double timeOffset = 0;

    /**
     * Only one dialog is looked up under TAG. Any fragment already held under it is passed to
     * ft.remove(...) in the same transaction that shows the new one.
     */
    public static SubDialogFragment show(FragmentManager fm, Bundle bundle) {
        String tag = TAG;
        Fragment prevFragment = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        if (prevFragment != null) {
            ft.remove(prevFragment);
        }
        SubDialogFragment dialog = new SubDialogFragment();
        dialog.setArguments(bundle);
        // DialogFragment.show(FragmentTransaction, String) adds the dialog and commits, so the
        // removal of the old fragment and the adding of the new one land in one commit.
        dialog.show(ft, tag);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; a theme of 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                subtitlesInfos = (List<SubtitleInfo>) bundle.getSerializable("subtitlesInfos");
                subtitlesIndex = bundle.getInt("subtitlesIndex");
                playStatus = (PlaySubtitlesStatus) bundle.getSerializable("playSubtitlesStatusInfo");
                subtitleInfo = playStatus.getSubtitlesInfo();
                // The cast comes before the division so fractions survive: 1500 ms gives 1.5
                // rather than 1.
                timeOffset = (double) subtitleInfo.getTimeOffset() / 1000d;
                Logger.debug(TAG, "initSubtitleInfos, infos : " + subtitlesInfos.toString());
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start of the dialog and relies on getDialog() returning a dialog with a
        // window at this point.
        final Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        // 宽度和高度设置
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // If the dimension lookup throws, the width falls back to a fixed 900 pixels.
        try {
            layoutParams.width = getDimenPixelSize(Dimens.c_ui_sm_706);
        } catch (Exception e) {
            layoutParams.width = 900;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the dialog attaches the returned view itself.
        rootView = inflater.inflate(LayoutRes.m_player_layout_sub_shift_new, container, false);
        // A transparent window background leaves only the layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Order matters: findViews fills the fields both later calls use, and updateAllStates
        // creates the two adapters that the switch listener in bindListeners later changes.
        findViews();
        updateAllStates();
        bindListeners();
        return rootView;
    }

    private int getDimenPixelSize(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    /**
     * Both spinners start with their items enabled or disabled to match the status. Size and
     * colour selection are set before updateTextColors, because that method reads isSelected on
     * the size views to choose their colours.
     */
    private void updateAllStates() {
        setupLangSpinner(playStatus.isSubtitleOn());
        setupSubnameSpinner(playStatus.isSubtitleOn());
        adjustSpinnerHeight();
        subtitleSwitch.setState(playStatus.isSubtitleOn());
        // Focus starts on the switch, which updateTextColors never makes unfocusable.
        subtitleSwitch.requestFocus();
        // The label is built from the double as it stands, so 1.5 reads "1.5s" and 0 reads "0.0s".
        timeUnitText.setText(timeOffset + "s");
        updateSizeSelection();
        updateColorSelection();
        updateTextColors(subtitleSwitch.getState());
    }

    private void bindListeners() {
        //back listener
        getDialog().setOnKeyListener(
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the release of BACK is reported. Returning false leaves the key
                        // unconsumed, so the dialog's default back handling still runs.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                            if (backListener != null) {
                                backListener.onEvent(DialogBackEvent.SUBTITLES_DIALOG_BACK);
                            }
                        }
                        return false;
                    }
                });

        subtitleSwitch.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both spinners' items take the new enabled state in place, keeping their
                        // selections, before colours and focus are refreshed, then the listener
                        // gets the final state.
                        subtitleSwitch.setState(!subtitleSwitch.getState());
                        langAdapter.setItemsEnabled(subtitleSwitch.getState());
                        langAdapter.notifyDataSetChanged();
                        subnameAdapter.setItemsEnabled(subtitleSwitch.getState());
                        updateTextColors(subtitleSwitch.getState());
                        if (listener != null) {
                            listener.setSubtitleOn(subtitleSwitch.getState());
                        }
                    }
                });

        subnameContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The container forwards clicks to the name spinner only when there is at
                        // least one name to show.
                        if (subnameAdapter.getCount() > 0) {
                            subnameSpinner.performClick();
                        }
                    }
                });

        minusButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No lower or upper bound. Halves are exact in a double, so repeated steps
                        // do not drift: 0.0, -0.5, -1.0.
                        timeOffset -= 0.5;
                        timeUnitText.setText(timeOffset + "s");
                        if (listener != null) {
                            listener.setTimeOffset(timeOffset);
                        }
                    }
                });

        plusButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same half-second step upward, unbounded, e.g. 1.0 becomes 1.5.
                        timeOffset += 0.5;
                        timeUnitText.setText(timeOffset + "s");
                        if (listener != null) {
                            listener.setTimeOffset(timeOffset);
                        }
                    }
                });

        resetText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the offset to 0 and notifies the listener even when it is already
                        // 0.
                        timeOffset = 0;
                        timeUnitText.setText(timeOffset + "s");
                        if (listener != null) {
                            listener.setTimeOffset(timeOffset);
                        }
                    }
                });

        reportButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onReportClick();
                        }
                    }
                });

        // The Boolean passed to these callbacks is not read. Order: store the index in playStatus,
        // mark the matching view selected, then recolour, since the size text colours depend on
        // which view is selected.
        fontSmallText.setAction(new Callback<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Indices 0, 1 and 2 are the same values that updateSizeSelection switches on.
                playStatus.setDefaultTextSize(0);
                updateSizeSelection();
                updateTextColors(subtitleSwitch.getState());
                if (listener != null) {
                    listener.setFontSize(0);
                }
            }
        });

        fontMiddleText.setAction(new Callback<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                playStatus.setDefaultTextSize(1);
                updateSizeSelection();
                updateTextColors(subtitleSwitch.getState());
                if (listener != null) {
                    listener.setFontSize(1);
                }
            }
        });

        fontLargeText.setAction(new Callback<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                playStatus.setDefaultTextSize(2);
                updateSizeSelection();
                updateTextColors(subtitleSwitch.getState());
                if (listener != null) {
                    listener.setFontSize(2);
                }
            }
        });

        // Colour picks skip updateTextColors, because the colour icons depend only on the switch
        // state, not on which one is selected.
        fontColorView1.setAction(new Callback<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                playStatus.setDefaultTextColor(0);
                updateColorSelection();
                if (listener != null) {
                    listener.setFontColor(0);
                }
            }
        });

        fontColorView2.setAction(new Callback<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                playStatus.setDefaultTextColor(1);
                updateColorSelection();
                if (listener != null) {
                    listener.setFontColor(1);
                }
            }
        });

        fontColorView3.setAction(new Callback<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                playStatus.setDefaultTextColor(2);
                updateColorSelection();
                if (listener != null) {
                    listener.setFontColor(2);
                }
            }
        });
    }

    /**
     * A new adapter is built with the items' enabled state; the switch updates it in place. The
     * listener is attached before setSelection, so the default selection is seen and dropped by
     * ignoreFirstLangSelect.
     */
    private void setupLangSpinner(boolean enabled) {
        langAdapter = new LanguageListAdapter(getContext());
        langAdapter.setItemsEnabled(enabled);
        // Titles come from one string array, while getLangValue reads the request value at the
        // same position from a second array, so both arrays must keep the same order and length.
        langAdapter.setItems(Arrays.asList(getResources().getStringArray(PlayerArrays.vod_subtitles_lang_title)));
        langSpinner.setAdapter(langAdapter);
        langSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            android.widget.AdapterView<?> parent, View view, int position, long id) {
                        if (ignoreFirstLangSelect) {
                            ignoreFirstLangSelect = false;
                        } else {
                            // Without a listener, no request is made and the progress bar stays
                            // hidden.
                            if (listener != null) {
                                // The bar is hidden again only by onNext or onError, not by
                                // onComplete.
                                progressBar.setVisibility(View.VISIBLE);
                                listener.requestSubtitles(
                                        getLangValue(position),
                                        position,
                                        new Observer<ArrayList<SubtitleInfo>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                            }

                                            @Override
                                            public void onNext(@NonNull ArrayList<SubtitleInfo> value) {
                                                progressBar.setVisibility(View.GONE);
                                                // An empty result shows a toast but is still passed
                                                // on, so the name spinner is emptied and nothing is
                                                // selected.
                                                if (value == null || value.size() <= 0) {
                                                    // The result can arrive after the fragment is
                                                    // detached, when getContext() returns null and no
                                                    // toast can be shown.
                                                    if (getContext() != null) {
                                                        ToastUtils.showText(
                                                                getContext(), getString(StringResIds.pure_play_subtitle_null));
                                                    }
                                                }
                                                updateSubtitlesInfos(value);
                                            }

                                            @Override
                                            public void onError(@NonNull Throwable e) {
                                                progressBar.setVisibility(View.GONE);
                                                Logger.error(TAG, "get subtitles list error");
                                                if (getContext() != null) {
                                                    // The toast shows the exception's own message.
                                                    ToastUtils.showText(getContext(), e.getMessage());
                                                }
                                            }

                                            @Override
                                            public void onComplete() {
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> parent) {
                    }
                });
        // The starting language comes from the current subtitle, e.g. "es" selects position 2. Its
        // onItemSelected call is the one that ignoreFirstLangSelect drops.
        langSpinner.setSelection(getDefaultLangIndex());
    }

    /**
     * Builds the name adapter from the current list and selects subtitlesIndex before the listener
     * is attached. The first selection event is then dropped by ignoreFirstSubnameSelect, so the
     * starting subtitle is not reported again.
     */
    private void setupSubnameSpinner(boolean enabled) {
        subnameAdapter = new SubnameAdapter(getContext());
        subnameAdapter.setItemsEnabled(enabled);
        subnameAdapter.setItems(subtitlesInfos);
        subnameSpinner.setAdapter(subnameAdapter);
        subnameSpinner.setSelection(subtitlesIndex);
        // Posted so it runs after layout, when the measured width is known. The drop-down is the
        // spinner's width minus the focus frame margin, e.g. 600 - 20 = 580 px, and is shifted 15
        // px upward.
        subnameSpinner.post(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The runnable can run after the view is gone. getDimenPixelSize goes
                            // through getContext(), so a null there would throw.
                            if (getContext() == null) {
                                return;
                            }
                            subnameSpinner.setDropDownWidth(
                                    subnameSpinner.getMeasuredWidth()
                                            - getDimenPixelSize(Dimens.focus_frame_margin));
                            subnameSpinner.setDropDownVerticalOffset(-15);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        subnameSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            android.widget.AdapterView<?> parent, View view, int position, long id) {
                        if (ignoreFirstSubnameSelect) {
                            ignoreFirstSubnameSelect = false;
                        } else {
                            if (listener != null) {
                                // Later picks report both the SubtitleInfo at that position and
                                // the position itself.
                                listener.onSubtitleSelected(subnameAdapter.getItem(position), position);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(android.widget.AdapterView<?> parent) {
                    }
                });
    }

    /**
     * Each cast must match the view type in the inflated layout, or it throws ClassCastException
     * here.
     */
    private void findViews() {
        progressBar = (ProgressBar) rootView.findViewById(PlayerIds.progressBar);
        langSpinner = (AppCompatSpinner) rootView.findViewById(PlayerIds.spinner);
        subnameSpinner = (AppCompatSpinner) rootView.findViewById(PlayerIds.subname_spinner);
        subtitleSwitch = (SlideSwitch) rootView.findViewById(PlayerIds.pure_player_sub_switch);
        minusButton = (ImageView) rootView.findViewById(PlayerIds.pure_play_minus);
        plusButton = (ImageView) rootView.findViewById(PlayerIds.pure_play_plus);
        timeUnitText = (TextView) rootView.findViewById(PlayerIds.pure_play_time_unit);
        resetText = (TextView) rootView.findViewById(PlayerIds.pure_play_reset);
        fontSmallText = (SubFocuseTextView) rootView.findViewById(PlayerIds.font_size_small);
        fontMiddleText = (SubFocuseTextView) rootView.findViewById(PlayerIds.font_size_middle);
        fontLargeText = (SubFocuseTextView) rootView.findViewById(PlayerIds.font_size_large);
        fontColorView1 = (SubFocuseCircleView) rootView.findViewById(PlayerIds.font_color_1);
        fontColorView2 = (SubFocuseCircleView) rootView.findViewById(PlayerIds.font_color_2);
        fontColorView3 = (SubFocuseCircleView) rootView.findViewById(PlayerIds.font_color_3);
        subnameContainer = (LinearLayout) rootView.findViewById(PlayerIds.ll_subname_spinner_container);
        reportButton = (ImageView) rootView.findViewById(PlayerIds.report_entrance);
    }

    /**
     * Reaches the framework Spinner's private mPopup field by reflection and fixes the drop-down
     * height. This works only where that field holds a ListPopupWindow. The listed failures are
     * caught and logged, leaving the height unchanged.
     */
    private void adjustSpinnerHeight() {
        try {
            Field mPopup = Spinner.class.getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            ((ListPopupWindow) mPopup.get(subnameSpinner)).setHeight(getDimenPixelSize(Dimens.c_ui_sm_300));
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            Logger.error(TAG, "set spinner height failed!!!");
            e.printStackTrace();
        }
    }

    /**
     * Values 0 to 2 select exactly one colour view and clear the other two; any other value leaves
     * the current selection untouched.
     */
    private void updateColorSelection() {
        switch (playStatus.getDefaultTextColor()) {
            case 0:
                fontColorView1.setSelected(true);
                fontColorView2.setSelected(false);
                fontColorView3.setSelected(false);
                break;

            case 1:
                fontColorView1.setSelected(false);
                fontColorView2.setSelected(true);
                fontColorView3.setSelected(false);
                break;

            case 2:
                fontColorView1.setSelected(false);
                fontColorView2.setSelected(false);
                fontColorView3.setSelected(true);
                break;

            default:
                break;
        }
    }

    /**
     * Same scheme for size: 0 to 2 select one of small, middle or large, and any other value
     * changes nothing.
     */
    private void updateSizeSelection() {
        switch (playStatus.getDefaultTextSize()) {
            case 0:
                fontSmallText.setSelected(true);
                fontMiddleText.setSelected(false);
                fontLargeText.setSelected(false);
                break;

            case 1:
                fontSmallText.setSelected(false);
                fontMiddleText.setSelected(true);
                fontLargeText.setSelected(false);
                break;

            case 2:
                fontSmallText.setSelected(false);
                fontMiddleText.setSelected(false);
                fontLargeText.setSelected(true);
                break;

            default:
                break;
        }
    }

    /**
     * With the switch on, the selected size text is white and the others are 999999; with it off,
     * the selected one is 999999 and the others 666666. The colour icons swap between their option
     * and turnoff drawables.
     */
    private void updateTextColors(boolean state) {
        fontColorView1.setImageView(
                state ? PlayerDrawables.m_player_ic_icon_a_option1 : PlayerDrawables.m_player_ic_icon_a_turnoff1);
        fontColorView2.setImageView(
                state ? PlayerDrawables.m_player_ic_icon_a_option2 : PlayerDrawables.m_player_ic_icon_a_turnoff2);
        fontColorView3.setImageView(
                state ? PlayerDrawables.m_player_ic_icon_a_option3 : PlayerDrawables.m_player_ic_icon_a_turnoff3);
        timeUnitText.setTextColor(
                AppContextHolder.getContext()
                        .getResources()
                        .getColor(state ? ColorRes.color_FFFFFF : ColorRes.color_999999));
        resetText.setTextColor(
                AppContextHolder.getContext()
                        .getResources()
                        .getColor(state ? ColorRes.color_FFFFFF : ColorRes.color_999999));
        fontSmallText.setViewTextColor(
                state
                        ? (fontSmallText.isSelected()
                        ? AppContextHolder.getContext().getResources().getColor(ColorRes.color_FFFFFF)
                        : AppContextHolder.getContext().getResources().getColor(ColorRes.color_999999))
                        : (fontSmallText.isSelected()
                        ? AppContextHolder.getContext().getResources().getColor(ColorRes.color_999999)
                        : AppContextHolder.getContext().getResources().getColor(ColorRes.color_666666)));
        fontMiddleText.setViewTextColor(
                state
                        ? (fontMiddleText.isSelected()
                        ? AppContextHolder.getContext().getResources().getColor(ColorRes.color_FFFFFF)
                        : AppContextHolder.getContext().getResources().getColor(ColorRes.color_999999))
                        : (fontMiddleText.isSelected()
                        ? AppContextHolder.getContext().getResources().getColor(ColorRes.color_999999)
                        : AppContextHolder.getContext().getResources().getColor(ColorRes.color_666666)));
        fontLargeText.setViewTextColor(
                state
                        ? (fontLargeText.isSelected()
                        ? AppContextHolder.getContext().getResources().getColor(ColorRes.color_FFFFFF)
                        : AppContextHolder.getContext().getResources().getColor(ColorRes.color_999999))
                        : (fontLargeText.isSelected()
                        ? AppContextHolder.getContext().getResources().getColor(ColorRes.color_999999)
                        : AppContextHolder.getContext().getResources().getColor(ColorRes.color_666666)));
        // Turning these off keeps key focus away from every control except the switch while
        // subtitles are off; turning them on lets focus reach them again.
        langSpinner.setFocusable(state);
        subnameContainer.setFocusable(state);
        subnameSpinner.setFocusable(state);
        minusButton.setFocusable(state);
        plusButton.setFocusable(state);
        resetText.setFocusable(state);
        fontSmallText.setViewFoucus(state);
        fontMiddleText.setViewFoucus(state);
        fontLargeText.setViewFoucus(state);
        fontColorView1.setViewFoucus(state);
        fontColorView2.setViewFoucus(state);
        fontColorView3.setViewFoucus(state);
    }

    /**
     * Needs onCreateView to have run, since it uses subnameAdapter and subnameSpinner. It replaces
     * the list, resets the index to 0 and sets the adapter again so the spinner rebuilds from the
     * new items.
     */
    public void updateSubtitlesInfos(List<SubtitleInfo> infos) {
        Logger.debug(TAG, "changeSubtitlesInfos, infos : " + infos.toString());
        subtitlesInfos = infos;
        subnameAdapter.setItems(infos);
        subtitlesIndex = 0;
        subnameSpinner.setAdapter(subnameAdapter);
        if (subnameAdapter.getCount() > subtitlesIndex) {
            // When at least one item exists, the first is selected (animated) and reported
            // straight to the listener, so the report does not rely on a selection event. An empty
            // list selects and reports nothing.
            subnameSpinner.setSelection(subtitlesIndex, true);
            if (listener != null) {
                listener.onSubtitleSelected(subnameAdapter.getItem(subtitlesIndex), subtitlesIndex);
            }
        }
    }

    /**
     * Maps a spinner position to its request value from the value array; a position outside that
     * array yields an empty string.
     */
    public String getLangValue(int index) {
        List<String> list =
                Arrays.asList(getResources().getStringArray(PlayerArrays.vod_subtitles_lang_val));
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        } else {
            return "";
        }
    }

    /**
     * Keeps the last result between calls and starts at 0 (English).
     */
    private int defaultLangIndex = 0;

    /**
     * Prefers the language of the current subtitle and falls back to the status language only when
     * there is no subtitle info. "pt" gives 1, "en" 0 and "es" 2. An empty or unknown code returns
     * the previous value, so "fr" on the first call gives 0.
     */
    public int getDefaultLangIndex() {
        String language;
        if (subtitleInfo == null) {
            language = playStatus.getLanguage();
        } else {
            language = subtitleInfo.getLanguage();
        }
        if (TextUtils.isEmpty(language)) {
            return defaultLangIndex;
        }
        switch (language) {
            case "pt":
                defaultLangIndex = 1;
                break;
            case "en":
                defaultLangIndex = 0;
                break;
            case "es":
                defaultLangIndex = 2;
                break;
            default:
                break;
        }
        return defaultLangIndex;
    }

    /**
     * May be null; each callback checks it before calling, so without one user changes update only
     * the dialog itself.
     */
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Receives SUBTITLES_DIALOG_BACK on each BACK release; a null callback is skipped.
     */
    public void setBackListener(SubtitleDialogCallback backCallback) {
        this.backListener = backCallback;
    }
}
