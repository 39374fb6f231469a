package com.cv.media.m.player.play.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.cache.CacheManager;
import app.config2.ConfigManager;
import app.model.PlayerPicker;
import app.net.model.ApiResponse;
import app.net.model.ApiResult;
import app.config3.MessageListener;
import app.config3.ResendController;
import app.stream.util.ProtocolUtils;
import app.mpq.request.StreamProxyImpl;
import app.stream.proxy.ByteCountListener;
import app.stream.proxy.NetworkStatSink;
import app.stream.proxy.StatListener;
import app.stream.proxy.StreamSource;
import app.download.mrt.MrtTrace;
import app.core.base.common.cdn.stream.listener.TrackingListener;
import app.analytics.EventTracker;
import app.common.settings.DialogBackEvent;
import app.common.callback.Callback;
import app.common.settings.callback.ResultCallable;
import app.common.settings.SubtitleDialogCallback;
import app.util.thread.ThreadUtils;
import app.device.info2.NetworkMonitor;
import app.geoip.manager.GeoIpManager;
import app.log.Logger;
import app.metric.params.MetricParams;
import app.metric.report.MetricReporter;
import app.metric.sender.MetricTracker;
import app.prefs.PreferenceStore;
import app.loading.LoadingDialog;
import app.loading.LoadingDialogManager;
import app.toast.ToastUtils;

import com.cv.media.dao.model.DownloadInfo;
import com.cv.media.core.dao.enums.DownloadStatus;
import com.cv.media.c.interfaces.service.play.ICacheService;
import com.cv.media.c.interfaces.service.settings.FeedbackCallback;
import com.cv.media.c.interfaces.service.settings.KeyPasswordCallback;
import com.cv.media.c.interfaces.service.settings.IKeyMonitorService;
import com.cv.media.c.interfaces.service.settings.ISettingsService;
import com.cv.media.c.player.PlayerConfig;
import com.cv.media.c.player.PlayerTypeProvider;
import com.cv.media.c.proxy.model.ProxyInfo;
import com.cv.media.server.model.Artwork;
import com.cv.media.server.model.CloudFileRef;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.lib.common_utils.event.EventObserver;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.util.AppInfo;
import com.cv.media.lib.common_utils.util.JsonUtils;
import com.cv.media.lib.common_utils.util.VendorUtils;
import com.cv.media.lib.hardware.device.DeviceInfo;
import com.cv.media.lib.hardware.device.DeviceInfoProvider;
import com.cv.media.lib.mvx.base.BaseActivity;
import com.cv.media.lib.mvx.mvp.BasePresenter;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.lib.tracker.Trackers;
import com.cv.media.player.PlayerContext;
import com.cv.media.player.play.service.BasePlayView;
import com.cv.media.player.play.service.PlayInfoFunction;
import com.cv.media.player.play.service.PlayProxyManager;
import com.cv.media.player.play.service.PlayStartConsumer;
import com.cv.media.player.play.service.SubtitleController;
import com.cv.media.player.play.service.VodTrackingImpl;
import com.cv.media.player.R;
import com.cv.media.m.player.metrics.MrtMetric;
import com.cv.media.m.player.metrics.PlayMetricsReporter;
import com.cv.media.m.player.metrics.PlaybackMetricReporter;
import com.cv.media.m.player.play.dialog.EpisodeDialog;
import com.cv.media.m.player.play.dialog.MenuDialogFragment;
import com.cv.media.m.player.play.dialog.PlayErrorDialog;
import com.cv.media.m.player.play.dialog.ResourceDialog;
import com.cv.media.m.player.play.listener.BufferingListener;
import com.cv.media.m.player.play.listener.MetricsListener;
import com.cv.media.m.player.play.listener.NetworkSpeedListener;
import com.cv.media.m.player.play.listener.OnVideoSelectedListener;
import com.cv.media.m.player.play.listener.PlayCompletionListener;
import com.cv.media.m.player.play.listener.PlayerListener;
import com.cv.media.m.player.play.listener.PlayFlowListener;
import com.cv.media.m.player.play.listener.PlayPositionListener;
import com.cv.media.m.player.play.listener.PlayProgressListener;
import com.cv.media.m.player.play.listener.PlayTimeListener;
import com.cv.media.m.player.play.listener.PlaybackListener;
import com.cv.media.m.player.play.listener.PreloadListener;
import com.cv.media.m.player.play.listener.ProxyPlayerCallback;
import com.cv.media.m.player.play.listener.SeekCompleteListener;
import com.cv.media.m.player.play.listener.SubtitleSwitchListener;
import com.cv.media.m.player.play.ui.PlayActivity;
import com.cv.media.m.player.play.ui.VodMediaPlayer;
import com.cv.media.m.player.playersupport.Debouncer;
import com.cv.media.m.player.playersupport.PlaybackChecker;
import com.cv.media.m.player.playersupport.PlayerCallback;
import com.cv.media.m.player.cloud.CloudPlayService;
import com.cv.media.m.player.cloud.CloudPlayServiceImpl;
import com.cv.media.m.player.dispatch.Dispatcher;
import com.cv.media.m.player.cloud2.ActivityStack;
import com.cv.media.m.player.state.PlaybackState;
import com.cv.media.m.player.status.PlaybackStatus;
import com.cv.media.m.player.util.FormatUtils;
import com.cv.media.m.player.util.PlaySourceHelper;
import com.stream.prt.utils.JniApiImpl;

import io.reactivex.Observable;

import org.parceler.Parcels;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Flowable;

public abstract class PlayPresenter<V extends BasePlayView> extends BasePresenter<V> {

    private IMediaPlayer.OnInfoListener infoListener;

    protected ArrayList<PlayInfo> playList;
    protected int playIndex;
    protected String currentGenre;
    protected String openPath;
    protected ResultCallable<Integer> playCountCallback;
    public List<CloudPlaySource> sources;
    protected CloudPlaySource currentSource;
    protected MrtMetric playerStats;
    protected PlayTimeListener playerCallback;
    protected PlayCompletionListener completionListener;
    protected SeekCompleteListener seekCompleteListener;
    protected NetworkSpeedListener networkSpeedListener;
    protected PlayPositionListener positionListener;
    protected BufferingListener bufferingListener;
    protected MetricsListener metricsListener;
    protected PlayProgressListener progressListener;
    protected OnVideoSelectedListener videoSelectedListener;
    protected SubtitleSwitchListener subtitleSwitchListener;
    protected PreloadListener preloadListener;
    protected PlayFlowListener flowListener;
    protected StatListener streamProxyListener;
    protected ProxyPlayerCallback proxyCallback;

    protected ObservableEmitter<? super String> urlEmitter;

    protected Function<PlayInfo, Observable<String>> backdropFunction;
    protected Function<PlayInfo, Observable<ProxyInfo>> proxyInfoProvider;

    private Handler uiHandler = new Handler(Looper.getMainLooper(), new PlayHandlerCallback());
    protected Disposable urlSubscription;
    protected Observable<String> streamUrlObservable;
    protected Disposable fileSizeSubscription;

    protected PlaybackChecker playbackChecker;

    protected boolean inBuffering = false;

    protected int bufferCount = 0;

    protected long bufferStartTime;
    protected long bufferEndTime;
    protected long preparedTime;
    protected long preloadStartTime;
    protected long preloadEndTime;
    protected long seekCompleteTime;
    protected long bufferDuration = 0L;
    protected long firstBufferDuration;
    protected long seekToBufferTime;
    protected long totalBufferTime = 0L;
    protected long speedSum;
    protected long speedCount;

    protected boolean seeking = false;
    protected boolean bufferingDuringSeek = false;
    protected long duration = -1L;
    protected ProxyInfo proxyInfo;
    protected int currentStreamId = 0;

    protected long lastSeekTime;
    protected long playStartTime = 0L;
    protected long minBufferingTimeMs;
    protected long pendingSeekPosition = 0L;
    protected long maxPosition = 0L;
    protected long bufferPosition = -1L;
    protected boolean seekEndPending = false;
    protected long bufferLimitMs = 30000L;
    protected boolean bufferingExitPending = false;
    protected boolean bufferingEnabled = true;
    protected boolean fileSizeKnown = false;
    protected long lastRecordedTime = -1L;
    protected boolean hasPrepared = false;
    protected boolean firstBufferingDone = false;
    protected int playState = -1;
    protected long actualPlayTime;
    protected long firstClickPlayTime;

    protected String playerTag = "";
    protected String playUrl;
    protected String progressPercent;
    protected boolean autoPlayNext = true;
    protected PlayErrorDialog errorDialog;
    protected PlayInfo playInfo;
    protected PlaybackStatus playbackStatus;
    protected long playbackPosition;
    public CloudPlayService cloudPlayService = new CloudPlayServiceImpl();
    protected SubtitleController subtitleController = new SubtitleController();
    protected PlayProxyManager proxyManager = new PlayProxyManager();

    protected VodTrackingImpl vodTracking = new VodTrackingImpl();

    private PlaybackListener playInfoListener = new PlaybackListener() {
        @Override
        public void onSourceSelected(String language, CloudPlaySource source) {
            switchResource(language, source);
        }

        @Override
        public void onClosed() {

        }

        @Override
        public PlayInfo getPlayInfo() {
            return playInfo;
        }
    };

    public static final String PLAY_LIST_EXTRA = "PLAY_LIST";
    public static final String PLAY_INDEX_EXTRA = "PLAY_INDEX";
    public static final String IS_ADMIN_EXTRA = "ISADMIN";
    public static final String PLAY_ENTRANCE_EXTRA = "PLAY_ENTRANCE";
    public static final String FIRST_CLICK_PLAY_TIME_EXTRA = "FIRST_CLICK_PLAY_TIME";
    public static final String GET_PLAY_SOURCE_START_TIME_EXTRA = "GET_PLAY_SOURCE_START_TIME";
    public static final String GET_PLAY_SOURCE_END_TIME_EXTRA = "GET_PLAY_SOURCE_END_TIME";
    public static final String PLAY_START_TIME_EXTRA = "PLAY_START_TIME";
    public static final String PLAY_GENRE_EXTRA = "PLAY_GENRE";
    public static final String PLAY_OPEN_PATH_EXTRA = "PLAY_OPEN_PATH";

    public static final String WAKE_LOCK_KEY = "player_wake_lock_key";

    public static final String MEGA_USER_AGENT = "MEGA Android SDK (Linux 3.10.33 armv7l) MegaClient/2.6.0";

    private static final String TAG = PlayPresenter.class.getSimpleName();
    /**
     * Counts consecutive episodes played per ttid and season, used to ask before going on.
     */
    public static final Map<String, Integer> EPISODE_SHOW_COUNTS = new HashMap<>();

    protected boolean resumeSelected;

    private boolean preparedOnce = false;

    protected boolean pressUpPending;

    private boolean resumeAfterSwitch = false;

    /**
     * Collapses bursts of seek events into one call after 600 ms of quiet, so the stream proxy
     * receives a single byte offset per drag instead of one per step.
     */
    private Debouncer<Long> seekDebouncer = new Debouncer<>(600, new Callback<Long>() {
        @Override
        public void call(Long position) {
            PlayProxyManager proxyManager = PlayPresenter.this.proxyManager;
            if (proxyManager != null) {
                StreamSource streamProxy = proxyManager.getStreamProxy();
                // Only proxies that also take byte counts get told the new offset; other proxies
                // are left alone and only the log line below runs.
                if (streamProxy != null && streamProxy instanceof ByteCountListener) {
                    long byteOffset = position;
                    VodMediaPlayer player = ((BasePlayView) getView()).getPlayer();
                    if (player != null) {
                        long duration = player.getDuration();
                        if (duration > position) {
                            // Maps the seek time to a byte offset in proportion to the file size,
                            // for example size 1,000,000 at 30,000 of 120,000 ms gives 250,000.
                            // When the duration is not above the position the time value itself is
                            // passed on as the offset.
                            byteOffset = (long) (playInfo.getSize() * position * 1.0 / duration);
                        }
                    }
                    Logger.info(TAG, "seek position time:" + position + ",filePosition:" + byteOffset);
                    ((ByteCountListener) streamProxy).onBytes(byteOffset);

                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BasePlayView) getView()).showEpisodeInfo(playInfo, playViewCallback);
                        }
                    });
                }
                Logger.info(TAG, "++++MediaControllerOnSeekListener.CALL");
            }
        }
    });

    private PlayerCallback playViewCallback = new PlayerCallback() {
        @Override
        public VodMediaPlayer getPlayer() {
            return ((BasePlayView) getView()).getPlayer();
        }

        @Override
        public BaseActivity getActivity() {
            return (BaseActivity) ((BasePlayView) getView()).getActivity();
        }

        @Override
        public void onUpdateProgress() {
            updateStats();
            subtitleController.showCaption(getPlayer().getCurrentPosition());
        }

        @Override
        public void onBufferingStart() {
            ((BasePlayView) getView()).showBufferingStatus(playInfo, playbackChecker, playViewCallback);
        }

        @Override
        public void onError(int errorCode, boolean isForward) {
            showPlayError(errorCode, true);
        }

        @Override
        public void onSeeking() {
            ((BasePlayView) getView()).showSeekOptions(playInfo, playbackChecker, playViewCallback);
        }

        @Override
        public void onPlay() {
            ((BasePlayView) getView()).showPlaybackStatus(playbackChecker);
        }

        @Override
        public void onSpeedUpdate(int speed) {
            if (proxyManager != null) {
                proxyManager.reportNetworkSpeed(speed);
            }
        }

        @Override
        public void onNetworkChecking() {
            ((BasePlayView) getView()).showSourceSwitch(playbackChecker);
        }

        @Override
        public void onPause() {
            ((BasePlayView) getView()).setControlsVisible(pressUpPending);
        }
    };

    public PlayPresenter(V view) {
        super(view);
    }

    @Override
    protected void onStateChanged(boolean restore, BasePresenter.PresenterArgs args) {

    }

    /**
     * Asks before playing on once more than two episodes of the same season were played in a row.
     */
    private boolean shouldPromptNextEpisode(PlayInfo playInfo) {
        // The key joins ttid and season with no separator, so for example ttid "tt1" with season
        // 12 and ttid "tt11" with season 2 both give "tt112".
        String showKey = String.format(Locale.ENGLISH, "%s%d",
                playInfo.getTtid(), playInfo.getSeason());
        Integer showCount = EPISODE_SHOW_COUNTS.get(showKey);
        // A key not seen yet clears the whole map first, so the map only ever holds the season
        // being watched and the count restarts on any switch of show or season.
        if (showCount == null) {
            EPISODE_SHOW_COUNTS.clear();
            showCount = 1;
        } else {
            showCount = showCount.intValue() + 1;
        }
        EPISODE_SHOW_COUNTS.put(showKey, showCount);

        // The first and second episodes in a row play on directly; the third in a row (count 3)
        // asks first.
        return showCount > 2;
    }

    /**
     * Loads the backdrops of the given play info.
     */
    private Observable loadEpisodeInfo(final PlayInfo playInfo) {
        PlayMetricsReporter.getInstance().onBackdropBegin(playInfo.getTtid());
        Dispatcher<PlayInfo> dispatcher = new Dispatcher<>(playInfo, ((BasePlayView) getView()).getActivity());
        dispatcher.dispatch(new com.cv.media.m.player.dispatch.Callback<PlayInfo>() {
            @Override
            public void call(PlayInfo info) {
                cloudPlayService.fetchArtwork(info.getVideoId(), CloudFileRef.IMDB, info.getTtid(), new SimpleCallback<ApiResult<Artwork>>() {
                    @Override
                    public void onSuccess(ApiResult<Artwork> result) {
                        ArrayList<String> backdrops = PlaySourceHelper.extractBackdropUrls(result.getResults());

                        ((BasePlayView) getView()).showSubtitleOptions(playInfo, backdrops);

                        PlayMetricsReporter.getInstance().onBackdropEnd(playInfo.getTtid(), backdrops.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            ((BasePlayView) getView()).showSubtitleOptions(playInfo, new ArrayList<String>());
                        }
                        PlayMetricsReporter.getInstance().onBackdropEnd(playInfo.getTtid(), -1);
                    }
                });
            }
        });
        return null;
    }

    private void updateNextCountdown(AlertDialog dialog, Long leftTime) {
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setText(getString(R.string.player_next_quit) + "(" + leftTime + ")");
    }

    private void loadBackdrop() {
        if (backdropFunction == null) {
            Logger.error(TAG, "None backdrops service configured");
            return;
        }
        Observable.just(playInfo).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(backdropFunction)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String value) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {

                    }
                });
    }

    /**
     * Pauses the player while buffering, if buffering is enabled.
     *
     * @return true if the player was paused
     */
    private boolean pauseAndCheckPlayback() {
        boolean found = true;

        ((BasePlayView) getView()).showEpisodeInfo(playInfo, playViewCallback);
        bufferingExitPending = true;
        if (((BasePlayView) getView()).getPlayer().isPlaying() && bufferingEnabled) {
            ((BasePlayView) getView()).getPlayer().pausePlayback();
        } else {
            found = false;
        }

        if (positionListener != null) {
            positionListener.onPositionUpdate(playInfo, ((BasePlayView) getView()).getPlayer().getDuration(),
                    ((BasePlayView) getView()).getPlayer().getCurrentPosition());
        }
        return found;
    }

    private void setPlayerTag(String value) {
        playerTag = value;
    }

    public final void startPlayEpisode(final List<PlayInfo> playInfoList, final int index,
                                final Callback afterPlayCallback) {
        final PlayInfo playInfo = playInfoList.get(index);
        try {
            VodTrackingImpl.tracking_startPlayNext();
            PlaySourceHelper.setPlayInfoList(playInfoList);

            Bundle bundle = new Bundle();
            bundle.putInt(PLAY_INDEX_EXTRA, index);

            Intent intent = new Intent(AppContextHolder.getContext(), PlayActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(bundle);

            if (afterPlayCallback != null) {
                afterPlayCallback.call(null);
            }

            AppContextHolder.getContext().startActivity(intent);
        } catch (final Throwable e) {
            VodTrackingImpl.tracking_startPlayNextFailed();
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    String msg = String.format(Locale.ENGLISH, "S%dE%d, %s",
                            playInfo.getSeason(), playInfo.getEpisode(),
                            AppContextHolder.getContext().getString(R.string.player_tip_play_episode_failed));
                    ToastUtils.showTextWithDuration(AppContextHolder.getContext(), msg, R.drawable.toast_err);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
            Logger.error(TAG, "play playInfo failed, playInfo:" + playInfo);
            showNextEpisodePrompt(index, playInfoList, true, null);
        }

    }

    /**
     * Records the progress only if nothing was recorded yet or the position moved by more than two minutes.
     */
    private void recordProgress(PlayInfo playInfo, PlaybackStatus playStatus,
                                long inputPosition, long inputDuration) {
        // Stores progress only the first time, or when it has moved more than 120,000 ms (two
        // minutes) from the last stored point. For example, after storing 300,000 ms, updates up
        // to 420,000 ms are ignored.
        if (lastRecordedTime == -1L || Math.abs(inputPosition - lastRecordedTime) > 120000L) {
            this.playbackStatus = playStatus;

            this.playbackPosition = inputPosition;
            this.duration = inputDuration;
            lastRecordedTime = inputPosition;
        }
    }

    public final void showNextEpisodePrompt(final int currentIndex, final List<PlayInfo> inputPlayInfoList,
                                     final boolean allowError,
                                     final Callback positionCountDownCallback) {

        // When an episode ends on its own and auto play is switched off, the screen just closes.
        if (allowError && !autoPlayNext) {
            ((BasePlayView) getView()).dismiss();
            return;
        }
        // With fewer than two items there is no next episode to move to.
        if (inputPlayInfoList == null || inputPlayInfoList.size() < 2) {
            ((BasePlayView) getView()).dismiss();
            return;
        }

        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            Logger.error(TAG, "Activity is null or isFinishing or isDestroyed!!!");
            ((BasePlayView) getView()).dismiss();
            return;
        }

        if (!PlayerContext.getInstance().isLoggedIn()) {
            ((BasePlayView) getView()).showPlayFailure(topActivity);
            ((BasePlayView) getView()).dismiss();
            return;
        }

        if (PlayerContext.getInstance().isAdultMode()) {
            ((BasePlayView) getView()).finishWithError(topActivity);
            ((BasePlayView) getView()).dismiss();
            return;
        }

        // With the feature on, the list runs in reverse and index 0 is the last episode; otherwise
        // the last index is. Either way nothing follows and the screen closes.
        boolean isLatestPlayed = PlaySourceHelper.isFeatureEnabled() ? currentIndex <= 0 : currentIndex >= inputPlayInfoList.size() - 1;
        if (isLatestPlayed) {
            String promptTip = AppContextHolder.getContext().getString(R.string.player_tip_play_episode_completed);
            ToastUtils.showTextWithDuration(AppContextHolder.getContext(), promptTip, R.drawable.toast_smile);
            ((BasePlayView) getView()).dismiss();
            return;
        }

        // Steps one back or one forward to match the list order chosen just above.
        final int nextIndex = currentIndex + (PlaySourceHelper.isFeatureEnabled() ? -1 : 1);
        final PlayInfo nextPlayInfo = inputPlayInfoList.get(nextIndex);
        // Only automatic moves (allowError true) count toward the prompt; a manual pick from the
        // episode list never asks and never changes the count.
        boolean needAsk = allowError ? shouldPromptNextEpisode(nextPlayInfo) : false;

        if (needAsk) {
            Logger.info(TAG, "show next episode dialog.");
            String message = String.format(Locale.ENGLISH, "%s (%s - S%dE%d)",
                    getString(R.string.player_next_confirm),
                    nextPlayInfo.getTitle(), nextPlayInfo.getSeason(), nextPlayInfo.getEpisode());
            AlertDialog.Builder builder = new AlertDialog.Builder(((BasePlayView) getView()).getActivity(), R.style.transparent_dialog);
            builder.setMessage(message)
                    .setPositiveButton(getString(R.string.player_next_quit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Every way out of the dialog resets the count, so the next prompt
                            // only comes after two more episodes in a row.
                            EPISODE_SHOW_COUNTS.clear();
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((BasePlayView) getView()).dismiss();
                        }
                    });
            builder.setNegativeButton(getString(R.string.player_next_continue), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EPISODE_SHOW_COUNTS.clear();
                            playNextEpisodeDelayed(inputPlayInfoList, allowError,
                                    positionCountDownCallback, nextIndex);
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((BasePlayView) getView()).dismiss();
                        }
                    });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    EPISODE_SHOW_COUNTS.clear();
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((BasePlayView) getView()).dismiss();
                }
            });

            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            dialog.show();

            // counts down 60 seconds on the quit button, then quits if the dialog is still shown
            Flowable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
                    .map(time -> 60L - time)
                    .takeWhile(time -> dialog.isShowing())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(time -> updateNextCountdown(dialog, time))
                    .doOnComplete(() -> {
                        if (dialog.isShowing()) {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).callOnClick();
                        }
                    })
                    .subscribe();
        } else {
            // auto play quit ,do not show dialog
            playNextEpisodeDelayed(inputPlayInfoList, allowError,
                    positionCountDownCallback, nextIndex);
            ((BasePlayView) getView()).dismiss();
        }

    }

    private void reportSourceError(final Throwable e, PlayInfo playInfo) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("metaId", playInfo.getTtid());
            params.put("mMorePlayUrl", TextUtils.isEmpty(playInfo.getUrl()) ? "" : playInfo.getUrl());
            params.put("error", e.getMessage());
            params.put("season", playInfo.getSeason());
            params.put("episode", playInfo.getEpisode());
            params.put("resumeName", currentSource != null ? currentSource.getResName() : this.playInfo.getResourceName());
            params.put("soVersion", JniApiImpl.getInstance().getVersion());
            params.put("resolution", currentSource != null ? currentSource.getResolution() : this.playInfo.getResolution());

            MetricReporter.report("PLAYSOURCE_ERROR", params);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void postPlayEvent(final PlayInfo info,
                               final PlaybackStatus playState, final long inputCurrent, final long inputDuration) {
        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            @SuppressLint("CheckResult")
            public void accept(Integer integer) throws Exception {
                Logger.infoFormat(TAG, "postPlayEvent Current player videoId: %s, time: %s, duration: %s, isTrailer: %s",
                        info.getVideoId(), inputCurrent, inputDuration, info.isTrailer());
                // A duration of -1 means it was never set, and trailers are never written to the
                // history.
                if (inputDuration != -1L && !info.isTrailer()) {
                    // Caps the resume point at the duration. The larger of the two is sent as the
                    // duration, and the cast to int cuts off values above Integer.MAX_VALUE.
                    long current = Math.min(inputCurrent, inputDuration);
                    int duration = (int) Math.max(inputCurrent, inputDuration);

                    try {
                        info.setResumeTime(current);
                        Logger.infoFormat(TAG, "postPlayEvent, playStatus[%s], collectionTime[%s], " +
                                        "durationTime[%s], rating[%s]",
                                playState, current, duration, playInfo.getRating());
                        PlayerContext.getInstance().addHistoryAlbum(info.getVideoId(),
                                info.getPosterUrl(), info.getMasterBackDrop(), info.getTitle(),
                                info.isLinked() ? 1 : 0,
                                info.getVideoType(), info.getSeason(), info.getEpisode(),
                                (int) current, duration,
                                currentSource != null ? currentSource.getResId() : info.getResourceId(),
                                currentSource != null ? currentSource.getCid() : 0L,
                                playInfo.getRating());
                    } catch (Exception e) {
                        Logger.error(TAG, "error in postPlayEvent");
                        e.printStackTrace();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(TAG, "post play event exception!!!");
            }
        });
    }

    private void registerFeedbackCallback() {
        if (!isVipUser()) {
            return;
        }
        ARouter.getInstance().navigation(IKeyMonitorService.class).addPasswordListener(new KeyPasswordCallback() {
            @Override
            public void onPasswordMatched() {
                Logger.info(TAG, "register feedback callback");
                if (subtitleController != null) {
                    subtitleController.setDefaultSubtitle(playInfo);
                }
            }
        });
    }

    private volatile boolean error997Reported = false;
    private volatile boolean error998Reported = false;

    private void reportAudioTrackBlock(int errorCode) {
        try {
            if (((BasePlayView) getView()).getPlayer() == null) {
                return;
            }
            long currentPosition = ((BasePlayView) getView()).getPlayer().getCurrentPosition();
            long duration = ((BasePlayView) getView()).getPlayer().getDuration();
            int currentPlayerState = ((BasePlayView) getView()).getPlayer().getCurrentPlayerState();
            int currentPlayerType = ((BasePlayView) getView()).getPlayer().getCurrentPlayerType();

            // A player type of -1 is never reported.
            if (currentPlayerType == -1) {
                return;
            }

            // report the errors 997 and 998 of player type 0 only once
            if (currentPlayerType == 0) {
                if (errorCode == 997) {
                    if (error997Reported) {
                        return;
                    }
                    error997Reported = true;
                } else if (errorCode == 998) {
                    if (error998Reported) {
                        return;
                    }
                    error998Reported = true;
                }
            }

            Map deviceParams = new LinkedHashMap<>();
            deviceParams.put("mac", NetworkMonitor.getInstance().getNormalizedMac());
            deviceParams.put("wifiMac", DeviceInfoProvider.getInstance().getDeviceInfo().getWifiMac());
            deviceParams.put("region", GeoIpManager.getInstance().getCountryCode());
            deviceParams.put("hardware", DeviceInfoProvider.getInstance().getDeviceInfo().getHardware());
            deviceParams.put("cpuHardware", DeviceInfoProvider.getInstance().getDeviceInfo().getCpuHardware());
            deviceParams.put("flavorPlatform", "hot");
            deviceParams.put("vodChannel", "HOTBOX");
            deviceParams.put("model", DeviceInfoProvider.getInstance().getDeviceInfo().getProductModel());
            deviceParams.put("brand", DeviceInfoProvider.getInstance().getDeviceInfo().getProductBrand());
            deviceParams.put("device", DeviceInfoProvider.getInstance().getDeviceInfo().getProductDevice());
            deviceParams.put("systemVersion", DeviceInfoProvider.getInstance().getDeviceInfo().getAndroidVersion());
            deviceParams.put("soVersion", JniApiImpl.getInstance().getVersion());
            deviceParams.put("appVersion", "" + AppInfo.getVersionCode());
            deviceParams.put("appVersionName", AppInfo.getVersionName());
            deviceParams.put("appType", AppInfo.getReleaseType());
            deviceParams.put("sdk", "" + DeviceInfoProvider.getInstance().getDeviceInfo().getSdk());
            deviceParams.put("fingerprint", DeviceInfoProvider.getInstance().getDeviceInfo().getBuildFingerprint());

            Map<String, Object> logParams = new LinkedHashMap<>();
            logParams.put("playerType", PlayerConfig.getPlayerTypeName(currentPlayerType));
            logParams.put("ttid", playInfo.getTtid());
            logParams.put("season", playInfo.getSeason());
            logParams.put("episode", playInfo.getEpisode());
            logParams.put("playMode", playInfo.getProtocol());
            logParams.put("resId", currentSource != null ? currentSource.getResId() : playInfo.getResourceId());
            logParams.put("resName", currentSource != null ? currentSource.getResName() : playInfo.getResourceName());
            logParams.put("resolution", currentSource != null ? currentSource.getResolution() : playInfo.getResolution());
            logParams.put("errorCode", errorCode);
            logParams.put("currentPosition", currentPosition);
            logParams.put("duration", duration);
            logParams.put("currentPlayerState", currentPlayerState);

            MetricReporter.reportRaw("hot_app_audio_track_block", deviceParams, logParams);
        } catch (Exception e1) {
            Logger.error(TAG, "audio track block metric report failed!!!");
            e1.printStackTrace();
        }
    }

    private void showDetailDialog() {
        try {
            if (!playInfo.isTrailer()) {
                PlayerContext.getInstance().openVodDetailDialog(((BasePlayView) getView()).getActivity());
            }
        } catch (Exception e) {
            Logger.error(TAG, "show detail dialog error ");
        }
    }

    private void showPlayError(int what, boolean forceExit) {
        if (forceExit) {
            ((BasePlayView) getView()).dismiss();
        }
        if (errorDialog == null) {
            errorDialog = new PlayErrorDialog();
        }

        // Only one error dialog at a time; later errors are dropped while it is shown.
        if (errorDialog.isShowing()) {
            return;
        }

        String errorMsg;
        switch (what) {
            case 1404:
                errorMsg = getString(R.string.cloud_password_error);
                break;
            case 1405:
                errorMsg = getString(R.string.kick_off);
                break;
            case 1406:
                errorMsg = getString(R.string.cloud_authinfo_error);
                break;
            default:
                errorMsg = "Unknown error";
                break;
        }

        // The code is appended straight after the text with no separator, for example "Unknown
        // error" and 1500 give "Unknown error1500".
        String errorWhat = String.format("%s%s", errorMsg, what);
        errorDialog.showOkDialog(((BasePlayView) getView()).getActivity(), errorWhat, new ResultCallable<Boolean>() {
            @Override
            public Boolean call() {
                ((BasePlayView) getView()).dismiss();
                return true;
            }
        });
    }

    /**
     * Control menu
     */
    private void showMenu() {
        Bundle bundle = new Bundle();
        ArrayList<PlayInfo> infos = playList;
        MenuDialogFragment fragment = MenuDialogFragment.newInstance(((BasePlayView) getView()).getActivity().getSupportFragmentManager(), bundle, infos, playInfo);
        fragment.setOnMenuItemClickListener(new MenuDialogFragment.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(ArrayList<PlayInfo> playInfoList, int menuIndex) {
                // Menu positions depend on both the VIP state and whether an episode list exists.
                // The episode entry holds index 0 only when the list has more than one item, so
                // every later entry moves up one place when it is missing.
                if (isVipUser()) {
                    if (playInfoList.size() > 1) {
                        if (menuIndex == 0) {
                            showEpisodeDialog();
                        } else if (menuIndex == 1) {
                            if (subtitleController != null) {
                                subtitleController.showSubtitleDialog(((BasePlayView) getView()).getActivity().getSupportFragmentManager(), playInfo);
                            }
                        } else if (menuIndex == 2) {
                            if (subtitleController != null) {
                                subtitleController.shiftSubtitle(((BasePlayView) getView()).getActivity().getSupportFragmentManager());
                            }
                        } else if (menuIndex == 3) {
                            if (subtitleController != null) {
                                subtitleController.chooseLocalSubtitle(((BasePlayView) getView()).getActivity().getSupportFragmentManager());
                            }
                        }
                    } else {
                        if (menuIndex == 0) {
                            if (subtitleController != null) {
                                subtitleController.showSubtitleDialog(((BasePlayView) getView()).getActivity().getSupportFragmentManager(), playInfo);
                            }
                        } else if (menuIndex == 1) {
                            if (subtitleController != null) {
                                subtitleController.shiftSubtitle(((BasePlayView) getView()).getActivity().getSupportFragmentManager());
                            }
                        } else if (menuIndex == 2) {
                            if (subtitleController != null) {
                                subtitleController.chooseLocalSubtitle(((BasePlayView) getView()).getActivity().getSupportFragmentManager());
                            }
                        }
                    }
                } else {
                    if (playInfoList.size() > 1) {
                        if (menuIndex == 0) {
                            showEpisodeDialog();
                        } else if (menuIndex == 1) {
                            if (subtitleController != null) {
                                subtitleController.showSubtitleSettings(((BasePlayView) getView()).getActivity().getSupportFragmentManager());
                            }
                        }
                    } else {
                        if (menuIndex == 0) {
                            if (subtitleController != null) {
                                subtitleController.showSubtitleSettings(((BasePlayView) getView()).getActivity().getSupportFragmentManager());
                            }
                        }
                    }
                }
            }
        });
    }

    private Dialog showResumeDialog() {
        final Dialog dialog = new Dialog(((BasePlayView) getView()).getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View v = LayoutInflater.from(((BasePlayView) getView()).getActivity()).inflate(R.layout.m_player_layout_play_position_dialog, null);
        TextView tvPrompt = (TextView) v.findViewById(R.id.tv_prompt);
        Button btResume = (Button) v.findViewById(R.id.bt_resume);
        Button btFromBegin = (Button) v.findViewById(R.id.bt_from_begin);

        String prompt = getString(R.string.pure_play_resume_title)
                + "(" + FormatUtils.formatDuration(playInfo.getResumeTime()) + ")";
        tvPrompt.setText(prompt);
        btResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeSelected = true;
                ((BasePlayView) getView()).showSwitchDialog(playbackChecker, subtitleController, playInfo.getResumeTime(), playerCallback);
                dialog.dismiss();
            }
        });

        btFromBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BasePlayView) getView()).showSwitchDialog(playbackChecker, subtitleController, 0L, playerCallback);
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((BasePlayView) getView()).showSwitchDialog(playbackChecker, subtitleController, 0L, playerCallback);
            }
        });
        dialog.show();
        return dialog;
    }

    private void showResourceDialog() {
        Bundle bundle = new Bundle();
        final ResourceDialog dialog = ResourceDialog.show(((BasePlayView) getView()).getActivity().getSupportFragmentManager(), bundle, sources);
        dialog.setOnResourceSelectedListener(playInfoListener);
        // Sources are fetched only when none are cached yet. A successful, non-empty result is
        // kept in sources, so later openings reuse it.
        if (sources == null || sources.size() <= 0) {
            Observable.just(1)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<Integer, ObservableSource<ApiResult<CloudPlaySource>>>() {
                        @Override
                        public ObservableSource<ApiResult<CloudPlaySource>> apply(Integer integer) throws Exception {
                            return cloudPlayService.fetchPlaySource(playInfo.getVideoId(), playInfo.getSeason(), playInfo.getEpisode(), playInfo.getDisplayMode());
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResult<CloudPlaySource>>() {
                        @Override
                        public void accept(ApiResult<CloudPlaySource> cloudPlaySourceApiResult) throws Exception {
                            dialog.hideLoading();
                            if (cloudPlaySourceApiResult == null || cloudPlaySourceApiResult.getResult() == null ||
                                    cloudPlaySourceApiResult.getResult().isEmpty()) {
                                dialog.dismiss();
                                ToastUtils.showTextWithDuration(AppContextHolder.getContext(), "play source not exist", R.drawable.toast_err);
                                return;
                            }
                            List<CloudPlaySource> result = cloudPlaySourceApiResult.getResult();
                            sources = result;
                            dialog.buildFilters(result);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dialog.hideLoading();
                            dialog.dismiss();
                            ToastUtils.showTextWithDuration(AppContextHolder.getContext(), throwable.getMessage(), R.drawable.toast_err);
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void cleanPlayer() {
        Logger.info(TAG, "clean player");

        // Teardown order: stop timers and subscriptions, release the proxy and subtitles, then
        // remove pending handler messages, so that no buffering message reaches a released player.
        LoadingDialogManager.dismiss();

        PlayMetricsReporter.getInstance().onExit(playInfo);
        PlaybackMetricReporter.getInstance().removeSession(playInfo);

        if (playbackChecker != null) {
            playbackChecker.stop();
        }

        if (urlSubscription != null && !urlSubscription.isDisposed()) {
            urlSubscription.dispose();
            urlSubscription = null;
        }

        if (proxyManager != null) {
            proxyManager.release();
        }
        if (subtitleController != null) {
            subtitleController.release();
        }

        // Drops pending 701 and 702 messages along with every other queued message.
        uiHandler.removeCallbacksAndMessages(null);

        NetworkStatSink.closeIfCurrent(hashCode());
        streamProxyListener = null;
        ResendController.setListener(null);
        MrtTrace.reset();
        seekDebouncer.dispose();

        Logger.info(TAG, "clean complete");
    }

    private void showEpisodeDialog() {
        EpisodeDialog dialog = EpisodeDialog.newInstance(((BasePlayView) getView()).getActivity().getSupportFragmentManager(), new Bundle(), playList, playIndex, autoPlayNext);
        dialog.setVideoSelectedListener(videoSelectedListener);
        dialog.setSwitchListener(subtitleSwitchListener);
        dialog.setBackListener(new SubtitleDialogCallback() {
            @Override
            public void onEvent(DialogBackEvent event) {
                ((BasePlayView) getView()).showAdvert(event);
            }
        });
    }

    /**
     * Shows a loading tip and starts the episode at the given index in the background.
     */
    private void playNextEpisodeDelayed(final List<PlayInfo> playInfoList,
                                        final boolean allowError, final Callback afterPlayCallback, final int play) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null || topActivity.isFinishing()) {
            Logger.error(TAG, "Activity is null or isFinishing or isDestroyed");
            return;
        }

        final PlayInfo playInfo = playInfoList.get(play);
        String msg = String.format("%s S%dE%d", getString(R.string.player_tip_play_episode),
                playInfo.getSeason(), playInfo.getEpisode());
        LoadingDialogManager.show(((BasePlayView) getView()).getActivity(), msg);
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .subscribe(new PlayStartConsumer(this, playInfo, allowError, playInfoList, play, afterPlayCallback, topActivity));
    }

    private void onStreamNotSupported(final String url1) {
        ((BasePlayView) getView()).getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.error(TAG, "finishOnNotStream " +
                        "Play failed, ttid:" + playInfo.getTtid() + ",title:" + playInfo.getTitle() + ",info:" + url1);
                String message = getString(R.string.pure_video_view_error_text_invalid_progressive_playback);
                if (isVipUser() && !TextUtils.isEmpty(url1)) {
                    message += "\n" + url1;
                }
                ToastUtils.showText(((BasePlayView) getView()).getActivity(), message);
                ((BasePlayView) getView()).dismiss();
            }
        });
    }

    private void startPlayAfterPrepare() {
        if (proxyInfoProvider != null) {
            Observable.just(playInfo)
                    .subscribeOn(Schedulers.io())
                    .flatMap(proxyInfoProvider)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ProxyInfo>() {
                        @Override
                        public void accept(ProxyInfo proxyInfo) throws Exception {
                            PlayPresenter.this.proxyInfo = proxyInfo;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.error(TAG, "Error in beforePrepareCallback. Stopped and exit");
                            ((BasePlayView) getView()).dismiss();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            Logger.debug(TAG, "start play 1");
                            startPlay();
                        }
                    });
        } else {
            Logger.debug(TAG, "start play 2");
            startPlay();
        }
    }

    private Function<PlayInfo, Observable<String>> createBackdropProvider() {

        return new PlayInfoFunction(this);
    }

    private void switchResource(final String nextLanguage, final CloudPlaySource source) {
        // A source is identified by site + account + resource id. Picking the source already
        // playing does nothing.
        final String currentKey = this.currentSource != null ? this.currentSource.getSite() + this.currentSource.getAcct() + this.currentSource.getResId() : this.playInfo.getResourceSite() + this.playInfo.getResourceAccount() + this.playInfo.getResourceId();
        final String nextKey = source.getSite() + source.getAcct() + source.getResId();
        if (currentKey.equals(nextKey)) {
            return;
        }
        Observable.just(1).subscribeOn(Schedulers.io()).map(new Function<Integer, PlayInfo>() {
            @Override
            public PlayInfo apply(Integer integer) {
                DownloadInfo downloadInfo = CacheManager.getInstance().getTaskById(nextKey);
                // A finished download of the new source is played from its download record.
                // Otherwise every field is filled from the remote source, the local and cached
                // flags are cleared, and the URL is set to null so it is resolved again.
                if (downloadInfo != null && DownloadStatus.FINISHED == downloadInfo.getStatus()) {
                    PlaySourceHelper.fillFromDownloadRecordAndSource(playInfo, downloadInfo, source);
                } else {
                    playInfo.setExtra1(JsonUtils.getGson().toJson(source));
                    playInfo.setResolution(source.getResolution());
                    playInfo.setAudioLanguage(nextLanguage);
                    playInfo.setDecodeKey(source.getResKey());
                    playInfo.setSize(source.getResLength());
                    playInfo.setResourceId(source.getResId());
                    playInfo.setResourceAccount(source.getAcct());
                    playInfo.setResourceName(source.getResName());
                    playInfo.setResourceSite(source.getSite());
                    playInfo.setLocalFile(false);
                    playInfo.setEngineCached(false);
                    playInfo.setCDNCached(false);
                    playInfo.setHandleMore(true);
                    playInfo.setUrl(null);
                    playInfo.setSavePath(null);
                }
                // Keeps the current position so playback of the new source resumes where the old
                // one was.
                if (((BasePlayView) getView()).getPlayer() != null) {
                    playInfo.setResumeTime(((BasePlayView) getView()).getPlayer().getCurrentPosition());
                }
                currentSource = source;
                return playInfo;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PlayInfo>() {
            @Override
            public void accept(PlayInfo playInfo) {
                // Allows handlePrepared to run fully once more for the new source, and makes it
                // resume straight away without asking.
                preparedOnce = false;
                resumeAfterSwitch = true;
                error997Reported = false;
                error998Reported = false;
                if (playbackChecker != null) {
                    playbackChecker.setStatus(PlaybackState.UNKNOWN, 1122833);
                }
                ((BasePlayView) getView()).hidePlayOptions();
                PlayMetricsReporter.getInstance().onSwitchResolution(playInfo.getTtid(), duration);
                ((BasePlayView) getView()).showEmptyState();
                startPlay();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.error(TAG, "switch resource error!!!");
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Creates a provider of the proxy information used before preparing.
     */
    private Function<PlayInfo, Observable<ProxyInfo>> createProxyInfoProvider() {
        return new Function<PlayInfo, Observable<ProxyInfo>>() {
            @Override
            public Observable<ProxyInfo> apply(PlayInfo playInfo) throws Exception {
                ProxyInfo pi = new ProxyInfo();
                pi.setUserAgent(MEGA_USER_AGENT);
                return Observable.just(pi);
            }
        };
    }

    /**
     * Creates an observable whose emitter is kept in urlEmitter.
     */
    private Observable<String> createUrlObservable() {
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                urlEmitter = emitter;
                // Disposing completes the emitter and clears urlEmitter. isDisposed reports true
                // exactly when urlEmitter is null, so a second emitter taking over urlEmitter
                // changes the answer for the first.
                emitter.setDisposable(new Disposable() {
                    @Override
                    public void dispose() {
                        emitter.onComplete();
                        urlEmitter = null;
                    }

                    @Override
                    public boolean isDisposed() {
                        return urlEmitter == null;
                    }
                });
            }
        });
    }

    private void updateStats() {
        ((BasePlayView) getView()).showFullPlayInfo(playInfo, proxyManager.getStats(), playerStats, playUrl, playerTag, subtitleController,
                bufferLimitMs, minBufferingTimeMs, bufferingExitPending);
    }

    /**
     * Blocks until the file size is known.
     */
    private long fetchFileSize() {
        // This runs on the calling thread and waits with no time limit. The async side waits at
        // most 15 seconds, so the wait ends after about 15 s even if the size never becomes known.
        // The result stays -1 if the callback never sets it.
        final long[] sb = {-1L};
        final CountDownLatch signal = new CountDownLatch(1);
        final long start = SystemClock.elapsedRealtime();
        fetchFileSizeAsync(new Callback<Long>() {
            @Override
            public void call(Long fileSize) {
                sb[0] = fileSize;
                signal.countDown();
            }
        });

        try {
            signal.await();
        } catch (Exception e) {

        }
        Logger.info(TAG, "get file size:" + sb[0] + "," + (SystemClock.elapsedRealtime() - start));
        return sb[0];
    }

    /**
     * Hands over the file size once it is known, waiting at most 15 seconds.
     */
    private void fetchFileSizeAsync(final Callback<Long> callback) {
        // When the size is already known, the callback runs at once on the caller's thread.
        if (fileSizeKnown) {
            try {
                callback.call(playInfo.getSize());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Checks every 200 ms for up to 15,000 ms (75 checks). After that the current size
                // is handed over even if it is still unknown.
                int times = 15000;
                while (!fileSizeKnown && times > 0) {
                    try {
                        Thread.sleep(200L);
                        times -= 200;
                    } catch (Exception e) {

                    }
                }
                try {
                    callback.call(playInfo.getSize());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onBufferingUpdate(int currentPosition) {

        // Every value except 330 marks the checker as paused.
        if (currentPosition != 330) {
            playbackChecker.setPaused(true);
        }
        Logger.info(TAG, "MEDIA_INFO_BUFFERING");
        // The 701 message is restarted with each call and fires 800 ms after the last one, so a
        // burst of events before the player is prepared causes no pause and a burst afterwards
        // causes one pause.
        if (((BasePlayView) getView()).getPlayer().isPrepared()) {
            Logger.info(TAG, "MEDIA_INFO_BUFFERING sendMessage:701");
            uiHandler.removeMessages(701);
            uiHandler.sendEmptyMessageDelayed(701, 800L);
        }
    }

    private void onAbort(final HashMap<String, Object> data) {
        long duration = (Long) data.get("duration");
        int currentPosition = (Integer) data.get("position");
        int reason = (Integer) data.get("reason");

        Logger.info(TAG, "onAbort, reason:" + reason);
        // Reason 0 means the user stopped; any other reason counts as completed. Reason -1 takes
        // neither branch below.
        PlaybackStatus playStatus = (reason == 0 ? PlaybackStatus.USER_STOPPED : PlaybackStatus.COMPLETED);

        long position = currentPosition;
        // Position is only recorded when it moves forward, so an abort at an earlier point does
        // not replace a later one.
        if (position > maxPosition) {
            maxPosition = position;
            this.playbackStatus = playStatus;
            playbackPosition = position;
            this.duration = duration;
        }

        if (playStatus == PlaybackStatus.USER_STOPPED) {
            playState = 0;
            ActivityStack.getInstance().clearAll();
        } else if (reason != -1) {
            playState = 2;
            PlayMetricsReporter.getInstance().onError(playInfo.getTtid(), position, reason, this.duration);
            showNextEpisodePrompt(playIndex, playList, true, null);
        }
    }

    private void handleBufferingUpdate() {
        if (subtitleController != null) {
            subtitleController.resetSubtitleState();
        }
        updateStats();
    }

    private void handleCompletion(IMediaPlayer player) {
        Logger.info(TAG, "onCompletion");
        playState = 3;
        if (completionListener != null) {
            completionListener.onCompletion(player, playInfo);
        } else {
            ((BasePlayView) getView()).dismiss();
        }
    }

    private void handleInfo(final IMediaPlayer mediaPlayer, long currentPosition, final int what, final int extra, final String info) {

        // Speed update events (703) are frequent, so they are kept out of the info log.
        if (what != 703) {
            Logger.info(TAG, "OnInfoListener what:" + what + ",extra" + extra);
        }
        switch (what) {
            case 3:
                Logger.debug(TAG, "OnInfoListener MEDIA_INFO_VIDEO_RENDERING_START");
                NetworkStatSink.finishAll(new Callback<Object>() {
                    @Override
                    public void call(Object o) {
                        ((BasePlayView) getView()).showPlaybackStatus(playbackChecker);
                    }
                });
                uiHandler.sendEmptyMessage(702);
                break;
            case 1000001:
                if (playInfo != null) {
                    PlayMetricsReporter.getInstance().onPlayerType(playInfo.getTtid(),
                            PlayerConfig.getPlayerTypeName(extra));
                }
                break;
            case 700:
                Logger.debug(TAG, "OnInfoListener MEDIA_INFO_VIDEO_TRACK_LAGGING, value:" + extra);
                break;
            case 701:
                // The first buffering after prepare measures the start-up buffer time from
                // preparedTime. It is taken only once per presenter.
                if (hasPrepared && !firstBufferingDone) {
                    firstBufferingDone = true;
                    firstBufferDuration = SystemClock.elapsedRealtime() - preparedTime;
                }
                // The first buffering after a seek measures the time from seek completion to that
                // buffering.
                if (seekEndPending) {
                    seekEndPending = false;
                    seekToBufferTime = SystemClock.elapsedRealtime() - seekCompleteTime;
                }
                bufferPosition = currentPosition;
                bufferStartTime = SystemClock.elapsedRealtime();

                Logger.debug(TAG, "OnInfoListener MEDIA_INFO_BUFFERING_START");
                uiHandler.sendEmptyMessage(what);
                ((BasePlayView) getView()).updatePlaybackTime(bufferCount, bufferDuration, totalBufferTime);
                // Buffering caused by a seek is not counted in bufferCount and is not reported as
                // a stall. The same flag suppresses the native and listener reports at 702.
                if (seeking) {
                    bufferingDuringSeek = true;
                } else {
                    bufferingDuringSeek = false;
                    bufferCount++;
                    if (bufferingListener != null) {
                        bufferingListener.onResume(mediaPlayer);
                    }
                }
                break;
            case 702:
                bufferEndTime = SystemClock.elapsedRealtime();
                Logger.debug(TAG, "OnInfoListener MEDIA_INFO_BUFFERING_END");
                Logger.debug(TAG, "onLowLevelPlayerBufferingEnd is called by MediaPlayer.MEDIA_INFO_BUFFERING_END");
                uiHandler.sendEmptyMessage(what);

                // Uses the start time of the last 701. If 702 comes without a 701 first, the
                // duration is measured from an old start time or from 0.
                bufferDuration = bufferEndTime - bufferStartTime;
                Trackers.get(EventTracker.class).reportNetworkStatus(false, String.valueOf(bufferDuration));
                totalBufferTime += bufferDuration;
                ((BasePlayView) getView()).updatePlaybackTime(bufferCount, bufferDuration, totalBufferTime);
                playbackChecker.setPaused(false);
                if (!bufferingDuringSeek) {
                    if (proxyManager != null && proxyManager.getStreamProxy() != null
                            && proxyManager.getStreamProxy() instanceof StreamProxyImpl) {
                        if (((StreamProxyImpl) proxyManager.getStreamProxy()).getConfig() != null) {
                            int channelCount = ((StreamProxyImpl) proxyManager.getStreamProxy()).getConfig().getChannelId();
                            JniApiImpl.getInstance().notifyBuffering(channelCount, bufferCount, (int) bufferDuration);
                        }

                        if (bufferingListener != null) {
                            bufferingListener.onBufferingEnd(mediaPlayer,
                                    hasPrepared, bufferStartTime, bufferDuration, firstBufferDuration,
                                    seekToBufferTime, bufferPosition);
                        }
                    }
                }
                break;
            case 703:
                if (proxyManager != null) {
                    proxyManager.reportNetworkSpeed(extra);
                }
                if (subtitleController != null) {
                    subtitleController.retryLoad();
                }
                break;
            case 902:
                currentStreamId = extra;
                if (proxyManager != null) {
                    proxyManager.putStat("StatNetworkStreaming", true);
                    proxyManager.reportNetworkSpeed(0);
                }
                if (subtitleController != null) {
                    subtitleController.retryLoad();
                }
                break;
            case 903:
                // Only a disconnect of the current stream id clears the streaming state;
                // disconnects of older streams are ignored.
                if (currentStreamId == extra) {
                    Logger.debug(TAG, "OnInfoListener NETWORK_STAT_DISCONNECTED stream id:" + extra);
                    if (proxyManager != null) {
                        proxyManager.putStat("StatNetworkStreaming", false);
                        proxyManager.reportNetworkSpeed(0);
                    }
                } else {
                    Logger.debug(TAG, "OnInfoListener NETWORK_STAT_DISCONNECTED ignored. " +
                            "stream id:" + extra + ",cur stream id:" + currentStreamId);
                }
                break;
            case 904:
                if (playInfo != null) {
                    PlayMetricsReporter.getInstance().onCodec(playInfo.getTtid(), info);
                }
                break;
            default:
                Logger.debug(TAG, "OnInfoListener message what:" + what + ",extra:" + extra);
                break;
        }
    }

    private void handlePrepared(long duration) {
        Logger.info(TAG, "onPrepared");
        TrackingListener trackingListener = vodTracking != null ? vodTracking.getTrackingListener() : null;
        if (trackingListener != null) {
            trackingListener.onPrepared();
        }
        // preparedTime keeps the first prepare time for the presenter's whole life, even after a
        // source switch.
        if (!hasPrepared) {
            preparedTime = SystemClock.elapsedRealtime();
        }
        this.duration = duration;
        hasPrepared = true;
        playState = 5;
        playerStats.startupPlayedTime = SystemClock.elapsedRealtime();
        playerStats.finished = true;
        if (metricsListener != null) {
            metricsListener.onMetricsReady(playInfo.getTtid(), playerStats);
        }
        // Metrics above are updated on every prepare. Everything below runs once per source,
        // because switchResource clears preparedOnce.
        if (preparedOnce) {
            Logger.error(TAG, "onPrepared has been called before, ignored");
            return;
        }

        preparedOnce = true;
        // 1% of the duration
        minBufferingTimeMs = (long) (duration * 0.01f);

        Logger.info(TAG, "mMinUnitBufferingTimeMs:" + minBufferingTimeMs);

        if (playInfo != null) {
            PlayMetricsReporter.getInstance().onPrepared(playInfo.getTtid(), duration);
        }

        ((BasePlayView) getView()).showRetry();

        long topValue = playInfo.getResumeTime();
        // Resume points above 99% of the duration, or outside 0 to duration, restart from the
        // beginning. For example, 3,570,000 of 3,600,000 ms is 99.2%, so playback starts at 0. A
        // duration of 0 gives infinity for a positive resume point, or NaN for zero; NaN fails the
        // test, so zero stays 0.
        if (topValue * 1.0 / duration > 0.99) {
            topValue = 0L;
        } else if (topValue < 0L || topValue > duration) {
            Logger.errorFormat(TAG, "resume time error, resumeTime[%s], duration[%s]", topValue, duration);
            topValue = 0L;
        }
        playInfo.setResumeTime(topValue);

        if (resumeAfterSwitch) {
            resumeAfterSwitch = false;
            ((BasePlayView) getView()).showSwitchDialog(playbackChecker, subtitleController, playInfo.getResumeTime(), playerCallback);
        } else if (playInfo.getResumeTime() > 0L) {
            playStartTime = SystemClock.elapsedRealtime();

            final Dialog resumeDialog = showResumeDialog();
            // starts from the beginning if nothing was chosen within 5 seconds
            Observable.timer(5L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long time) throws Exception {
                    if (resumeDialog.isShowing()) {
                        resumeDialog.dismiss();
                        ((BasePlayView) getView()).showSwitchDialog(playbackChecker, subtitleController, 0L, playerCallback);
                        ((BasePlayView) getView()).showPlaybackStatus(playbackChecker);
                        ToastUtils.showText(((BasePlayView) getView()).getActivity(), getString(R.string.pure_play_resume_tip));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Logger.error(TAG, "failed in resume chooser");
                }
            });
        } else {
            playStartTime = SystemClock.elapsedRealtime();
            ((BasePlayView) getView()).showSwitchDialog(playbackChecker, subtitleController, 0L, playerCallback);
        }
    }

    private void handleSeekComplete(HashMap<String, Object> data) {
        long duration = (Long) data.get("duration");
        long currentPosition = (Long) data.get("currentPosition");
        boolean isPlaying = (Boolean) data.get("isPlaying");
        seeking = false;
        seekEndPending = true;
        seekCompleteTime = SystemClock.elapsedRealtime();
        // Buffering only counts as left at seek completion while the player is already playing.
        // Otherwise bufferingExitPending stays set.
        if (isPlaying && bufferingExitPending) {
            bufferingExitPending = false;
            if (seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(playInfo, duration, currentPosition);
            }
            Logger.info(TAG, "Exited buffering status in onSeekComplete");
        }
        if (progressListener != null) {
            progressListener.onPlayProgress(playInfo, duration, currentPosition);
        }
        playbackChecker.setPaused(false);
        Logger.info(TAG, "+++SeekComplete!!!");
    }

    public void notifyPlayCount(final long videoId, final String ttid) {
        PlayerContext.getInstance().queryMetaInfo(videoId, "HOTBOX", ttid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<Object>>() {
                    @Override
                    public void accept(ApiResponse<Object> objectApiResponse) throws Exception {
                        if (objectApiResponse != null && objectApiResponse.isSuccess()) {
                            Logger.info(TAG, "notify server play count success");
                        } else {
                            Logger.error(TAG, "notify server play count error!!!");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.error(TAG, "notify server play count exception!!!");
                    }
                });
    }

    public void setCacheType(PlayInfo actualPlayInfo) {
        if (actualPlayInfo == null) {
            return;
        }
        if (playerStats != null) {
            // Cache codes: engine cache gives 0 (mpq) or 2 (mpt); CDN cache gives 1 (mps) or 3
            // (mmr), the CDN forms of mpq and mpt; any other protocol under a cache flag gives -2; no cache gives -1. Engine
            // cache is checked first.
            if (actualPlayInfo.isEngineCached()) {
                if (ProtocolUtils.isMpq(actualPlayInfo.getProtocol())) {
                    playerStats.setCacheCode(0);
                } else if (ProtocolUtils.isMpt(actualPlayInfo.getProtocol())) {
                    playerStats.setCacheCode(2);
                } else {
                    playerStats.setCacheCode(-2);
                }
            }
            else if (actualPlayInfo.isCDNCached()) {
                if (ProtocolUtils.isMpqCdn(actualPlayInfo.getProtocol())) {
                    playerStats.setCacheCode(1);
                } else if (ProtocolUtils.isMptCdn(actualPlayInfo.getProtocol())) {
                    playerStats.setCacheCode(3);
                } else {
                    playerStats.setCacheCode(-2);
                }
            }
            else {
                playerStats.setCacheCode(-1);
            }
        }
    }

    public void startPlay() {
        Logger.info(TAG, "startPlay");
        VodTrackingImpl.tracking_startPreparePlay();
        bufferingEnabled = playInfo.isBufferingEnable();
        PlayMetricsReporter.getInstance().onSourceGot(playInfo.getTtid(), currentSource);
        PlaybackMetricReporter.getInstance().createSession(playInfo, currentSource);
        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                proxyManager.resolvePlayUrl(currentSource, playInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String url) throws Exception {
                        if (vodTracking != null && vodTracking.getTrackingListener() != null) {
                            vodTracking.getTrackingListener().onStartPlay();
                        }
                        ((BasePlayView) getView()).showPlayCount(playInfo, url, playCountCallback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        playState = 1;
                        VodTrackingImpl.tracking_startProxyServiceError();
                        ToastUtils.showText(((BasePlayView) getView()).getActivity(), getString(R.string.pure_play_state_error_connect));
                        Logger.errorFormat(TAG, "start proxy error!!!, ttid[%s]", playInfo.getTtid());
                        throwable.printStackTrace();
                        reportSourceError(throwable, playInfo);
                        PlayMetricsReporter.getInstance().onException(playInfo.getTtid(), throwable.getMessage());
                        ((BasePlayView) getView()).dismiss();
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    public void reportPlayMetric(final String eventName) {
        Observable.just(1).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                MetricTracker.getInstance().trackApp(eventName, new MetricParams.Builder()
                        .put("genre", currentGenre)
                        .put("videoType", playInfo.getVideoType())
                        .put("ttid", playInfo.getTtid())
                        .put("videoId", playInfo.getVideoId())
                        .put("channel", "hot")
                        .put("deviceType", "box")
                        .put("device", Build.MANUFACTURER + "/" + Build.BRAND + "/" + Build.MODEL)
                        .put("region", GeoIpManager.getInstance().getCountryCode())
                        .put("language", VendorUtils.getLanguage())
                        .put("appVersion", PlayerContext.getInstance().getVersionCode())
                        .put("uid", PlayerContext.getInstance().getAccountCode())
                        .put("playEntrance", openPath)
                        .put("playTime", System.currentTimeMillis())
                        .build());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(TAG, "update metric data failed!!!");
            }
        });
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, Bundle intentParams) {
        super.onViewCreated(savedInstanceState, intentParams);
        initData(intentParams);
    }

    private void handlePlayerController() {
        if (playbackChecker != null) {
            playbackChecker.updatePositionState();
        }
        pressUpPending = false;
    }

    private void handleSeek(final long data) {
        Logger.info(TAG, "on click seek position:" + data);
        playbackChecker.lastChangeTime = System.currentTimeMillis();
        playbackChecker.seekPending = false;
        playbackChecker.startTime = System.currentTimeMillis();
        playbackChecker.setPaused(true);
        seekDebouncer.emit(data);
        seeking = true;
        Logger.info(TAG, "++++MediaControllerOnSeekListener.onSeek");
    }

    private void initData(Bundle playBundle) {
        VodTrackingImpl.tracking_startInitDataForPlay();
        playerStats = new MrtMetric();
        readBundle(playBundle);
        if (playInfo == null) {
            return;
        }

        ((BasePlayView) getView()).showResumeHint(playInfo);
        ((BasePlayView) getView()).showShareInfo(playInfo);

        // Providers must exist before startPlayAfterPrepare and subscribeStreamUrl use them, and
        // the listeners must be set on proxyManager before proxyManager.init runs.
        initProviders();
        initPlayerControlListener();
        initPlayerListeners();
        subscribeStreamUrl();

        ((BasePlayView) getView()).showNextEpisode(playInfo);

        initListeners();

        int playerType = PlaySourceHelper.getPlayerType();
        PlayerConfig.getConfig().setPlayerType(playerType);

        NetworkStatSink.activate(hashCode());
        if (metricsListener != null) {
            metricsListener.onMetricsReady(playInfo.getTtid(), playerStats);
        }

        // The checker runs on its own thread and posts to uiHandler. It is stopped again in
        // cleanPlayer.
        playbackChecker = new PlaybackChecker(uiHandler, playViewCallback);
        new Thread(playbackChecker).start();

        ARouter.getInstance().navigation(IKeyMonitorService.class).setEnabled(true);
        startPlayAfterPrepare();
        showDetailDialog();
        notifyPlayCount(playInfo.getVideoId(), playInfo.getTtid());
    }

    private void subscribeStreamUrl() {
        if (streamUrlObservable != null) {
            urlSubscription = streamUrlObservable.subscribeOn(Schedulers.io())
                    .timeout(2L, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String url) throws Exception {
                            playUrl = url;
                            updateStats();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            playUrl = "Error:" + throwable.getMessage();
                            updateStats();
                        }
                    });
        }
    }

    private void readBundle(Bundle playBundle) {
        playIndex = playBundle.getInt(PLAY_INDEX_EXTRA, 0);
        currentGenre = playBundle.getString(PLAY_GENRE_EXTRA, "");
        openPath = playBundle.getString(PLAY_OPEN_PATH_EXTRA, "");

        firstClickPlayTime = playBundle.getLong(FIRST_CLICK_PLAY_TIME_EXTRA, SystemClock.elapsedRealtime());

        playerStats.startPlayTime = playBundle.getLong(PLAY_START_TIME_EXTRA, 0L);
        playerStats.clickPlayTime = firstClickPlayTime;
        playerStats.getPlaySourceTime = playBundle.getLong(GET_PLAY_SOURCE_START_TIME_EXTRA, 0L);
        playerStats.getPlaySourceEndTime = playBundle.getLong(GET_PLAY_SOURCE_END_TIME_EXTRA, 0L);
        playerStats.playEntrance = playBundle.getInt(PLAY_ENTRANCE_EXTRA, -1);

        ArrayList<Parcelable> playlist = playBundle.getParcelableArrayList(PLAY_LIST_EXTRA);
        playList = new ArrayList<>();
        // Parcelled list extras take priority; otherwise the list that was handed over is used.
        if (playlist != null && playlist.size() > 0) {
            for (Parcelable parcelable : playlist) {
                PlayInfo playInfo = (PlayInfo) Parcels.unwrap(parcelable);
                playList.add(playInfo);
            }
        } else {
            playList.addAll(PlaySourceHelper.getPlayInfoList());
        }

        if (playList.size() == 0) {
            ToastUtils.showText(PlayerContext.getInstance().getAppContext(), getString(R.string.get_playlist_failed));
            ((BasePlayView) getView()).dismiss();
            return;
        } else if (playIndex >= playList.size()) {
            Logger.error(TAG, "Error:Play index is larger than size. Ignore and get last item, index:" + playIndex + ",size:" + playList.size());
            playIndex = playList.size() - 1;
        } else if (playIndex < 0) {
            playIndex = 0;
        }

        this.playInfo = playList.get(this.playIndex);

        if (this.playInfo == null) {
            Logger.error(TAG, "Error:PlayInfo is empty object");
            ((BasePlayView) getView()).dismiss();
        }

        setCacheType(this.playInfo);

    }

    private void initListeners() {
        PlayerConfig.getConfig().setPlayerTypeProvider(new PlayerTypeResolver(this));

        PlayMetricsReporter.getInstance().onInit(playInfo.getTtid(),
                playInfo.getSeason(),
                playInfo.getEpisode(),
                playInfo.isAutoStart(),
                playInfo.isTrailer(),
                playInfo.isHandleMore(),
                playInfo.isPreload());

        if (!TextUtils.isEmpty(playInfo.getExtra1())) {
            // A source stored in extra1 means the size must be fetched in the background. Until
            // then fileSizeKnown stays false, and fetchFileSizeAsync waits on it.
            currentSource = JsonUtils.getGson().fromJson(playInfo.getExtra1(), CloudPlaySource.class);
            fileSizeSubscription = Observable.just(1).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    long fileSize = -1L;
                    try {
                        if (playInfo.isLocalFile()) {
                            fileSize = new File(playInfo.getUrl()).length();
                        } else {
                            fileSize = cloudPlayService.getPlaySourceId(currentSource, playInfo.getTtid(), playInfo.getSeason(), playInfo.getEpisode());
                        }
                        Logger.info(TAG, "get file size:" + fileSize + ",title:" + playInfo.getTitle() + ",ttid:" + playInfo.getTtid() + ",season:" + playInfo.getSeason() + ",episode:" + playInfo.getEpisode());
                    } catch (Throwable throwable) {
                        try {
                            Logger.info(TAG, "get file size failed, title:" + playInfo.getTitle() +
                                    ",ttid:" + playInfo.getTtid() + ",season:" + playInfo.getSeason() + ",episode:" + playInfo.getEpisode());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } finally {
                        // Marks the size as known even on failure, in which case it is -1, so
                        // waiters are released.
                        fileSizeKnown = true;
                        playInfo.setSize(fileSize);
                        if (fileSizeSubscription != null && !fileSizeSubscription.isDisposed()) {
                            fileSizeSubscription.dispose();
                            fileSizeSubscription = null;
                        }
                    }
                    PlayMetricsReporter.getInstance().onSizeGot(playInfo.getTtid(), fileSize);
                }
            });
        } else {
            // Without a source, the size is unknown (-1) unless a cache flag is set.
            if (!playInfo.isEngineCached() && !playInfo.isCDNCached()) {
                playInfo.setSize(-1L);
            }
            fileSizeKnown = true;
            currentSource = null;
        }
        ResendController.setListener(new MessageListener() {
            @Override
            public void onMessage(String msg) {
                if (isVipUser()) {
                    Logger.info(TAG, msg);
                }
            }
        });

        playerCallback = new PlayTimeListener() {
            @Override
            public void onProgress(long duration, long position) {
                PlayPresenter.this.duration = duration;
                PlayMetricsReporter.getInstance().onStart(playInfo.getTtid(), duration, position);
            }
        };

        completionListener = new PlayCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mediaPlayer, PlayInfo playInfo) {
                playbackStatus = PlaybackStatus.COMPLETED;
                playbackPosition = mediaPlayer.getDuration();
                duration = mediaPlayer.getDuration();
                maxPosition = mediaPlayer.getDuration();
                PlayMetricsReporter.getInstance().onCompletion(playInfo.getTtid(), duration, duration);
                showNextEpisodePrompt(playIndex, playList, true, null);
            }
        };

        this.networkSpeedListener = new NetworkSpeedListener() {
            @Override
            public void onNetworkUpdate(int speedKbps, long duration, long currentPosition) {
                speedSum += speedKbps;
                speedCount += 1L;
                // Running average of every speed sample so far, multiplied by 1000. For example,
                // samples of 400 and 600 give 500,000.
                PlayMetricsReporter.getInstance().onBwUpdate(playInfo.getTtid(), (int) (speedSum * 1000L / speedCount));
                recordProgress(playInfo, PlaybackStatus.PLAYING, (int) currentPosition, (int) duration);
            }

        };
        this.positionListener = new PlayPositionListener() {
            @Override
            public void onPositionUpdate(PlayInfo playInfo, long duration, long currentPosition) {
                PlayMetricsReporter.getInstance().onBufferStart(playInfo.getTtid());
                recordProgress(playInfo, PlaybackStatus.PLAYING, (int) currentPosition, (int) duration);
            }
        };

        this.seekCompleteListener = new SeekCompleteListener() {
            @Override
            public void onSeekComplete(PlayInfo playInfo, long duration, long currentPosition) {
                PlayMetricsReporter.getInstance().onBufferStop(playInfo.getTtid());
                recordProgress(playInfo, PlaybackStatus.PLAYING, (int) currentPosition, (int) duration);
            }
        };

        this.preloadListener = new PreloadListener() {
            @Override
            public void onPreloadProgress(PlayInfo playInfo, int progress) {

                if (preloadStartTime == 0L && progress == 0) {
                    preloadStartTime = System.currentTimeMillis();
                    Logger.info(TAG, "Preload cache started");
                } else if (preloadEndTime == 0L && progress == 100) {
                    preloadEndTime = System.currentTimeMillis();
                    Logger.info(TAG, "Preload cache ended");
                }

                PlayMetricsReporter.getInstance().onPreloadStart(playInfo.getTtid(), progress);
            }
        };

        this.videoSelectedListener = new OnVideoSelectedListener() {
            @Override
            public void onVideoSelected(int index) {
                if (index == PlayPresenter.this.playIndex) {
                    return;
                }
                // showNextEpisodePrompt moves one step on from the given index
                int targetIndex = index + (PlaySourceHelper.isFeatureEnabled() ? 1 : -1);
                playState = 4;
                showNextEpisodePrompt(targetIndex, playList, false, null);
            }
        };

        this.progressListener = new PlayProgressListener() {
            @Override
            public void onPlayProgress(PlayInfo playInfo, long duration, long currentPosition) {
                playbackStatus = PlaybackStatus.PLAYING;
                playbackPosition = currentPosition;
                PlayPresenter.this.duration = duration;
                PlayMetricsReporter.getInstance().onSeekCompleted(playInfo.getTtid(), currentPosition);
            }
        };

        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                autoPlayNext = PreferenceStore.getInstance().getBoolean("auto_play_next", true);
            }
        });

        this.subtitleSwitchListener = new SubtitleSwitchListener() {
            @Override
            public void onAutoPlayChanged(final boolean enable) {
                autoPlayNext = enable;
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        PreferenceStore.getInstance().putBoolean("auto_play_next", enable);
                    }
                });
            }
        };

        this.metricsListener = new MetricsListener() {
            @Override
            public void onMetricsReady(String ttid, MrtMetric metricInfo) {
                PlayMetricsReporter.getInstance().onStartUp(ttid, metricInfo);
            }
        };
        this.bufferingListener = new BufferingListener() {
            @Override
            public void onResume(IMediaPlayer player) {
                PlaybackMetricReporter.getInstance().onBufferingStart(playInfo, player, resumeSelected);
            }
            @Override
            public void onBufferingEnd(IMediaPlayer player, boolean seekBuffering,
                                       long bufferingStartTime, long bufferDuration,
                                       long firstBufferDuration, long seekToBufferTime, long bufferPosition) {
                PlaybackMetricReporter.getInstance().onBufferingEnd(playInfo, player, seekBuffering,
                        bufferingStartTime, bufferDuration, firstBufferDuration,
                        seekToBufferTime, bufferPosition);
            }
        };
    }

    private void initProviders() {
        backdropFunction = createBackdropProvider();
        proxyInfoProvider = createProxyInfoProvider();
        streamUrlObservable = createUrlObservable();
    }

    private void initPlayerListeners() {
        streamProxyListener = new StatListener() {
            private final List<StatListener.DoneCallback> callbacks = new ArrayList<>();

            @Override
            public void onEvent(int what, int streamId, long speed, long extra, String recentPeerStr) {
                if (what == 7) {
                    PlayMetricsReporter.getInstance().onPlayUrlRequest(playInfo.getTtid(), streamId);
                } else if (what == 8) {
                    PlayMetricsReporter.getInstance().onPlayUrlResponse(playInfo.getTtid(), streamId);
                } else if (what == 110) {
                    ((BasePlayView) getView()).showError(recentPeerStr);
                } else if (what == 9) {
                    Logger.error(TAG, "finishOnUnavailable " +
                            "Play failed, ttid:" + playInfo.getTtid() + ",title:" + playInfo.getTitle() + ",info:" + recentPeerStr);
                    ((BasePlayView) getView()).showTitle(recentPeerStr);
                } else if (what == 10) {
                    playbackChecker.setCacheInfo(speed, recentPeerStr);

                    // a request newer than 11 seconds exists, so the timeout is ignored
                    if (proxyManager != null && proxyManager.getStreamProxy() != null
                            && SystemClock.elapsedRealtime() - proxyManager.getStreamProxy().getOffset() < 11000L) {
                        Logger.infoFormat(TAG, "time out is ignored, new request exists: %s", recentPeerStr);
                        ((BasePlayView) getView()).getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pauseAndCheckPlayback();
                            }
                        });
                    }
                } else if (what == 17) {
                    if (speed == 170L) {
                        ((BasePlayView) getView()).getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (proxyManager != null) {
                                    proxyManager.reportNetworkSpeed(0);
                                }
                            }
                        });
                    } else if (speed == 171L) {
                        ((BasePlayView) getView()).getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (proxyManager != null) {
                                    proxyManager.reportNetworkSpeed(0);
                                }
                            }
                        });
                    }
                } else if (what == 5) {
                    onStreamNotSupported(recentPeerStr);
                }
            }

            @Override
            public void setDoneCallback(StatListener.DoneCallback doneCallback) {
                synchronized (callbacks) {
                    callbacks.add(doneCallback);
                }
            }

            @Override
            public void onPrepared() {
                // Runs a copy of the list so callbacks can register more callbacks without a
                // concurrent change. The copy itself is made without the lock.
                final List<StatListener.DoneCallback> temp = new ArrayList<>(callbacks);
                for (StatListener.DoneCallback done : temp) {
                    done.onDone();
                }
            }

            @Override
            public void onReleased() {
                synchronized (callbacks) {
                    callbacks.clear();
                }
            }
        };

        infoListener = new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return onInfo(mp, what, extra, null);
            }

            @Override
            public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra, String info) {
                // Direct player info events carry no position, so 0 is passed.
                handleInfo(mediaPlayer, 0L, what, extra, info);
                return true;
            }
        };

        proxyCallback = new ProxyPlayerCallback() {
            @Override
            public void updateCache(ConcurrentHashMap<String, Map<String, String>> map) {
                PlaybackMetricReporter.getInstance().updateTsData(playInfo, map);
            }

            @Override
            public void onDetectionFailed() {
                onStreamNotSupported("");
            }

            @Override
            public void onRangeLoaded(long success, long error, boolean isFirst) {
                PlaybackMetricReporter.getInstance().setTsDataTime(playInfo, success, error, isFirst);
            }

            @Override
            public void setUserAgent(String protocol) {
                PlaybackMetricReporter.getInstance().switchTs(playInfo, protocol);
            }

            @Override
            public void onAspectRatio(double scaleValue, int width, int height) {
                ((BasePlayView) getView()).setVideoScale((float) scaleValue, width, height);
            }

            @Override
            public void setReferer(String msg) {
                ((BasePlayView) getView()).showMessage(msg);
            }

            @Override
            public void onCachePercent(int progress) {
                String msg = AppContextHolder.getContext().getString(R.string.pure_download_state_prepare)
                        + " (" + progress + "%)";
                ((BasePlayView) getView()).showSubtitle(msg);
            }

            @Override
            public void onMetricsUpdated() {
                if (metricsListener != null) {
                    metricsListener.onMetricsReady(playInfo.getTtid(), playerStats);
                }
            }

            @Override
            public MrtMetric getMetrics() {
                return playerStats;
            }

            @Override
            public void onPreloadPercent(int percent) {
                if (preloadListener != null) {
                    preloadListener.onPreloadProgress(playInfo, percent);
                }

                if (percent == 100) {
                    ((BasePlayView) getView()).showPlaybackStatus(playbackChecker);
                    ((BasePlayView) getView()).showSourceDetail(playbackChecker);
                }
            }

            @Override
            public StatListener getSourceListener() {
                return vodTracking != null ? vodTracking.getTrackingListener() : null;
            }

            @Override
            public void onPlayUrlResolved(String metaId, String url, String playMode, String playSource) {
                if (playInfo != null) {
                    PlayMetricsReporter.getInstance().onGetPlayUrlEnd(playInfo.getTtid(), metaId, url, playMode, playSource, playerStats);
                    PlaybackMetricReporter.getInstance().setPlayProtocol(playInfo, url);
                }
            }

            @Override
            public void onBufferStatus(String ttid, int season, long resumeTime) {
                ((BasePlayView) getView()).saveResumePosition(ttid, season, resumeTime);
            }

            @Override
            public PlaybackChecker getPlayStatus() {
                return playbackChecker;
            }
        };
        proxyManager.setInfoListener(infoListener);
        proxyManager.setProxyListener(streamProxyListener);
        proxyManager.setPlayerCallback(proxyCallback);
        proxyManager.init();
    }

    private void initPlayerControlListener() {
        if (subtitleController == null) {
            return;
        }
        subtitleController.setListener(new PlayerListener() {
            @Override
            public PlayInfo getPlayInfo() {
                return playInfo;
            }

            @Override
            public void onDialogEvent(DialogBackEvent callback) {
                ((BasePlayView) getView()).showAdvert(callback);
            }

            @Override
            public long getSize() {
                return fetchFileSize();
            }

            @Override
            public Activity getContext() {
                return ((BasePlayView) getView()).getActivity();
            }

            @Override
            public void onSubtitleChanging() {
                ((BasePlayView) getView()).dismissDialogs();
            }

            @Override
            public void onSubtitleDialogShown() {
                if (flowListener != null) {
                    flowListener.onFlowChanged(false);
                }
            }

            @Override
            public void pause() {
                if (((BasePlayView) getView()).getPlayer().isPlaying()) {
                    ((BasePlayView) getView()).getPlayer().pausePlayback();
                }
            }

            @Override
            public void play() {
                if (!((BasePlayView) getView()).getPlayer().isPlaying()) {
                    ((BasePlayView) getView()).getPlayer().start();
                }
            }

            @Override
            public void setSubtitleFontSize(int progress) {
                ((BasePlayView) getView()).setSubtitleSize(progress);
            }

            @Override
            public void setSubtitleColor(int percent) {
                ((BasePlayView) getView()).setBufferPercent(percent);
            }

            @Override
            public int getCurrentPosition() {
                if (((BasePlayView) getView()).getPlayer() != null) {
                    return ((BasePlayView) getView()).getPlayer().getCurrentPosition();
                }
                return 0;
            }

            @Override
            public void applySubtitleColor(int index) {
                ((BasePlayView) getView()).setSelectedEpisode(index);
            }

            @Override
            public void onLocalSubtitleLoaded(Spanned message) {
                ((BasePlayView) getView()).showDescription(playInfo, playbackChecker.isPositionChanged(), subtitleController.isPaused(), message);
            }

            @Override
            public void onSubtitleDialogClosed() {

            }
        });

        subtitleController.bindPlayInfo(playInfo);
    }

    private boolean isVipUser() {
        return PlayerContext.getInstance().isTestUser();
    }

    /**
     * Creates the observer registered for the given notification tag.
     */
    @Override
    protected EventObserver createObserver(String tag) {
        switch (tag) {
            case "notifyPureOnAbortListenerOnAbort":
                return new EventObserver<HashMap<String, Object>>() {
                    @Override
                    public void invoke(HashMap<String, Object> data) {
                        onAbort(data);
                    }
                };
            case "notifyReportAudioTrackBlockMetric":
                return new EventObserver<Integer>() {
                    @Override
                    public void invoke(Integer errorCode) {
                        reportAudioTrackBlock(errorCode);
                    }
                };
            case "notifyShowDetailDialog":
                return new EventObserver() {
                    @Override
                    public void invoke(Object o) {
                        showDetailDialog();
                    }
                };
            case "notifyOnBufferingUpdateListener":
                return new EventObserver() {
                    @Override
                    public void invoke(Object o) {
                        handleBufferingUpdate();
                    }
                };
            case "notifyHandlePressUpEvent":
                return new EventObserver() {
                    @Override
                    public void invoke(Object o) {
                        pressUpPending = true;
                    }
                };
            case "notifyOnCompletionListener":
                return new EventObserver<IMediaPlayer>() {
                    @Override
                    public void invoke(IMediaPlayer data) {
                        handleCompletion(data);
                    }
                };
            case "notifyShowMenuView":
                return new EventObserver() {
                    @Override
                    public void invoke(Object o) {
                        showMenu();
                    }
                };
            case "notifyOnResourceListener":
                return new EventObserver() {
                    @Override
                    public void invoke(Object o) {
                        showResourceDialog();
                    }
                };
            case "notifyHandlePlayerController":
                return new EventObserver() {
                    @Override
                    public void invoke(Object o) {
                        handlePlayerController();
                    }
                };
            case "notifyOnEpisodeListener":
                return new EventObserver() {
                    @Override
                    public void invoke(Object o) {
                        showEpisodeDialog();
                    }
                };
            case "notifyOnHideBannerListener":
                return new EventObserver() {
                    @Override
                    public void invoke(Object o) {
                        ((BasePlayView) getView()).hideBanner();
                        pressUpPending = true;
                    }
                };
            case "notifyUpdateStatView":
                return new EventObserver() {
                    @Override
                    public void invoke(Object o) {
                        updateStats();
                    }
                };
            case "notifyOnSubtitlesListener":
                return new EventObserver() {
                    @Override
                    public void invoke(Object o) {
                        if (isVipUser()) {
                            if (subtitleController != null) {
                                subtitleController.showSubtitleDialog(((BasePlayView) getView()).getActivity().getSupportFragmentManager(), playInfo);
                            }
                        } else {
                            if (subtitleController != null) {
                                subtitleController.showSubtitleSettings(((BasePlayView) getView()).getActivity().getSupportFragmentManager());
                            }
                        }
                    }
                };
            case "notifySwithSubStut":
                return new EventObserver() {
                    @Override
                    public void invoke(Object o) {
                        if (subtitleController != null) {
                            ((BasePlayView) getView()).showSubtitleStatus(subtitleController.isEnabled());
                        }
                    }
                };
            case "notifyOnPreparedListener":
                return new EventObserver<Long>() {
                    @Override
                    public void invoke(Long duration) {
                        handlePrepared(duration);
                    }
                };
            case "notifyNetworkUpdate":
                return new EventObserver<HashMap<String, Object>>() {
                    @Override
                    public void invoke(HashMap<String, Object> data) {
                        if (data == null || networkSpeedListener == null) {
                            return;
                        }
                        int netSpeed = (Integer) data.get("speed");
                        long duration = (Long) data.get("duration");
                        int currentPosition = (Integer) data.get("currentPosition");
                        networkSpeedListener.onNetworkUpdate(netSpeed, duration, currentPosition);
                    }
                };
            case "notifyRefreshProxyInfo":
                return new EventObserver() {
                    @Override
                    public void invoke(Object o) {
                        if (streamProxyListener != null) {
                            streamProxyListener.onPrepared();
                            ToastUtils.showText(((BasePlayView) getView()).getActivity(), "refresh mrt info");
                        }
                    }
                };
            case "notifyHandleDragEvent":
                return new EventObserver<Integer>() {
                    @Override
                    public void invoke(Integer keyCode) {
                        onBufferingUpdate(keyCode);
                    }
                };
            case "notifyOnSeekCompleteListener":
                return new EventObserver<HashMap<String, Object>>() {
                    @Override
                    public void invoke(HashMap<String, Object> data) {
                        handleSeekComplete(data);
                    }
                };
            case "notifyOnSeekListener":
                return new EventObserver<Long>() {
                    @Override
                    public void invoke(Long seekPosition) {
                        handleSeek(seekPosition);
                    }
                };
            case "notifyOnShownListener":
                return new EventObserver() {
                    @Override
                    public void invoke(Object o) {
                        ((BasePlayView) getView()).showPlayInfo(playInfo, playbackChecker);
                    }
                };
            case "notifyOnInfoListener":
                return new EventObserver<HashMap<String, Object>>() {
                    @Override
                    public void invoke(HashMap<String, Object> data) {
                        IMediaPlayer mediaPlayer = (IMediaPlayer) data.get("mediaPlayer");
                        long currentPosition = (Long) data.get("currentPosition");
                        int what = (Integer) data.get("what");
                        int extra = (Integer) data.get("extra");
                        String info = (String) data.get("info");
                        handleInfo(mediaPlayer, currentPosition, what, extra, info);
                    }
                };
        }
        return null;

    }

    public int getPlayerType(String path, int playerType) {
        // A settings value other than -1 overrides every other rule.
        if (PlayerContext.getInstance().getSettingsVersion() != -1) {
            return PlayerContext.getInstance().getSettingsVersion();
        }

        if (playInfo.isTrailer()) {
            playerType = 0;
        }

        DeviceInfo deviceInfo = DeviceInfoProvider.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            Logger.error(TAG, "can't get device info!");
            return playerType;
        }
        ConfigManager manager = ConfigManager.getInstance();
        List<PlayerPicker> playerPickerList = manager.getPlayerPickers();
        if (playerPickerList == null || playerPickerList.size() == 0) {
            Logger.error(TAG, "playerPickerList is null!");
            return playerType;
        }

        // The first matching picker wins. Trailers only match the "trailer" format; other media
        // match on device properties and the path.
        for (PlayerPicker playerPicker : playerPickerList) {
            if (playInfo.isTrailer()) {
                if (TextUtils.equals(playerPicker.getFormat(), "trailer")) {
                    return playerPicker.getPlayerType();
                }
            } else {
                if (playerPicker.isMatch(deviceInfo.getProductBrand(), deviceInfo.getProductModel(),
                        deviceInfo.getHardware(), deviceInfo.getProductDevice(), deviceInfo.getCpuHardware(), deviceInfo.getSdk(), path)) {
                    return playerPicker.getPlayerType();
                }
            }
        }
        return playerType;
    }

    @Override
    protected boolean handleCustomMessage(Message msg) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();

        ISettingsService settingsService = ARouter.getInstance().navigation(ISettingsService.class);
        settingsService.releaseWakeLock(WAKE_LOCK_KEY);

        postPlayEvent(playInfo, playbackStatus, playbackPosition, duration);

        IKeyMonitorService keyMonitorService = ARouter.getInstance().navigation(IKeyMonitorService.class);
        keyMonitorService.removePasswordListener();

        if (((BasePlayView) getView()).getPlayer() != null) {
            long current = ((BasePlayView) getView()).getPlayer().getCurrentPosition();
            long duration = ((BasePlayView) getView()).getPlayer().getDuration();
            String progressPer = "";

            // Formats the share played to three decimals, always with a point, for example 0.125.
            // This is independent of the locale.
            if (duration != -1L) {
                DecimalFormat df =
                        new DecimalFormat("0.000");
                DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
                decimalFormatSymbols.setDecimalSeparator('.');
                df.setDecimalFormatSymbols(decimalFormatSymbols);
                progressPer = df.format((float) current / duration);
            }

            Logger.debugFormat(TAG, "onPause current: %s, duration: %s, progressPer: %s",
                    current, duration, progressPer);

            actualPlayTime = ((BasePlayView) getView()).getPlayer() != null ? ((BasePlayView) getView()).getPlayer().getActualTime() : 0L;
            progressPercent = progressPer;
        }
        PlayMetricsReporter.getInstance().onStop(playInfo.getTtid(),
                ((BasePlayView) getView()).getPlayer() != null ? ((BasePlayView) getView()).getPlayer().getCurrentPosition() : 0L, duration);
    }

    @Override
    public void onResume() {
        super.onResume();
        ISettingsService settingsService = ARouter.getInstance().navigation(ISettingsService.class);
        settingsService.acquireWakeLock(WAKE_LOCK_KEY);

        registerFeedbackCallback();
    }

    @Override
    public void onStart() {
        super.onStart();
        ICacheService cacheService = ARouter.getInstance().navigation(ICacheService.class);
        cacheService.resumeAllDownloads();
        loadBackdrop();
        ((BasePlayView) getView()).showPlayPrompt(playInfo);
    }

    @Override
    public void onStop() {
        super.onStop();
        ICacheService cacheService = ARouter.getInstance().navigation(ICacheService.class);
        cacheService.pauseAllDownloads();
    }

    public Observable startEpisodeLoad(PlayInfo playInfo) {
        loadEpisodeInfo(playInfo);
        return null;
    }

    public static class PlayerTypeResolver implements PlayerTypeProvider {

        /**
         * A weak reference, so the global player manager does not keep a finished presenter alive.
         * Once it is collected, the default type is returned.
         */
        WeakReference<PlayPresenter> playerRef = null;

        public PlayerTypeResolver(PlayPresenter cloudPlayer) {
            this.playerRef = new WeakReference<>(cloudPlayer);
        }

        @Override
        public int resolvePlayerType(String videoUrl, int defaultPlayerType) {
            if (playerRef == null || playerRef.get() == null) {
                return defaultPlayerType;
            }
            return playerRef.get().getPlayerType(videoUrl, defaultPlayerType);
        }
    }

    private class PlayHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (playbackChecker != null) {
                playbackChecker.onMessage(msg);
            }

            // Returning false lets the handler's own handleMessage run as well. The checker sees
            // every message before the switch.
            switch (msg.what) {
                case 701:
                    Logger.info(TAG, "MEDIA_INFO_BUFFERING_START");
                    // The buffering flag is true only if the player was actually paused here.
                    inBuffering = pauseAndCheckPlayback();
                    break;
                case 702:
                    Logger.info(TAG, "MEDIA_INFO_BUFFERING_END");
                    break;
            }
            return false;
        }
    }
}
