/*
 * Builds a subtitle picker panel from an inflated layout: a horizontal RecyclerView of language
 * buttons, a ListView of subtitle files with an empty-list hint, a progress area, an on/off switch
 * and two feedback buttons. A host first calls setSubtitleData, which stores the list and selected
 * index and creates the file adapter; setSubtitles, setSubtitlesIndex and the vote buttons then
 * work on that stored list and index. Picking a row reports the clicked and previous index to the
 * SubSelectedListener and updates the caption, while the vote buttons send the stored entry with a
 * score to the SubVotedListener.
 */
package com.cv.media.m.player.subtitle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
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

import com.cv.media.player.ControlResourceIds;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;
import com.cv.media.subtitle.model.SubtitleInfo;

import app.log.Logger;

import app.subtitle.callback.SubSelectedListener;
import app.subtitle.callback.SubVotedListener;

import java.util.Arrays;
import java.util.List;

public class PlayerSubSelectView extends LinearLayout {
    private static final String TAG = PlayerSubSelectView.class.getSimpleName();

    private TextView subNameText;
    private ListView subListView;
    private LanguageTypeAdapter languageAdapter;
    private Button feedbackGoodButton;
    private Button feedbackBadButton;
    private RecyclerView languageRecyclerView;
    private LinearLayout progressLayout;
    private Context context;
    private Switch subSwitch;

    private SubSelectedListener subSelectedListener;
    private SubVotedListener subVotedListener;

    /**
     * Shared by the row click handler, setSubtitlesIndex and both vote buttons; both stay unset
     * until setSubtitleData runs.
     */
    private List<SubtitleInfo> subtitles;
    private int selectedIndex;

    private View rootView;
    private List<String> subLangList;
    private String defaultLanguage;

    private SubtitleFileAdapter subtitleAdapter;
    private TextView noSubtitleHint;
    private ProgressBar loadingBar;

    public PlayerSubSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void setupLanguageList() {
        // 使用 LinearLayoutManager 并设置为水平方向
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); // 设置为水平滚动
        languageRecyclerView.setLayoutManager(layoutManager);

        // 设置适配器
        languageAdapter = new LanguageTypeAdapter(context, subLangList);
        languageRecyclerView.setAdapter(languageAdapter);
    }

    /**
     * Replaces the contents of the list given to setSubtitleData in place instead of swapping the
     * reference, so the existing adapter sees the new rows. Requires setSubtitleData to have run
     * first, since subtitles and subtitleAdapter start out null.
     */
    public void setSubtitles(List<SubtitleInfo> list) {
        subtitles.clear();
        subtitles.addAll(list);
        subtitleAdapter.updateSelection();
        subtitleAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a position to an entry of the vod_subtitles_lang_val array; out-of-range positions such
     * as -1 yield an empty string instead of throwing.
     */
    public String getLanguageValue(int index) {
        String[] languages = getResources().getStringArray(ControlResourceIds.vod_subtitles_lang_val);
        List<String> langs = Arrays.asList(languages);

        if (index < 0 || index >= langs.size()) {
            return "";
        }
        return langs.get(index);
    }

    /**
     * Scans the same array for the first exact match of defaultLanguage and returns its position,
     * or -1 when nothing matches, including when defaultLanguage is null.
     */
    public int getDefaultLanguageIndex() {
        Logger.infoFormat(TAG, "subTitle default : %s", defaultLanguage);

        String[] languages = getResources().getStringArray(ControlResourceIds.vod_subtitles_lang_val);
        List<String> langs = Arrays.asList(languages);

        if (null != langs && langs.size() != 0) {
            for (int i = 0; i < langs.size(); i++) {
                if (langs.get(i).equals(defaultLanguage)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setSubtitleData(List<SubtitleInfo> subtitles, int selectedIndex, long videoDuration) {
        this.subtitles = subtitles;
        this.selectedIndex = selectedIndex;
        subtitleAdapter = new SubtitleFileAdapter(context, this.subtitles, videoDuration);
        subListView.setAdapter(subtitleAdapter);
        // Example: selectedIndex 2 with a third entry named a.srt shows "(3) a.srt", as the
        // caption is one-based. An index at or past the size, such as 0 on an empty list, skips
        // the caption and sends focus to the good-feedback button instead.
        if (this.selectedIndex < this.subtitles.size()) {
            SubtitleInfo subtitleInfo = this.subtitles.get(selectedIndex);
            String display_txt = String.format("(%d) %s", this.selectedIndex + 1, subtitleInfo.getFilename());
            subNameText.setText(display_txt);
            subListView.setSelection(selectedIndex);
            subListView.requestFocus();
        } else {
            feedbackGoodButton.requestFocus();
        }
    }

    /**
     * The progress area and the subtitle list are shown one at a time, never both.
     */
    public void showProcessLayout(boolean show) {
        if (show) {
            progressLayout.setVisibility(View.VISIBLE);
            subListView.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            subListView.setVisibility(View.VISIBLE);
        }
    }


    public void setLoadingBarVisible(boolean show) {
        if (show) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
        // Marks the match on the language adapter current at call time; setSubLangList replaces
        // that adapter, so call this after it. A missing match passes -1.
        languageAdapter.setSelectedPosition(getDefaultLanguageIndex());
    }

    public void setFocusToSelectedBtn(int selectedPosition) {
        languageAdapter.getSelectedPosition();
        // The button is looked up by its adapter position; one scrolled out of the laid-out
        // children is not found and the focus stays where it is.
        View selectedButton = languageRecyclerView.getLayoutManager().findViewByPosition(selectedPosition);
        if (selectedButton != null) {
            selectedButton.requestFocus();
        }
    }

    // 设置点击监听器
    public void setOnItemClickListener(LanguageTypeAdapter.OnLanguageClickListener listener) {
        // Attaches the listener to whatever adapter is set now. setSubLangList installs a fresh
        // adapter, so a listener registered before it is not carried over and must be set again.
        if (languageRecyclerView.getAdapter() != null) {
            ((LanguageTypeAdapter) languageRecyclerView.getAdapter()).setOnItemClickListener(listener);
        }
    }

    public void setOnSubSelectedListener(SubSelectedListener subSelectedListener) {
        this.subSelectedListener = subSelectedListener;
    }

    public void setOnSubVotedListener(SubVotedListener subVotedListener) {
        this.subVotedListener = subVotedListener;
    }

    public void setSubLangList(List<String> subTitleLangList) {
        subLangList = subTitleLangList;
        languageAdapter = new LanguageTypeAdapter(context, subLangList);
        // Passing false lets RecyclerView keep the existing item views for reuse by the new
        // adapter rather than removing them first.
        languageRecyclerView.swapAdapter(languageAdapter, false);
    }

    public void setSubListItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        if (null != subListView) {
            subListView.setOnItemSelectedListener(onItemSelectedListener);
        }
    }

    public void setSubListOnFocusListener(View.OnFocusChangeListener onFocusListener) {
        if (null != subListView) {
            subListView.setOnFocusChangeListener(onFocusListener);
        }
    }

    public void setSubListViewKeyListener(OnKeyListener onKeyListener) {
        subListView.setOnKeyListener(onKeyListener);
    }

    public void setSubtitlesIndex(int selectedIndex) {
        // Indices at or past the end are ignored, keeping the previous selection and caption.
        if (selectedIndex >= subtitles.size()) {
            return;
        }
        this.selectedIndex = selectedIndex;
        SubtitleInfo subtitleInfo = subtitles.get(selectedIndex);
        String display_txt = String.format("(%d) %s", this.selectedIndex + 1, subtitleInfo.getFilename());
        subNameText.setText(display_txt);
        subListView.setSelection(this.selectedIndex);
    }

    public void setSwitchListener(CompoundButton.OnCheckedChangeListener switchListener) {
        if (null != switchListener) {
            subSwitch.setOnCheckedChangeListener(switchListener);
        }
    }

    public void setSwitchStatus(boolean isChecked) {
        subSwitch.setChecked(isChecked);
    }

    public PlayerSubSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        getResources();

        setFocusable(true);
        setFocusableInTouchMode(true);

        // Inflating with this as the parent attaches the layout to this view and returns it, so
        // rootView.findViewById and findViewById search the same tree.
        rootView = View.inflate(context, LayoutRes.m_player_layout_sub_list, this);

        subListView = rootView.findViewById(PlayerIds.pure_player_sub_list);
        subNameText = rootView.findViewById(PlayerIds.pure_player_sub_name);
        feedbackGoodButton = rootView.findViewById(PlayerIds.pure_player_sub_feedback_good);
        feedbackBadButton = rootView.findViewById(PlayerIds.pure_player_sub_feedback_bad);
        languageRecyclerView = rootView.findViewById(PlayerIds.recycleView);
        progressLayout = rootView.findViewById(PlayerIds.pure_player_lin_processbar);
        subSwitch = findViewById(PlayerIds.pure_player_sub_switch);
        loadingBar = findViewById(PlayerIds.pure_player_subtitle_loading_bar);
        // Runs before any language list is supplied, so the first language adapter is built while
        // subLangList is still null; setSubLangList later replaces it.
        setupLanguageList();

        noSubtitleHint = findViewById(PlayerIds.no_subtitle_hint);

        // 为 rootView 添加按键监听器
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.infoFormat(TAG, "rootView onKey[%d]", keyCode);
                // 这里返回 false 表示让其他消费到该事件的地方去处理。
                return false;
            }
        });

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.infoFormat(TAG, "layout onKey[%d]", keyCode);
                // 这里返回 false 表示让其他消费到该事件的地方去处理。
                return false;
            }
        });

        // ListView shows noSubtitleHint in its place whenever the adapter has no rows.
        subListView.setEmptyView(noSubtitleHint);
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Called before setSubtitlesIndex updates the field, so the listener receives the
                // clicked position together with the previously selected index.
                if (subSelectedListener != null) {
                    subSelectedListener.onSubSelected(position, selectedIndex);
                }
                // 设置当前选中项
                setSubtitlesIndex(position);
                Logger.infoFormat(TAG, "Selected new subtitles[%d], old[%d]", position, selectedIndex);
            }
        });

        feedbackGoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subVotedListener != null && null != subtitles && subtitles.size() > selectedIndex) {
                    // Votes for the entry at selectedIndex with a score of 10 (the bad button
                    // sends 0). An index at or past the list's end (a shorter list, or none
                    // picked) votes for nothing.
                    subVotedListener.onSubVoted(subtitles.get(selectedIndex), 10);
                }
            }
        });

        feedbackBadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subVotedListener != null && null != subtitles && subtitles.size() > selectedIndex) {
                    subVotedListener.onSubVoted(subtitles.get(selectedIndex), 0);
                }
            }
        });
    }
}
