/*
 * Lays out a subtitle picker: a ListView of subtitles with a name label, good and bad feedback
 * buttons, a horizontal row of language buttons and an on/off switch. The constructor inflates the
 * layout into this view and wires key, item-click and feedback listeners built with this view.
 * Those objects and the host dialog read and write the public fields, such as subtitleInfos,
 * subtitleIndex and the two listener fields, as shared state. setSubLangList replaces the language
 * adapter, while setDefaultLanguage and setOnItemClickListener act only on the adapter in place
 * when they are called.
 */
package com.cv.mobile.m.player.subtitle.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.lib.log.Logger;
import e.d.b.b.j.q.OnSubSelectedListener;
import e.d.b.b.j.q.OnSubVotedListener;
import e.d.b.b.j.r.SubtitleInfo;
import e.d.b.c.e.IdRes;
import e.d.b.c.e.LayoutRes;
import e.d.b.c.e.StringRes;
import e.d.b.c.e.g0.c.ActionButtonAdapter;
import e.d.b.c.e.g0.c.BadFeedbackClickListener;
import e.d.b.c.e.g0.c.GoodFeedbackClickListener;
import e.d.b.c.e.g0.c.ListItemClickListener;
import e.d.b.c.e.g0.c.RootKeyListener;
import e.d.b.c.e.g0.c.SelfKeyListener;
import e.d.b.c.e.g0.c.SubtitleListAdapter;

import java.util.Arrays;
import java.util.List;

public class PlayerSubSelectView extends LinearLayout {
    public static final String TAG = PlayerSubSelectView.class.getSimpleName();
    public Context context;
    public ListView subListView;
    public TextView subNameText;
    public Button feedbackGoodButton;
    public Button feedbackBadButton;
    public RecyclerView langRecycler;
    public Switch subSwitch;
    public View rootView;
    public String defaultLanguage;
    public TextView noSubtitleHint;

    // 语言类型
    public List<String> subLangList;
    // 字幕
    public List<SubtitleInfo> subtitleInfos;
    public int subtitleIndex;
    public SubtitleListAdapter subtitleAdapter;
    public ActionButtonAdapter langAdapter;
    public OnSubSelectedListener subSelectedListener;
    public OnSubVotedListener subVotedListener;

    public PlayerSubSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        Resources resources = getResources();

        // 设置改View可以获取到Key事件
        setFocusable(true);
        // Also focusable in touch mode, so the view can still hold focus after touch input.
        setFocusableInTouchMode(true);

        // With this view as root, View.inflate attaches the layout and returns this view, so
        // rootView is this object and lookups through rootView or findViewById search the same
        // tree.
        rootView = View.inflate(context, LayoutRes.m_player_layout_sub_list, this);

        subListView = rootView.findViewById(IdRes.pure_player_sub_list);
        subNameText = rootView.findViewById(IdRes.pure_player_sub_name);
        feedbackGoodButton = rootView.findViewById(IdRes.pure_player_sub_feedback_good);
        feedbackBadButton = rootView.findViewById(IdRes.pure_player_sub_feedback_bad);
        langRecycler = rootView.findViewById(IdRes.recycleView);
        LinearLayout progressBar = rootView.findViewById(IdRes.pure_player_lin_processbar);
        subSwitch = findViewById(IdRes.pure_player_sub_switch);
        ProgressBar subtitleLoadingBar = findViewById(IdRes.pure_player_subtitle_loading_bar);
        noSubtitleHint = findViewById(IdRes.no_subtitle_hint);

        LinearLayoutManager llManager = new LinearLayoutManager(getContext());
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        langRecycler.setLayoutManager(llManager);
        // subLangList is still null here; setSubLangList replaces this adapter with one built over
        // the given list.
        langAdapter = new ActionButtonAdapter(this.context, subLangList);
        langRecycler.setAdapter(langAdapter);

        // 处理Key事件
        rootView.setOnKeyListener(new RootKeyListener(this));
        setOnKeyListener(new SelfKeyListener(this));
        // 无字幕的时候显示文案
        subListView.setEmptyView(noSubtitleHint);
        // 字幕点击
        subListView.setOnItemClickListener(new ListItemClickListener(this));
        // good button
        feedbackGoodButton.setOnClickListener(new GoodFeedbackClickListener(this));
        // bad button
        feedbackBadButton.setOnClickListener(new BadFeedbackClickListener(this));
    }

    /**
     * Linear search of the language value array for defaultLanguage; the first equal entry wins,
     * so a match at the third value returns 2, and a null or unlisted language returns -1.
     */
    public int getDefaultLanguageIndex() {
        Logger.logFormat(TAG, "subTitle default : %s", defaultLanguage);
        List<String> subLangList = Arrays.asList(getResources().getStringArray(StringRes.pureplayer_subtitles_lang_val));
        if (subLangList != null && subLangList.size() != 0) {
            for (int i = 0; i < subLangList.size(); i++) {
                if (subLangList.get(i).equals(defaultLanguage)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the inflated layout root, which is this view, instead of the topmost view of the
     * window hierarchy that View.getRootView normally gives.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    public void setDefaultLanguage(String language) {
        this.defaultLanguage = language;
        // The index goes to the adapter held at this moment; a later setSubLangList builds a new
        // adapter that does not receive it.
        langAdapter.defaultLanguageIndex = getDefaultLanguageIndex();
    }

    public void setFocusToSelectedBtn(int index) {
        int defaultIndex = langAdapter.defaultLanguageIndex;
        // The button is looked up by its adapter position, so only a laid-out item takes the
        // focus; the defaultIndex read above is not used.
        View selectedButton = langRecycler.getLayoutManager().findViewByPosition(index);
        if (selectedButton != null) {
            selectedButton.requestFocus();
        }
    }

    public void setOnItemClickListener(ActionButtonAdapter.OnItemClickListener itemClickListener) {
        // With no adapter set, the listener is dropped, and it is lost again when setSubLangList
        // swaps in a new adapter.
        if (langRecycler.getAdapter() != null) {
            ((ActionButtonAdapter) langRecycler.getAdapter()).itemClickListener = itemClickListener;
        }
    }

    public void setOnSubSelectedListener(OnSubSelectedListener listener) {
        this.subSelectedListener = listener;
    }

    public void setOnSubVotedListener(OnSubVotedListener listener) {
        this.subVotedListener = listener;
    }

    public void setSubLangList(List<String> list) {
        subLangList = list;
        langAdapter = new ActionButtonAdapter(context, subLangList);
        // Passing false swaps the adapter in without first removing and recycling the existing
        // item views.
        langRecycler.swapAdapter(langAdapter, false);
    }

    public void setSubListItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        if (subListView != null) {
            subListView.setOnItemSelectedListener(listener);
        }
    }

    public void setSubListOnFocusListener(OnFocusChangeListener listener) {
        if (subListView != null) {
            subListView.setOnFocusChangeListener(listener);
        }
    }

    public void setSubListViewKeyListener(OnKeyListener listener) {
        subListView.setOnKeyListener(listener);
    }

    public void setSubtitlesIndex(int index){
        // An index at or past the end is ignored and nothing changes; subtitleInfos must be set
        // before this call.
        if(index>= subtitleInfos.size()) return;
        this.subtitleIndex = index;
        SubtitleInfo subtitleInfo = subtitleInfos.get(subtitleIndex);
        // The label is one-based: index 2 with file name "b.srt" shows "(3) b.srt".
        String subName = String.format("(%d) %s", (subtitleIndex + 1), subtitleInfo.getFilename());
        subNameText.setText(subName);
        // The list selection uses the zero-based index.
        subListView.setSelection(subtitleIndex);
    }

    public void setSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        // A null listener is ignored, so any earlier listener stays attached.
        if (listener != null)
            subSwitch.setOnCheckedChangeListener(listener);
    }

    public void setSwitchStatus(boolean status) {
        // setChecked notifies the current checked-change listener only when the state actually
        // changes.
        subSwitch.setChecked(status);
    }

}
