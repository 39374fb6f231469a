/*
 * Runs the path from a video's detail to the player, and keeps the favorite, rating and offline
 * cache actions. init resets the per-title state and must come first, as only it creates the
 * source cache. openDetail loads the detail, following an episode or season up to its series, and
 * applyMetaInfo fills seasons, the current season, its episodes and the history record.
 * playFromEpisodes checks the local cache off the main thread; with auto-selection a cached pick
 * plays at once. Otherwise sources are fetched or reused, grouped by language and picked
 * automatically or in a dialog, and then startPlayback builds the playlist and launches it.
 */
package com.cv.media.module.meta.vod.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cv.media.c.interfaces.service.account.AccountService;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.play.CacheListener;
import com.cv.media.c.interfaces.service.play.ICacheService;
import com.cv.media.c.interfaces.service.profile.IProfileService;
import com.cv.media.c.interfaces.service.vod.VodUpdateCallback;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.Genre;
import com.cv.media.server.model.MetaType;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.server.model.PlayMetricInfo;
import com.cv.media.server.model.UserEpisodeStatus;
import com.cv.media.server.model.VodEntry;
import com.cv.media.c.ui.view.RatingBarView;
import com.cv.media.lib.common_utils.json.JsonUtils;
import com.cv.media.lib.common_utils.lifecycle.ActivityTracker;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.meta.DrawableIds;
import com.cv.media.meta.LayoutIds;
import com.cv.media.meta.MetaStringIds;
import com.cv.media.meta.ViewIds;
import com.cv.media.m.meta.core.util.PlayStatsReporter;
import com.cv.media.meta.vod.app.VodHelper;
import com.cv.media.m.meta.vod.detail.source.PlaySourceDialog;

import app.log.Logger;
import app.prefs.PreferenceStore;
import app.toast.ToastUtils;
import api.client.MediaApi;
import api.model.MediaDetail;
import api.model.ResultResponse;
import api.model.Season;
import api.model.Trailer;
import api.model.TvShowInfo;
import app.pornhub.PornHubUtils;
import app.core.base.data.net.error.ErrorMessages;
import app.net.model.ApiResponse2;
import app.net.model.ApiResult;
import app.net.model.BaseResponse;
import ui.image.ListUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VodDetailHelper {
    /**
     * Told when a play attempt ends, whether playback launched or failed; notifyFinished calls it
     * and release clears it, so endings after release are silent.
     */
    CloseListener finishCallback;
    /**
     * Reused across source requests: showPlaySourceDialog creates it only when null, and init and
     * PlaySourceCallback reset it to null so the next request builds a new one.
     */
    PlaySourceDialog playSourceDialog;
    private long videoId;
    /**
     * Set by openDetail once the detail loads; buildAlbum, buildPlayInfos, isSeriesType and the
     * play and cache paths read it without a null check, so they need a loaded detail first.
     */
    private TvShowInfo metaInfo;
    /**
     * The watch-history record for this title, loaded from the profile store or built by
     * buildAlbum. Its season and episode choose the current episode and the resume position in
     * startPlayback.
     */
    private VodEntry album;
    /**
     * Picked by applyMetaInfo through getCurrentSeason; it is null after that only when no seasons
     * are known.
     */
    private Season currentSeason;

    /**
     * The current season's sorted episodes; loadEpisodes replaces the whole list.
     */
    private List<MediaDetail> episodes;
    private final int timeout = 5 * 60;
    /**
     * Maps an upper-case audio language to its play sources for the request in progress;
     * resolvePlaySources clears and refills it, and selectSource and the source dialog read it.
     */
    private HashMap<String, List<CloudPlaySource>> languageSources;
    /**
     * Account token passed to the media API and the cache service; the play paths also pass it to
     * startPlayback as the stream header.
     */
    String playToken;
    /**
     * Holds the latest network subscription; each new request replaces it, so release disposes
     * only the most recent one.
     */
    Disposable disposable;
    /**
     * Caches fetched sources under "videoId_season_episode" so replaying an episode skips the
     * network. Only init creates it; the constructor leaves it null.
     */
    private Map<String, List<CloudPlaySource>> playSourcesByKey;
    /**
     * True lets selectSource pick a source and lets a cached episode play at once; false shows the
     * source dialog. playAuto sets it true, playManual and playEpisode set it false.
     */
    boolean autoSelect;
    /**
     * Collects entrance and timing figures for one play session; init replaces it and
     * startPlayback hands it to the player launcher.
     */
    PlayMetricInfo playMetric;
    private String groupId;
    /**
     * Compared as text against each source's cid, so a matching source wins over the language
     * order.
     */
    private String preferredCid;
    /**
     * Taken from init's regionChecked flag; when true, openDetail shows the detail dialog instead
     * of starting playback.
     */
    private boolean openAsDialog;

    /**
     * Field initializers, including those declared further down, run before this body, so these
     * assignments repeat or reset them. The source cache stays null until init.
     */
    public VodDetailHelper() {
        rating = 0.0;
        pendingList = null;
        seasons = new ArrayList<>();
        episodes = new ArrayList<>();
        languageSources = new HashMap<>();
        autoSelect = true;
        playMetric = new PlayMetricInfo();
    }

    /**
     * Builds a new history record with rank, position, duration, progress and status at zero and
     * an empty note. The account id, token and key are read from the account service at call time.
     */
    public VodEntry createAlbum(
            long videoId,
            String imdbId,
            String alltImdbId,
            String metaId,
            String posterUrl,
            String title,
            String metaType,
            String videoType,
            long episodeId,
            long episode,
            long seasonId,
            long season,
            String language,
            String backdrop,
            int linked
    ) {
        VodEntry album = new VodEntry();
        album.videoId = videoId;
        album.imdbId = imdbId;
        album.altImdbId = alltImdbId;
        album.metaId = metaId;
        album.metaType = metaType;
        album.videoType = videoType;
        album.posterUrl = posterUrl;
        album.title = title;
        album.linked = linked;
        album.episodeId = episodeId;
        album.seasonId = seasonId;
        album.language = language;
        album.episode = episode;
        album.season = season;
        album.backdropUrl = backdrop;
        album.rank = 0;
        album.position = 0;
        album.duration = 0;
        album.progress = 0;
        album.status = 0;
        album.note = "";
        AccountService accountInfo = com.alibaba.android.arouter.launcher.ARouter.
                getInstance()
                .navigation(IAccountSerivce.class).getAccountService();
        album.setAccountId(accountInfo.getAccountId());
        album.setAccountToken(accountInfo.getToken());
        album.setAccountKey(accountInfo.getUserKey());
        return album;
    }

    /**
     * Builds the history record from the loaded detail only when none exists, stores it in album
     * and returns it; metaInfo must be loaded.
     */
    private VodEntry buildAlbum() {
        if (album != null) {
            return album;
        }

        MediaDetail episode = getCurrentEpisode();
        long videoId = this.videoId;
        String imdbId = metaInfo.getImdbId();
        // Both imdb fields take the detail's imdb id.
        String altImdbId = metaInfo.getImdbId();
        String metaId = metaInfo.getMetaId2();
        String posterUrl = metaInfo.getBackdrop();
        String title = metaInfo.getTitle();
        String metaType = VodHelper.mapMetaType(metaInfo.getMetaType().name());
        String videoType = metaInfo.getMetaType().name();
        // Without episodes, as for a single title, the video id stands in for the episode and
        // season ids and the episode number is 1.
        long episodeId = episode == null? this.videoId: episode.getMetaId();
        long episodeID1 = episode == null? 1: episode.getEpisode();
        long seasonId = episode == null ? this.videoId : episode.getSeasonId();
        // Season fallback: the episode's season, else the current season's number, else the last
        // sorted season's number, else 1. With no episodes, no current season and seasons numbered
        // 1 and 2, the record gets season 2.
        long season = episode == null ? (currentSeason == null ? (seasons == null || seasons.size() == 0 ? 1 : seasons.get(seasons.size() - 1).getSeasonNo()) : currentSeason.getSeasonNo()) : episode.getSeason();
        String lang = "";
        String backdrop = metaInfo.getBackdrop();
        int linked = metaInfo.getLinked();
        this.album = createAlbum(videoId, imdbId, altImdbId, metaId, posterUrl, title, metaType, videoType, episodeId, episodeID1, seasonId, season, lang, backdrop, linked);

        return album;
    }

    /**
     * Makes one PlayInfo per episode in list order, so index i of the result matches index i of
     * episodes, which playFromEpisodes relies on. An empty episode list gives an empty result.
     */
    private ArrayList<PlayInfo> buildPlayInfos() {
        ArrayList<PlayInfo> playInfoList = new ArrayList<>();

        if (episodes.size() == 0) {
            return playInfoList;
        }

        // Titles get the show's title as a prefix only when the first season's meta type is
        // SEASON, so "Pilot" becomes "Show-Pilot". An episode with an empty title keeps an empty
        // title either way.
        boolean isSeason = seasons != null && seasons.size() > 0 && MetaType.SEASON.name().equals(seasons.get(0).getMetaType().name());
        for (MediaDetail episode : episodes) {
            String fullTitle = "";
            String genre = "";
            String header;

            if (isSeason) {
                header = metaInfo.getTitle();
            } else {
                header = "";
            }

            if (!TextUtils.isEmpty(episode.getTitle())) {
                fullTitle = (TextUtils.isEmpty(header) ? "" : header + "-") + episode.getTitle();
            }

            if (episode.getGenres() != null && episode.getGenres().size() > 0) {
                genre = episode.getGenres().toString();
            }

            // Each item is linked only when the episode's linked value is 1; startPlayback keeps
            // only linked items.
            PlayInfo playInfo = new PlayInfo(metaInfo.getMetaId2(), videoId, metaInfo.getMetaType().name(), episode.getEpisode(), fullTitle, episode.getEpisode(), episode.getSeason(), episode.getLinked() == 1, 0L, metaInfo.getPoster(), genre, new ArrayList<String>());
            playInfoList.add(playInfo);
        }
        return playInfoList;
    }

    /**
     * Joins the local class names of the tracked activities with no separator, for the metric's
     * open path. Any exception ends the loop and keeps what was appended so far.
     */
    private String getActivityNames() {
        StringBuilder activityNames = new StringBuilder();
        try {
            for (Activity activity : ActivityTracker.INSTANCE.getActivities().toList()) {
                String name = activity.getLocalClassName();
                activityNames.append(name);
            }
        } catch (Exception ignored) {
        }
        return activityNames.toString();
    }

    /**
     * Creates the shared instance on the first call and returns the same one after that;
     * queryRating and the rating dialog store ratings on it.
     */
    public static VodDetailHelper getInstance() {
        if (null == instance) {
            instance = new VodDetailHelper();
        }
        return instance;
    }

    /**
     * Defaults to the last episode. The record's episode is looked up only when the record's
     * season equals that last episode's season: a record at S2E3 with season 2 episodes gives
     * episode 3, or the last episode if 3 is absent. An empty list gives null.
     */
    private MediaDetail getCurrentEpisode() {
        if (episodes.size() == 0) {
            return null;
        }
        MediaDetail result = episodes.get(episodes.size() - 1);

        if (album != null && album.getSeason() == result.getSeason()) {
            long episode = album.getEpisode();
            for (MediaDetail thisEpisode : episodes) {
                if (thisEpisode.getEpisode() == episode && thisEpisode.getSeason() == album.getSeason()) {
                    result = thisEpisode;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Without a history record, returns the last season; with one, the season whose number matches
     * the record's season, else the last. Returns null only when no seasons are known.
     */
    private Season getCurrentSeason() {
        Season result = null;
        if (album == null || seasons.size() == 0) {
            if (seasons.size() > 0) {
                result = seasons.get(seasons.size() - 1);
            }
            return result;
        }

        long currentSeasonID = album.getSeason();
        result = seasons.get(seasons.size() - 1);

        for (Season season : seasons) {
            if (season.getSeasonNo() == currentSeasonID) {
                result = season;
                break;
            }
        }
        return result;
    }

    /**
     * Finds the current episode by identity, which works because getCurrentEpisode returns an
     * element of this same list; -1 when there are no episodes.
     */
    private int getCurrentEpisodeIndex() {
        int result = -1;

        MediaDetail currentEpisode = getCurrentEpisode();
        if (currentEpisode == null) {
            return result;
        }

        for (int i = 0; i < episodes.size(); i++) {
            MediaDetail episode = episodes.get(i);
            if (currentEpisode == episode) {
                result = i;
                break;
            }
        }
        return result;
    }

    @SuppressLint("CheckResult")
    private void fetchPlaySources(Context context, PlayInfo playInfo, String key, PlaySourceDialog.SourceCallback callback) {
        showLoading(context);

        playMetric.setGetPlaySourceStartTime(System.currentTimeMillis());
        disposable = MediaApi.getInstance().fetchCloudPlaySource(playInfo.getVideoId(), playInfo.getSeason(), playInfo.getEpisode(), playToken).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ApiResult<CloudPlaySource>>() {
            @Override
            public void accept(ApiResult<CloudPlaySource> result) {
                playMetric.setGetPlaySourceEndTime(System.currentTimeMillis());
                hideLoading(context);

                if (result == null || result.getResults() == null) {
                    notifyFinished();
                    ToastUtils.showToastWithDuration(context, MetaStringIds.vod_play_source_no_foud, DrawableIds.toast_err);
                } else {
                    // An empty list is cached too, but startPlay treats an empty entry as missing
                    // and fetches again.
                    playSourcesByKey.put(key, result.getResults());
                    resolvePlaySources(context, playInfo, result.getResults(), callback);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) {
                hideLoading(context);
                notifyFinished();
                ToastUtils.showText(context, ErrorMessages.fromThrowable(t, context));
            }
        });
    }

    private void hideLoading(Context context) {
    }

    /**
     * Ends the flow when the account check fails; otherwise reuses the cached sources for this
     * episode or fetches them. The callback decides what happens to the picked source.
     */
    final void startPlay(Context context, PlayInfo playInfo, PlaySourceDialog.SourceCallback callback) {
        // verifyAccountState returns true when playback is blocked.
        if (verifyAccountState(context)) {
            notifyFinished();
        } else {
            // The cache key is videoId, season and episode joined with a "_" separator. For
            // example, 12 + 3 + 45 gives "12_3_45".
            String key = "";
            key += playInfo.getVideoId();
            key += "_" + playInfo.getSeason();
            key += "_" + playInfo.getEpisode();

            // A hit skips the loading step and the network request.
            List<CloudPlaySource> currentPlaySourceList = playSourcesByKey.get(key);
            if (currentPlaySourceList == null || currentPlaySourceList.isEmpty()) {
                fetchPlaySources(context, playInfo, key, callback); // 如果没能获取到播放源，需要重新获取列表
            } else {
                resolvePlaySources(context, playInfo, currentPlaySourceList, callback);
            }
        }
    }

    /**
     * Asks the cache service whether the item is stored locally. Any exception is logged and
     * counts as not cached, so the flow falls back to fetching sources.
     */
    private boolean isCached(PlayInfo playInfo, String token) {
        boolean result = false;
        try {
            result = com.alibaba.android.arouter.launcher.ARouter.
                    getInstance().navigation(ICacheService.class).isCached(playInfo, playToken);
        } catch (Exception e) {
            Logger.error("liao", "isCached : " + e.getMessage());
        }
        return result;
    }

    @SuppressLint("CheckResult")
    private void playFromEpisodes(Context context, int currentIndex) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            notifyFinished();
        } else {
            // A negative index comes from getCurrentEpisodeIndex with no episodes, or from
            // playAuto with an episode not in the list; the user is asked to pick one.
            if (currentIndex < 0) {
                ToastUtils.showToastWithDuration(context, MetaStringIds.vod_detail_select_tip, DrawableIds.toast_smile);
                notifyFinished();
            } else {
                final ArrayList<PlayInfo> playInfoList = buildPlayInfos();

                if (playInfoList.isEmpty()) {
                    notifyFinished();
                } else if (currentIndex >= playInfoList.size()) {
                    ToastUtils.showToastWithDuration(context, MetaStringIds.vod_detail_select_tip, DrawableIds.toast_smile);
                    notifyFinished();
                } else {
                    PlayInfo playInfo = playInfoList.get(currentIndex);
                    // Observable.just(1) only carries the blocking cache lookup onto a background
                    // thread.
                    io.reactivex.Observable.just(1).map(new Function<Integer, Boolean>() {
                        @Override
                        public Boolean apply(Integer integer) {
                            return isCached(playInfo, playToken);
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new PlayCheckConsumer(this, context, playInfoList, currentIndex, playInfo));
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private void resolvePlaySources(Context context, PlayInfo playInfo, List<CloudPlaySource> list, PlaySourceDialog.SourceCallback callback) {
        if (list == null || list.isEmpty()) {
            ToastUtils.showToastWithDuration(context, MetaStringIds.vod_play_source_no_foud, DrawableIds.toast_err);
            notifyFinished();
        } else {
            // Cleared first so that groups from an earlier episode do not mix in.
            languageSources.clear();
            io.reactivex.Observable.fromIterable(list)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map(new Function<CloudPlaySource, Object>() {
                        @Override
                        public Object apply(CloudPlaySource source) {
                            List<String> langList = source.getVideoLangs();
                            if (langList != null && langList.size() > 0) {
                                for (String lang : langList) {
                                    addSourceForLanguage(lang, source);
                                }
                            } else {
                                addSourceForLanguage(defaultLanguage, source);
                            }
                            // The mapped value is ignored; the step runs only for its grouping
                            // side effect.
                            return "";
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object s) {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // A failure partway still goes on with the groups built so far, but a
                            // dialog shown on this path hides its language panel.
                            if (autoSelect) {
                                playMetric.setPlayEntrance(0);
                                selectSource(playInfo, callback);
                            } else {
                                playMetric.setPlayEntrance(1);
                                showPlaySourceDialog(context, false, playInfo, list, callback);
                            }
                        }
                    }, new io.reactivex.functions.Action() {
                        @Override
                        public void run() {
                            if (autoSelect) {
                                playMetric.setPlayEntrance(0);
                                selectSource(playInfo, callback);
                            } else {
                                playMetric.setPlayEntrance(1);
                                showPlaySourceDialog(context, true, playInfo, list, callback);
                            }
                        }
                    });
        }
    }

    /**
     * Picks a source in two passes over the sorted languages. The first pass takes any source
     * whose cid matches preferredCid; the second takes the first source of each language in turn
     * until the callback accepts it. The pick's site, account, ids, key, resolution and language
     * are written into playInfo before the callback gets it.
     */
    private void selectSource(PlayInfo playInfo, PlaySourceDialog.SourceCallback callback) {
        CloudPlaySource result = null;
        String currentLang = null;
        List<String> langList = DetailHelper.sortLanguages(languageSources.keySet());
        Iterator<String> iterator = langList.iterator();

        boolean hasPreferredCid = !TextUtils.isEmpty(preferredCid);

        if (hasPreferredCid) {
            while (iterator.hasNext()) {
                currentLang = iterator.next();
                List<CloudPlaySource> list = languageSources.get(currentLang);
                for (CloudPlaySource source : list) {
                    // Both sides are compared as strings, so a cid of 42 matches preferredCid
                    // "42".
                    if (TextUtils.equals(String.valueOf(source.getCid()), preferredCid)) {
                        result = source;
                        break;
                    }
                }
                if (result != null) {
                    break;
                }
            }
        }

        if (result == null) {
            // Fall back to the first source of each language, in order, until one is accepted
            iterator = langList.iterator();
            // Each round takes the next language's first source when it has one; the loop ends
            // once the callback accepts the current pick or the languages run out.
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                currentLang = iterator.next();
                List<CloudPlaySource> list = languageSources.get(currentLang);
                if (list != null && list.size() > 0) {
                    result = list.get(0);
                }
            } while (result == null || !callback.accept(result));
        }

        // With no source in any language, returns without calling the callback.
        if (result == null) {
            return;
        }

        playInfo.setResourceSite(result.getSite());
        playInfo.setResourceAccount(result.getAcct());
        playInfo.setResourceId(result.getResId());
        playInfo.setResourceName(result.getResName());
        playInfo.setDecodeKey(result.getResKey());
        // extra1 keeps the whole source as Gson JSON; startPlayback copies it only when a resource
        // id is set.
        playInfo.setExtra1(JsonUtils.getGson().toJson(result));
        // The audio language is the group key the source was found under, for example OTHER for a
        // source without a known language.
        playInfo.setAudioLanguage(currentLang);
        playInfo.setResolution(result.getResolution());
        // Both callbacks in use continue from here: one starts playback, the other adds the source
        // to the offline cache.
        callback.recordSelection(result);
    }

    /**
     * Does nothing after release or when init received no listener.
     */
    final void notifyFinished() {
        if (finishCallback != null) {
            finishCallback.onClose();
        }
    }

    /**
     * Fills seasons, the current season, episodes and the history record from a loaded detail.
     * checkBookmarks chooses VodHelper.buildSeries over the detail's own seasons; an empty or null
     * result keeps the previous seasons. Without a current season, the user gets a toast and the
     * flow ends.
     */
    private void applyMetaInfo(TvShowInfo metaInfo, boolean checkBookmarks) {
        List<Season> series = null;

        if (checkBookmarks) {
            series = VodHelper.buildSeries(metaInfo);
        } else {
            series = metaInfo.getSeasons();
        }

        if (series != null && series.size() > 0) {
            seasons.clear();
            seasons.addAll(VodHelper.sortSeasons(series));
        }

        currentSeason = getCurrentSeason();

        if (currentSeason == null) {
            ToastUtils.showToastWithDuration(AppContextHolder.getContext(), MetaStringIds.vod_detail_no_info, DrawableIds.toast_err);
            notifyFinished();
        } else {
            // episodes is replaced before the history record is checked, since buildAlbum reads
            // the current episode from it.
            episodes = loadEpisodes(currentSeason);
            if (album != null) {
                // When the stored record's linked flag differs from the detail, the record takes
                // the new flag and meta type and is saved to history again; a failure is only
                // logged.
                if (album.getLinked() != this.metaInfo.getLinked()) {
                    album.setLinked(this.metaInfo.getLinked());
                    album.setMetaType(VodHelper.mapMetaType(this.metaInfo.getMetaType().name()));
                    try {
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IProfileService.class).addHistoryItem(album, result -> {
                        });
                    } catch (Exception e) {
                        Logger.errorFormat("VodDetailHelper", "addHistory %s : ", e);
                    }
                }
            } else {
                buildAlbum();
            }
            pendingList = null;
        }
    }

    /**
     * Blocks until the profile store answers, so it is called only from io-thread steps, in
     * loadDetail and toggleFavorite. blockingFirst throws on an empty stream, and the catch turns
     * that and any other failure into null.
     */
    private VodEntry queryAlbumById(long videoId) {
        VodEntry album = null;
        try {
            album = (VodEntry) com.alibaba.android.arouter.launcher.ARouter.
                    getInstance()
                    .navigation(IProfileService.class)
                    .loadPlaybackItem(videoId).blockingFirst();
        } catch (Exception e) {
            Logger.error("VodHelper", "queryAlbumById error " + e);
        }
        return album;
    }

    /**
     * Passes the language groups and the full list to the dialog; visibility controls its language
     * panel. Any exception is printed and dropped.
     */
    private void showPlaySourceDialog(Context context, boolean visibility, PlayInfo playInfo, List<CloudPlaySource> sourceList, PlaySourceDialog.SourceCallback callback) {
        try {
            if (playSourceDialog == null) {
                playSourceDialog = new PlaySourceDialog(context);
            }
            playSourceDialog.setSourcesByLanguage(languageSources);
            playSourceDialog.showLanguagePanel(visibility);
            playSourceDialog.setup(playInfo, sourceList, callback);
            playSourceDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void addToCache(CloudPlaySource source, String metaId, long videoId, String videoType, String token, int season, int episode, int episodes,
                            String title, String posterUrl, String resolution, String language, double rating, String genre, VodActionCallback callback) {
        com.alibaba.android.arouter.launcher.ARouter.
                getInstance().navigation(ICacheService.class).addCache(source, metaId, videoId, videoType, token, season, episode, episodes, title, posterUrl, 0L, resolution, language, rating, genre, new CacheListener() {
            // The cache service reports 0 for success and a failure code otherwise.
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    onSuccess();
                } else {
                    onFail(code);
                }
            }

            private void onSuccess() {
                Logger.info("VodDetailHelper", "addCache onSuccess");
                ToastUtils.showToastWithDuration(AppContextHolder.getContext(), MetaStringIds.m_meta_vod_detail_added_to_cache, DrawableIds.toast_smile);
                callback.onResult(true);
            }

            // Codes 1 and 5 show the download error, 3 shows that the cache is full, and 4 shows
            // that the file cannot be cached; 2 and unlisted codes show nothing. callback always
            // gets false here.
            private void onFail(int errorCode) {
                Logger.infoFormat("VodDetailHelper", "addCache onFail code:%s", errorCode);
                switch (errorCode) {
                    case 1:
                        ToastUtils.showToastWithDuration(AppContextHolder.getContext(), MetaStringIds.vod_detail_cloud_download_error, DrawableIds.toast_smile);
                        break;
                    case 2:
                        break;
                    case 3:
                        ToastUtils.showToastWithDuration(AppContextHolder.getContext(), MetaStringIds.m_meta_detail_caches_full, DrawableIds.toast_smile);
                        break;
                    case 4:
                        ToastUtils.showToastWithDuration(AppContextHolder.getContext(), MetaStringIds.m_meta_detail_cloud_file_uncachable, DrawableIds.toast_smile);
                        break;
                    case 5:
                        ToastUtils.showToastWithDuration(AppContextHolder.getContext(), MetaStringIds.vod_detail_cloud_download_error, DrawableIds.toast_smile);
                        break;
                }
                callback.onResult(false);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                Logger.infoFormat("VodDetailHelper", "addCache aBoolean:%s", aBoolean);
            }
        });
    }

    /**
     * Upper-cases the language and files an unknown one under defaultLanguage: "en" becomes "EN"
     * when audioLanguages holds it, and OTHER when it does not. A source already in the group, by
     * equals, is not added twice.
     */
    private void addSourceForLanguage(String language, CloudPlaySource source) {
        String lang = language.toUpperCase();
        if (!DetailHelper.audioLanguages.contains(lang)) {
            lang = defaultLanguage;
        }
        if (languageSources.get(lang) == null) {
            List<CloudPlaySource> sourcesList = new ArrayList<>();
            sourcesList.add(source);
            languageSources.put(lang, sourcesList);
        } else {
            if (!languageSources.get(lang).contains(source)) {
                languageSources.get(lang).add(source);
            }
        }
    }

    /**
     * Passes the store's result on to callback. When the service call throws, the error is logged
     * and callback is not called.
     */
    public void addFavorite(VodEntry album, VodActionCallback callback) {
        try {
            com.alibaba.android.arouter.launcher.ARouter.
                    getInstance().navigation(IProfileService.class).addToFavorites(album, result -> {
                        if (result) {
                            callback.onResult(true);
                        } else {
                            callback.onResult(false);
                        }
                    });
        } catch (Exception e) {
            Logger.error("VodDetailHelper", "addFavorite error :" + e);
        }
    }

    @SuppressLint("CheckResult")
    public void toggleFavorite(final com.cv.media.core.dao.enums.ActionType type, final VodActionCallback callback) {
        io.reactivex.Observable.just(1).map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) {
                album = queryAlbumById(videoId);
                if (album == null) {
                    buildAlbum();
                }
                // 未收藏 -》 要收藏
                boolean flag = !callback.isFavorite(album);
                if (flag && callback.isLimitReached(album)) {
                    return -1;
                }
                callback.setFavorite(album, flag);
                if (flag) {
                    callback.onFavoriteAdded(album);
                } else {
                    callback.onFavoriteRemoved(album);
                }
                return flag ? 1 : 0;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.i("liao", "profile error : " + String.valueOf(type));
            }
        });
    }

    /**
     * After this, notifyFinished does nothing; only the subscription held in disposable is
     * disposed.
     */
    public void release() {
        finishCallback = null;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Set lazily by getInstance; a helper made with new is a separate object and does not replace
     * it.
     */
    public static VodDetailHelper instance;

    /**
     * Shows the source dialog for the current episode instead of picking a source automatically.
     */
    public void playManual(Context context) {
        autoSelect = false;
        playFromEpisodes(context, getCurrentEpisodeIndex());
    }

    public void playAuto(Context context) {
        autoSelect = true;
        playFromEpisodes(context, getCurrentEpisodeIndex());
    }

    /** Plays the given episode of the current season's episodes, as picked in the episode grid. */
    public void playAuto(Context context, MediaDetail episode) {
        autoSelect = true;
        // indexOf matches by equals; an episode outside the current season's list gives -1 and the
        // pick-an-episode toast.
        playFromEpisodes(context, episodes.indexOf(episode));
    }

    public VodEntry getAlbum() {
        return album;
    }

    public List<MediaDetail> getEpisodes() {
        return episodes;
    }

    /**
     * Returns an array as long as genreList whose first entries hold up to three non-empty names;
     * the rest stay null. Five genres named A to E give [A, B, C, null, null].
     */
    public String[] getGenreNames(List<Genre> genreList) {
        int i = 0;
        if (genreList == null || genreList.size() == 0) {
            return new String[0];
        }
        String[] genres = new String[genreList.size()];
        for (Genre genre : genreList) {
            if (i < 3 && !TextUtils.isEmpty(genre.getName())) {
                genres[i] = genre.getName();
                i++;
            }
        }
        return genres;
    }

    public TvShowInfo getMetaInfo() {
        return metaInfo;
    }

    /**
     * The user's own rating, 0.0 until queryRating or the rating dialog sets it on the shared
     * instance.
     */
    private Double rating;

    public Double getRating() {
        return rating;
    }

    /**
     * Group key for sources that list no language or one not in DetailHelper.audioLanguages.
     */
    private String defaultLanguage = "OTHER";

    @SuppressLint("CheckResult")
    public void loadDetail(final Context context, long videoId, String token, DetailCallback callback) {
        disposable = MediaApi.getInstance().fetchCast(videoId, token).map(new Function<ResultResponse<TvShowInfo>, ResultResponse<TvShowInfo>>() {
            @Override
            public ResultResponse<TvShowInfo> apply(ResultResponse<TvShowInfo> tvShowInfoResultResponse) {
                // This runs on the response stream before delivery, loading the stored album of the
                // title the answer names (the helper's videoId is -1 for a detail opened by imdb id).
                TvShowInfo info = tvShowInfoResultResponse.getResult();
                album = queryAlbumById(info == null ? VodDetailHelper.this.videoId : info.getMetaId());
                return tvShowInfoResultResponse;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ResultResponse<TvShowInfo>>() {
            @Override
            public void accept(ResultResponse<TvShowInfo> tvShowInfoResultResponse) {
                try {
                    TvShowInfo tvShowInfo = tvShowInfoResultResponse.getResult();
                    if (tvShowInfo == null) {
                        callback.onError(new RuntimeException(), context.getString(MetaStringIds.vod_detail_no_info));
                        return;
                    }
                    // A detail with no meta type makes this switch throw, and the catch reports
                    // that as a fetch error.
                    switch (tvShowInfo.getMetaType()) {
                        case EPISODE:
                        case SEASON:
                            // The recursive call replaces disposable with its own subscription.
                            loadDetail(context, tvShowInfo.getSeriesId(), null, callback);
                            break;
                        case MOVIE:
                        case SHORT:
                        case DOCUMENTARY:
                            callback.onLoaded(tvShowInfo);
                            break;
                        case SERIES:
                        case VIDEO:
                            callback.onChanged(tvShowInfo);
                            break;
                        case PERSON:
                        case UNKNOWN:
                        case TV_SPECIAL:
                        case PLAYLIST:
                        case SEARCH_LIST:
                            callback.onError(new RuntimeException(), context.getString(MetaStringIds.vod_detail_invalid_type));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    callback.onError(new RuntimeException(), context.getString(MetaStringIds.vod_detail_fetch_error));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                callback.onError(throwable, ErrorMessages.fromThrowable(throwable, context));
            }
        });
    }

    public long getVideoId() {
        return videoId;
    }

    /**
     * Replaces episodes with the season's episodes sorted by VodHelper, using the same flag that
     * picks DESC order in openDetail and reverses the playlist in startPlayback. A null season
     * returns null and leaves episodes unchanged.
     */
    public List<MediaDetail> loadEpisodes(Season season) {
        if (season == null) {
            return null;
        }

        episodes = VodHelper.sortEpisodes(season.getEpidodes(), VodHelper.isFeatureEnabled());

        return episodes;
    }

    private List<Season> seasons = new ArrayList<>();

    /**
     * Resets every per-title field for a new video and must run before openDetail or startPlay.
     * The first-click time uses the elapsed-realtime clock.
     */
    public void init(long videoId, String groupId, String token, String preferredCid, boolean regionChecked, CloseListener callback) {
        this.videoId = videoId; // 当前播放的视频的videoid
        this.groupId = groupId;
        this.playToken = token;
        this.playSourcesByKey = new HashMap<>();
        this.languageSources = new HashMap<>();
        this.seasons = new ArrayList<>();
        this.episodes = new ArrayList<>();
        this.preferredCid = preferredCid;
        this.openAsDialog = regionChecked;
        this.finishCallback = callback;
        this.playSourceDialog = null;
        this.playMetric = new PlayMetricInfo();
        playMetric.setFirstClickPlayTime(SystemClock.elapsedRealtime());
    }

    /**
     * Asks the cache service about a download for the id with the stored token; any exception
     * counts as false.
     */
    public boolean isCachedById(long videoId) {
        boolean result = false;
        try {
            result = com.alibaba.android.arouter.launcher.ARouter.
                    getInstance().navigation(ICacheService.class)
                    .hasDownloadingFormat(videoId, playToken);
        } catch (Exception e) {
            Logger.error("liao", "isCache error : " + e.getMessage());
        }
        return result;
    }

    private List<Trailer> pendingList = null;

    /**
     * Returns true when playback must stop because the user is not logged in, not activated or
     * expired. The checks run in that order, with a toast for the first that fails.
     */
    public boolean verifyAccountState(Context context) {
        if (!com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().isLoggedIn()) {
            ToastUtils.showToastWithDuration(context, MetaStringIds.vod_userstate_no_login, DrawableIds.toast_err);

            return true;
        }

        if (!com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().isActivated()) {
            ToastUtils.showToastWithDuration(context, MetaStringIds.vod_user_activate_not_activated, DrawableIds.toast_err);
            return true;
        }

        if (com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().isExpired()) {
            ToastUtils.showToastWithDuration(context, MetaStringIds.vod_meta_service_expired_play, DrawableIds.toast_err);
            return true;
        }


        return false;
    }
    /**
     * Series and videos keep their own seasons; metaInfo must be loaded.
     */
    public boolean isSeriesType() {
        return metaInfo.getMetaType() == MetaType.SERIES || metaInfo.getMetaType() == MetaType.VIDEO;
    }

    /**
     * Offers sources for one episode through the dialog and adds the chosen one to the offline
     * cache instead of playing it. The header is always empty, so the title is the episode's own
     * title.
     */
    public void playEpisode(Context context, final MediaDetail episode, final VodActionCallback callback) {
        autoSelect = false;

        String fullTitle = "";
        String genre = "";
        String header = "";

        if (!TextUtils.isEmpty(episode.getTitle())) {
            fullTitle = (TextUtils.isEmpty(header) ? "" : header + "-") + episode.getTitle();
        }

        if (episode.getGenres() != null && episode.getGenres().size() > 0) {
            genre = episode.getGenres().toString();
        }

        PlayInfo playInfo = new PlayInfo(metaInfo.getMetaId2(), videoId, metaInfo.getMetaType().name(), episode.getEpisode(), fullTitle, episode.getEpisode(), episode.getSeason(), episode.getLinked() == 1, 0L, metaInfo.getPoster(), genre, new ArrayList<String>());
        startPlay(context, playInfo, new PlaySourceDialog.SourceCallback() {

            @Override
            public boolean accept(CloudPlaySource source) {
                // A source is refused, with a toast, while the user is logged out.
                if (!com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().isLoggedIn()) {
                    ToastUtils.showToastWithDuration(AppContextHolder.getContext(), MetaStringIds.vod_userstate_no_login, DrawableIds.toast_err);
                    return false;
                }
                return true;
            }

            @Override
            public void recordSelection(CloudPlaySource source) {
                String fullTitle = metaInfo.getTitle();
                if (episodes.size() > 1) {
                    // With more than one episode, the cache title gets a season and episode tag:
                    // season 2, episode 5 gives "Show S2E5".
                    fullTitle += " S" + episode.getSeason() + "E" + episode.getEpisode();
                }
                // Falls back to the backdrop when the detail has no poster.
                String posterUrl = TextUtils.isEmpty(metaInfo.getPoster()) ? metaInfo.getBackdrop() : metaInfo.getPoster();

                String genre = "";
                if (metaInfo != null) {
                    if (metaInfo.getGenres() != null && metaInfo.getGenres().size() > 0) {
                        genre = metaInfo.getGenres().toString();
                    }
                }
                addToCache(source, metaInfo.getMetaId2(), videoId, metaInfo.getMetaType().name(), playToken, episode.getSeason(), episode.getEpisode(), episodes.size(), fullTitle, posterUrl, source.getResolution(), episode.getLanguage(), metaInfo.getRating(), genre, callback);
            }
        });

    }

    public boolean removeCached(MediaDetail episode) {
        return removeCache(episode);
    }

    /**
     * Loads the detail for videoId, then either shows the detail dialog or plays the current
     * episode. When a series season has no episodes, it fetches them first.
     */
    public void openDetail(final Context context, long videoId, String playToken, String groupId) {
        showLoading(context);
        loadDetail(context, videoId, playToken, new DetailCallback() {
            @Override
            public void onLoaded(TvShowInfo info) {
                metaInfo = info;

                // The detail's own id replaces the one from init, so later requests use the
                // resolved title.
                VodDetailHelper.this.videoId = metaInfo.getMetaId();
                // a series (or video) keeps its own seasons; a title alone is made one season
                applyMetaInfo(info, !isSeriesType());
                if (openAsDialog) {
                    // ARouter only creates the dialog of a fragment route; the screen shows it
                    ((androidx.fragment.app.DialogFragment) com.alibaba.android.arouter.launcher.ARouter.
                            getInstance().build("/vod/detail_Dialog").navigation(context))
                            .show(((androidx.fragment.app.FragmentActivity) context).getSupportFragmentManager(), "VodDetail");
                } else if (isSeriesType() && currentSeason != null && episodes.isEmpty()) {
                    // a season without episodes gets them as the detail dialog fetches them
                    disposable = MediaApi.getInstance().fetchLinkedMedia(VodDetailHelper.this.videoId, currentSeason.getMetaId(),
                                    VodHelper.isFeatureEnabled() ? "DESC" : "ASC", 1, 300)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                // The fetched episodes are stored on the season and re-sorted into
                                // episodes before playing.
                                currentSeason.setEpidodes(result.getResults());
                                loadEpisodes(currentSeason);
                                playAuto(context);
                            }, error -> onError(error, ErrorMessages.fromThrowable(error, context)));
                } else {
                    playAuto(context);
                }
            }

            @Override
            public void onChanged(TvShowInfo info) {
                // Series and videos take the same path as single titles.
                onLoaded(info);
            }

            @Override
            public void onError(Throwable error, String message) {
                notifyFinished();
                hideLoading(context);
                ToastUtils.showText(context, message);
            }
        });
    }

    /**
     * Starts from true, so a throwing service call still returns true after logging.
     */
    public boolean removeCache(MediaDetail episode) {
        boolean result = true;
        try {
            result = com.alibaba.android.arouter.launcher.ARouter.
                    getInstance().navigation(ICacheService.class).removeEpisodeDownload(episode.getMetaId(), episode.getSeason(), episode.getEpisode(), playToken);
        } catch (Exception e) {
            Logger.error("liao", "removeCache : " + e.getMessage());
        }
        return result;
    }

    /**
     * Deletes the favorite on an io thread and ignores both the result and any error; the call
     * returns before the store answers.
     */
    public void removeFavorite(VodEntry album) {
        try {
            com.alibaba.android.arouter.launcher.ARouter.
                    getInstance().navigation(IProfileService.class).deleteFavorite
                            (album.getAlbumId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {

                }
            });
        } catch (Exception e) {
            Logger.error("liao", "removeFavorite : " + e.getMessage());
        }
    }


    @SuppressLint("CheckResult")
    public void queryRating(long videoId) {
        Log.d("HotDetail", "------>queryRating4App videoID is " + videoId);
        getInstance().setRating(0.0);
        com.alibaba.android.arouter.launcher.ARouter.
                getInstance().navigation(IProfileService.class).fetchRating(videoId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<ApiResponse2<UserEpisodeStatus>>() {
            @Override
            public void accept(ApiResponse2<UserEpisodeStatus> response) {
                if (response != null && response.getResult() != null) {
                    Log.d("HotDetail", "------>myRate = " + response.getResult().getMyRating());
                    VodDetailHelper.getInstance().setRating(response.getResult().getMyRating());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.d("HotDetail", "------>throwable = " + throwable.getMessage());
            }
        });
    }

    public void setCurrentSeason(Season currentSeason) {
        this.currentSeason = currentSeason;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    /**
     * Shows a star dialog seeded with the given rating; center or enter submits the selected stars
     * for the helper's videoId. Zero stars keep the dialog open and show a prompt.
     */
    public void showRatingDialog(final Context context, final TvShowInfo meta, Double rating, VodUpdateCallback callback) {
        final Dialog dialog = new Dialog(context);
        View layout = LayoutInflater.from(context).inflate(LayoutIds.m_meta_hot_dialog_details_rating, null);
        dialog.setContentView(layout);
        final RatingBarView ratingBarView = (RatingBarView) layout.findViewById(ViewIds.tv_details_video_rating);
        // A one-element array, so the listener can update the score.
        final int[] score = {0};
        final TextView tvScore = (TextView) layout.findViewById(ViewIds.tv_details_video_rating_score);
        if (rating != null && rating > 0) {
            // A rating of 4.0 shows "4.0" and four stars; the star count drops any fraction.
            tvScore.setText("" + rating);
            ratingBarView.setStar(rating.intValue());
        }

        final VodUpdateCallback updateCallback = callback;

        ratingBarView.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object obj, int current) {
                score[0] = current;
                // Picking 3 stars shows "3.0".
                tvScore.setText(score[0] + ".0");
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @SuppressLint("CheckResult")
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Other keys return false, so keys such as back keep their default handling.
                if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER)
                    return false;

                final int starCount = ratingBarView.getSelectedStarCount();
                if (starCount > 0) {
                    dialog.dismiss();
                    com.alibaba.android.arouter.launcher.ARouter.
                            getInstance().navigation(IProfileService.class).submitRating(videoId, starCount).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse baseResponse) {
                            Log.d("HotDetail", "------>addRating success, score = " + starCount);
                            // On success the score is stored on the shared instance, reported, and
                            // passed on to updateCallback.
                            VodDetailHelper.getInstance().setRating((double) starCount);
                            ToastUtils.showToastWithDuration(context, MetaStringIds.vod_detail_rating_success, DrawableIds.toast_smile);
                            PlayStatsReporter.reportRating(meta.getMetaId2(), meta.getTitle(), String.valueOf(starCount), true, "");
                            if (updateCallback != null) {
                                updateCallback.onUpdated();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Log.d("HotDetail", "------>addRating fail, " + throwable.getMessage());
                            ToastUtils.showText(context, ErrorMessages.fromThrowable(throwable, context));
                            PlayStatsReporter.reportRating(meta.getMetaId2(), meta.getTitle(), String.valueOf(starCount), false, ErrorMessages.fromThrowable(throwable, context));
                        }
                    });
                } else {
                    ToastUtils.showToastWithDuration(context, MetaStringIds.m_meta_rating_toast, DrawableIds.toast_smile);

                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Callbacks for the favorite and cache actions: toggleFavorite uses the state methods on an io
     * thread, while addFavorite and addToCache report through onResult.
     */
    public interface VodActionCallback {
        boolean isFavorite(VodEntry album);

        void onResult(boolean result);

        void setFavorite(VodEntry album, boolean favorite);

        void onFavoriteRemoved(VodEntry album);

        boolean isLimitReached(VodEntry album);

        void onFavoriteAdded(VodEntry album);
    }

    @SuppressLint("CheckResult")
    public void startPlayback(final Context context, final ArrayList<PlayInfo> infoList, int initIndex, final String streamHeader, final String streamCookie) {
        io.reactivex.Observable.just(1).map(new Function<Integer, Object>() {
            @Override
            public Object apply(Integer i) {
                // The step works on a copy of the list, so the caller's list keeps its order.
                List<PlayInfo> playInfoList = new ArrayList<>(infoList);
                PlayInfo initInfo = playInfoList.get(initIndex);

                int startPosition = 0;
                VodEntry album = VodDetailHelper.this.album;

                // Resumes only when the starting item is not a trailer and matches the record's
                // season and episode.
                if (!initInfo.isTrailer()
                        && album != null
                        && album.getSeason() == initInfo.getSeason()
                        && album.getEpisode() == initInfo.getEpisode()) {
                    startPosition = album.getResumeTime();
                }

                int newIndex = 0;
                ArrayList<PlayInfo> playlist = new ArrayList<>(playInfoList.size());
                // Buffering is on when the stored flag is 1. The cipher buffer size is 512 when
                // unset, and a non-numeric stored value throws, which ends the flow through the
                // error consumer.
                boolean pcBufferingEnable = PreferenceStore.getInstance().getInt("buffering_enable", 0) == 1;
                String pcCiperBufferSize = PreferenceStore.getInstance().getString("pm_config_buffer_size_key", "");
                int pmCiperBufferSize = TextUtils.isEmpty(pcCiperBufferSize) ? 512 : Integer.valueOf(pcCiperBufferSize);

                for (int j = 0, k = 0; j < playInfoList.size(); k++, j++) {
                    PlayInfo playInfo = playInfoList.get(j);
                    // k always equals j.
                    int initIndex2 = initIndex;
                    // newIndex becomes the playlist position of the starting item. With linked
                    // flags true, false, true and initIndex 2, it is 1, because the unlinked item
                    // is dropped.
                    if (initIndex2 == k) {
                        newIndex = playlist.size();
                    }
                    if (playInfo.isLinked()) {
                        PlayInfo newInfo = new PlayInfo();
                        newInfo.setVideoId(playInfo.getVideoId());
                        newInfo.setRating(playInfo.getRating());
                        newInfo.setTtid(playInfo.getTtid());
                        newInfo.setSeason(playInfo.getSeason());
                        newInfo.setEpisode(playInfo.getEpisode());
                        newInfo.setTitle(playInfo.getTitle());
                        newInfo.setTrailer(playInfo.isTrailer());
                        newInfo.setPosterUrl(ListUtils.buildImageUrl(playInfo.getPosterUrl(), null));
                        newInfo.setResumeTime((initInfo == playInfo) ? startPosition : 0L);
                        newInfo.setVideoType(playInfo.getVideoType());
                        newInfo.setLoadSubtitles(playInfo.isLoadSubtitles());
                        newInfo.setDisplayMode(streamHeader);
                        newInfo.setBufferingEnable(pcBufferingEnable);
                        newInfo.setLocalFile(playInfo.isLocalFile());
                        newInfo.setAudioLanguage(playInfo.getAudioLanguage());
                        newInfo.setPmCiperBufferSize(pmCiperBufferSize);
                        newInfo.setDecodeKey(playInfo.getDecodeKey());
                        newInfo.setProtocol(playInfo.getProtocol());
                        newInfo.setEngineCached(playInfo.isEngineCached());
                        newInfo.setCDNCached(playInfo.isCDNCached());
                        newInfo.setSavePath(playInfo.getSavePath());
                        newInfo.setChannelHash(playInfo.getChannelHash());
                        newInfo.setSize(playInfo.getSize());
                        newInfo.setResolution(playInfo.getResolution());
                        newInfo.setResourceSite(playInfo.getResourceSite());
                        newInfo.setResourceAccount(playInfo.getResourceAccount());
                        newInfo.setResourceId(playInfo.getResourceId());
                        newInfo.setResourceName(playInfo.getResourceName());
                        // The feedback id falls back to the ttid when it is empty.
                        newInfo.setFeedBackId(TextUtils.isEmpty(playInfo.getFeedBackId()) ? playInfo.getTtid() : playInfo.getFeedBackId());
                        newInfo.setGenre(playInfo.getGenre());
                        // Only items that went through selectSource carry a resource id and its
                        // source JSON.
                        if (!TextUtils.isEmpty(playInfo.getResourceId())) {
                            newInfo.setExtra1(playInfo.getExtra1());
                        }
                        // Non-trailers carry a history record as JSON: a new one when none is
                        // loaded, the loaded one when it is this episode, and otherwise a copy of
                        // it moved to this season and episode.
                        if (!playInfo.isTrailer()) {
                            VodEntry newAlbum;
                            if (album == null) {
                                newAlbum = createAlbum(
                                        playInfo.getVideoId(),
                                        playInfo.getTtid(),
                                        playInfo.getTtid(),
                                        playInfo.getTtid(),
                                        playInfo.getPosterUrl(),
                                        playInfo.getTitle(),
                                        VodHelper.mapMetaType(playInfo.getVideoType()),
                                        playInfo.getVideoType(),
                                        playInfo.getEpisodeId(),
                                        playInfo.getEpisode(),
                                        playInfo.getSeasonId(),
                                        playInfo.getSeason(),
                                        "",
                                        "",
                                        1
                                );
                            } else if (album.getSeason() == playInfo.getSeason() && album.getEpisode() == playInfo.getEpisode()) {
                                newAlbum = album;
                                newAlbum.setMetaType(VodHelper.mapMetaType(metaInfo.getMetaType().name()));
                            } else {
                                newAlbum = new VodEntry();
                                newAlbum.setAlbumId(album.getAlbumId());
                                newAlbum.setLastProgress(album.getProgress());
                                newAlbum.setDuration(album.getDuration());
                                newAlbum.setAudioLanguage(album.getAudioLanguage());
                                newAlbum.setMetaId(album.getMetaId());
                                newAlbum.setSeriesId(album.getSeriesId());
                                newAlbum.setTitle(album.getTitle());
                                newAlbum.setEpisodeId(album.getEpisodeId());
                                newAlbum.setBackdropUrl(album.getBackdropUrl());
                                newAlbum.setLanguageCode(album.getLanguageCode());
                                newAlbum.setLinked(album.getLinked());
                                newAlbum.setVideoType(album.getVideoType());
                                newAlbum.setProgress(album.getProgress());
                                newAlbum.setMetaType(album.getMetaType());
                                newAlbum.setLinkFlag(album.getLinkFlag());
                                newAlbum.setRank(album.getRank());
                                newAlbum.setPosterUrl(album.getPosterUrl());
                                newAlbum.setResolution(album.getResolution());
                                newAlbum.setNote("");
                                newAlbum.setSeasonId(playInfo.getSeasonId());
                                newAlbum.setSeason(playInfo.getSeason());
                                newAlbum.setSeasonId(playInfo.getSeasonId());
                                newAlbum.setEpisode(playInfo.getEpisode());
                            }
                            newInfo.setExtra2(JsonUtils.getGson().toJson(newAlbum));
                        }
                        newInfo.setBackdropUrls(new ArrayList<String>());
                        newInfo.setPreload(true);
                        // A null URL is left for the player to resolve, and URLs matched by the
                        // site check also get handleMore. Other URLs play as given.
                        if (playInfo.getUrl() == null) {
                            newInfo.setUrl(null);
                            newInfo.setHandleMore(true);
                        } else if (PornHubUtils.isYouPornUrl(playInfo.getUrl())) {
                            newInfo.setUrl(playInfo.getUrl());
                            newInfo.setHandleMore(true);
                        } else {
                            newInfo.setUrl(playInfo.getUrl());
                            newInfo.setHandleMore(false);
                        }
                        playlist.add(newInfo);
                    }
                }


                // When the flag is on, the episodes are in descending order, so the list is
                // reversed and the index mirrored: with five items, index 1 becomes 3.
                if (VodHelper.isFeatureEnabled()) {
                    // 7 -》 6-》 5
                    // 是倒序，所以position也要反转
                    Collections.reverse(playlist);
                    newIndex = playlist.size() - newIndex - 1;
                }

                // Launch and notifyFinished run only when at least one linked item was kept.
                if (playlist.size() > 0) {
                    if (metaInfo != null) {
                        // The metric's genre is the bracketed text of getGenreNames, for example
                        // "[A, B, null]".
                        playMetric.setGenre(Arrays.toString(getGenreNames(metaInfo.getGenres())));
                    }
                    playMetric.setPlayOpenPath(getActivityNames());
                    PlayLauncher.launch(context, playMetric, playlist, newIndex);
                    notifyFinished();
                }
                return "";
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                notifyFinished();
            }
        });
    }

    private void showLoading(Context context) {
    }
}
