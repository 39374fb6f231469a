/*
 * Shows an episode picker for one video as a panel on the right or at the bottom, with a season
 * row, a row of range tabs, an episode list and an auto-play switch. onCreate reads the video
 * metadata, starting episodes, season and total count from the arguments. It also pre-allocates
 * one empty slot per 25 episodes. onCreateView builds the views and fills the first slots.
 * queryEpisodeList requests further pages. setEpisodes accepts a loaded page and passes it to
 * showEpisodeGroups, which cuts it into 25-episode groups in episodeGroups and lists the group at
 * currentGroupIndex.
 */
package com.cv.mobile.m.player.play.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import lib.mobile.base.common.core.app.AppContext;
import lib.mobile.base.common.log.Logs;
import lib.mobile.base.common.model.Episode;
import api.model.Season;
import lib.mobile.base.common.model.VideoMeta;
import lib.mobile.base.common.storage.prefs.Prefs;
import lib.mobile.base.common.widget.decoration.SpaceItemDecoration;
import lib.mobile.player.data.repository.EpisodeRepository;
import lib.mobile.player.ui.vod.Colors;
import com.cv.media.player.Dimens;
import lib.mobile.player.ui.vod.Ids;
import lib.mobile.player.ui.vod.Layouts;
import lib.mobile.player.ui.vod.Strings;
import lib.mobile.player.ui.vod.Styles;
import lib.mobile.player.ui.vod.play.VodPlayDialogHost;
import lib.mobile.player.ui.vod.play.adapter.EpisodeAdapter;
import lib.mobile.player.ui.vod.play.adapter.EpisodeNavigationAdapter;
import lib.mobile.player.ui.vod.play.adapter.SeasonAdapter;
import lib.mobile.player.ui.vod.play.listener.AutoPlaySwitchListener;
import lib.mobile.player.ui.vod.play.listener.EpisodeItemClickListener;
import lib.mobile.player.ui.vod.play.listener.EpisodeListConsumer;
import lib.mobile.player.ui.vod.play.listener.EpisodeListErrorConsumer;
import lib.mobile.player.ui.vod.play.listener.EpisodeNavigationSelectListener;
import lib.mobile.player.ui.vod.play.listener.SeasonSelectListener;
import lib.mobile.player.ui.vod.util.SeasonComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import io.reactivex.internal.functions.Functions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoDialogFragment extends RxDialogFragment {

    public View rootView;

    public RecyclerView seasonRecyclerView;
    public RecyclerView navigationRecyclerView;
    public ListView episodeListView;
    public EpisodeAdapter episodeAdapter;
    public SeasonAdapter seasonAdapter;
    public EpisodeNavigationAdapter navigationAdapter;
    public LinearLayout dialogLayout;
    public TextView dialogTitle;
    public View seasonsLayout;
    public SwitchButton autoPlaySwitch;
    public ProgressBar progressBar;


    /**
     * 点播所有的播放信息
     */
    public VideoMeta videoMetadata;
    public List<Season> seasons;
    public Season currentSeason;
    public List<Episode> episodes;

    /**
     * Index into episodeGroups of the group that is listed and highlighted in the navigation row.
     * showEpisodeGroups reads the slot at this index, so it must stay below episodeGroups.size().
     */
    public int currentGroupIndex;
    /**
     * Total episode count over all pages. It sizes episodeGroups and the range labels, and 0 means
     * the count is unknown.
     */
    public int totalEpisodeCount;
    /**
     * One slot per 25 episodes, in order. Slots start empty and are filled as pages are shown, so
     * an empty slot is a range not loaded yet.
     */
    public List<List<Episode>> episodeGroups;
    /**
     * Navigation labels, one per group, such as "1-25".
     */
    public List<String> episodeRanges;
    public static final int DEFAULT_INDEX = 0;
    public boolean autoPlayEnabled;
    public boolean cacheMode;

    /**
     * Runs on every start. Half of the long screen side becomes the panel width on the right in
     * landscape, or its height at the bottom in portrait. For example, 2340 / 2 gives 1170 pixels.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        int w = Math.min(dm.widthPixels, dm.heightPixels);
        int h = Math.max(dm.widthPixels, dm.heightPixels);
        boolean landscape = isLandscape();
        if (landscape) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = h / 2;
            params.gravity = Gravity.RIGHT;
            params.windowAnimations = Styles.RightInAndOutStyle;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = h / 2;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = Styles.BottomInAndOutStyle;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Takes a loaded page of episodes. The slot list is rebuilt only when a positive total differs
     * from the stored one, and the rebuild discards any filled slots. For example, a total of 60
     * gives ceil(60/25.0) = 3 empty slots. A total of 0, or an unchanged total, keeps the existing
     * slots, so pages shown earlier stay in place.
     */
    public void setEpisodes(int groupIndex, List<Episode> episodes, int total_count) {
        hideProgress();
        this.episodes = episodes;
        if (total_count > 0) {
            if (totalEpisodeCount != total_count) {
                totalEpisodeCount = total_count;
                int pageCount = (int) Math.ceil(total_count / 25.0);
                episodeGroups = new ArrayList<>(pageCount);
                for (int i = 0; i < pageCount; i++) {
                    List<Episode> items = new ArrayList<>(25);
                    episodeGroups.add(i, items);
                }
            }
        }
        // The highlighted tab follows currentGroupIndex, and it is refreshed before the list is
        // rebuilt.
        navigationAdapter.selectedIndex = currentGroupIndex;
        navigationAdapter.refresh();
        resetEpisodeList(groupIndex, this.episodes);
    }

    @SuppressLint("AutoDispose")
    public void queryEpisodeList(int page, VideoMeta media, Season mSeason, int episodeID, boolean isUpdate) {
        if (mSeason == null) {
            Logs.w("VideoDialogFragment", "queryEpisodeList season meta is exist");
            hideProgress();
            return;
        }

        int _currentSeasonId = mSeason.getSeasonNo();

        // A season number of -1 is rejected before any request is made.
        if (_currentSeasonId == -1) {
            hideProgress();
            b.w.a_2.H0(getContext(), Strings.invalid_season_id);
            return;
        }

        List<Season> seasons = media.getSeasons();


        if (seasons != null && seasons.size() > 0) {

            if (seasons != null && seasons.size() > 0) {
                // If no season number matches, the loop ends and currentSeason keeps its earlier
                // value. That earlier season's meta id is then used for the request.
                Iterator<Season> iterator = seasons.iterator();
                while (iterator.hasNext()) {
                    Season item = iterator.next();
                    if (_currentSeasonId == item.getSeasonNo()) {
                        currentSeason = item;
                        break;
                    }
                }
            }

            String order = "ASC";

            // The consumers receive this fragment along with the season list, the target episode
            // id, the page and the update flag. The completion action and subscription consumer do
            // nothing.
            EpisodeRepository.getInstance()
                    .queryEpisodes(page, 300, media.getMetaId(), currentSeason.getMetaId(), order)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EpisodeListConsumer(this, seasons, episodeID, page, isUpdate), new EpisodeListErrorConsumer(this), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        } else {
            hideProgress();
            b.w.a_2.H0(getContext(), Strings.no_available_playsource);
        }
    }

    /**
     * Rebuilds the range labels, stores a page's episodes into their group slots, and lists the
     * current group. The early return checks the episodes field, but the slicing uses the episodes
     * argument.
     */
    public final void showEpisodeGroups(int groupIndex, List<Episode> episodes) {
        if (this.episodes.size() <= 0) {
            return;
        }

        int pageSize = 25;
        int mod;
        int tmpPageCount;
        if (totalEpisodeCount > 0) {
            mod = totalEpisodeCount % pageSize;
            tmpPageCount = totalEpisodeCount / pageSize;
        } else {
            int size = this.episodes.size();
            mod = size % pageSize;
            tmpPageCount = size / pageSize;
        }
        // Labels come from totalEpisodeCount only, so a total of 0 empties the navigation row. A
        // total of 53 gives ceil(53/25) = 3 labels: "1-25", "26-50" and "51-75".
        int pageCount = (int) Math.ceil((float) (totalEpisodeCount - 0) / (float) pageSize);
        List<String> episodeRanges = new ArrayList<>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            String range = "" + (i * pageSize + 1) + "-" + ((i + 1) * pageSize);
            episodeRanges.add(i, range);
        }
        this.episodeRanges = episodeRanges;

        navigationAdapter.navigationItems.clear();
        navigationAdapter.navigationItems.addAll(episodeRanges);
        navigationAdapter.refresh();

        // Slices are subList views of this local copy, so later changes to the caller's list do
        // not reach the stored groups.
        List<Episode> data = new ArrayList<>();
        data.addAll(episodes);
        int i = 0;
        int _groupIndex = 0;
        // a requested page of 300 episodes spans 12 groups of 25
        if (groupIndex != 1) {
            _groupIndex = (groupIndex - 1) * 12;
        }
        // For example, 53 episodes with groupIndex 1 fill slots 0, 1 and 2 with 25, 25 and 3
        // episodes. The same page with groupIndex 2 starts at slot 12.
        while (i < data.size()) {
            int nextPage = i + pageSize;
            if (nextPage > data.size()) {
                nextPage = data.size();
            }
            List<Episode> items = data.subList(i, nextPage);
            // set() requires the slot to exist, so missing slots are added as empty groups first.
            while (episodeGroups.size() <= _groupIndex) {
                episodeGroups.add(new ArrayList<>(pageSize));
            }
            episodeGroups.set(_groupIndex, items);
            _groupIndex++;
            i = nextPage;
        }


        // get throws IndexOutOfBoundsException when currentGroupIndex is not below the slot count.
        // A slot not loaded yet is listed as empty.
        List<Episode> _episodeGroup = episodeGroups.get(currentGroupIndex);
        episodeAdapter.update(_episodeGroup, videoMetadata.getMetaId2(), false);
    }

    public final void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for setEpisodes and onCreateView. groupIndex is the page number, starting at 1.
     */
    public final void resetEpisodeList(int groupIndex, List<Episode> episodes) {
        showEpisodeGroups(groupIndex, episodes);
    }

    /**
     * Declares no methods. onDismiss casts the stored host to VodPlayDialogHost, so a host of any
     * other type fails there with ClassCastException.
     */
    public interface PlayerHost {
    }

    public PlayerHost playerHost;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, DEFAULT_INDEX);
        autoPlayEnabled = Prefs.getInstance().getBoolean("key_episode_auto_play", true);
        Bundle arguments = getArguments();
        if (arguments != null) {
            cacheMode = arguments.getBoolean("key_episode_cachemode", false);
            videoMetadata = (VideoMeta) arguments.getSerializable("key_video_metado");
            // dismiss() does not stop this method, so it returns right after.
            if (videoMetadata == null) {
                dismiss();
                b.w.a_2.H0(getContext(), Strings.toast_connect_error);
                return;
            }
            List<Season> seasons = videoMetadata.getSeasons();

            // Seasons are sorted in place with SeasonComparator(false). An empty list is stored as
            // null, so later code needs only a null check.
            if (seasons != null && seasons.size() > 0) {
                Collections.sort(seasons, new SeasonComparator(false));
            } else {
                seasons = null;
            }
            this.seasons = seasons;
            episodes = (List<Episode>) arguments.getSerializable("key_episode_list");
            currentSeason = (Season) arguments.getSerializable("key_session");
            // A missing size reads as 0, which leaves episodeGroups empty. A size of 26 gives
            // ceil(26/25) = 2 empty slots.
            int episodeListTotalSize = arguments.getInt("key_episode_list_total_size", 0);
            totalEpisodeCount = episodeListTotalSize;

            int pageCount = (int) Math.ceil((double) totalEpisodeCount / (double) 25);
            episodeGroups = new ArrayList<>(pageCount);
            for (int i = 0; i < pageCount; i++) {
                List<Episode> items = new ArrayList<>(25);
                episodeGroups.add(i, items);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without metadata nothing is inflated, which matches the dismiss path in onCreate.
        if (videoMetadata == null) {
            return null;
        }
        rootView = inflater.inflate(Layouts.dialog_video_list, container, false);
        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogLayout = rootView.findViewById(Ids.dialog_layout);
        dialogTitle = rootView.findViewById(Ids.dialog_title);
        seasonRecyclerView = rootView.findViewById(Ids.season_recyclerview);
        navigationRecyclerView = rootView.findViewById(Ids.episode_navigation_recyclerview);
        episodeListView = rootView.findViewById(Ids.listView);
        autoPlaySwitch = rootView.findViewById(Ids.switch_button);
        seasonsLayout = rootView.findViewById(Ids.ll_seasons);
        progressBar = rootView.findViewById(Ids.progressBar);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        seasonRecyclerView.setLayoutManager(manager);
        seasonRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(Dimens.c_ui_sm_4)));
        seasonRecyclerView.setNestedScrollingEnabled(false);
        seasonAdapter = new SeasonAdapter(getContext());
        seasonRecyclerView.setAdapter(seasonAdapter);

        LinearLayoutManager manager2 = new LinearLayoutManager(getContext());
        manager2.setOrientation(RecyclerView.HORIZONTAL);
        navigationRecyclerView.setLayoutManager(manager2);
        navigationRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(Dimens.c_ui_sm_4)));
        navigationRecyclerView.setNestedScrollingEnabled(false);
        navigationAdapter = new EpisodeNavigationAdapter(getContext());
        navigationRecyclerView.setAdapter(navigationAdapter);

        episodeAdapter = new EpisodeAdapter(getContext());
        episodeListView.setAdapter(episodeAdapter);


        // The switch state is set before its listener is attached at the end, so restoring the
        // saved preference does not fire AutoPlaySwitchListener.
        autoPlaySwitch.setChecked(autoPlayEnabled);
        // Only landscape shows the season row, and there the first season of the sorted list
        // replaces any season from the arguments. Portrait shows the title, and the season row
        // keeps the visibility set in the layout.
        if (isLandscape()) {
            dialogLayout.setBackgroundResource(Colors.black70);
            dialogTitle.setVisibility(View.GONE);
            if (seasons != null && seasons.size() >= 1) {
                seasonsLayout.setVisibility(View.VISIBLE);
                currentSeason = seasons.get(0);
                if (seasonAdapter != null) {
                    seasonAdapter.setSeasons(seasons, -1L);
                    seasonAdapter.selectListener = new SeasonSelectListener(this);
                }
            } else {
                seasonsLayout.setVisibility(View.GONE);
            }
        } else {
            dialogLayout.setBackgroundResource(Colors.black90);
            dialogTitle.setVisibility(View.VISIBLE);
        }

        if (navigationAdapter != null) {
            navigationAdapter.selectListener = new EpisodeNavigationSelectListener(this);
        }


        videoMetadata.getMetaId();
        // Fills slots starting at index 0 with the episodes from the arguments, then lists the
        // group at currentGroupIndex, which is 0 unless it was set earlier.
        resetEpisodeList(1, episodes);

        autoPlaySwitch.setOnCheckedChangeListener(new AutoPlaySwitchListener(this));

        episodeListView.setOnItemClickListener(new EpisodeItemClickListener(this));

        return rootView;
    }

    /**
     * Reads the application-wide configuration rather than this fragment's.
     */
    public final boolean isLandscape() {
        return AppContext.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (playerHost != null) {
            VodPlayDialogHost host = (VodPlayDialogHost) playerHost;
            if (host.activity.isLandscape()) {
                host.activity.hideStatusBar();
            }
        }
    }
}
