/*
 * Shows a subtitle settings dialog built from fragment arguments. onCreate reads the subtitle
 * list, the current index and a PlaySubtitlesStatus, and takes the current subtitle and its time
 * offset from that status. onCreateView must come after it, since it reads those fields to fill
 * the name and language spinners, the on/off switch, the offset text and the font size and color
 * markers. Each control then gets a listener or action object built with this fragment, and those
 * objects work through the public fields, which act as the dialog's shared state. onResume centres
 * the window and sets its width.
 */
package com.cv.mobile.m.player.subtitle.newsub;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.cv.mobile.m.player.subtitle.view.SlideSwitch;
import com.cv.mobile.m.player.subtitle.view.SubFocuseCircleView;
import com.cv.mobile.m.player.subtitle.view.SubFocuseTextView;

import com.cv.media.lib.log.Logger;
import e.d.b.b.j.r.PlaySubtitlesStatus;
import e.d.b.b.j.r.SubtitleInfo;
import e.d.b.c.e.DimenIds;
import e.d.b.c.e.IdRes;
import e.d.b.c.e.LayoutRes;
import e.d.b.c.e.StringRes;
import e.d.b.c.e.g0.b.FontColor1Action;
import e.d.b.c.e.g0.b.FontColor2Action;
import e.d.b.c.e.g0.b.FontColor3Action;
import e.d.b.c.e.g0.b.FontSizeLargeAction;
import e.d.b.c.e.g0.b.FontSizeMiddleAction;
import e.d.b.c.e.g0.b.FontSizeSmallAction;
import e.d.b.c.e.g0.b.LanguageItemSelectedListener;
import e.d.b.c.e.g0.b.MinusClickListener;
import e.d.b.c.e.g0.b.PlusClickListener;
import e.d.b.c.e.g0.b.ReportClickListener;
import e.d.b.c.e.g0.b.ResetClickListener;
import e.d.b.c.e.g0.b.SpinnerPostAction;
import e.d.b.c.e.g0.b.SubDialogKeyListener;
import e.d.b.c.e.g0.b.SubNameContainerClickListener;
import e.d.b.c.e.g0.b.SubNameItemSelectedListener;
import e.d.b.c.e.g0.b.SubtitleInfoAdapter;
import e.d.b.c.e.g0.b.SubtitleLanguageAdapter;
import e.d.b.c.e.g0.b.SwitchClickListener;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class SubDialogFragment extends DialogFragment {
    public static final String TAG = SubDialogFragment.class.getSimpleName();

    public ProgressBar progressBar;
    public AppCompatSpinner languageSpinner;
    public AppCompatSpinner subNameSpinner;

    public SubFocuseTextView fontSizeSmall;
    public SubFocuseTextView fontSizeMiddle;
    public SubFocuseTextView fontSizeLarge;
    public SubFocuseCircleView fontColor1;
    public SubFocuseCircleView fontColor2;
    public SubFocuseCircleView fontColor3;

    public ImageView minusButton;
    public ImageView plusButton;

    public ImageView reportEntrance;

    public TextView timeUnitText;

    public TextView resetText;

    public SlideSwitch subSwitch;

    public LinearLayout subNameContainer;

    public View rootView;

    /**
     * Offset in seconds, kept as a double; onCreate converts it from milliseconds and onCreateView
     * shows it with an "s" suffix.
     */
    public double timeOffset = 0.0;

    public SubtitleInfo subtitleInfo;

    public List<SubtitleInfo> subtitleInfos;
    public int subtitleIndex;

    public boolean firstLanguageSelection = true;
    public boolean firstSubNameSelection = true;

    /**
     * Language spinner position used when the language code is empty or is not one of the three
     * mapped codes; starts at 0.
     */
    public int languageIndex = 0;

    public SubtitleInfoAdapter subNameAdapter;
    public SubtitleLanguageAdapter languageAdapter;

    public PlaySubtitlesStatus playStatusInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar; theme 0 keeps the default theme for that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

        Bundle args = getArguments();
        if (args != null) {
            // If any step throws, the remaining steps are skipped and the fields keep what was set
            // so far, so timeOffset stays 0.0 when the failure comes before it is read.
            try {
                this.subtitleInfos = (List<SubtitleInfo>) args.getSerializable("subtitlesInfos");
                this.subtitleIndex = args.getInt("subtitlesIndex");
                this.playStatusInfo = (PlaySubtitlesStatus) args.getSerializable("playSubtitlesStatusInfo");
                // The current subtitle comes from the play status, not from subtitleInfos at
                // subtitleIndex.
                this.subtitleInfo = this.playStatusInfo.getSubtitlesInfo();
                // Milliseconds to seconds: a stored offset of 1500 gives 1.5, and -250 gives
                // -0.25.
                this.timeOffset = this.subtitleInfo.getTimeOffset() / 1000.0;

                Logger.log(TAG, "initSubtitleInfos, infos : " + this.subtitleInfos.toString());
            } catch (Exception e) {
                // ignore

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width comes from a dimension resource; if the lookup throws, for instance when
        // getActivity() returns null, a fixed 900 pixels is used, while the height always wraps
        // the content.
        try {
            layoutParams.width =
                    getActivity().getResources().getDimensionPixelSize(
                            DimenIds.c_ui_sm_700);
        } catch (Exception e) {
            layoutParams.width = 900;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (View) inflater.inflate(LayoutRes.m_player_layout_sub_shift_new, container, false);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // get all controllers
        progressBar = rootView.findViewById(IdRes.progressBar);
        languageSpinner = (AppCompatSpinner) rootView.findViewById(IdRes.spinner);
        subNameSpinner = (AppCompatSpinner) rootView.findViewById(IdRes.subname_spinner);
        subSwitch = (SlideSwitch) rootView.findViewById(IdRes.pure_player_sub_switch);
        minusButton = rootView.findViewById(IdRes.pure_play_minus);
        plusButton = rootView.findViewById(IdRes.pure_play_plus);

        TextView confirmText = rootView.findViewById(IdRes.pure_play_confirm);
        resetText = rootView.findViewById(IdRes.pure_play_reset);

        timeUnitText = rootView.findViewById(IdRes.pure_play_time_unit);
        fontSizeSmall = rootView.findViewById(IdRes.font_size_small);
        fontSizeMiddle = rootView.findViewById(IdRes.font_size_middle);
        fontSizeLarge = rootView.findViewById(IdRes.font_size_large);
        fontColor1 = rootView.findViewById(IdRes.font_color_1);
        fontColor2 = rootView.findViewById(IdRes.font_color_2);
        fontColor3 = rootView.findViewById(IdRes.font_color_3);
        subNameContainer = rootView.findViewById(IdRes.ll_subname_spinner_container);
        reportEntrance = rootView.findViewById(IdRes.report_entrance);

        // init data
        subNameAdapter = new SubtitleInfoAdapter(getActivity());
        // The adapter is cleared first so that it holds only the current list; a null or empty
        // subtitleInfos leaves it empty.
        subNameAdapter.items.clear();
        if (subtitleInfos != null && subtitleInfos.size() > 0) {
            subNameAdapter.items.addAll(subtitleInfos);
        }
        subNameAdapter.notifyDataSetChanged();
        subNameSpinner.setAdapter(subNameAdapter);
        // subtitleIndex is 0 when the argument was absent, because Bundle.getInt defaults to 0.
        subNameSpinner.setSelection(subtitleIndex);

        languageAdapter = new SubtitleLanguageAdapter(getActivity());
        // The order of these titles must match the code mapping below: en at 0, pt at 1, es at 2.
        List<String> languageTitles = Arrays.asList(getResources().getStringArray(StringRes.pureplayer_subtitles_lang_title));
        languageAdapter.items.clear();
        languageAdapter.items.addAll(languageTitles);
        languageAdapter.notifyDataSetChanged();
        languageSpinner.setAdapter(languageAdapter);

        int index = 0;
        String language;
        // With no current subtitle, the language falls back to the play status's own language.
        if (this.subtitleInfo == null) {
            language = this.playStatusInfo.getLanguage();
        } else {
            language = subtitleInfo.getLanguage();
        }

        // An empty code keeps languageIndex, and an unmapped code such as "fr" hits the default
        // branch and also keeps it, so the spinner shows the last mapped position, which is 0 the
        // first time.
        if (TextUtils.isEmpty(language)) {
            index = languageIndex;
        } else {
            switch (language) {
                case "en":
                    languageIndex = 0;
                    break;
                case "pt":
                    languageIndex = 1;
                    break;
                case "es":
                    languageIndex = 2;
                    break;
                default:
                    break;
            }
            index = languageIndex;
        }
        languageSpinner.setSelection(index);

        // The posted action runs later from the spinner's message queue, after this method has
        // returned.
        subNameSpinner.post(new SpinnerPostAction(this));
        try {
            // limit the drop-down height through the spinner's internal popup
            Field field = Spinner.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            ListPopupWindow mPopup = (ListPopupWindow) field.get(subNameSpinner);
            mPopup.setHeight(300);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
        }

        // The switch shows whether subtitles are on in the play status.
        subSwitch.setState(playStatusInfo.isSubtitleOn());

        // Initial focus goes to the subtitle name row.
        subNameContainer.requestFocus();
        // The double is printed as it is, so 0.0 shows "0.0s" and 1.5 shows "1.5s".
        timeUnitText.setText(timeOffset + "s");

        // Both markers are set from the play status before any action objects are attached.
        updateFontSizeSelection();
        updateFontColorSelection();

        // 设置监听器

        getDialog().setOnKeyListener(new SubDialogKeyListener(this));

        // 开关打开关闭字幕
        subSwitch.setOnClickListener(new SwitchClickListener(this));
        // Listeners are attached after the initial setSelection calls, but Spinner reports its
        // selection when it is laid out, so these listeners can still receive a callback for the
        // initial positions.
        languageSpinner.setOnItemSelectedListener(new LanguageItemSelectedListener(this));
        subNameContainer.setOnClickListener(new SubNameContainerClickListener(this));
        subNameSpinner.setOnItemSelectedListener(new SubNameItemSelectedListener(this));
        minusButton.setOnClickListener(new MinusClickListener(this));
        plusButton.setOnClickListener(new PlusClickListener(this));
        resetText.setOnClickListener(new ResetClickListener(this));

        reportEntrance.setOnClickListener(new ReportClickListener(this));

        // 设置字体大小及设置字体颜色
        fontSizeSmall.setAction(new FontSizeSmallAction(this));
        fontSizeMiddle.setAction(new FontSizeMiddleAction(this));
        fontSizeLarge.setAction(new FontSizeLargeAction(this));
        fontColor1.setAction(new FontColor1Action(this));
        fontColor2.setAction(new FontColor2Action(this));
        fontColor3.setAction(new FontColor3Action(this));

        return rootView;
    }


    //    size : 0 为小，1为中等，2为大
    public final void updateFontSizeSelection() {
        // For values 0 to 2 exactly one of the three size views ends up selected; any other value
        // leaves all three as they were.
        switch (playStatusInfo.getDefaultTextSize()) {
            case 0:
                fontSizeSmall.setSelected(true);
                fontSizeMiddle.setSelected(false);
                fontSizeLarge.setSelected(false);
                break;
            case 1:
                fontSizeSmall.setSelected(false);
                fontSizeMiddle.setSelected(true);
                fontSizeLarge.setSelected(false);
                break;
            case 2:
                fontSizeSmall.setSelected(false);
                fontSizeMiddle.setSelected(false);
                fontSizeLarge.setSelected(true);
                break;
            default:
                break;
        }
    }

    public final void updateFontColorSelection() {
        // Same scheme as the size markers: 0, 1 and 2 select fontColor1, fontColor2 and
        // fontColor3, and other values change nothing.
        switch (playStatusInfo.getDefaultTextColor()) {
            case 0:
                fontColor1.setSelected(true);
                fontColor2.setSelected(false);
                fontColor3.setSelected(false);
                break;
            case 1:
                fontColor1.setSelected(false);
                fontColor2.setSelected(true);
                fontColor3.setSelected(false);
                break;
            case 2:
                fontColor1.setSelected(false);
                fontColor2.setSelected(false);
                fontColor3.setSelected(true);
                break;
            default:
                break;
        }
    }
}
