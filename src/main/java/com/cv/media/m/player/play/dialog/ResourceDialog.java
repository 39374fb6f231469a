/*
 * Lets the viewer pick a cloud play source by narrowing the list with an audio language row and a
 * resolution row. onCreateView builds the views, binds listeners and then calls buildFilters. On
 * an I/O thread, buildFilters groups the sources into a map keyed by upper-case language, an
 * underscore and lower-case resolution, and builds the ordered language list and sorted resolution
 * list. On the main thread these fill both title adapters and the source list for the default
 * pair. Each later language or resolution click looks up the map together with the other row's
 * current choice. Picking a source tells the PlaybackListener, reports the click and dismisses the
 * dialog, which calls onClosed.
 */
package com.cv.media.m.player.play.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.lib.common_utils.system.VendorUtils;
import com.cv.media.lib.tracker.TrackerRegistry;
import com.cv.media.player.Dimens;
import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerContext;
import com.cv.media.player.PlayerIds;
import com.cv.media.m.player.play.listener.PlaybackListener;
import com.cv.media.m.player.util.PlaySourceHelper;

import app.analytics.EventTracker;
import app.log.Logger;

import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class ResourceDialog extends DialogFragment {
    private static final String TAG = ResourceDialog.class.getSimpleName();

    private AudioTitleAdapter audioAdapter;
    private ResolutionTitleAdapter resolutionAdapter;
    private ResourceAdapter resourceAdapter;
    private View rootView;
    private RecyclerView audioRecyclerView, resolutionRecyclerView;
    private ProgressBar progressBar;
    private ListView resourceListView;
    private PlaybackListener listener;
    /**
     * Set by buildFilters. languages holds upper-case codes or OTHER, resolutions holds lower-case
     * values, and sourcesByKey maps each LANG_resolution pair to the sources having both. All
     * three stay null until the first build completes.
     */
    List<String> languages;
    List<String> resolutions;
    Map<String, List<CloudPlaySource>> sourcesByKey;

    private List<CloudPlaySource> sources;
    /**
     * These codes are kept as they are. Any other language code of a source is grouped under
     * OTHER, which is itself in the list so it maps to itself.
     */
    private List<String> supportedLanguages;

    public ResourceDialog(List<CloudPlaySource> resources) {
        this.sources = resources;
        supportedLanguages =
                Arrays.asList(
                        "EN",
                        "ES",
                        "PT",
                        "ZH",
                        "CN",
                        "DE",
                        "FR",
                        "IT",
                        "JP",
                        "JA",
                        "KR",
                        "KO",
                        "TH",
                        "FI",
                        "TL",
                        "AF",
                        "ZU",
                        "OTHER");
    }

    /**
     * Removes any dialog already shown under the same tag in the same transaction that shows the
     * new one, so a repeated call replaces the earlier dialog instead of adding a second.
     */
    public static ResourceDialog show(
            FragmentManager fragmentManager, Bundle args, List<CloudPlaySource> resources) {
        final String tag = TAG;
        Fragment prev = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (null != prev) {
            ft.remove(prev);
        }

        ResourceDialog dlgFragment = new ResourceDialog(resources);
        dlgFragment.setArguments(args);
        dlgFragment.show(ft, tag);
        return dlgFragment;
    }

    private int getDimensionPx(int id) {
        return getContext().getResources().getDimensionPixelSize(id);
    }

    private int getLayoutResId() {
        return LayoutRes.m_player_layout_resource_dialog;
    }

    private void initViews() {
        audioRecyclerView = rootView.findViewById(PlayerIds.audio_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        audioRecyclerView.setLayoutManager(linearLayoutManager);
        audioAdapter = new AudioTitleAdapter(getContext());
        // Change animations are turned off on both rows because a click redraws every item, which
        // would otherwise cross-fade each one. The cast relies on the default item animator, which
        // is a SimpleItemAnimator.
        audioRecyclerView.setAdapter(audioAdapter);
        ((SimpleItemAnimator) audioRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // resolution
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        resolutionRecyclerView = rootView.findViewById(PlayerIds.resolution_recyclerview);
        resolutionRecyclerView.setLayoutManager(linearLayoutManager2);
        resolutionAdapter = new ResolutionTitleAdapter(getContext());
        resolutionRecyclerView.setAdapter(resolutionAdapter);
        ((SimpleItemAnimator) resolutionRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        resourceListView = rootView.findViewById(PlayerIds.resource_recyclerview);

        resourceAdapter = new ResourceAdapter(getContext());
        resourceListView.setAdapter(resourceAdapter);
        resourceListView.setSelection(0);

        progressBar = rootView.findViewById(PlayerIds.progressBar);
        // The spinner stays visible until buildFilters finishes or fails.
        showLoading();

        // The language row takes focus first, so key navigation starts there.
        audioRecyclerView.requestFocus();
    }

    private void setResourceItems(List<CloudPlaySource> items) {
        if (resourceAdapter != null) {
            resourceAdapter.setItems(items);
        }
    }

    @SuppressLint("AutoDispose")
    private void populateSources() {
        // Nothing is built for a null or empty list, so the rows stay empty and the spinner stays
        // visible.
        if (sources != null && sources.size() > 0) {
            buildFilters(sources);
        }
    }

    private void bindListeners() {
        audioAdapter.setOnItemSelectedListener(
                new AudioTitleAdapter.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(View view, String title) {
                        // Example: choosing EN while the resolution row shows 1080p looks up
                        // EN_1080p. The key matches a map key only if getSelectedTitle returns the
                        // same lower-case text that buildFilters stored.
                        String key = title + "_" + resolutionAdapter.getSelectedTitle();
                        if (!TextUtils.isEmpty(key)) {
                            setResourceItems(sourcesByKey.get(key));
                        }
                        if (!TextUtils.isEmpty(title)) {
                            reportMenuClick("resources", "audio", title.toLowerCase());
                        }
                    }
                });

        resolutionAdapter.setListener(
                new ResolutionTitleAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, String title) {
                        // The same lookup from the other row. getSelectedLanguage returns upper
                        // case, which matches the language part of the map keys.
                        String key = audioAdapter.getSelectedLanguage() + "_" + title;
                        if (!TextUtils.isEmpty(key)) {
                            setResourceItems(sourcesByKey.get(key));
                        }
                        if (!TextUtils.isEmpty(title)) {
                            reportMenuClick("resources", "resolution", title.toLowerCase());
                        }
                    }
                });

        resourceListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view, int position, long id) {
                        // resource 回调通知
                        if (listener != null) {
                            // Errors from the listener or the report are printed, and the finally
                            // block still dismisses the dialog. Without a listener a click does
                            // nothing and the dialog stays open.
                            try {
                                listener.onSourceSelected(
                                        audioAdapter.getSelectedLanguage(),
                                        resourceAdapter.getItem(position));
                                reportMenuClick("resources", "videoResource",
                                        resourceAdapter.getItem(position).getResName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                dismiss();
                            }
                        }
                    }
                });
    }

    private void reportMenuClick(String menuGroup, String menuItem, String value) {
        // Reporting needs both a listener and its current PlayInfo. A failure inside the tracker
        // is logged and swallowed, so a menu click does not fail because of the report.
        if (null != listener && null != listener.getPlayInfo()) {
            PlayInfo playInfo = listener.getPlayInfo();
            try {
                TrackerRegistry.get(EventTracker.class).reportVideoControl(playInfo.getTtid(),
                        playInfo.getSeason(), playInfo.getEpisode(), playInfo.getTitle(),
                        playInfo.getVideoType(), "videoPlayback", menuGroup, menuItem, value);
            } catch (Exception e) {
                Logger.error(TAG, "report video control menu view failed!!!");
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style leaves the window without a title bar, so the layout fills it.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (listener != null) {
            // Lets the player react to the dialog closing, whether through a source pick or any
            // other dismissal.
            listener.onClosed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The size comes from dimension resources. If they cannot be read, a fixed 900 by 600
        // pixels is used instead.
        try {
            params.width = getDimensionPx(Dimens.c_ui_sm_706);
            params.height = getDimensionPx(Dimens.c_ui_sm_456);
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
        rootView = inflater.inflate(getLayoutResId(), container, false);
        // A transparent window background means only the layout's own drawing shows, not the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Order matters. Views must exist before listeners are bound, and the audio adapter's
        // listener must be set before buildFilters fills it, because that adapter attaches click
        // handlers only to rows bound with a listener already set.
        initViews();
        bindListeners();
        populateSources();
        return rootView;
    }

    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setOnResourceSelectedListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("AutoDispose")
    public void buildFilters(List<CloudPlaySource> cloudPlaySources) {
        // Observable.just(1) only starts the chain. The work runs on an I/O thread, and the result
        // (true when lists were built) is delivered on the main thread.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .flatMap(
                        new Function<Integer, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(Integer integer) {
                                if (cloudPlaySources != null && cloudPlaySources.size() > 0) {
                                    List<String> tmpResolutions = new ArrayList<>();
                                    List<String> tmpLanguage = new ArrayList<>();
                                    Map<String, List<CloudPlaySource>> tmpSourcesByKey =
                                            new HashMap<>();
                                    for (CloudPlaySource source : cloudPlaySources) {
                                        String resolution = source.getResolution();
                                        List<String> langs = source.getVideoLangs();

                                        // A source without a resolution is filed under 720p, both
                                        // in the resolution list and in its keys.
                                        if (!TextUtils.isEmpty(resolution)) {
                                            if (!tmpResolutions.contains(
                                                    resolution.toLowerCase())) {
                                                tmpResolutions.add(resolution.toLowerCase());
                                            }
                                        } else {
                                            resolution = "720p";
                                            if (!tmpResolutions.contains("720p".toLowerCase())) {
                                                tmpResolutions.add("720p".toLowerCase());
                                            }
                                        }

                                        // Each language of a source adds that source under its own
                                        // key, so one source can appear under several languages.
                                        // Example: a source at 1080P with languages en and xx
                                        // gives resolution 1080p, languages EN and OTHER, and keys
                                        // EN_1080p and OTHER_1080p, each holding that source.
                                        for (String lang : langs) {
                                            lang = lang.toUpperCase();
                                            if (!supportedLanguages.contains(lang)) {
                                                lang = "OTHER";
                                            }

                                            // Codes that all map to OTHER share one row entry and
                                            // one key per resolution.
                                            if (!tmpLanguage.contains(lang)) {
                                                tmpLanguage.add(lang);
                                            }
                                            String key = lang + "_" + resolution.toLowerCase();
                                            if (tmpSourcesByKey.get(key) == null) {
                                                List<CloudPlaySource> subSources = new ArrayList<>();
                                                subSources.add(source);
                                                tmpSourcesByKey.put(key, subSources);
                                            } else {
                                                List<CloudPlaySource> subSources =
                                                        tmpSourcesByKey.get(key);
                                                subSources.add(source);
                                            }
                                        }
                                    }

                                    // The row starts with the player's audio language if the
                                    // sources have it, otherwise the app's language, otherwise EN.
                                    // The rest keep their first-seen order. Example: ES, EN, FR
                                    // with no audio language and app language fr becomes FR, ES,
                                    // EN.
                                    String lang1 =
                                            PlayerContext.getInstance().getAudioLanguageCode();
                                    String lang2 = VendorUtils.getAppLanguage();
                                    // Fails if getAppLanguage returns null.
                                    lang2 = lang2.toUpperCase();
                                    if (!TextUtils.isEmpty(lang1)
                                            && tmpLanguage.contains(lang1.toUpperCase())) {
                                        tmpLanguage.remove(lang1.toUpperCase());
                                        tmpLanguage.add(0, lang1.toUpperCase());
                                    } else if (tmpLanguage.contains(lang2)) {
                                        tmpLanguage.remove(lang2);
                                        tmpLanguage.add(0, lang2);
                                    } else if (tmpLanguage.contains("EN")) {
                                        tmpLanguage.remove("EN");
                                        tmpLanguage.add(0, "EN");
                                    }

                                    // The three fields are assigned only after all of them are
                                    // built, and the main-thread consumer reads them after that.
                                    tmpResolutions = PlaySourceHelper.sortByResolution(tmpResolutions);
                                    resolutions = tmpResolutions;
                                    languages = tmpLanguage;
                                    sourcesByKey = tmpSourcesByKey;

                                    return Observable.just(true);
                                } else {
                                    return Observable.just(false);
                                }
                            }
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean build) {
                                // False comes only from a null or empty list. In that case nothing
                                // is updated and the spinner stays.
                                if (build) {
                                    String key = "";
                                    if (null != audioAdapter) {
                                        // setLanguages keeps an earlier choice if it is still
                                        // present, and otherwise picks the front language ordered
                                        // above.
                                        audioAdapter.setLanguages(languages);
                                        key = audioAdapter.getSelectedLanguage() + "_";
                                    }
                                    if (null != resolutionAdapter) {
                                        resolutionAdapter.setTitles(resolutions);
                                        key += resolutionAdapter.getSelectedTitle();
                                    }
                                    // The default list is shown only when the pair has sources.
                                    // Otherwise the source list keeps what it had.
                                    List<CloudPlaySource> listDefault = sourcesByKey.get(key);
                                    if (null != resourceAdapter && !TextUtils.isEmpty(key)
                                            && null != listDefault && listDefault.size() > 0) {
                                        resourceAdapter.setItems(listDefault);
                                    }
                                    hideLoading();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Any exception thrown during the build ends here, for example a
                                // source whose language list is null. The spinner is hidden and
                                // the rows stay as they were.
                                hideLoading();
                                throwable.printStackTrace();
                            }
                        });
    }
}
