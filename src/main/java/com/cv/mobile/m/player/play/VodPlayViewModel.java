package com.cv.mobile.m.player.play;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.interfaces.service.play.ICacheService;
import com.cv.media.c.interfaces.service.profile.IProfileService;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;
import com.stream.prt.JniApi;

import app.media.common.core.base.context.AppContextProvider;
import app.media.common.core.base.env.AppInfo;
import app.media.common.core.base.env.LocaleHelper;
import app.media.common.core.base.time.TimeUtils;
import app.media.common.core.config.server.ServerConfig;
import app.media.common.core.device.info.DeviceInfo;
import app.media.common.core.device.network.NetworkInfo;
import com.cv.media.lib.log.Logger;
import app.media.common.core.model.Episode;
import com.cv.media.server.model.MediaPlayType;
import app.media.common.core.model.ResourceItem;
import api.model.Season;
import app.media.common.core.model.VideoInfo;
import app.media.common.core.model.VideoMetadata;
import app.media.common.core.repo.base.BaseRepository;
import app.media.common.core.repo.base.ResultCallback;
import app.media.common.core.stat.type.PlaybackType;
import app.media.common.network.api.response.PlayedRecordResponse;
import app.media.common.network.api.response.SearchResponse;
import app.media.common.network.tracking.EventTracker;
import app.media.common.network.tracking.TrackerHolder;
import app.media.player.data.cache.CloudCache;
import app.media.player.data.entity.state.PlayStatus;
import app.media.player.data.entity.table.PlayPosition;
import app.media.player.data.entity.table.PlayRecord;
import app.media.player.data.entity.table.VideoProgress;
import app.media.player.data.remote.cloud.magnet.CloudPlayMagnet;
import app.media.player.data.remote.task.TaskRunner;
import app.media.player.data.subtitle.SubtitleLoader;
import app.media.player.data.subtitle.SubtitleRegistry;
import app.media.player.data.subtitle.SubtitleSaveTask;
import app.media.player.data.subtitle.SubtitleSession;
import app.media.player.data.subtitle.state.SubtitleState;
import app.media.player.data.ui.dialog.ConfirmDialog;
import app.media.player.data.user.UserManager;
import app.media.player.data.user.cloud.CloudStreamUrl;
import app.media.player.data.user.cloud.ServerResponse;
import app.media.player.data.user.cloud.StreamUrlResult;
import app.media.player.data.user.cloud.SubtitleInfo;
import app.media.player.feature.util.ErrorUtils;
import app.media.player.feature.vod.StringRes;
import app.media.player.feature.vod.metric.MetricStoreHolder;
import app.media.player.feature.vod.metric.MetricTracker;
import app.media.player.feature.vod.metric.PlayMetric;
import app.media.player.feature.vod.metric.PlayStats;
import app.media.player.feature.vod.play.DurationSaveError;
import app.media.player.feature.vod.play.DurationSaveSuccess;
import app.media.player.feature.vod.play.EpisodeListConsumer;
import app.media.player.feature.vod.play.EpisodeListError;
import app.media.player.feature.vod.play.PlayErrorHandler;
import app.media.player.feature.vod.play.PlayerPresenter;
import app.media.player.feature.vod.play.cloud.CloudStreamClient;
import app.media.player.feature.vod.play.cloud.error.PlaybackException;
import app.media.player.feature.vod.play.loader.CacheReporter;
import app.media.player.feature.vod.play.loader.CacheTaskConsumer;
import app.media.player.feature.vod.play.loader.CacheTaskListener;
import app.media.player.feature.vod.play.loader.CloudPlayMapper;
import app.media.player.feature.vod.play.loader.CloudUrlMapper;
import app.media.player.feature.vod.play.loader.MagnetFetchCallback;
import app.media.player.feature.vod.play.loader.MetricsReporter;
import app.media.player.feature.vod.play.loader.PlayRecordError;
import app.media.player.feature.vod.play.loader.PlayRecordSuccess;
import app.media.player.feature.vod.play.loader.PlayerLoader;
import app.media.player.feature.vod.play.loader.SourceResolver;
import app.media.player.feature.vod.play.loader.SubtitleManager;
import app.media.player.feature.vod.play.request.StreamUrlRequest;
import app.media.player.feature.vod.play.session.PlayLoadListener;
import app.media.player.feature.vod.play.session.PlayerSession;
import app.media.player.feature.vod.play.source.FetchPlayMagnetTask;
import app.media.player.feature.vod.play.source.FetchPlaySourceTask;
import app.media.player.feature.vod.play.source.PlaySourceApi;
import app.media.player.feature.vod.play.source.PlaySourceRepository;
import app.media.player.feature.vod.play.storage.HistoryCache;
import app.media.player.feature.vod.play.storage.PlayPositionCache;
import app.text.builder.helper.StringUtils;
import util.widget.ToastUtils;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.observable.ObservableDebounceTimed;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.internal.functions.Functions;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableError;
import io.reactivex.internal.operators.observable.ObservableJust;
import org.apache.commons.lang3.tuple.ImmutablePair;
import io.reactivex.android.schedulers.AndroidSchedulers;
import org.apache.commons.io.FilenameUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

/**
 * Nearly all state is held in public fields so that helper classes handed this instance, such as
 * EpisodeListConsumer and the metric code, can read and write it directly; most methods assume
 * currentEpisode, currentResource or metaData were filled in by an earlier step.
 */
public class VodPlayViewModel extends BaseViewModel {

    private static final String TAG = "VodPlayViewModel";

    /**
     * Debounce window in seconds for countObservable: values pushed through countEmitter less than
     * 10 seconds apart collapse into the last one.
     */
    private static final int COUNT_DOWN_INTERVAL = 10;

    /**
     * Key for PlayPositionCache and HistoryCache lookups and the id passed to fetchPlaySource.
     */
    public long metaId;
    public String imdbId;
    public String sourceKey;
    public ResourceItem currentResource;
    /**
     * cid and resId are copied from currentResource by startPlay; in auto mode fetchPlaySource
     * joins them as "cid_resId" to find the same resource again in new results.
     */
    public long cid;
    public String resId;
    public String playTitle;
    /**
     * Written by setEpisodes on both its branches.
     */
    public int listOffset;
    /**
     * Replaced by every startPlay; it receives progress values and the error of the stream built
     * there.
     */
    public DisposableObserver playObserver;
    /**
     * Holds request and response timestamps; it is not assigned in this class, yet playEpisode and
     * the fetchPlaySource callback write to it without a null check, so it must be set before
     * either runs.
     */
    public PlayStats playStats;
    public PlayerSession playerSession;
    public int retryCount;
    /**
     * Captured when countObservable is subscribed; null until then, and replaced by each later
     * subscription.
     */
    public ObservableEmitter<? super Integer> countEmitter;
    /**
     * Created by startPlay, filled by updateMetric, then sent and set back to null by
     * reportPlayStop.
     */
    public PlayMetric metric;
    public Episode currentEpisode;  // the episode currently being played.
    /**
     * Queued episode that setCurrentEpisode plays in place of its argument for series.
     */
    public Episode nextEpisode;
    /**
     * Stored by setEpisodes only when autoPlay is true; playNextEpisode indexes into it and needs
     * it non-null.
     */
    public List<Episode> episodeList;
    public boolean autoPlay;
    /**
     * Chooses in setCurrentEpisode whether nextEpisode is honoured, and in updateDuration whether
     * metaId or the episode's own meta id is stored.
     */
    public boolean isMovie = true;

    public MutableLiveData<List<Season>> seasons = new MutableLiveData<>();
    public MutableLiveData<Season> currentSeason = new MutableLiveData<>();

    // Play sources grouped by upper-case language key, see addSourceByLanguage().
    public Map<String, List<ResourceItem>> playSourcesByLang = new HashMap<>();

    public MutableLiveData<List<ResourceItem>> resourceList = new MutableLiveData<>();
    public MutableLiveData<VideoMetadata> metaData = new MutableLiveData<>();

    /**
     * Posted by playEpisode with the looked-up record, and again with null when the record is
     * missing or not finished.
     */
    public MutableLiveData<PlayRecord> cacheRecord = new MutableLiveData<>();
    /**
     * playSeason and playEpisode mirror currentEpisode as of the last startPlay and are saved into
     * the PlayPosition.
     */
    public int playSeason = 1;
    public int playEpisode = 1;

    /**
     * Counts automatic advances in playNextEpisode: starting from 1, two advances happen silently
     * and the third shows a confirmation dialog; setEpisodes and the dialog reset it to 1.
     */
    public int nextCount = 1;

    /**
     * Set once when the view model is constructed.
     */
    public long startTime = System.currentTimeMillis();

    /**
     * playObserver posts 1 here when the stream fails.
     */
    public MutableLiveData<Integer> errorCode = new MutableLiveData<>();

    public MutableLiveData<Episode> episodeLive = new MutableLiveData<>();
    public MutableLiveData<String> playTitleLive = new MutableLiveData<>();
    public MutableLiveData<VideoProgress> videoProgressLive = new MutableLiveData<>();
    public MutableLiveData<Episode> selectedEpisode = new MutableLiveData<>();
    /**
     * Receives the language grouping when a fetch runs without autoPlay, so the user can pick a
     * source.
     */
    public MutableLiveData<Map<String, List<ResourceItem>>> playSourcesLive = new MutableLiveData<>();
    public MutableLiveData<Long> durationLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> errorLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishedLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> readyLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> playingLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> pausedLive = new MutableLiveData<>();
    public MutableLiveData<List<PlayRecord>> cacheRecordsLive = new MutableLiveData<>();
    public MutableLiveData<String> messageLive = new MutableLiveData<>();
    public MutableLiveData<Integer> progressLive = new MutableLiveData<>();
    public MutableLiveData<SubtitleInfo> subtitleLive = new MutableLiveData<>();
    public MutableLiveData<Integer> qualityLive = new MutableLiveData<>();
    public MutableLiveData<List<Episode>> episodesLive = new MutableLiveData<>();
    public MutableLiveData<Integer> retryLive = new MutableLiveData<>();
    /**
     * playEpisode posts 1 here, instead of playing, when the user is restricted.
     */
    public MutableLiveData<Integer> completeLive = new MutableLiveData<>();

    /**
     * Declared through the interface, but fetchPlaySource casts it to PlaySourceRepository, so any
     * replacement must still be that class.
     */
    public PlaySourceApi playSourceRepo = new PlaySourceRepository();
    /**
     * startPlay sets its sourceType for the branch it takes and hands it to the stream mappers;
     * onDestroy releases it.
     */
    public PlayerLoader playerLoader = new PlayerLoader();
    /**
     * Its metaId is the key onDestroy uses to find and drop the subtitle session.
     */
    public SubtitleManager subtitleManager = new SubtitleManager();
    /**
     * Passed to the play-record upload callbacks; onDestroy clears the pending work of its
     * handler.
     */
    public MetricsReporter metricsReporter = new MetricsReporter();
    public CacheReporter cacheReporter = new CacheReporter();

    /**
     * Disposed and cleared by onDestroy when still active.
     */
    public Disposable disposable = null;

    /**
     * Debounced stream of the values pushed through countEmitter, emitted on the computation
     * scheduler.
     */
    public Observable<Integer> countObservable;
    /**
     * Upper-case language keys that get their own list in playSourcesByLang; each code is its own
     * key, so JP and JA, or KR and KO, land in separate lists, and any other code goes to OTHER.
     */
    public List<String> supportedLanguages;

    public VodPlayViewModel(Application application) {
        super(application);

        // The emitter is only captured, so nothing is emitted until a subscriber exists and code
        // pushes values into countEmitter.
        ObservableOnSubscribe source = new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                countEmitter = emitter;
            }
        };
        ObservableCreate created = new ObservableCreate<>(source);
        TimeUnit unit = TimeUnit.SECONDS;
        Scheduler scheduler = Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // This is the operator Observable.debounce builds: with values at 0 s and 5 s and nothing
        // after, only the 5 s value is emitted, at 15 s.
        countObservable = new ObservableDebounceTimed<>(created, (long) COUNT_DOWN_INTERVAL, unit, scheduler);

        // Arrays.asList gives a fixed-size list; contains is case-sensitive, so callers upper-case
        // a code before checking it.
        supportedLanguages = Arrays.asList("ZH", "CN", "DE", "EN", "ES", "FR", "IT", "JP", "JA", "KR", "KO", "PT", "TH", "OTHER");
    }

    /**
     * Adds resource to the list for lang, creating that list on first use; "fr" goes to FR and
     * "sv" to OTHER. A null lang throws at toUpperCase, and calling twice with the same pair
     * stores the resource twice.
     */
    public static void addSourceByLanguage(VodPlayViewModel model, String lang, ResourceItem resource) {
        lang = lang.toUpperCase();

        if (!model.supportedLanguages.contains(lang)) {
            lang = "OTHER";
        }

        // A new list always starts with the resource in it, so lists made here are never empty.
        if (null == model.playSourcesByLang.get(lang)) {
            List<ResourceItem> items = new ArrayList<>();
            items.add(resource);
            model.playSourcesByLang.put(lang, items);
        } else {
            model.playSourcesByLang.get(lang).add(resource);
        }

    }

    /**
     * Bind resource to current episode.
     *
     * <p>
     * A cache resource is handed over to the cache service,
     * any other resource is played immediately.
     *
     * @param resource Resource of episode.
     * @param isCache  Whether it's a cache resource.
     */
    public void bindResource(ResourceItem resource, String type, boolean isCache) {
        // Stored in both branches, so later reads of currentResource see this resource even when
        // it was only queued for caching.
        currentResource = resource;

        // Cache resource, hand it over to the cache service.
        if (isCache) {
            // The cache branch reads currentEpisode without a null check, so an episode must be
            // selected first.
            if (cacheReporter != null) {
                String title = currentEpisode.getTitle();
                int total = 0;
                // The LiveData field itself is set at construction; only its value can be null, in
                // which case total stays 0 and the title is left plain.
                if (this.currentSeason != null && this.currentSeason.getValue() != null) {
                    List<Episode> ll = this.currentSeason.getValue().getEpidodes();
                    // The season and episode suffix is added only when the season holds more than
                    // one episode: "Show" for season 2 episode 5 becomes "Show S2E5".
                    if (ll != null && ll.size() > 1) {
                        title = StringUtils.join(title, " S")
                                .append(currentEpisode.getSeason()).append("E").append(currentEpisode.getEpisode()).toString();
                    }
                    if (ll != null) {
                        total = ll.size();
                    }
                }

                // The poster is preferred and the backdrop used only when the poster is empty,
                // which may leave thumb null.
                String thumb = "";
                if (!TextUtils.isEmpty(currentEpisode.getPoster())) {
                    thumb = currentEpisode.getPoster();
                } else {
                    thumb = currentEpisode.getBackdrop();
                }

                CacheReporter reporter = cacheReporter;
                // The cache service is looked up through ARouter; the task observable's result
                // goes to CacheTaskConsumer, and Functions.ON_ERROR_MISSING passes an error to the
                // RxJava global error handler instead of to this class.
                ARouter.getInstance().navigation(ICacheService.class)
                        .addCacheTask(resource, currentEpisode, metaId, sourceKey, total, title, thumb,
                                new CacheTaskListener(reporter))
                        .subscribe(new CacheTaskConsumer(reporter), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            }
        } else {
            // Passing null to startPlay means no cached record, so the stream is built from the
            // cloud branches.
            episodeLive.postValue(currentEpisode);
            startPlay(null);
        }
    }

    /**
     * Playback entry point for currentEpisode: a finished cached record plays at once, anything
     * else leads to a source fetch; autoPlay is forwarded to fetchPlaySource.
     */
    public void playEpisode(boolean autoPlay) {

        // Observable.just(1) moved to the io scheduler runs the record lookup and the calls after
        // it off the main thread.
        Observable.just(1).observeOn(Schedulers.io())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {

                        // Restricted users stop here: completeLive gets 1 and nothing is fetched
                        // or played.
                        if (UserManager.getInstance().isRestricted()) {
                            completeLive.postValue(1);
                            return;
                        }

                        PlayRecord playRecord = null;
                        // The lookup reads currentEpisode's metaId2, season and episode; any
                        // exception is printed and leaves playRecord null, which leads to the
                        // fetch branch.
                        try {
                            playRecord = CloudCache.recordStore
                                    .findRecord(currentEpisode.getMetaId2(), currentEpisode.getSeason(), currentEpisode.getEpisode());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        cacheRecord.postValue(playRecord);

                        // Only a record whose status is FINISHED is replayed; its stored key, ids,
                        // site, account, format, quality, name, extra and timestamp are copied
                        // into a new ResourceItem that becomes currentResource.
                        if (null != playRecord && playRecord.getStatus() == PlayStatus.FINISHED) {
                            ResourceItem resource = new ResourceItem();
                            resource.setResKey(playRecord.getDecodeKey());
                            resource.setResId(playRecord.getResourceId());
                            resource.setSite(playRecord.getSite());
                            resource.setAcct(playRecord.getAcct());
                            resource.setFormat(playRecord.getFormat());
                            resource.setQuality(playRecord.getQuality());
                            resource.setResName(playRecord.getResName());
                            resource.setExtra(playRecord.getExtra());
                            resource.setUpdateTS(playRecord.getFileTimestamp());
                            currentResource = resource;
                            episodeLive.postValue(currentEpisode);
                            startPlay(playRecord);
                        } else {
                            // postValue coalesces values not yet delivered, so observers may see
                            // only this null and not the unfinished record posted above.
                            cacheRecord.postValue(null);
                            playStats.sourceRequestTime = System.currentTimeMillis();
                            // Season and episode are -1 when no episode is selected.
                            if (currentEpisode != null) {
                                fetchPlaySource(metaId, currentEpisode.getSeason(), currentEpisode.getEpisode(), sourceKey, autoPlay);
                            } else {
                                fetchPlaySource(metaId, -1, -1, sourceKey, autoPlay);
                            }

                        }
                    }
                }, new Consumer() {
                    // Errors thrown in the success consumer end up here and are shown as a toast
                    // built by ErrorUtils.
                    @Override
                    public void accept(Object o) {
                        Throwable throwable = (Throwable) o;
                        throwable.printStackTrace();
                        ToastUtils.showToast(AppContextProvider.getContext(),
                                ErrorUtils.getErrorMessage(throwable, VodPlayViewModel.this.getApplication()),
                                -1);
                    }
                }, Functions.EMPTY_ACTION, Functions.emptyConsumer());

    }

    /**
     * For a series with a queued nextEpisode, the argument is replaced by that episode, the queue
     * is cleared and playEpisode(false) starts it; for a movie, or with nothing queued, the
     * argument is only stored.
     */
    public void setCurrentEpisode(Episode currentEpisode) {
        this.currentEpisode = currentEpisode;
        if (!isMovie && nextEpisode != null) {
            this.currentEpisode = nextEpisode;
            nextEpisode = null;
            playEpisode(false);
        }
    }

    /**
     * With autoPlay the list is kept for playNextEpisode and not posted; without it the list is
     * posted to episodesLive and episodeList keeps its earlier value.
     */
    public void setEpisodes(List<Episode> episodes, boolean autoPlay,
                            int offset) {
        // A new list restarts the count of silent automatic advances.
        nextCount = 1;
        this.listOffset = offset;
        if (!autoPlay) {
            episodesLive.postValue(episodes);
        } else {
            this.episodeList = episodes;
            this.listOffset = offset;
        }
    }

    /**
     * Publishes the season, finds the matching Season object, then asks UserManager for its
     * episodes; EpisodeListConsumer receives this view model with the season list, episode, index
     * and autoPlay.
     */
    public void loadEpisodes(int index, VideoMetadata metadata,
                             Season currentseason, int episode, boolean autoPlay) {
        // A null season only logs and returns, so nothing is posted.
        if (currentseason == null) {
            Logger.error(TAG, "queryEpisodeList season meta is exist");
            return;
        }
        // Posted before any check, so observers get the passed season even when a toast ends the
        // method below.
        currentSeason.postValue(currentseason);
        int seasonNo = currentseason.getSeasonNo();
        if (seasonNo == -1) {
            ToastUtils.showToastRes(getApplication(),
                    StringRes.invalid_season_id);
            return;
        }
        // The metadata's seasons are loaded only when the stored list is present but empty; with a
        // null stored value, and the field as initialised, the condition fails, ss stays null and
        // the matching loop below is skipped.
        List<Season> ss = seasons.getValue();
        if (null == seasons || null != ss && ss.size() <= 0) {
            ss = metadata.getSeasons();
            // postValue is asynchronous, so the local ss is used below rather than reading the
            // LiveData back.
            seasons.postValue(ss);
            if (null == seasons || null != ss && ss.size() <= 0) {
                ToastUtils.showToastRes(getApplication(), StringRes.no_available_playsource);
                return;
            }
        }

        // Replaces the passed season with the entry of the same number from the list, so that
        // entry's meta id goes into the query; with no match the passed season is used.
        if (null != ss && ss.size() > 0) {
            for (Season s : ss) {
                if (s.getSeasonNo() == seasonNo) {
                    currentseason = s;
                    currentSeason.postValue(s);
                    break;
                }
            }
        }

        // Asks for up to 300 episodes from index in ascending order on io, with the result
        // delivered on the main thread.
        UserManager.getInstance().queryEpisodes(index, 300, metadata.getMetaId(),
                currentseason.getMetaId(), "ASC").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EpisodeListConsumer(this, ss, episode, index, autoPlay), new EpisodeListError(this), Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    /**
     * Plays the first linked episode at or after index, asking for confirmation every third
     * advance; past the end of the list it shows a completed toast.
     */
    public final void playNextEpisode(Context context, int index) {
        if (index < episodeList.size()) {
            Episode e = episodeList.get(index);
            // Only episodes with linked equal to 1 are played; others are skipped by recursing
            // with index + 1, one call per skipped episode.
            if (e.getLinked() == 1) {
                // Example: nextCount 1 plays and becomes 2, nextCount 2 plays and becomes 3,
                // nextCount 3 shows the dialog and resets to 1 whichever button is chosen.
                if (nextCount >= 3) {
                    // Locale.ENGLISH keeps the digits ASCII, giving for example "... (Title -
                    // S1E4)" for season 1 episode 4.
                    String message = String.format(Locale.ENGLISH, "%s (%s - S%dE%d)", AppContextProvider.getContext().getString(StringRes.player_next_confirm), e.getTitle(), e.getSeason(), e.getEpisode());
                    ConfirmDialog dlg = ConfirmDialog.create(context);
                    dlg.setMessage(message);
                    dlg.setPositiveButton(StringRes.player_next_continue, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runs only when the user confirms, with the same steps as the silent
                            // branch below.
                            currentEpisode = e;
                            episodeLive.postValue(e);
                            playEpisode(true);
                        }
                    });
                    dlg.setNegativeButton(StringRes.player_next_quit, null);
                    // Non-cancelable, so the back key cannot dismiss the dialog; the user has to
                    // press one of the two buttons.
                    dlg.dialog.setCancelable(false);
                    dlg.show();
                    nextCount = 1;
                } else {
                    nextCount++;
                    currentEpisode = e;
                    episodeLive.postValue(e);
                    playEpisode(true);
                }
            } else {
                playNextEpisode(context, index + 1);
            }
        } else {
            ToastUtils.showToastRes(AppContextProvider.getContext(), StringRes.playing_completed);
        }
    }

    /**
     * Submits a source fetch for the given title, season and episode; the callback groups the
     * results by language and either picks a resource and starts playback or publishes the
     * grouping.
     */
    public void fetchPlaySource(long metaId, int season, int episode, String sourceKey, boolean autoPlay) {

        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onError(Throwable t) {
                Logger.error(TAG, "fetch play source failed!!!");
                ToastUtils.showToast(getApplication(), ErrorUtils.getErrorMessage(t,
                        getApplication()), -1);
                t.printStackTrace();
            }

            @Override
            public void onSuccess(Object result) {

                SearchResponse searchResponse = (SearchResponse) result;

                // Response time is recorded before validation, so it is set even when the checks
                // below throw.
                playStats.sourceResponseTime = System.currentTimeMillis();

                // A null response or an empty result list throws PlaybackException with code 1006
                // out of the callback, to whichever code invoked onSuccess.
                if (null == searchResponse) {
                    throw new PlaybackException(1006, AppContextProvider.getContext().getString(StringRes.no_available_playsource));
                }

                List<ResourceItem> results = searchResponse.getResults();
                if (results == null || results.size() <= 0) {
                    throw new PlaybackException(1006, AppContextProvider.getContext().getString(StringRes.no_available_playsource));
                }

                // The grouping is rebuilt for each fetch; a resource with several languages is
                // added to each of their lists, and one with none goes to OTHER.
                playSourcesByLang.clear();
                List<ResourceItem> items;
                List<String> langs;
                for (ResourceItem r : results) {
                    langs = r.getVideoLangs();
                    if (null != langs && langs.size() > 0) {
                        for (String key : langs) {
                            addSourceByLanguage(VodPlayViewModel.this, key, r);
                        }
                    } else {
                        addSourceByLanguage(VodPlayViewModel.this, "OTHER", r);
                    }
                }

                // ms is the same map object as the field, so what is posted to playSourcesLive is
                // the live map, which the next fetch clears and refills.
                Map<String,List<ResourceItem>> ms = playSourcesByLang;
                boolean auto = autoPlay;
                // The field's flat list is posted here, before the local holder below shadows the
                // name.
                resourceList.postValue(results);
                // Local holder with the results of this fetch, read by the selection below.
                MutableLiveData<List<ResourceItem>> resourceList = new MutableLiveData<>(results);
                playSourcesByLang = ms;
                if (auto) {
                    boolean hasRecord = false;
                    // Built from the cid and resId of the last startPlay, e.g. cid 12 and resId
                    // "abc" give "12_abc"; before any startPlay it is "0_null", which matches only
                    // a resource with cid 0 and a null resId.
                    String k = cid + "_" + resId;
                    if (!TextUtils.isEmpty(k)) {
                        List<ResourceItem> newResults = resourceList.getValue();
                        if (newResults != null) {
                            for (final ResourceItem resource : newResults) {
                                String newK = resource.getCid() + "_" + resource.getResId();
                                if (k.equals(newK)) {
                                    currentResource = resource;
                                    hasRecord = true;
                                    break;
                                }
                            }
                        }
                    }

                    Logger.info(TAG, "getAutoPlaySourceDo isFindPlaySource: %s", hasRecord);

                    // When the previous resource is not in the new results, a language list is
                    // picked in the order default language, system language, EN, and pickResource
                    // chooses inside it; low-end devices ask for 480P, others for 720P.
                    if (!hasRecord) {
                        String resolution;
                        if (ErrorUtils.isLowEndDevice(AppContextProvider.getContext())) {
                            resolution = "480P";
                        } else {
                            resolution = "720P";
                        }
                        // The default language is upper-cased to match the keys of
                        // playSourcesByLang.
                        String defLang = "en";

                        // Example: one result with language "fr" at 1080P on a device whose system
                        // language has no list: no EN list, no system-language list, so the first
                        // result becomes currentResource.
                        if (!TextUtils.isEmpty(defLang)) {
                            if (null != playSourcesByLang.get(defLang.toUpperCase())) {
                                items = playSourcesByLang.get(defLang.toUpperCase());
                                if (null != items && items.size() > 0) {
                                    pickResource(resolution, items);
                                } else {
                                    // Upper-cased to match the map keys; a code outside
                                    // supportedLanguages never has a list of its own, because such
                                    // sources are grouped under OTHER.
                                    String sysLang = LocaleHelper.getSystemLanguage();
                                    if (null != playSourcesByLang.get(sysLang.toUpperCase())) {
                                        items = playSourcesByLang.get(sysLang.toUpperCase());
                                        if (null != items && items.size() > 0) {
                                            pickResource(resolution, items);
                                        } else {
                                            if (null != playSourcesByLang.get("EN")) {
                                                items = playSourcesByLang.get("EN");
                                                if (null != items && items.size() > 0) {
                                                    pickResource(resolution, items);
                                                } else {
                                                    if (null != resourceList.getValue()) {
                                                        /*
                                                         * important
                                                         * Choose the first valid resource
                                                         * */
                                                        currentResource = resourceList.getValue().get(0);
                                                    } else {
                                                        Logger.error(TAG, "get cloud play source error!!!");
                                                    }
                                                }
                                            } else {
                                                if (null != resourceList.getValue()) {
                                                    /*
                                                     * important
                                                     * Choose the first valid resource
                                                     * */
                                                    currentResource = resourceList.getValue().get(0);
                                                } else {
                                                    Logger.error(TAG, "get cloud play source error!!!");
                                                }
                                            }
                                        }
                                    } else {
                                        if (null != playSourcesByLang.get("EN")) {
                                            items = playSourcesByLang.get("EN");
                                            if (null != items && items.size() > 0) {
                                                pickResource(resolution, items);
                                            } else {
                                                if (null != resourceList.getValue()) {
                                                    /*
                                                     * important
                                                     * Choose the first valid resource
                                                     * */
                                                    currentResource = resourceList.getValue().get(0);
                                                } else {
                                                    Logger.error(TAG, "get cloud play source error!!!");
                                                }
                                            }
                                        } else {
                                            if (null != resourceList.getValue()) {
                                                /*
                                                 * important
                                                 * Choose the first valid resource
                                                 * */
                                                currentResource = resourceList.getValue().get(0);
                                            } else {
                                                Logger.error(TAG, "get cloud play source error!!!");
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Reached when no list exists under the default language; the same
                                // system language, EN and first-result steps follow.
                                String sysLang = LocaleHelper.getSystemLanguage();
                                if (null != playSourcesByLang.get(sysLang.toUpperCase())) {
                                    items = playSourcesByLang.get(sysLang.toUpperCase());
                                    if (null != items && items.size() > 0) {
                                        pickResource(resolution, items);
                                    } else {
                                        if (null != playSourcesByLang.get("EN")) {
                                            items = playSourcesByLang.get("EN");
                                            if (null != items && items.size() > 0) {
                                                pickResource(resolution, items);
                                            } else {
                                                if (null != resourceList.getValue()) {
                                                    /*
                                                     * important
                                                     * Choose the first valid resource
                                                     * */
                                                    currentResource = resourceList.getValue().get(0);
                                                } else {
                                                    Logger.error(TAG, "get cloud play source error!!!");
                                                }
                                            }
                                        } else {
                                            if (null != resourceList.getValue()) {
                                                /*
                                                 * important
                                                 * Choose the first valid resource
                                                 * */
                                                currentResource = resourceList.getValue().get(0);
                                            } else {
                                                Logger.error(TAG, "get cloud play source error!!!");
                                            }
                                        }
                                    }
                                } else {
                                    if (null != playSourcesByLang.get("EN")) {
                                        items = playSourcesByLang.get("EN");
                                        if (null != items && items.size() > 0) {
                                            pickResource(resolution, items);
                                        } else {
                                            if (null != resourceList.getValue()) {
                                                /*
                                                 * important
                                                 * Choose the first valid resource
                                                 * */
                                                currentResource = resourceList.getValue().get(0);
                                            } else {
                                                Logger.error(TAG, "get cloud play source error!!!");
                                            }
                                        }
                                    } else {
                                        if (null != resourceList.getValue()) {
                                            /*
                                             * important
                                             * Choose the first valid resource
                                             * */
                                            currentResource = resourceList.getValue().get(0);
                                        } else {
                                            Logger.error(TAG, "get cloud play source error!!!");
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached only with an empty default language, and runs the same
                            // fallback order.
                            String sysLang = LocaleHelper.getSystemLanguage();
                            if (null != playSourcesByLang.get(sysLang.toUpperCase())) {
                                items = playSourcesByLang.get(sysLang.toUpperCase());
                                if (null != items && items.size() > 0) {
                                    pickResource(resolution, items);
                                } else {
                                    if (null != playSourcesByLang.get("EN")) {
                                        items = playSourcesByLang.get("EN");
                                        if (null != items && items.size() > 0) {
                                            pickResource(resolution, items);
                                        } else {
                                            if (null != resourceList.getValue()) {
                                                /*
                                                 * important
                                                 * Choose the first valid resource
                                                 * */
                                                currentResource = resourceList.getValue().get(0);
                                            } else {
                                                Logger.error(TAG, "get cloud play source error!!!");
                                            }
                                        }
                                    } else {
                                        if (null != resourceList.getValue()) {
                                            /*
                                             * important
                                             * Choose the first valid resource
                                             * */
                                            currentResource = resourceList.getValue().get(0);
                                        } else {
                                            Logger.error(TAG, "get cloud play source error!!!");
                                        }
                                    }
                                }
                            } else {
                                if (null != playSourcesByLang.get("EN")) {
                                    items = playSourcesByLang.get("EN");
                                    if (null != items && items.size() > 0) {
                                        pickResource(resolution, items);
                                    } else {
                                        if (null != resourceList.getValue()) {
                                            /*
                                             * important
                                             * Choose the first valid resource
                                             * */
                                            currentResource = resourceList.getValue().get(0);
                                        } else {
                                            Logger.error(TAG, "get cloud play source error!!!");
                                        }
                                    }
                                } else {
                                    if (null != resourceList.getValue()) {
                                        /*
                                         * important
                                         * Choose the first valid resource
                                         * */
                                        currentResource = resourceList.getValue().get(0);
                                    } else {
                                        Logger.error(TAG, "get cloud play source error!!!");
                                    }
                                }
                            }
                        }
                    }
                    // Auto mode always ends by starting playback with no cached record, using
                    // whichever resource was chosen above.
                    episodeLive.postValue(currentEpisode);
                    startPlay(null);
                } else {
                    // Without autoPlay no playback starts; the grouping is published for the
                    // caller to choose from.
                    playSourcesLive.postValue(ms);
                }

            }
        };

        // Task is an inner class of PlaySourceRepository, hence the cast and the repository.new
        // form; the same callback is handed to both the fetch task and its wrapper.
        PlaySourceRepository repository = (PlaySourceRepository) playSourceRepo;
        repository.submit(repository.new Task<>("fetchPlaySource", true,
                new FetchPlaySourceTask(repository, metaId, season, episode, sourceKey, resultCallback), resultCallback));
    }

    /**
     * Saves the duration into the HistoryCache progress of this title for the current account and
     * sub-account, updating the existing row or inserting a new one, on an io thread.
     */
    public void updateDuration(int duration) {
        ObservableOnSubscribe source = new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                // Looked up by metaId and the current account and sub-account ids.
                VideoProgress videoProgress =
                        HistoryCache.INSTANCE.getProgress(metaId, UserManager.
                                getInstance().getAccountId(), UserManager.getInstance().getSubAccountId());
                if (videoProgress != null) {
                    videoProgress.setDuration(duration);
                    videoProgress.setSaveTime(System.currentTimeMillis());
                    HistoryCache cache = HistoryCache.INSTANCE;
                    // Locking HistoryCache.INSTANCE keeps this dao write from running at the same
                    // time as other code that locks the same instance.
                    synchronized (cache) {
                        cache.dao.update(videoProgress);
                    }
                } else {
                    videoProgress = new VideoProgress();
                    // A series stores the episode's own meta id, so currentEpisode must be set
                    // when isMovie is false.
                    videoProgress.setMetaId(isMovie ? metaId : currentEpisode.getMetaId());
                    videoProgress.setDuration(duration);
                    videoProgress.setAccountId(UserManager.getInstance().getAccountId());
                    videoProgress.setSubAccountId(UserManager.getInstance().getSubAccountId());
                    videoProgress.setSaveTime(System.currentTimeMillis());
                    HistoryCache cache = HistoryCache.INSTANCE;
                    synchronized (cache) {
                        cache.dao.insert(videoProgress);
                    }
                }
            }
        };
        Observable stream = new ObservableCreate<>(source);
        Scheduler io = Schedulers.io();
        // An exception thrown inside subscribe is caught by ObservableCreate and delivered to
        // DurationSaveError.
        stream.subscribeOn(io).observeOn(io).subscribe(DurationSaveSuccess.INSTANCE, DurationSaveError.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());

    }

    /**
     * Sets currentResource from a non-empty list: an item with the requested resolution (ignoring
     * case), else 720P, else the first item; an empty resolution is treated as a request for 480P.
     */
    public final void pickResource(String resolution, List<ResourceItem> items) {
        boolean hasResource = false;

        // Example: resolution "480P" and items [1080P, 720P] find no 480P here, so the loop below
        // selects the 720P item.
        for (ResourceItem item : items) {
            if (!TextUtils.isEmpty(resolution)) {
                if (resolution.equalsIgnoreCase(item.getResolution())) {
                    currentResource = item;
                    hasResource = true;
                    break;
                }
            } else {
                // Rewriting the parameter only changes the local copy inside this method.
                resolution = "480P";
                if ("480P".equalsIgnoreCase(item
                        .getResolution())) {
                    currentResource = item;
                    hasResource = true;
                    break;
                }
            }
        }

        if (!hasResource) {
            for (ResourceItem item : items) {
                if ("720P".equalsIgnoreCase(item
                        .getResolution())) {
                    currentResource = item;
                    hasResource = true;
                    break;
                }
            }
        }

        if (!hasResource) {
            // get(0) throws on an empty list, so callers pass only lists with at least one item.
            currentResource = items.get(0);
        }
    }

    /**
     * Records the playback details that reportPlayStop sends; does nothing before startPlay has
     * created a metric or after a stop report has cleared it.
     */
    public void updateMetric(String title, long startPosition, long endPosition, long playDuration, String sourceKey, int sourceCount) {
        if (metric != null) {
            metric.title = title;
            metric.startPosition = startPosition;
            metric.endPosition = endPosition;
            metric.playDuration = playDuration;
            metric.sourceKey = sourceKey;
            metric.sourceCount = sourceCount;
        }
    }

    /**
     * Order matters: the metric is finished and the stop reported while metaData and metric are
     * still set, before the loader and subtitle resources are released.
     */
    @Override
    public void onDestroy() {

        // Finishes the tracker metric of this title's metaId2 when one exists, and otherwise only
        // logs a warning.
        if (metaData.getValue() != null) {
            MetricTracker tracker = MetricTracker.getInstance();
            String metaId2 = metaData.getValue().getMetaId2();
            Logger.info(MetricTracker.TAG, "onExit metaId: %s", metaId2);
            if (tracker.metrics.get(metaId2) == null) {
                Logger.warn(MetricTracker.TAG, "onExit: Not found metric by [%s]", metaId2);
            } else {
                tracker.finish(metaId2);
            }

            MetricStoreHolder store = MetricStoreHolder.getInstance();
            VideoMetadata value = metaData.getValue();
            if (value != null) {
                // Key of the form "metaId#S<season>#E<episode>", e.g. meta id 42, season 1,
                // episode 3 give "42#S1#E3"; it matches the key startPlay stores under.
                String key = String.format("%s#S%d#E%d", value.getMetaId(), value.getSeason(), value.getEpisode());
                store.records.remove(key);
            }
        }

        if (metaData.getValue() != null) {
            reportPlayStop(metaData.getValue());
        }

        if (playerLoader != null) {
            playerLoader.release();
        }

        if (subtitleManager != null) {
            // The subtitle session is found by the subtitle manager's meta id; changed subtitle
            // state that has subtitle info is saved on TaskRunner before a running loader is
            // stopped and the session dropped.
            SubtitleRegistry registry = SubtitleRegistry.getInstance();
            long subtitleMetaId = subtitleManager.metaId;
            SubtitleSession session = registry.get(subtitleMetaId);
            if (session != null) {
                if (session.state.isChanged() && session.state.getSubtitlesInfo() != null) {
                    SubtitleState state = session.state;
                    TaskRunner.execute(new SubtitleSaveTask(state));
                }
                SubtitleLoader loader = session.loader;
                if (loader != null && loader.running) {
                    loader.stop();
                }
                // The static sessions map is changed only while holding the registry lock.
                synchronized (registry.lock) {
                    SubtitleRegistry.sessions.remove(subtitleMetaId);
                }
            }
        }

        if (metricsReporter != null && metricsReporter.handler != null) {
            // A null token removes every pending callback and message of that Handler, so no
            // delayed report runs after destruction.
            metricsReporter.handler.removeCallbacksAndMessages(null);
        }

        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Starts playback of currentResource for currentEpisode, both of which must be non-null;
     * playRecord is the cached record from playEpisode, or null to stream from the cloud.
     */
    public void startPlay(PlayRecord playRecord) {

        // These ids are kept so a later auto fetch can find the same resource again and so the
        // play position below can be saved.
        ResourceItem resource = currentResource;
        cid = resource.getCid();
        resId = resource.getResId();
        playSeason = currentEpisode.getSeason();
        playEpisode = currentEpisode.getEpisode();

        PlayPositionCache playPositionCache = PlayPositionCache.INSTANCE;
        // Upserts the position of this title keyed by metaId: an existing row gets the new ids and
        // numbers, otherwise a new one is added.
        PlayPosition currentPosition = playPositionCache.query(metaId);
        if (null != currentPosition) {
            currentPosition.setCid(cid);
            currentPosition.setResId(resId);
            currentPosition.setPlaySeason(playSeason);
            currentPosition.setPlayEpisode(playEpisode);
            PlayPositionCache.INSTANCE.replacePlayPosition(currentPosition);
        } else {
            currentPosition = new PlayPosition();
            currentPosition.setMetaId(metaId);
            currentPosition.setCid(cid);
            currentPosition.setResId(resId);
            currentPosition.setPlaySeason(playSeason);
            currentPosition.setPlayEpisode(playEpisode);
            PlayPositionCache.INSTANCE.addPlayPosition(currentPosition);
        }

        // A new metric replaces the old one on each start, so values from the previous play that
        // were not reported are dropped.
        metric = new PlayMetric();
        if (metaData.getValue() != null) {
            // Start a new playback metric for this title.
            MetricTracker tracker = MetricTracker.getInstance();
            String metaId2 = metaData.getValue().getMetaId2();
            VideoMetadata value = metaData.getValue();
            ResourceItem playing = currentResource;
            // Any previous tracker metric of this metaId2 is finished first, so the map keeps one
            // metric per title.
            MetricTracker.Metric previous = tracker.metrics.get(metaId2);
            Logger.info(MetricTracker.TAG, "onInit metric: %s, metricId:%s", previous, metaId2);
            if (previous != null) {
                tracker.finish(metaId2);
            }
            MetricTracker.Metric trackerMetric = new MetricTracker.Metric(null);
            trackerMetric.metaId2 = value.getMetaId2();
            trackerMetric.season = "" + value.getSeason();
            trackerMetric.cached = Boolean.toString(false);
            trackerMetric.resLength = playing.getResLength();
            trackerMetric.site = playing.getSite();
            trackerMetric.resId = playing.getResId();
            trackerMetric.resName = playing.getResName();
            trackerMetric.acctAlias = playing.getAcctAlias();
            trackerMetric.resolution = playing.getResolution();
            trackerMetric.deviceId = DeviceInfo.getInstance().getDeviceId();
            trackerMetric.versionCode = "" + AppInfo.getVersionCode();
            trackerMetric.channel = ServerConfig.getInstance().channel;
            trackerMetric.versionName = AppInfo.getVersionName();
            trackerMetric.soVersion = JniApi.getInstance().getVersion();
            tracker.metrics.put(metaId2, trackerMetric);

            // Replace the stored record of this episode.
            MetricStoreHolder store = MetricStoreHolder.getInstance();
            VideoMetadata current = metaData.getValue();
            ResourceItem playingResource = currentResource;
            if (current != null) {
                // Same key format as onDestroy; the old record of this episode is removed before a
                // fresh one with current network and resource details is stored.
                String key = String.format("%s#S%d#E%d", current.getMetaId(), current.getSeason(), current.getEpisode());
                store.records.remove(key);
                MetricStoreHolder.Record record = new MetricStoreHolder.Record(null);
                record.key = key;
                record.carrier = NetworkInfo.getInstance().current.carrier;
                record.networkType = NetworkInfo.getInstance().current.networkType;
                record.deviceId = DeviceInfo.getInstance().getDeviceId();
                record.country = NetworkInfo.getInstance().current.country;
                record.region = NetworkInfo.getInstance().current.region;
                record.channel = ServerConfig.getInstance().channel;
                record.clientIp = NetworkInfo.getInstance().current.clientIp;
                record.appName = AppInfo.getAppName();
                record.soVersion = JniApi.getInstance().getVersion();
                // The resource fields are filled only when a resource is set; the network and
                // device fields are always filled.
                if (playingResource != null) {
                    record.site = playingResource.getSite();
                    record.acctAlias = playingResource.getAcctAlias();
                    record.resId = playingResource.getResId();
                    record.resName = playingResource.getResName();
                }
                store.records.put(key, record);
            }
        }

        Logger.info(TAG, "startPlay resolution[%s], videoLangs[%s], soVersion[%s]", currentResource.getResolution(), currentResource.getVideoLangs(), JniApi.getInstance().getVersion());
        // Start playing
        playObserver = new DisposableObserver() {

            @Override
            public void onNext(Object o) {

                VideoProgress progress = (VideoProgress) o;
                playTitleLive.postValue(playTitle);
                videoProgressLive.postValue(progress);

                /** 上传播放记录 **/
                MetricsReporter reporter = metricsReporter;
                if (null != reporter) {
                    // buildPlayRecord returns null when no metadata is loaded.
                    VideoInfo videoInfo = buildPlayRecord();
                    Observable<PlayedRecordResponse> rs = ARouter.getInstance().navigation(IProfileService.class).uploadPlayRecord(videoInfo);
                    // Nothing is uploaded when the profile service returns no observable.
                    if (null != rs) {
                        rs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new PlayRecordSuccess(reporter), new PlayRecordError(reporter), Functions.EMPTY_ACTION, Functions.emptyConsumer());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed stream shows a toast, posts error code 1 and, when the tracker has a
                // metric for this title, stores the error message on it.
                ToastUtils.showToastRes(AppContextProvider.getContext(), StringRes.pure_play_state_error_url);
                Logger.errorf("VodPlayViewModel", "get playable resource url failed, message:%s", e.getMessage());
                errorCode.postValue(1);

                if (metaData.getValue() != null) {
                    MetricTracker tracker = MetricTracker.getInstance();
                    String metaId2 = metaData.getValue().getMetaId2();
                    String message = e.getMessage();
                    MetricTracker.Metric trackerMetric = tracker.metrics.get(metaId2);
                    if (trackerMetric == null) {
                        Logger.warn(MetricTracker.TAG, "onException: Not found metric by [%s]", metaId2);
                    } else {
                        trackerMetric.errorMessage = message;
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        };

        // The stream is built on an io thread because the MMR and magnet branches below make
        // blocking calls.
        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {

                        PlayerLoader loader = playerLoader;
                        final ResourceItem resource = currentResource;
                        VideoMetadata metaData = VodPlayViewModel.this.metaData.getValue();
                        final Episode episode = currentEpisode;
                        // A cached record is tried in order: local file, MPT link, MPQ link; the
                        // cloud branches run only when none of these applies.
                        final PlayRecord cache = playRecord;

                        Observable stream = null;

                        // Play local cache file.
                        if (cache != null && !TextUtils.isEmpty(cache.getSavePath())) {
                            String mediaPlayType = cache.getMediaPlayType();
                            boolean useServer = MediaPlayType.MPT.name().equalsIgnoreCase(mediaPlayType)
                                    || MediaPlayType.MPT_CDN.name().equalsIgnoreCase(mediaPlayType)
                                    || MediaPlayType.MPQ.name().equalsIgnoreCase(mediaPlayType)
                                    || MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(mediaPlayType);
                            if (!useServer) {
                                Logger.error("play cache", cache.getTitle() + ".." + cache.getSavePath());
                                loader.sourceType = 3;
                                // The pair carries the file path with a null second element.
                                ImmutablePair pair = new ImmutablePair<>(cache.getSavePath(), null);
                                stream = new ObservableJust<>(pair);
                            }
                        }

                        // Play cached stream link.
                        if (stream == null && cache != null && !TextUtils.isEmpty(cache.getChannelHash()) &&
                                !TextUtils.isEmpty(cache.getId()) &&
                                (MediaPlayType.MPT_CDN.name().equalsIgnoreCase(cache.getMediaPlayType()) ||
                                        MediaPlayType.MPT.name().equalsIgnoreCase(cache.getMediaPlayType()))) {
                            loader.sourceType = 5;
                            ImmutablePair pair = new ImmutablePair<>(StringUtils.startWith("pm://").append(cache.getChannelHash()).append("/").append(cache.getId()).toString(), null);
                            stream = new ObservableJust<>(pair);
                        }

                        // Same as the branch above but for MPQ or MPQ_CDN records, marked with a
                        // different sourceType.
                        if (stream == null && cache != null && !TextUtils.isEmpty(cache.getChannelHash()) &&
                                !TextUtils.isEmpty(cache.getId()) &&
                                (MediaPlayType.MPQ_CDN.name().equalsIgnoreCase(cache.getMediaPlayType()) ||
                                        MediaPlayType.MPQ.name().equalsIgnoreCase(cache.getMediaPlayType()))) {
                            loader.sourceType = 7;
                            ImmutablePair pair = new ImmutablePair<>(StringUtils.startWith("pm://").append(cache.getChannelHash()).append("/").append(cache.getId()).toString(), null);
                            stream = new ObservableJust<>(pair);
                        }

                        // Play cloud stream link.
                        if (stream == null) {
                            // The resource name's extension picks the branch: "movie.mmr" or
                            // "movie.mrc" use the MMR request, while "movie.MMR" goes to the
                            // magnet fetch because the comparison is case-sensitive.
                            String extension = FilenameUtils.getExtension(resource.getResName());
                            boolean isMMR = extension != null
                                    && (org.apache.commons.lang3.StringUtils.equals("mmr", extension) || org.apache.commons.lang3.StringUtils.equals("mrc", extension));

                            if (isMMR) {
                                loader.sourceType = 1;
                                MediaPlayType playType = MediaPlayType.MMR;
                                long resLength = resource.getResLength();
                                // metaData is dereferenced here, so the title's metadata must be
                                // loaded before playing this kind of resource.
                                String imdbId = metaData.getImdbId();
                                int season = metaData.getSeason();
                                int episodeNo = metaData.getEpisode();
                                CloudStreamUrl streamUrl;
                                try {
                                    StreamUrlRequest request = new StreamUrlRequest();
                                    request.site = resource.getSite();
                                    request.acct = resource.getAcct();
                                    request.acctKey = resource.getAcctKey();
                                    request.resId = resource.getResId();
                                    request.loginType = resource.getLoginType();
                                    request.mediaPlayType = playType;
                                    request.resLength = resLength;
                                    request.deviceId = DeviceInfo.getInstance().getDeviceId();
                                    request.userToken = UserManager.getInstance().getUserToken();
                                    // Tag of the form "imdbId#S<season>#E<episode>", e.g.
                                    // "tt1#S1#E2".
                                    request.tag = String.format("%s#S%d#E%d", imdbId, season, episodeNo);
                                    // A blocking request on this io thread; any exception,
                                    // including a missing result, is caught below and leaves
                                    // streamUrl null.
                                    ServerResponse<StreamUrlResult> response = CloudStreamClient.getInstance().requestStreamUrl(request);
                                    streamUrl = new CloudStreamUrl();
                                    CloudStreamClient.getInstance().finishRequest();
                                    streamUrl.success = true;
                                    streamUrl.url = response.getResult().getUrl();
                                    response.getServerId();
                                    streamUrl.resKey = resource.getResKey();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger.errorf(PlaySourceRepository.TAG, "Error in get remote file http link for res id[%s]",
                                            resource.getResId());
                                    streamUrl = null;
                                }

                                Observable urlStream;
                                // A URL moves sourceType from 1 to 2; no URL gives an error
                                // observable whose message names the episode, site and play type,
                                // and which reaches playObserver.onError.
                                if (streamUrl != null && !TextUtils.isEmpty(streamUrl.url)) {
                                    Logger.info(PlayerLoader.TAG, "Got CloudStreamUrlDo, site[%s], mediaPlayType[%s]", resource.getSite(), playType);
                                    loader.sourceType = 2;
                                    urlStream = Observable.just(streamUrl.url);
                                } else {
                                    Logger.error(PlayerLoader.TAG, "Can't get the video play URL ");
                                    RuntimeException error = new RuntimeException(String.format("Can't get the video play URL, metaId[%s], season[%d], episode[%d], site[%s], playType[%s]", episode.getMetaId(), episode.getSeason(), episode.getEpisode(), resource.getSite(), playType.name()));
                                    urlStream = new ObservableError<>(Functions.justCallable(error));
                                }

                                stream = urlStream.flatMap(new CloudUrlMapper(loader));
                            } else {
                                PlayLoadListener listener = loader.listener;
                                if (listener != null) {
                                    // The listener is cast to PlayerPresenter, so a loader
                                    // listener of another type would throw here.
                                    PlayStats playStats = ((PlayerPresenter) listener).viewModel.playStats;
                                    if (null != playStats) {
                                        playStats.magnetRequestTime = System.currentTimeMillis();
                                    }
                                }

                                MediaPlayType playType = UserManager.getInstance()
                                        .getMediaPlayType();
                                // The one-element array and the latch let MagnetFetchCallback hand
                                // back its result: this io thread waits, with no timeout, until
                                // the callback counts down.
                                CountDownLatch latch = new CountDownLatch(1);
                                final CloudPlayMagnet[] fs = new CloudPlayMagnet[1];
                                PlaySourceRepository repository = (PlaySourceRepository) loader.api;
                                MagnetFetchCallback callback = new MagnetFetchCallback(loader, fs, latch, episode);
                                repository.submit(repository.new Task<>("fetchCloudPlayMagnetDo", true,
                                        new FetchPlayMagnetTask(repository, resource, playType, resource.getResLength(), metaData.getMetaId2(), episode.getSeason(), episode.getEpisode(), callback),
                                        callback));

                                try {
                                    latch.await();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A missing magnet or an empty play URL becomes an error
                                // observable; flatMap below passes that error through unchanged.
                                if (null == fs[0] || TextUtils.isEmpty(fs[0].getPlayUrl())) {
                                    Logger.error(PlayerLoader.TAG, "Can't get the video play URL ");
                                    RuntimeException error = new RuntimeException(String.format("Can't get the video play URL, metaId[%s], season[%d], episode[%d], site[%s], playType[%s]", episode.getMetaId(), episode.getSeason(), episode.getEpisode(), resource.getSite(), playType.name()));
                                    stream = new ObservableError<>(Functions.justCallable(error));
                                } else {
                                    Logger.info(PlayerLoader.TAG, "Got CloudPlayMagnetDo, site[%s], mediaPlayType[%s]", resource.getSite(), playType);
                                    stream = Observable.just(fs[0]);
                                }

                                stream = stream.flatMap(new CloudPlayMapper(loader));

                                // The response time is taken after the latch has been released.
                                PlayLoadListener finishedListener = loader.listener;
                                if (finishedListener != null) {
                                    PlayStats playStats = ((PlayerPresenter) finishedListener).viewModel.playStats;
                                    if (null != playStats) {
                                        playStats.magnetResponseTime = System.currentTimeMillis();
                                    }
                                }
                            }
                        }

                        // Inside this anonymous Consumer, this passed to PlayErrorHandler refers
                        // to the Consumer, not to the view model.
                        stream.flatMap(new SourceResolver(loader, resource, metaData, cache)).map(new PlayErrorHandler(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(playObserver);
                    }
                },
                new Consumer() {
                    @Override
                    public void accept(Object o) {
                        ((Throwable) o).printStackTrace();
                    }
                }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    /**
     * Builds the played record sent after each progress value; returns null without metadata, and
     * uses episode and season 1 when no episode is set, as for a movie.
     */
    public final VideoInfo buildPlayRecord() {
        VideoMetadata movie = metaData.getValue();
        if (null == movie) {
            return null;
        }

        VideoInfo vi = new VideoInfo();
        vi.setMetaId(movie.getMetaId());
        vi.setMetaId2(movie.getMetaId2());
        // The IMDb id comes from the field, not from the loaded metadata.
        vi.setImdbId(imdbId);
        vi.setTmdbId(movie.getTmdbId());
        vi.setEpisodeNo(currentEpisode == null ? 1L : currentEpisode.getEpisode());
        vi.setSeasonNo(currentEpisode == null ? 1L : currentEpisode.getSeason());
        vi.setVideoType(movie.getMetaType().name());
        vi.setPlayedTime(TimeUtils.INSTANCE.now());
        vi.setPlayed(1);

        return vi;
    }

    /**
     * Sends one stop event per metric: the id, type, season, episode and media type are filled
     * from metaData, the event is sent on io, and metric is then cleared; with no metaData or no
     * metric nothing is sent.
     */
    @SuppressLint("AutoDispose")
    public void reportPlayStop(VideoMetadata metaData) {

        if (metaData != null) {
            if (metric != null) {
                metric.mediaId = "" + metaData.getMetaId();
                metric.eventType = PlaybackType.PLAYBACK.getDesc();
                metric.season = metaData.getSeason();
                metric.episode = metaData.getEpisode();
                metric.mediaType = metaData.getMetaType().name();

                Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer() {

                    @Override
                    public void accept(Object o) {
                        // metric is read when the io task runs, not when it is scheduled, and its
                        // numbers are turned into strings with StringUtils for the tracker.
                        TrackerHolder.INSTANCE.create(EventTracker.class).onPlayStop(
                                metric.mediaId
                                , metric.eventType
                                , metric.title
                                , StringUtils.appendLong(new StringBuilder(), metric.startPosition, "")
                                , StringUtils.appendInt(new StringBuilder(), metric.season, "")
                                , StringUtils.appendInt(new StringBuilder(), metric.episode, "")
                                , StringUtils.appendLong(new StringBuilder(), metric.endPosition, "")
                                , metric.mediaType
                                , StringUtils.appendLong(new StringBuilder(), metric.playDuration, "")
                                , metric.sourceKey
                                , StringUtils.appendInt(new StringBuilder(), metric.sourceCount, ""));
                        // Clearing the metric makes later calls to updateMetric and reportPlayStop
                        // do nothing until startPlay creates a new one.
                        metric = null;
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // A failed send is only logged, and metric stays set in that case.
                        Logger.error(TAG, "update metric stop play data failed!!!");
                    }
                }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            }
        }
    }
}
