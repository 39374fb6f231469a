/*
 * Dialog for choosing a cloud play source, optionally filtered by a row of audio languages. The
 * caller fills sourcesByLanguage and calls setup with the play info, the full source list and a
 * callback. showLanguagePanel(true) then hides the title and shows the language row. Picking a
 * language swaps the source list for that language's entries. Clicking a source lets the callback
 * veto it, copies its fields into the play info, reports it and closes the dialog.
 */
package com.cv.media.m.meta.vod.detail.source;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.lib.common_utils.json.JsonUtils;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.ViewIds;
import com.cv.media.module.meta.vod.detail.DetailHelper;

import java.util.HashMap;
import java.util.List;

public class PlaySourceDialog extends Dialog {

    private LanguageAdapter languageAdapter;
    private CloudSourceAdapter sourceAdapter;
    /**
     * The lookups here use the upper-cased selected language, so a key in another case finds
     * nothing. The list then shows empty, since CloudSourceAdapter counts a null list as zero
     * rows.
     */
    private HashMap<String, List<CloudPlaySource>> sourcesByLanguage;

    private LanguageAdapter.PickListener pickListener = new LanguageAdapter.PickListener() {
        @Override
        public void onPicked(View language, String realLanguage) {

            // The language adapter updates its selection before calling back, so
            // getSelectedLanguage already returns the picked code here.
            sourceAdapter.setSources(sourcesByLanguage.get(languageAdapter.getSelectedLanguage()));
        }
    };

    /**
     * With focus on a language button, prompt 1 is hidden and prompt 2 shown; without focus it is
     * the reverse.
     */
    private void toggleVisibility(int itemCount, boolean hasFocus, View ll_prompt1, View ll_prompt2) {

        if (hasFocus) {
            ll_prompt1.setVisibility(View.GONE);
            ll_prompt2.setVisibility(View.VISIBLE);
        } else {
            ll_prompt1.setVisibility(View.VISIBLE);
            ll_prompt2.setVisibility(View.GONE);
        }
    }

    /**
     * accept can veto a clicked source before anything is written; recordSelection runs only after
     * the play info has been filled.
     */
    public interface SourceCallback {
        boolean accept(CloudPlaySource source);
        void recordSelection(CloudPlaySource source);
    }

    public void setup(PlayInfo playInfo, List<CloudPlaySource> sources, SourceCallback callback) {
        // Without a language adapter or a selected language, the full list passed in is shown.
        // Otherwise only the selected language's entries are shown, so an existing language
        // adapter keeps its earlier choice across setup calls.
        if (languageAdapter == null ||  languageAdapter.getSelectedLanguage() == null)
            sourceAdapter = new CloudSourceAdapter(getContext(), sources);
        else {
            sourceAdapter = new CloudSourceAdapter(getContext(), sourcesByLanguage.get(languageAdapter.getSelectedLanguage()));
        }

        final ListView listView = (ListView) findViewById(ViewIds.listView);
        listView.requestFocus();
        listView.setAdapter(sourceAdapter);
        listView.setSelection(0);

        // The adapter's highlight depends on whether the list has focus, so every focus change
        // forces a redraw.
        listView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (sourceAdapter != null) {
                    sourceAdapter.notifyDataSetChanged();
                }
            }
        });

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (sourceAdapter != null) {
                    sourceAdapter.setSelectedPosition(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
                // Positions outside the current list are ignored.
                if (position < 0 || position >= sourceAdapter.getCount()) {
                    return;
                }

                // put the selected source back to the playInfo
                final CloudPlaySource source = sourceAdapter.getItem(position);

                if(!callback.accept(source)) {
                    return;
                }

                playInfo.setResourceSite(source.getSite());
                playInfo.setResourceAccount(source.getAcct());
                playInfo.setResourceId(source.getResId());
                playInfo.setResourceName(source.getResName());
                playInfo.setDecodeKey(source.getResKey());
                // The whole source is also kept in extra1 as Gson JSON.
                playInfo.setExtra1(JsonUtils.getGson().toJson(source));

                // Null when no language panel was built or the selected index is past the language
                // list.
                playInfo.setAudioLanguage(languageAdapter != null ? languageAdapter.getSelectedLanguage() : null);
                playInfo.setResolution(source.getResolution());

                callback.recordSelection(source);

                // Reached only after the callback has recorded the choice; a vetoed click leaves
                // the dialog open.
                dismiss();
            }
        });
    }

    public void showLanguagePanel(boolean state) {
        final TextView title = (TextView) findViewById(ViewIds.tv_title);

        if (!state) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
            final LinearLayout ll_language = (LinearLayout)findViewById(ViewIds.ll_play_source_language);
            RecyclerView language_recycleview = (RecyclerView)findViewById(ViewIds.recycleView);
            RelativeLayout ll_prompt1 = (RelativeLayout) findViewById(ViewIds.ll_prompt1);
            RelativeLayout ll_prompt2 = (RelativeLayout) findViewById(ViewIds.ll_prompt2);
            ll_language.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            LinearLayoutManager language_layoutManager = new LinearLayoutManager(getContext());
            language_layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            language_recycleview.setLayoutManager(layoutManager);
            // The adapter is reused across calls, so its selected index and listeners survive,
            // while the language list is rebuilt from the current map keys each time.
            if (languageAdapter == null)
                languageAdapter = new LanguageAdapter(getContext());
            languageAdapter.setLanguages(DetailHelper.sortLanguages(sourcesByLanguage.keySet()));
            language_recycleview.setAdapter(languageAdapter);

            language_recycleview.clearFocus();

            int itemCount = languageAdapter.getItemCount();

            languageAdapter.setPickListener(pickListener);
            languageAdapter.setFocusListener(new LanguageAdapter.FocusListener() {
                @Override
                public void onFocusChange(View language, boolean hasFocus) {
                    toggleVisibility(itemCount, hasFocus, ll_prompt1, ll_prompt2);
                }
            });

            // After any row is recycled, the prompts are re-evaluated from the selected button's
            // focus 200 ms later; nothing happens when there is no selected view.
            languageAdapter.setRecycleListener(new LanguageAdapter.RecycleListener() {

                private void toggle(int itemCount, View selectedView, RelativeLayout ll_prompt1, RelativeLayout ll_prompt2){
                    toggleVisibility(itemCount, selectedView.hasFocus(), ll_prompt1, ll_prompt2);
                }

                @Override
                public void onRecycled() {
                    View selectedView = languageAdapter.getSelectedView();
                    if (selectedView == null) return;

                    selectedView.postDelayed(() -> {
                        toggle(itemCount, selectedView, ll_prompt1, ll_prompt2);
                    }, 200);
                }
            });
        }
    }

    public void setSourcesByLanguage(HashMap<String, List<CloudPlaySource>> set) {
        sourcesByLanguage = set;
    }

    /**
     * The content view is set here so the findViewById calls in setup and showLanguagePanel find
     * the dialog's views. The map stays empty until setSourcesByLanguage replaces it.
     */
    public PlaySourceDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.m_meta_dialog_play_source);
        sourcesByLanguage = new HashMap<>();
    }
}
