/*
 * Hosts video-on-demand playback: a player view on top and a detail panel with a season list and
 * action buttons below, driven by a VodPlayViewModel. initView wires everything once. It reads
 * launch extras into the view model, starts background init, config, metadata and detail loads,
 * and registers one observer per LiveData so results flow back into the views. Taps arrive through
 * onClick and the player event callback, and their RxJava chains work on io threads and deliver on
 * the main thread. Player events set isPlaying, playStartMillis, videoDuration and playEndReason,
 * which play-end reports and metric updates read.
 */
package com.cv.mobile.m.player.play;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.notify.INotifyService;
import com.cv.media.c.interfaces.service.play.ICacheService;
import com.cv.media.c.interfaces.service.settings.ISettingsService;
import com.cv.media.c.interfaces.service.vod.IMetaService;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.mobile.m.player.play.dialog.VideoDialogFragment;
import com.cv.mobile.m.player.play.view.VodMediaPlayer;
import com.cv.mobile.m.player.play.widget.slider.ViewPagerSlideShow;
import com.cv.mobile.m.player.reportlog.PlayFeedbackDialog;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import app.video.core.base.analytics.AnalyticsRegistry;
import app.video.core.base.analytics.PageDurationTracker;
import app.video.core.base.analytics.VodEventReporter;
import app.video.core.base.data.notify.entity.slide.NotifySlide;
import com.cv.media.lib.log.Logger;
import app.video.core.common.model.Episode;
import com.cv.media.server.model.Genre;
import app.video.core.common.model.IdType;
import app.video.core.common.model.MediaItem;
import app.video.core.common.model.ResourceItem;
import app.video.core.common.model.VideoMetadata;
import app.prefs.PreferenceStore;
import app.video.core.common.utils.app.AppContextProvider;
import app.video.core.common.utils.locale.LanguageUtils;
import app.video.core.common.widget.decoration.SpaceItemDecoration;
import app.video.mobile.base.constant.play.PlayAction;
import app.video.mobile.base.ui.dialog.CommonDialog;
import app.video.mobile.player.vod.AnimRes;
import app.video.mobile.player.vod.DimenIds;
import app.video.mobile.player.vod.IdRes;
import app.video.mobile.player.vod.LayoutRes;
import app.video.mobile.player.vod.StringRes;
import app.video.mobile.player.vod.StyleIds;
import app.video.mobile.player.vod.databinding.MPlayerActivityVodDetailBinding;
import app.video.mobile.player.vod.detail.ActionCallback;
import app.video.mobile.player.vod.detail.CacheEpisodeStateObserver;
import app.video.mobile.player.vod.detail.ConfigConsumer;
import app.video.mobile.player.vod.detail.ConfigErrorConsumer;
import app.video.mobile.player.vod.detail.DescriptionStateObserver;
import app.video.mobile.player.vod.detail.DetailStateObserver;
import app.video.mobile.player.vod.detail.DislikeResultCallback;
import app.video.mobile.player.vod.detail.EpisodeStateObserver;
import app.video.mobile.player.vod.detail.ErrorStateObserver;
import app.video.mobile.player.vod.detail.EventConsumer;
import app.video.mobile.player.vod.detail.EventErrorConsumer;
import app.video.mobile.player.vod.detail.FavouriteStateObserver;
import app.video.mobile.player.vod.detail.FinishStateObserver;
import app.video.mobile.player.vod.detail.HistoryListener;
import app.video.mobile.player.vod.detail.LikeResultCallback;
import app.video.mobile.player.vod.detail.LikeStateObserver;
import app.video.mobile.player.vod.detail.LoadingStateObserver;
import app.video.mobile.player.vod.detail.MobilePlayConfirmSource;
import app.video.mobile.player.vod.detail.NetworkRecoverConsumer;
import app.video.mobile.player.vod.detail.OfflineErrorConsumer;
import app.video.mobile.player.vod.detail.OfflineSeasonConsumer;
import app.video.mobile.player.vod.detail.PlayInitConsumer;
import app.video.mobile.player.vod.detail.PlayInitErrorConsumer;
import app.video.mobile.player.vod.detail.PlayUrlStateObserver;
import app.video.mobile.player.vod.detail.PlayerListener;
import app.video.mobile.player.vod.detail.PosterStateObserver;
import app.video.mobile.player.vod.detail.RecommendStateObserver;
import app.video.mobile.player.vod.detail.ResumeStateObserver;
import app.video.mobile.player.vod.detail.SeasonClickListener;
import app.video.mobile.player.vod.detail.SeasonNoticeCheckListener;
import app.video.mobile.player.vod.detail.SeasonNoticeConfirmListener;
import app.video.mobile.player.vod.detail.SeasonStateObserver;
import app.video.mobile.player.vod.detail.SourceStateObserver;
import app.video.mobile.player.vod.detail.StartPlayStateObserver;
import app.video.mobile.player.vod.detail.SubtitleListener;
import app.video.mobile.player.vod.detail.SubtitleStateObserver;
import app.video.mobile.player.vod.detail.TitleStateObserver;
import app.video.mobile.player.vod.detail.ToastStateObserver;
import app.video.mobile.player.vod.detail.UploaderStateObserver;
import app.video.mobile.player.vod.detail.VideoDetailCallback;
import app.video.mobile.player.vod.detail.VodPlayReportProvider;
import app.video.mobile.player.vod.detail.WatchlistStateObserver;
import app.video.mobile.player.vod.detail.action.DislikeErrorConsumer;
import app.video.mobile.player.vod.detail.action.DislikeFunction;
import app.video.mobile.player.vod.detail.action.DislikeResultConsumer;
import app.video.mobile.player.vod.detail.action.FavouriteConsumer;
import app.video.mobile.player.vod.detail.action.FavouriteErrorConsumer;
import app.video.mobile.player.vod.detail.action.FavouriteRequestFunction;
import app.video.mobile.player.vod.detail.action.FavouriteResultFunction;
import app.video.mobile.player.vod.detail.action.LikeErrorConsumer;
import app.video.mobile.player.vod.detail.action.LikeFunction;
import app.video.mobile.player.vod.detail.action.LikeResultConsumer;
import app.video.mobile.player.vod.detail.action.MetaConsumer;
import app.video.mobile.player.vod.detail.action.MetaErrorConsumer;
import app.video.mobile.player.vod.detail.action.PlayStatistics;
import app.video.mobile.player.vod.detail.action.UndislikeErrorConsumer;
import app.video.mobile.player.vod.detail.action.UndislikeFunction;
import app.video.mobile.player.vod.detail.action.UndislikeResultConsumer;
import app.video.mobile.player.vod.detail.action.UnlikeErrorConsumer;
import app.video.mobile.player.vod.detail.action.UnlikeFunction;
import app.video.mobile.player.vod.detail.action.UnlikeResultConsumer;
import app.video.mobile.player.vod.detail.action.VideoActionHelper;
import app.video.mobile.player.vod.detail.action.WatchlistConsumer;
import app.video.mobile.player.vod.detail.action.WatchlistErrorConsumer;
import app.video.mobile.player.vod.detail.action.WatchlistRequestFunction;
import app.video.mobile.player.vod.detail.action.WatchlistResultFunction;
import app.video.mobile.player.vod.detail.ad.SlideAdController;
import app.video.mobile.player.vod.detail.adapter.SeasonAdapter;
import app.video.mobile.player.vod.detail.listener.OnSourceSwitchListener;
import app.video.mobile.player.vod.detail.player.BufferReportListener;
import app.video.mobile.player.vod.detail.player.NetworkMonitor;
import app.video.mobile.player.vod.detail.player.PlayReportProvider;
import app.video.mobile.player.vod.detail.repository.FetchVideoDetailAction;
import app.video.mobile.player.vod.detail.repository.VideoRepositoryImpl;
import app.video.mobile.player.vod.metric.PlayMetricManager;
import app.video.mobile.player.vod.metric.PlayTiming;
import app.video.mobile.player.vod.source.OnResolutionSelectListener;
import app.video.mobile.player.vod.source.ResolutionAdapter;
import app.video.mobile.player.vod.source.ResolutionClickListener;
import app.video.mobile.player.vod.source.ResolutionDialog;
import app.video.mobile.player.vod.util.ScreenHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSizeCompat;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放
 */
@Route(path = "/play/vodPlay")
public class VodPlayActivity extends MVVMBaseActivity<VodPlayViewModel, MPlayerActivityVodDetailBinding> implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static final String TAG = VodPlayActivity.class.getSimpleName();

    /**
     * Display width in pixels, read once in initView and used to give the portrait player a 16:9
     * height.
     */
    public int screenWidth;
    /**
     * Layout params of the player container in portrait, with the height fixed in initView; put
     * back whenever the configuration returns to portrait.
     */
    public RelativeLayout.LayoutParams portraitLayoutParams;
    /**
     * MATCH_PARENT params swapped in on landscape so the player fills the screen; built once and
     * reused on every rotation.
     */
    public RelativeLayout.LayoutParams landscapeLayoutParams;
    /**
     * Single ImmersionBar instance; every system-bar change in this class mutates it and then
     * calls init() to apply.
     */
    public ImmersionBar statusBar;
    public SeasonAdapter seasonAdapter;

    //屏幕常亮
    public PowerManager.WakeLock wakeLock = null;
    public long startTime;
    public long resumeTime;

    //分析上报
    public PlayReportProvider playReportHelper;
    //简介
    public VideoDialogFragment videoDialog;

    //剧集选择
    public boolean isSeasonListShown = false;
    /**
     * True while the season list is in pick mode; mirrored into the adapter's seasonSelecting flag
     * and passed to switchSource when the source changes.
     */
    public boolean isSeasonSelecting = false;
    /**
     * Whether a notice dialog appears before entering pick mode; loaded from the
     * cache_season_notice preference, default true.
     */
    public boolean isSeasonNoticeEnabled = true;

    /**
     * Set true in onPrepared; while false, every elapsed-play figure passed to reports and metrics
     * is -1 instead of seconds.
     */
    public boolean isPlaying = false;
    //1 播放异常结束 2 播放完成结束 0 退出结束 3 切换资源播放
    public int playEndReason = -1;
    /**
     * Duration from the player, captured in onPrepared; stays -1 if playback was never prepared.
     */
    public long videoDuration = -1;
    /**
     * Wall-clock time of the last onPrepared, the base for every elapsed-play computation in this
     * class.
     */
    public long playStartMillis = -1;

    @Override
    public int getLayoutId() {
        return LayoutRes.m_player_activity_vod_detail;
    }

    @Override
    public void initView() {

        // Custom enter and exit animations; finish() applies the matching second pair when
        // leaving.
        overridePendingTransition(AnimRes.m_player_activity_anim_enter, AnimRes.m_player_activity_anim_exit);

        // Starts the player with the loading, DLNA, top and bottom boxes and the subtitle icon
        // hidden and only the play icon shown; releasePlayer repeats this same sequence to return
        // to the idle state.
        binding.videoPlayer.hideLoading();
        binding.videoPlayer.hideDlnaBox();
        binding.videoPlayer.hideTopBox();
        binding.videoPlayer.hideBottomBox();
        binding.videoPlayer.showPlayIcon();
        binding.videoPlayer.hideSubtitlesIcon();
        // Gestures stay locked in portrait; onConfigurationChanged unlocks them only for
        // landscape.
        binding.videoPlayer.gestureLocked = true;
        binding.videoPlayer
                .stubReturnSelfB()
                .stubReturnSelf()
                .stubReturnSelfC()
        ;

        // playerEventListener below receives the player's events (prepare, completion, error,
        // seek, network, resource and back clicks).
        binding.videoPlayer.setOnEventCallback(playerEventListener);
        binding.videoPlayer.setPureOnBufferReportListener(bufferReportListener);

        // 初始化轮播广告
        final List<NotifySlide> slides = ARouter.getInstance().navigation(INotifyService.class).getSlides();
        // The slide-ad controller exists only when the notify service returns a non-empty list;
        // its anchor is the player's control view, and onDestroy tears it down and clears the
        // reference.
        if (slides != null && slides.size() > 0) {
            VodMediaPlayer videoPlayer = binding.videoPlayer;
            FragmentManager manager = getSupportFragmentManager();
            (videoPlayer.slideAdController = new SlideAdController(manager, slides, videoPlayer.slideContainer)).anchorView = videoPlayer.controlView;
        }

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        portraitLayoutParams = (RelativeLayout.LayoutParams) binding.playerContainer.getLayoutParams();
        // Keeps the portrait player at 16:9: on a 1080 px wide screen the height is 9 * 1080 / 16
        // = 607 px, since integer division drops the .5.
        portraitLayoutParams.height = 9 * screenWidth / 16;
        binding.playerContainer.setLayoutParams(portraitLayoutParams);
        binding.playerContainer.requestLayout();
        landscapeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        binding.detailLayout.setVisibility(View.VISIBLE);
        //init status bar
        ImmersionBar bar = ImmersionBar.with(this);
        // The keyboard settings are written both directly on the bar params and through
        // keyboardEnable, with the same mode value that getKeyboardMode returns.
        bar.getBarParams().keyboardEnable = false;
        bar.getBarParams().keyboardMode = 34;
        bar.keyboardEnable(false, 34);
        bar.fitsSystemWindows(true);
        statusBar = bar;

        // Registers this activity for global layout callbacks; onGlobalLayout has an empty body,
        // so no layout work follows from it.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Applies the bar configuration; later show and hide calls reuse this same instance
        // through statusBar.
        statusBar.init();

        isSeasonNoticeEnabled = PreferenceStore
                .getInstance()
                .getBoolean("cache_season_notice", true);

        // Underlines the uploader name, which opens the uploader's playlist in onClick.
        binding.uploaderTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 剧集列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The manager is built vertical and then switched to horizontal, so the season list
        // scrolls sideways.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.seasonRecyclerView.setLayoutManager(layoutManager);
        int spaceDividerSize = getResources().getDimensionPixelSize(DimenIds.c_ui_sm_8);
        binding.seasonRecyclerView.addItemDecoration(new SpaceItemDecoration(spaceDividerSize));
        binding.seasonRecyclerView.setNestedScrollingEnabled(false);
        // The adapter starts empty; showSeasonList later supplies the episodes and the row click
        // listener.
        seasonAdapter = new SeasonAdapter(this);
        binding.seasonRecyclerView.setAdapter(seasonAdapter);

        // 观察 LiveData
        viewModel.detailState.observe(this, new DetailStateObserver(this));
        // Each LiveData gets its own observer bound to this activity, and those observer classes
        // render the results; with this activity as lifecycle owner, LiveData stops delivering
        // once it is destroyed.
        viewModel.playUrlState.observe(this, new PlayUrlStateObserver(this));
        viewModel.seasonState.observe(this, new SeasonStateObserver(this));
        viewModel.episodeState.observe(this, new EpisodeStateObserver(this));
        viewModel.cacheEpisodeState.observe(this, new CacheEpisodeStateObserver(this));
        viewModel.sourceState.observe(this, new SourceStateObserver(this));
        viewModel.subtitleState.observe(this, new SubtitleStateObserver(this));
        viewModel.recommendState.observe(this, new RecommendStateObserver(this));
        viewModel.likeState.observe(this, new LikeStateObserver(this));
        viewModel.favouriteState.observe(this, new FavouriteStateObserver(this));
        viewModel.watchlistState.observe(this, new WatchlistStateObserver(this));
        viewModel.uploaderState.observe(this, new UploaderStateObserver(this));
        viewModel.titleState.observe(this, new TitleStateObserver(this));
        viewModel.descriptionState.observe(this, new DescriptionStateObserver(this));
        viewModel.posterState.observe(this, new PosterStateObserver(this));
        viewModel.loadingState.observe(this, new LoadingStateObserver(this));

        // Error, toast, play-start, resume and finish events follow the same
        // one-observer-per-state pattern.
        viewModel.errorState.observe(this, new ErrorStateObserver(this));
        viewModel.toastState.observe(this, new ToastStateObserver(this));
        viewModel.startPlayState.observe(this, new StartPlayStateObserver(this));
        viewModel.resumeState.observe(this, new ResumeStateObserver(this));
        viewModel.finishState.observe(this, new FinishStateObserver(this));

        // The action-row buttons and the uploader text all route into onClick, which dispatches on
        // the view id.
        binding.layoutVodShare.setOnClickListener(this);
        binding.layoutVodFavourite.setOnClickListener(this);
        binding.layoutVodLike.setOnClickListener(this);
        binding.layoutVodWatchOffline.setOnClickListener(this);
        binding.layoutVodWatchSource.setOnClickListener(this);
        binding.layoutVodWatchlist.setOnClickListener(this);
        binding.uploaderTv.setOnClickListener(this);

        // Report provider handed to the feedback dialog opened from the player title's help
        // button.
        playReportHelper = new VodPlayReportProvider(this);

        // 读取启动参数并初始化数据
        VodPlayViewModel model = viewModel;
        Intent intent = getIntent();
        // A fresh PlayTiming is created before the first-click and start timestamps are copied
        // into it; onPrepared later adds the prepared time.
        model.playTiming = new PlayTiming();
        // The video id defaults to -1 when the extra is missing; both the metadata request and the
        // detail request below use it.
        model.videoId = intent.getLongExtra("videoID", -1L);
        model.imdbId = intent.getStringExtra("imdbId");
        model.cacheInfo = (Episode) intent.getSerializableExtra("cacheInfo");
        model.displayMode = intent.getStringExtra("displayMode");
        intent.getStringExtra("videoTitle");
        intent.getIntExtra("videoLinked", -1);
        model.playTiming.firstClickTime = intent.getLongExtra("FIRST_CLICK_PLAY_TIME", 0L);
        model.playTiming.playStartTime = intent.getLongExtra("PLAY_START_TIME", 0L);
        Episode cacheInfo = model.cacheInfo;
        // A cached episode is posted to cacheEpisodeState and becomes the current episode; its
        // season and episode numbers then drive the detail request below.
        if (cacheInfo != null) {
            model.cacheEpisodeState.postValue(cacheInfo);
            model.currentEpisode = model.cacheInfo;
        }
        // Observable.just(1) only serves as a trigger: observeOn(io) makes the init consumer run
        // on an io thread, and failures go to the error consumer.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe(new PlayInitConsumer(model), new PlayInitErrorConsumer(model));
        LanguageUtils.getLanguage().toUpperCase();
        // Episode auto-play defaults to on; onCompletion checks it before moving to the next
        // episode.
        model.episodeAutoPlay = PreferenceStore.getInstance().getBoolean("key_episode_auto_play", true);
        // The event-source subscription handle is kept on the view model as eventDisposable.
        model.eventDisposable = model.eventSource.subscribe(new EventConsumer(model), new EventErrorConsumer(model));
        // The history, subtitle and action helpers and the player listener are wired before the
        // config chain is subscribed.
        model.historyHelper.listener = new HistoryListener(model);
        model.subtitleHelper.listener = new SubtitleListener(model);
        model.actionHelper.callback = new ActionCallback(model);
        model.playerListener = new PlayerListener(model);
        Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe(new ConfigConsumer(model), new ConfigErrorConsumer(model));
        // Metadata is fetched only when the action helper exists, because both result and error
        // consumers receive that helper; the request runs on io and results land on the main
        // thread.
        VideoActionHelper actionHelper = model.actionHelper;
        if (actionHelper != null) {
            ARouter.getInstance().navigation(IMetaService.class)
                    .getVideoMeta(model.videoId, "hot-mobile", model.imdbId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MetaConsumer(actionHelper), new MetaErrorConsumer(actionHelper));
        }

        VodPlayViewModel detailModel = viewModel;
        Episode detailCacheInfo = detailModel.cacheInfo;
        // Season and episode come from the cached episode when present, otherwise from the view
        // model's own fields; a cached episode of season 2, episode 5 makes the detail request ask
        // for 2 and 5.
        int season = detailCacheInfo == null ? detailModel.season : detailCacheInfo.getSeason();
        Episode episodeCacheInfo = detailModel.cacheInfo;
        int episode = episodeCacheInfo == null ? detailModel.episode : episodeCacheInfo.getEpisode();
        VideoDetailCallback detailCallback = new VideoDetailCallback(detailModel, season, episode);
        VideoRepositoryImpl repository = (VideoRepositoryImpl) detailModel.videoRepository;
        // The repository is cast to its implementation to use its inner Task type; the task is
        // named fetchVideoDetailData and carries the same callback both inside the fetch action
        // and as the task's own callback.
        repository.enqueue(repository.new Task<>("fetchVideoDetailData", true,
                new FetchVideoDetailAction(repository, detailModel.videoId, IdType.IMDB, detailModel.imdbId, detailCallback),
                detailCallback));

        if (viewModel.playStatistics != null) {
            viewModel.videoMeta.getValue();
        }

    }

    @Override
    public int getKeyboardMode() {
        return 34;
    }

    @Override
    public void onGlobalLayout() {

    }

    // 发出用户是否允许继续播放的结果
    public static Observable<Boolean> pause(VodPlayActivity activity) {
        // Wraps a new MobilePlayConfirmSource for the given activity in an Observable; callers
        // subscribe and act on the Boolean it emits.
        MobilePlayConfirmSource onSubscribe = new MobilePlayConfirmSource(activity);
        return Observable.create(onSubscribe);
    }

    //检查网络状态并重试
    @SuppressLint("AutoDispose")
    public final void checkNetworkAndRetry() {

        // When the season list is not shown, the reload waits for the confirmation source to emit
        // true; when it is shown, the reload runs at once without asking.
        if (!isSeasonListShown) {

            //检查网络状态并重试
            MobilePlayConfirmSource onSubscribe = new MobilePlayConfirmSource(this);
            Observable.create(onSubscribe)
                    .subscribe(
                            aBoolean -> {

                                // A false answer leaves everything as is; true clears pick mode
                                // and reloads sources with the flag true, whereas the source
                                // button passes false.
                                if (aBoolean) {
                                    clearSeasonSelection();
                                    viewModel.loadSources(true);
                                }
                            },
                            throwable -> {
                                b.w.a_2.J0(VodPlayActivity.this, throwable.getMessage(), -1);
                            }

                    );
        } else {
            clearSeasonSelection();
            viewModel.loadSources(true);
        }

    }

    /**
     * Shows the season section only for a non-empty list; null or empty hides the whole section
     * and leaves the adapter untouched.
     */
    public final void showSeasonList(List<Episode> episodes, long episodeNo) {

        if (episodes == null || episodes.size() < 1) {
            binding.seasonLayout.setVisibility(View.GONE);
            return;
        }

        binding.seasonLayout.setVisibility(View.VISIBLE);

        if (seasonAdapter != null) {

            // The adapter receives the episodes together with episodeNo, and a new
            // SeasonClickListener replaces any earlier one on each call.
            seasonAdapter.setData(episodes, episodeNo);
            seasonAdapter.onItemClickListener = new SeasonClickListener(VodPlayActivity.this);

        }

    }

    /**
     * Seeks only for a positive position, so 0 or less starts from wherever the view already is;
     * then playback starts and the video's metric gets duration and start position.
     */
    public final void seekAndStart(int position) {
        // 埋点
        PlayStatistics playStat = viewModel.playStatistics;
        if (position > 0) {
            binding.videoPlayer.videoView.seekTo(position);
        }
        binding.videoPlayer.videoView.start();

        // Metrics are keyed by getMetaId2 of the current metadata; without metadata nothing is
        // recorded, and a missing entry only logs a warning.
        if (viewModel.videoMeta.getValue() != null) {
            PlayMetricManager monitor = PlayMetricManager.getInstance();
            String videoId = viewModel.videoMeta.getValue()
                    .getMetaId2();

            long totalDuration = binding.videoPlayer.getDuration();
            long playbackTime = binding.videoPlayer.getPlayPosition();
            PlayMetricManager.PlayMetric metric = monitor.metrics.get(videoId);
            if (metric == null) {
                Logger.warn(PlayMetricManager.TAG, "onStart: Not found metric by [%s]", videoId);
            } else {
                metric.duration = totalDuration;
                metric.startPosition = playbackTime;
                // resumed holds text, not a boolean: a play position of 30000 after the seek gives
                // "true", 0 gives "false".
                metric.resumed = Boolean.toString(playbackTime > 0L);
            }
        }
    }

    /**
     * Hides the system bars.
     */
    public final void hideStatusBar() {
        // Field set before hideBar and applied by init(); onConfigurationChanged clears it again for
        // portrait.
        statusBar.fullScreen(true);
        statusBar.hideBar(BarHide.FLAG_HIDE_BAR);
        statusBar.init();
    }

    /**
     * Decides from the player's screen orientation rather than the activity configuration; reverse
     * landscape counts as landscape too.
     */
    public final boolean isLandscape() {
        return binding.videoPlayer.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                binding.videoPlayer.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    /**
     * 清除选集Flag
     */
    public final void clearSeasonSelection() {

        // Resets both the activity flag and the adapter flag, then redraws every row so no
        // pick-mode state remains; used before source changes and reloads and on rotation to
        // landscape.
        isSeasonSelecting = false;
        if (seasonAdapter != null) {
            seasonAdapter.seasonSelecting = false;
            seasonAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 释放播放器
     */
    public final void releasePlayer() {

        // Stops playback and clears the URI, restores the idle controls initView sets up, empties
        // the subtitle text and sets playerEventListener as the event callback again.
        if (binding.videoPlayer != null) {

            binding.videoPlayer.videoView.stopPlayback();
            binding.videoPlayer.videoView.setVideoURI(null);
            binding.videoPlayer.hideLoading();
            binding.videoPlayer.hideDlnaBox();
            binding.videoPlayer.hideTopBox();
            binding.videoPlayer.hideBottomBox();
            binding.videoPlayer.showPlayIcon();
            binding.videoPlayer.hideSubtitlesIcon();
            binding.videoPlayer.subtitleView.setText("");
            binding.videoPlayer
                    .stubReturnSelfB()
                    .stubReturnSelf()
                    .stubReturnSelfC()
            ;
            binding.videoPlayer.setOnEventCallback(playerEventListener);

        }

    }

    /**
     * Maps the action's ordinal to one icon's selected state: 0 offline, 1 favourite, 3 watchlist,
     * 4 like, 5 dislike; ordinal 2 and any other value change nothing.
     */
    public void setActionSelected(PlayAction action, boolean selected) {

        switch (action.ordinal()) {

            case 0:
                binding.offlineIcon.setSelected(selected);
                break;

            case 1:
                binding.favouriteIcon.setSelected(selected);
                break;

            case 3:
                binding.watchlistIcon.setSelected(selected);
                break;

            case 4:
                binding.likeIcon.setSelected(selected);
                break;

            case 5:
                binding.dislikeIcon.setSelected(selected);
                break;
        }
    }

    /**
     * Rescales density through AutoSizeCompat on every resource lookup, keyed on the requested
     * orientation: anything other than portrait uses 380, portrait uses 760, and the false flag
     * makes the library base the scale on screen height rather than width.
     */
    @Override
    public Resources getResources() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            AutoSizeCompat.autoConvertDensity((super.getResources()), 380f, false);
        }else {
            AutoSizeCompat.autoConvertDensity((super.getResources()), 760f, false);
        }
        return super.getResources();

    }

    @Override
    public void finish() {
        // The transition is overridden after super.finish() so the second animation pair replaces
        // the default for this exit.
        super.finish();
        overridePendingTransition(AnimRes.m_player_activity_anim_enter2, AnimRes.m_player_activity_anim_exit2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reason 0 marks a user exit; setting it after super.onBackPressed() still comes before
        // onStop, which reports it.
        playEndReason = 0;

    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; each branch is independent, and an id with no
        // branch does nothing.
        int vId = v.getId();

        if (IdRes.layout_vod_watch_offline == vId) {
            // 埋点
            if (viewModel.videoMeta != null && viewModel.videoMeta.getValue() != null) {
                VideoMetadata metaInfo = viewModel.videoMeta.getValue();
                if (metaInfo != null) {
                    // Offline analytics: genre display types are joined with commas, so genres
                    // Action and Drama give Action,Drama, and the event is sent only when at least
                    // one genre exists.
                    List<Genre> genres = metaInfo.getGenres();
                    if (genres != null && genres.size() > 0) {
                        StringBuilder movieType = new StringBuilder();
                        for (int i = 0; i < genres.size(); i++) {
                            if (i == 0) {
                                movieType.append(genres.get(i).getDisplayType());
                            } else {
                                movieType.append(",");
                                movieType.append(genres.get(i).getDisplayType());
                            }
                        }
                        AnalyticsRegistry.INSTANCE.get(VodEventReporter.class)
                                .onDownloadClick("" + metaInfo.getMetaId(), "" + System.currentTimeMillis(), movieType.toString());

                    }
                }
            }
            //download cache
            if (viewModel.cacheMode) {

                //剧集选择
                isSeasonSelecting = true;

                // In cache mode pick mode is forced on and the offline season work runs on an io
                // thread through OfflineSeasonConsumer, with failures going to
                // OfflineErrorConsumer.
                Observable.just(1)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new OfflineSeasonConsumer(this), new OfflineErrorConsumer(this));

            } else {

                // Outside cache mode, a tap shows a notice with OK, Cancel and a checkbox whose
                // changes go to SeasonNoticeCheckListener, unless pick mode is already on or the
                // notice is disabled; in those cases the tap toggles pick mode and redraws the
                // season rows.
                if (!isSeasonSelecting && isSeasonNoticeEnabled) {
                    final CommonDialog dialog = CommonDialog.create(VodPlayActivity.this);
                    dialog.setMessage(StringRes.choose_season_and_espide);
                    dialog.setPositiveButton(StringRes.ok,
                            new SeasonNoticeConfirmListener(VodPlayActivity.this)
                    );
                    SeasonNoticeCheckListener checkListener = new SeasonNoticeCheckListener(VodPlayActivity.this);
                    dialog.checkLayout.setVisibility(View.VISIBLE);
                    dialog.checkBox.setOnCheckedChangeListener(checkListener);
                    dialog.setNegativeButton(StringRes.cancel, null);
                    dialog.show();
                } else {

                    isSeasonSelecting = !isSeasonSelecting;
                    if (seasonAdapter != null) {
                        seasonAdapter.seasonSelecting = isSeasonSelecting;
                        seasonAdapter.notifyDataSetChanged();
                    }

                }

            }

        } else if (IdRes.layout_vod_watch_source == v.getId()) { // 切换资源

            // Pick mode is cleared first; with no cached sources a load starts with the flag
            // false, otherwise the cached map is posted again so SourceStateObserver shows it
            // without a new request.
            clearSeasonSelection();
            final Map<String, List<ResourceItem>> resources = viewModel.sources;
            if (resources == null || resources.size() <= 0) {
                viewModel.loadSources(false);
            } else {
                viewModel.sourceState.postValue(resources);
            }

        } else if (IdRes.layout_vod_like == v.getId()) { //喜欢

            // Like and dislike state is read from the icons' selected flags, not from the view
            // model, so setActionSelected must keep the icons in step with the server result.
            boolean isLike = binding.likeIcon.isSelected();
            boolean isDislike = binding.dislikeIcon.isSelected();

            VodPlayViewModel model = viewModel;
            LikeResultCallback likeCallback = new LikeResultCallback(this, isLike, isDislike);
            // The like analytics event is sent only when the tap turns a like on, that is, when
            // the icon was not yet selected.
            if (!isLike) {
                VideoMetadata value = model.videoMeta.getValue();
                if (value != null) {
                    List<Genre> genres = value.getGenres();
                    if (genres != null && genres.size() > 0) {
                        StringBuilder movieType = new StringBuilder();
                        for (int i = 0; i < genres.size(); i++) {
                            if (i == 0) {
                                movieType.append(genres.get(i).getDisplayType());
                            } else {
                                movieType.append(",");
                                movieType.append(genres.get(i).getDisplayType());
                            }
                        }
                        AnalyticsRegistry.INSTANCE.get(VodEventReporter.class)
                                .onLikeClick(model.videoId + "", "" + System.currentTimeMillis(), movieType.toString());
                    }
                }
            }
            VideoActionHelper actionHelper = model.actionHelper;
            if (actionHelper != null) {
                VideoMetadata value = model.videoMeta.getValue();
                if (value != null) {
                    // removeCallbacksAndMessages(null) clears every pending callback and message
                    // on the helper's handler before the new request is sent.
                    actionHelper.handler.removeCallbacksAndMessages(null);
                    // A selected like icon means this tap undoes it, so the unlike chain runs;
                    // otherwise the like chain runs. Either way the function runs on io and the
                    // result on main, and both need non-null metadata.
                    if (isLike) {
                        Observable.just(1)
                                .observeOn(Schedulers.io())
                                .map(new UnlikeFunction(actionHelper, value))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new UnlikeResultConsumer(actionHelper, likeCallback, value), new UnlikeErrorConsumer(actionHelper, likeCallback));
                    } else {
                        Observable.just(1)
                                .observeOn(Schedulers.io())
                                .map(new LikeFunction(actionHelper, value))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new LikeResultConsumer(actionHelper, likeCallback, value), new LikeErrorConsumer(actionHelper, likeCallback));
                    }
                }
            }


        } else if (IdRes.layout_vod_dislike == v.getId()) { //dislike

            boolean isLike = binding.likeIcon.isSelected();
            boolean isDislike = binding.dislikeIcon.isSelected();
            VodPlayViewModel model = viewModel;
            // The argument order here is isDislike then isLike, the reverse of LikeResultCallback
            // above.
            DislikeResultCallback dislikeCallback = new DislikeResultCallback(this, isDislike, isLike);
            // Dislike analytics are sent only when turning the dislike on; a selected dislike icon
            // sends the undislike request instead.
            if (!isDislike) {
                VideoMetadata value = model.videoMeta.getValue();
                if (value != null) {
                    List<Genre> genres = value.getGenres();
                    if (genres != null && genres.size() > 0) {
                        StringBuilder movieType = new StringBuilder();
                        for (int i = 0; i < genres.size(); i++) {
                            if (i == 0) {
                                movieType.append(genres.get(i).getDisplayType());
                            } else {
                                movieType.append(",");
                                movieType.append(genres.get(i).getDisplayType());
                            }
                        }
                        AnalyticsRegistry.INSTANCE.get(VodEventReporter.class)
                                .onDislikeClick(model.videoId + "", "" + System.currentTimeMillis(), movieType.toString());
                    }
                }
            }
            VideoActionHelper actionHelper = model.actionHelper;
            if (actionHelper != null) {
                VideoMetadata value = model.videoMeta.getValue();
                if (value != null) {
                    actionHelper.handler.removeCallbacksAndMessages(null);
                    if (isDislike) {
                        Observable.just(1)
                                .observeOn(Schedulers.io())
                                .map(new UndislikeFunction(actionHelper, value))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new UndislikeResultConsumer(actionHelper, dislikeCallback, value), new UndislikeErrorConsumer(actionHelper, dislikeCallback));
                    } else {
                        Observable.just(1)
                                .observeOn(Schedulers.io())
                                .map(new DislikeFunction(actionHelper, value))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DislikeResultConsumer(actionHelper, dislikeCallback, value), new DislikeErrorConsumer(actionHelper, dislikeCallback));
                    }
                }
            }

        } else if (IdRes.layout_vod_favourite == v.getId()) { //自己的收藏

            VodPlayViewModel model = viewModel;
            // Favourite analytics are sent on every tap that has genres, whether it adds or
            // removes the favourite.
            VideoMetadata value = model.videoMeta.getValue();
            if (value != null) {
                List<Genre> genres = value.getGenres();
                if (genres != null && genres.size() > 0) {
                    StringBuilder movieType = new StringBuilder();
                    for (int i = 0; i < genres.size(); i++) {
                        if (i == 0) {
                            movieType.append(genres.get(i).getDisplayType());
                        } else {
                            movieType.append(",");
                            movieType.append(genres.get(i).getDisplayType());
                        }
                    }
                    AnalyticsRegistry.INSTANCE.get(VodEventReporter.class)
                            .onFavouriteClick(model.videoId + "", "" + System.currentTimeMillis(), movieType.toString());
                }
            }
            VideoActionHelper actionHelper = model.actionHelper;
            if (actionHelper != null) {
                long videoId = model.videoId;
                // The request is built from createMediaItem(), and a null item ends the action
                // with no request. subscribeOn(io) puts both the flatMap request and the map step
                // on io, and the consumer runs on main.
                MediaItem mediaItem = model.createMediaItem();
                if (mediaItem != null) {
                    Observable.just(1)
                            .flatMap(new FavouriteRequestFunction(actionHelper, videoId, mediaItem))
                            .map(new FavouriteResultFunction(actionHelper))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new FavouriteConsumer(actionHelper), new FavouriteErrorConsumer(actionHelper));
                }
            }

        } else if (IdRes.layout_vod_share == v.getId()) { //分享

            VodPlayViewModel model = viewModel;
            VideoMetadata value = model.videoMeta.getValue();
            if (value != null) {
                List<Genre> genres = value.getGenres();
                if (genres != null && genres.size() > 0) {
                    StringBuilder movieType = new StringBuilder();
                    for (int i = 0; i < genres.size(); i++) {
                        if (i == 0) {
                            movieType.append(genres.get(i).getDisplayType());
                        } else {
                            movieType.append(",");
                            movieType.append(genres.get(i).getDisplayType());
                        }
                    }
                    AnalyticsRegistry.INSTANCE.get(VodEventReporter.class)
                            .onShareClick(model.videoId + "", "" + System.currentTimeMillis(), movieType.toString());
                }
            }
            // Sharing is handed to the settings service only when the action helper exists; the
            // analytics event above is sent regardless.
            if (model.actionHelper != null) {
                ARouter.getInstance().navigation(ISettingsService.class).share(this);
            }

        } else if (IdRes.layout_vod_watchlist == v.getId()) { // Watchlist

            // Watchlist follows the favourite flow with its own request, result, consumer and
            // error classes, but sends no analytics event.
            VodPlayViewModel model = viewModel;
            VideoActionHelper actionHelper = model.actionHelper;
            if (actionHelper != null) {
                long videoId = model.videoId;
                MediaItem mediaItem = model.createMediaItem();
                if (mediaItem != null) {
                    Observable.just(1)
                            .flatMap(new WatchlistRequestFunction(actionHelper, videoId, mediaItem))
                            .map(new WatchlistResultFunction(actionHelper))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new WatchlistConsumer(actionHelper), new WatchlistErrorConsumer(actionHelper));
                }
            }

        } else if (IdRes.uploader_tv == v.getId()) {

            // The playlist name is the uploader text currently shown. Navigating to /vod/list
            // needs both the action helper and a playing source; its cid is passed as text,
            // playlistId is fixed at 0 and homePage is empty.
            StringBuilder playList = new StringBuilder();
            playList.append(binding.uploaderTv.getText());
            if (viewModel.actionHelper != null && viewModel.playingSource != null) {
                long playlistCId = viewModel.playingSource.getCid();
                ARouter.getInstance().build("/vod/list")
                        .withString("homePage", "")
                        .withInt("playlistId", 0)
                        .withString("playlistCid", "" + playlistCId)
                        .withString("playlistName", playList.toString())
                        .navigation();
            }

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait puts the saved 16:9 params back, locks gestures, and shows the system bars by
        // clearing full screen and showing the bars before init().
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.info(TAG, "it is portrait");

            binding.playerContainer.setLayoutParams(portraitLayoutParams);
            binding.videoPlayer.gestureLocked = true;
            statusBar.fullScreen(false);
            statusBar.hideBar(BarHide.FLAG_SHOW_BAR);
            statusBar.init();

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Landscape fills the screen, unlocks gestures, leaves season pick mode and hides the
            // system bars.
            Logger.info(TAG, "it is landscape");
            binding.playerContainer.setLayoutParams(landscapeLayoutParams);
            // Disables gesture lock.
            binding.videoPlayer.gestureLocked = false;
            clearSeasonSelection();
            // Hides the system bars
            hideStatusBar();

        }

        // The player view learns of the change only after the container has been resized.
        binding.videoPlayer.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Player cleanup runs after super.onDestroy(): the orientation listener is disabled,
        // pending handler work removed, playback stopped and the network receiver unregistered
        // from the player's context.
        VodMediaPlayer videoPlayer = binding.videoPlayer;
        videoPlayer.orientationListener.disable();
        videoPlayer.handler.removeCallbacksAndMessages(null);
        videoPlayer.videoView.stopPlayback();
        videoPlayer.context.unregisterReceiver(videoPlayer.networkReceiver);
        SlideAdController adController = videoPlayer.slideAdController;
        if (adController != null) {
            // Slide teardown stops the show and drops its views, adapter, page listener and
            // slides; any exception is logged, and the controller reference is cleared afterwards
            // in both cases.
            try {
                ViewPagerSlideShow slideShow = adController.slideShow;
                if (slideShow != null) {
                    slideShow.stopSlide();
                    slideShow.removeAllViewsInLayout();
                    slideShow.adapter = null;
                    slideShow.pageListener = null;
                    slideShow.slides = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(SlideAdController.TAG, "destroy error.");
            }
            videoPlayer.slideAdController = null;
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new launch intent only releases the current player; this method reads nothing from the
        // new intent and reloads no data.
        releasePlayer();

    }

    @Override
    public void onPause() {
        super.onPause();

        // 暂停播放
        VodMediaPlayer videoPlayer = binding.videoPlayer;
        // Saves the position and pauses only for local playback; in cast mode the player is left
        // alone, and onResume skips the restart as well.
        if (videoPlayer != null && !videoPlayer.castMode) {
            videoPlayer.resumePosition = videoPlayer.videoView.getCurrentPosition();
            videoPlayer.videoView.pause();
        }
        // 关闭简介
        if (videoDialog != null && !videoDialog.isAdded()) {
            videoDialog.dismiss();
        }

        // The screen helper is told the page went to the background; onResume reports the return
        // with false.
        ScreenHelper.onBackgroundChanged(this, true);

        // The wake lock is released and nulled so onResume creates and acquires a fresh one.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        VodMediaPlayer videoPlayer = binding.videoPlayer;
        // Local playback restarts and then seeks back to the position saved in onPause.
        if (!videoPlayer.castMode) {
            videoPlayer.videoView.start();
            videoPlayer.videoView.seekTo(videoPlayer.resumePosition);
        }
        // Landscape re-applies the hidden system bars on every resume.
        if (isLandscape()) {
            hideStatusBar();
        }

        int mCurrentState = binding.videoPlayer.currentState;
        // Only the player states 334 and 335 count here; this local value is separate from the
        // isPlaying field.
        boolean isPlaying = mCurrentState == 334 || mCurrentState == 335;
        if (isPlaying) {
            PlayStatistics playStat = viewModel.playStatistics;

        }
        ScreenHelper.onBackgroundChanged(this, false);

        if (wakeLock == null) {
            ///不允许休眠
            //设置当前窗口常亮
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while resumed, and
            // ON_AFTER_RELEASE keeps it lit briefly after release; the tag is the class's
            // canonical name. It is acquired with no timeout and released in onPause.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
            wakeLock.acquire();
        }

    }

    @Override
    public void onStart() {

        // Page timing starts before super.onStart(): the page-start event is sent and the shared
        // tracker's startTime is stamped with the current time.
        PageDurationTracker tracker = PageDurationTracker.getInstance();
        AnalyticsRegistry.INSTANCE.get(VodEventReporter.class).onPageStart("vod");
        tracker.startTime = System.currentTimeMillis();
        super.onStart();
        // The cache service is told the VOD page started; onStop sends the matching stop.
        ARouter.getInstance().navigation(ICacheService.class).onVodPageStart();

    }

    @Override
    public void onStop() {

        PageDurationTracker tracker = PageDurationTracker.getInstance();
        // Adds the visible span to the tracker's duration: startTime 10,000 and a stop at 25,000
        // add 15,000 ms; a startTime of 0 or -1 adds nothing.
        if (tracker.startTime > 0L) {
            tracker.duration = System.currentTimeMillis() - tracker.startTime + tracker.duration;
        }
        // The stay event is sent only when background and foreground times are both -1, a start
        // time was set and the duration is not negative; it carries the tracker's page and
        // stayTime.
        if (tracker.backgroundTime == -1L && tracker.foregroundTime == -1L && tracker.startTime != -1L && tracker.duration >= 0L) {
            AnalyticsRegistry.INSTANCE.get(VodEventReporter.class)
                    .onPageStay(String.valueOf(tracker.page), String.valueOf(tracker.stayTime));
        }
        // startTime is reset to -1 so a second stop without a new start adds no time.
        tracker.startTime = -1L;
        super.onStop();
        // Every stop reports play end with the current playEndReason, still -1 if no end event
        // happened. Elapsed play rounds to the nearest second: 12,499 ms gives (12499 + 500) /
        // 1000 = 12 and 12,500 ms gives 13; it is -1 while isPlaying is false.
        viewModel.reportPlayEnd("from_resume", isPlaying ? (System.currentTimeMillis() - playStartMillis + 500L) / 1000L : -1L, videoDuration, binding.videoPlayer.getActualTime(), "" + isPlaying, playEndReason);
        // The player's current position is saved on every stop.
        viewModel.savePlayPosition(binding.videoPlayer.getPlayPosition());

        // The metric gets end position, play time, duration and actual time but is not sent here;
        // only the completion and error paths call report().
        if (viewModel.videoMeta.getValue() != null) {
            PlayMetricManager monitor = PlayMetricManager.getInstance();
            String videoId = viewModel.videoMeta.getValue()
                    .getMetaId2();
            long playbackTime = binding.videoPlayer.getPlayPosition();
            long playTime = isPlaying ? (System.currentTimeMillis() - playStartMillis + 500L) / 1000L : -1L;
            long duration = videoDuration;
            long actualTime = binding.videoPlayer.getActualTime();
            PlayMetricManager.PlayMetric metric = monitor.metrics.get(videoId);
            if (metric == null) {
                Logger.warn(PlayMetricManager.TAG, "onStop: Not found metric by [%s]", videoId);
            } else {
                metric.endPosition = playbackTime;
                metric.playTime = playTime;
                metric.videoDuration = duration;
                metric.actualTime = actualTime;
            }
        }

        ARouter.getInstance().navigation(ICacheService.class).onVodPageStop();

    }

    //切换资源监听
    public OnSourceSwitchListener sourceSwitchCallback = new OnSourceSwitchListener() {

        // Runs when the user picks another source. After a true confirmation the play closes with
        // reason 3, history and metrics are updated, and only then is the player released and
        // switchSource called with the chosen source, resolution and current pick-mode flag.
        @Override
        public void onSourceSwitch(String resolution, ResourceItem source) {

            pause(VodPlayActivity.this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            aBoolean -> {
                                if (aBoolean) {

                                    playEndReason = 3;
                                    // The report reads the player's actual time, so it has to stay
                                    // ahead of release() below.
                                    viewModel.reportPlayEnd("from_resume", isPlaying ? (System.currentTimeMillis() - playStartMillis + 500L) / 1000L : -1L
                                            , videoDuration, binding.videoPlayer.getActualTime(), "" + isPlaying, playEndReason);

                                    // 切换资源
                                    if (viewModel.videoMeta.getValue() != null) {
                                        viewModel.addPlayHistory(viewModel.videoMeta.getValue());
                                        PlayMetricManager monitor = PlayMetricManager.getInstance();
                                        String videoId = viewModel.videoMeta.getValue()
                                                .getMetaId2();
                                        // The value stored as playTime is elapsed play in whole
                                        // seconds, rounded as in onStop; endPosition is left
                                        // unchanged on a switch.
                                        long playbackTime = (isPlaying ? (System.currentTimeMillis() - playStartMillis + 500L) / 1000L : -1L);
                                        long duration = videoDuration;
                                        long actualTime = binding.videoPlayer.getActualTime();
                                        PlayMetricManager.PlayMetric metric = monitor.metrics.get(videoId);
                                        if (metric == null) {
                                            Logger.warn(PlayMetricManager.TAG, "onSwitchResource: Not found metric by [%s]", videoId);
                                        } else {
                                            metric.playTime = playbackTime;
                                            metric.videoDuration = duration;
                                            metric.actualTime = actualTime;
                                        }
                                    }

                                    binding.videoPlayer.release();
                                    viewModel.switchSource(source, resolution, isSeasonSelecting);
                                }
                            },
                            throwable -> {
                                b.w.a_2.J0(VodPlayActivity.this, throwable.getMessage(), -1);
                            }


                    );

        }

    };

    /**
     * Set as the resolution dialog's selection listener in onResourceClick.
     */
    public OnResolutionSelectListener sourceSelectCallback = new SourceSelectCallback(this);

    // 播放器事件
    public VodMediaPlayer.PlayerEventCallback playerEventListener = new VodMediaPlayer.PlayerEventCallback() {

        // Asks through the same confirmation source and forwards the Boolean to the player's
        // callback; a null callback drops the answer.
        @Override
        public void confirmMobilePlay(final VodMediaPlayer.Callback callback) {


            pause(VodPlayActivity.this)
                    .subscribe(
                            aBoolean -> {

                                if (callback != null) {
                                    callback.call(aBoolean);
                                }

                            },
                            throwable -> {
                                b.w.a_2.J0(VodPlayActivity.this, throwable.getMessage(), -1);
                            }

                    );
        }

        // Sends a source-click event, then builds the resolution dialog only when a playing source
        // exists and the source list is non-empty; otherwise an error is logged and nothing is
        // shown.
        @Override
        public void onResourceClick() {

            //埋点
            AnalyticsRegistry.INSTANCE.get(VodEventReporter.class)
                    .onSourceClick(viewModel.videoId + "", "" + System.currentTimeMillis());
            VodPlayViewModel vodPlayViewModel = viewModel;
            ResourceItem playingSource = vodPlayViewModel.playingSource;
            if (playingSource == null || vodPlayViewModel.sourceList.getValue() == null || vodPlayViewModel.sourceList.getValue().size() <= 0) {

                Logger.error(TAG, "play source not exist");

            } else {
                // Collects distinct non-empty resolutions in list order: sources with 720p, 1080p,
                // 720p and an empty one give [720p, 1080p]; if none remain, no dialog appears.
                List<String> playResolutions = new ArrayList<>();
                for (ResourceItem source : vodPlayViewModel.sourceList.getValue()) {
                    String resolution = source.getResolution();
                    if (!TextUtils.isEmpty(resolution)) {

                        if (!playResolutions.contains(resolution)) {
                            playResolutions.add(resolution);
                        }

                    }
                }

                if (playResolutions.size() > 0) {
                    // The dialog is assembled here: an AlertDialog holding a list view whose
                    // adapter and click listener are stored on the ResolutionDialog, at 80%
                    // opacity, centered, on a transparent background.
                    ResolutionDialog resourceDialog = new ResolutionDialog(VodPlayActivity.this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(resourceDialog.context, StyleIds.theme_dialog);
                    View view = LayoutInflater.from(resourceDialog.context).inflate(LayoutRes.vod_dialog_content_view, null);
                    ((ListView) view.findViewById(IdRes.listView)).setAdapter(resourceDialog.adapter = new ResolutionAdapter(resourceDialog.context));
                    resourceDialog.adapter.onItemClickListener = new ResolutionClickListener(resourceDialog);
                    builder.setView(view);
                    Window window = (resourceDialog.dialog = builder.create()).getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.alpha = 0.8F;
                    attributes.gravity = Gravity.CENTER;
                    window.setAttributes(attributes);
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    resourceDialog.listener = sourceSelectCallback;
                    if (playResolutions.size() > 0) {
                        ResolutionAdapter adapter = resourceDialog.adapter;
                        if (adapter != null) {
                            if (playResolutions.size() <= 0) {
                                adapter.resolutions.clear();
                            } else {
                                adapter.resolutions.clear();
                                adapter.resolutions.addAll(playResolutions);
                            }
                            // Besides the resolutions, the adapter gets the playing source before
                            // it redraws.
                            adapter.playingSource = playingSource;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // After the dialog closes, landscape mode hides the system bars again.
                    DialogInterface.OnDismissListener dismissListener = dialogInterface -> {
                        if (isLandscape()) {
                            hideStatusBar();
                        }
                    };
                    AlertDialog alertDialog = resourceDialog.dialog;
                    if (alertDialog != null) {
                        alertDialog.setOnDismissListener(dismissListener);
                    }
                    try {
                        AlertDialog shownDialog = resourceDialog.dialog;
                        if (shownDialog != null) {
                            // The width is set after show(), once the window exists: half the
                            // shorter screen side, so 1080 × 2340 px gives 540 px, with the height
                            // wrapping the content. Sizing failures are logged apart from failures
                            // to show.
                            shownDialog.show();
                        }
                        try {
                            DisplayMetrics displayMetrics = AppContextProvider.getContext().getResources().getDisplayMetrics();
                            int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                            Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                            resourceDialog.dialog.getWindow().setLayout((int) (min * 0.5), WindowManager.LayoutParams.WRAP_CONTENT);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Logger.error(ResolutionDialog.TAG, "fail to show source selection dialog");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        }

        @Override
        public void onPlayIconClick() {
            // The play icon uses the same network check and source reload as the retry path.
            checkNetworkAndRetry();
        }

        @Override
        public void onNetworkChanged(NetworkMonitor.NetworkType networkType) {
            VodPlayViewModel model = viewModel;
            // Only a change to no network reacts: NetworkRecoverConsumer runs on the main thread
            // after a 2-second timer; other network types do nothing here.
            if (NetworkMonitor.NetworkType.NONE == networkType) {
                Observable.timer(2L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NetworkRecoverConsumer(model));
            }
        }

        @Override
        public void onTitleHelpClick() {
            // Opens the feedback dialog with empty arguments and the report provider built in
            // initView, under the tag PlayReport.
            final PlayFeedbackDialog dialog = new PlayFeedbackDialog();
            dialog.setArguments(new Bundle());
            dialog.reportProvider = playReportHelper;
            dialog.show(getSupportFragmentManager(), "PlayReport");
        }

        @Override
        public void confirmResume(final VodMediaPlayer.Callback<Boolean> callback) {

            // Any non-null network state lets playback resume at once with TRUE. Otherwise a
            // non-cancelable notice appears whose only button also answers TRUE, so this callback
            // is only ever given TRUE.
            if (viewModel.networkState.getValue() != null) {

                callback.call(Boolean.TRUE);
                return;
            }
            final CommonDialog dialog = CommonDialog.create(VodPlayActivity.this);
            dialog.setMessage(StringRes.network_is_disconnected);
            dialog.setPositiveButton(StringRes.network_status_dialog_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.call(Boolean.TRUE);
                            }
                        }
                    }
            );
            dialog.dialog.setCancelable(false);
            dialog.show();


        }

        @Override
        public void onBackClick() {
            // Back from the player controls marks a user exit with reason 0 before finishing.
            playEndReason = 0;
            finish();
        }

        // Appends each completed seek target to the metric in whole seconds: the value is cast to
        // int and then divided by 1000, so 125,400 ms gives 125.
        @Override
        public void onSeekComplete2(long previous, long current) {
            // 埋点
            if (viewModel.videoMeta.getValue() != null) {
                PlayMetricManager monitor = PlayMetricManager.getInstance();
                String videoId = viewModel.videoMeta.getValue()
                        .getMetaId2();
                PlayMetricManager.PlayMetric metric = monitor.metrics.get(videoId);
                if (metric == null) {
                    Logger.warn(PlayMetricManager.TAG, "onSeekCompleted: Not found metric by [%s]", videoId);
                } else {
                    // The list is created lazily and appended to while holding the manager's lock.
                    synchronized (monitor) {
                        if (metric.seekPositions == null) {
                            metric.seekPositions = new ArrayList<>();
                        }
                        metric.seekPositions.add(Integer.valueOf((int) current / 1000));
                    }
                }
            }
        }

        // On a natural end the reason is 2, the controls switch to the finished layout, play end
        // is reported, and the metric takes the full duration as its end position before report()
        // sends it; then the player is released.
        @Override
        public void onCompletion(IMediaPlayer mp) {

            Logger.info(TAG, "onCompletion");
            playEndReason = 2;

            binding.videoPlayer.showPlayIcon();
            binding.videoPlayer.hideBottomBox();
            binding.videoPlayer.showTopBox();

            viewModel.reportPlayEnd("from_resume", isPlaying ? (System.currentTimeMillis() - playStartMillis + 500L) / 1000L : -1L,
                    videoDuration, binding.videoPlayer.getActualTime(), "" + isPlaying, playEndReason);


            // 埋点
            if (viewModel.videoMeta.getValue() != null) {
                viewModel.addPlayHistory(viewModel.videoMeta.getValue());
                PlayMetricManager monitor = PlayMetricManager.getInstance();
                String videoId = viewModel.videoMeta.getValue()
                        .getMetaId2();
                long totalDuration = binding.videoPlayer.getDuration();
                long playbackTime = (isPlaying ? (System.currentTimeMillis() - playStartMillis + 500L) / 1000L : -1L);
                long duration = videoDuration;
                long actualTime = binding.videoPlayer.getActualTime();
                String metricTag = PlayMetricManager.TAG;
                Logger.debug(metricTag, "onCompletion metaId: %s position: %s", videoId, totalDuration);
                PlayMetricManager.PlayMetric metric = monitor.metrics.get(videoId);
                if (metric == null) {
                    Logger.warn(metricTag, "onCompletion: Not found metric by [%s]", videoId);
                } else {
                    metric.endPosition = totalDuration;
                    metric.playTime = playbackTime;
                    metric.videoDuration = duration;
                    metric.actualTime = actualTime;
                    monitor.report(videoId);
                }
            }

            binding.videoPlayer.release();

            // In cache mode the player is reset and the position saved; otherwise auto-play may go
            // on to the next episode.
            if (viewModel.cacheMode) {
                releasePlayer();
                // 记录播放位置
                viewModel.savePlayPosition(binding.videoPlayer.getPlayPosition());
            } else {

                VodPlayActivity activity = VodPlayActivity.this;
                VodPlayViewModel presenter = viewModel;
                // Auto-play stops here when its preference is off or there are no episodes.
                if (!presenter.episodeAutoPlay || activity == null) return;
                List<Episode> episodes = presenter.episodes;
                if (episodes == null || episodes.size() <= 0) return;

                // Finds the current episode by episode number and asks for the entry one index
                // later. If episodes 1 to 10 sit at indexes 0 to 9 and episode 3 is playing, the
                // match at index 2 calls playEpisode(activity, 3); with no match nothing plays.
                for (int i = 0; i < presenter.episodes.size(); i++) {

                    if (presenter.episodes.get(i)
                            .getEpisode() == presenter.currentEpisode
                            .getEpisode()) {

                        presenter.playEpisode(activity, i + 1);
                        return;

                    }

                }

            }

        }

        @Override
        public void onError(IMediaPlayer mp, int what, int extra) {

            // A player error sets reason 1, reports play end, adds history, stores the extra code
            // as errorCode text along with play time and durations, sends the metric and releases
            // the player; unlike completion, nothing advances.
            playEndReason = 1;

            viewModel.reportPlayEnd("from_resume", isPlaying ? (System.currentTimeMillis() - playStartMillis + 500L) / 1000L : -1L,
                    videoDuration, binding.videoPlayer.getActualTime(), "" + isPlaying, playEndReason);
            // 埋点
            if (viewModel.videoMeta.getValue() != null) {
                viewModel.addPlayHistory(
                        viewModel.videoMeta.getValue()
                );
                PlayMetricManager monitor = PlayMetricManager.getInstance();
                String videoId = viewModel.videoMeta.getValue()
                        .getMetaId2();
                long position = what;
                long playbackTime = (isPlaying ? (System.currentTimeMillis() - playStartMillis + 500L) / 1000L : -1L);
                long duration = videoDuration;
                long actualTime = binding.videoPlayer.getActualTime();
                String metricTag = PlayMetricManager.TAG;
                Logger.debug(metricTag, "onError metaId: %s position: %s reason: %s", videoId, position, extra);
                PlayMetricManager.PlayMetric metric = monitor.metrics.get(videoId);
                if (metric == null) {
                    Logger.warn(metricTag, "onError: Not found metric by [%s]", videoId);
                } else {
                    metric.endPosition = position;
                    metric.errorCode = "" + extra;
                    metric.playTime = playbackTime;
                    metric.videoDuration = duration;
                    metric.actualTime = actualTime;
                    monitor.report(videoId);
                }
            }

            binding.videoPlayer.release();

        }

        // Marks the play as prepared: the elapsedRealtime stamp goes into PlayTiming, the duration
        // is kept for reports and the metric, and playStartMillis and isPlaying are set last,
        // which moves every elapsed-play figure from -1 to real seconds.
        @Override
        public void onPrepared(IMediaPlayer mp) {

            VodPlayViewModel model = viewModel;
            // elapsedRealtime is a monotonic clock while playStartMillis uses wall-clock time, so
            // the two stamps cannot be compared with each other.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            PlayTiming playTiming = model.playTiming;
            playTiming.preparedTime = elapsedRealtime;
            playTiming.prepared = true;
            videoDuration = binding.videoPlayer.getDuration();
            // 埋点
            if (viewModel.videoMeta.getValue() != null) {
                PlayMetricManager monitor = PlayMetricManager.getInstance();
                String videoId = viewModel.videoMeta.getValue()
                        .getMetaId2();
                long duration = videoDuration;
                PlayMetricManager.PlayMetric metric = monitor.metrics.get(videoId);
                if (metric == null) {
                    Logger.warn(PlayMetricManager.TAG, "onPrepared: Not found metric by [%s]", videoId);
                } else {
                    metric.videoDuration = duration;
                }
            }

            playStartMillis = System.currentTimeMillis();
            isPlaying = true;

        }

        // This and the remaining callbacks have empty bodies, so these player events cause no work
        // in the activity.
        @Override
        public void onChangeDeviceClick() {
        }

        @Override
        public void onDlnaClick() {
        }

        @Override
        public void onEpisodeClick() {
        }

        @Override
        public void onDlnaTextChanged(String text) {
        }

        @Override
        public void onStopDlnaClick() {
        }

        @Override
        public void onSubtitlesClick() {
        }

        @Override
        public void onLockClick() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStart() {
        }

    };

    // 卡顿上报
    public BufferReportListener bufferReportListener = new BufferReportListener() {
    };

}
