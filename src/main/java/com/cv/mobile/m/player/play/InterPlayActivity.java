/*
 * Player screen for a single item, opened by the route "/play/interPlay" with the "play_url" and
 * "play_title" intent extras. initView reads the extras, sets up the immersion bar, forces
 * landscape, shows the title and puts the embedded VodMediaPlayer into an idle state with its play
 * icon. It then hooks playerEventListener into the player and observes the view model's liveData
 * with PlayStateObserver. Playback starts from the play-icon callback: after an expiry check, and
 * once the user-state Observable from buildStateObservable emits true, the url is loaded off the
 * main thread through LoadFlatMap and handed to OnLoadSuccess or OnLoadError. Lifecycle callbacks
 * pause and resume the video at a saved position, swap the container's layout params on rotation,
 * hold a screen wake lock while resumed, and pause cache downloads in onStart until onPause
 * resumes them.
 */
package com.cv.mobile.m.player.play;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.interfaces.service.play.ICacheService;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.mobile.m.player.play.view.VodMediaPlayer;

import com.cv.media.lib.log.Logger;
import app.platform.media.api.account.UserManager;
import app.platform.media.api.local.network.ConnectionUtils;
import app.platform.media.api.ui.dialog.AlertDialogBuilder;
import app.platform.media.mobile.player.AnimRes;
import app.platform.media.mobile.player.LayoutRes;
import app.platform.media.mobile.player.StringRes;
import app.platform.media.mobile.player.databinding.PlayerActivityBinding;
import app.platform.media.mobile.player.play.AuthSource;
import app.platform.media.mobile.player.play.ExpireListener;
import app.platform.media.mobile.player.play.LoadFlatMap;
import app.platform.media.mobile.player.play.OnLoadError;
import app.platform.media.mobile.player.play.OnLoadSuccess;
import app.platform.media.mobile.player.play.PlayStateObserver;
import app.platform.media.mobile.player.play.UserInfoSource;
import app.platform.media.mobile.player.play.network.NetworkMonitor;
import app.platform.media.mobile.player.window.WindowHelper;


import java.util.Objects;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import com.gyf.immersionbar.ImmersionBar;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.BarParams;

@Route(path = "/play/interPlay")
public class InterPlayActivity extends MVVMBaseActivity<InterPlayViewModel, PlayerActivityBinding> implements ViewTreeObserver.OnGlobalLayoutListener {
    public static final String TAG = InterPlayActivity.class.getSimpleName();

    /**
     * These two param sets are swapped in onConfigurationChanged: portrait reuses the container's
     * own params with a 16:9 height, and landscape fills the parent.
     */
    public RelativeLayout.LayoutParams portraitLayoutParams;
    public RelativeLayout.LayoutParams landscapeLayoutParams;

    public String playUrl;
    public String playTitle;
    public Context context;
    public int screenWidth;
    /**
     * Read in onPlayIconClick: while it is true, only titleText gets the title; otherwise vodTitle
     * is set as well.
     */
    public boolean isFirstPlay = true;
    /**
     * Created in onResume only when null, and released and nulled in onPause, so at most one lock
     * exists across a resume/pause cycle.
     */
    public PowerManager.WakeLock wakeLock;
    public ImmersionBar immersionBar;

    public boolean isPendingRetry = false;
    /**
     * When true, regaining a mobile or Wi-Fi connection resets the player once the user-state
     * check emits.
     */
    public boolean isResumeAfterNetwork = false;

    /**
     * Installed on the VodMediaPlayer in initView and again in resetPlayer. Only completion, back,
     * mobile-play confirmation, resume confirmation, play icon and network change do any work; the
     * other hooks are empty.
     */
    public VodMediaPlayer.PlayerEventCallback playerEventListener = new VodMediaPlayer.PlayerEventCallback() {
        @Override
        public void onPause() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onPrepared(IMediaPlayer mediaPlayer) {
        }

        @Override
        public void onCompletion(IMediaPlayer mediaPlayer) {
            // On completion the player returns to its idle look (play icon shown, bottom bar
            // hidden, progress reset), so the play-icon path can start a new load.
            mBinding.vodPlayer.showPlayIcon();
            mBinding.vodPlayer.hideBottomBox();
            mBinding.vodPlayer.resetProgress();
        }

        @Override
        public void onError(IMediaPlayer mediaPlayer, int what, int extra) {

        }

        @Override
        public void onEpisodeClick() {

        }

        @Override
        public void confirmMobilePlay(VodMediaPlayer.Callback callback) {
            // Passes the user-state value, true or false, straight to the callback. On error the
            // message goes to b.w.a_2.J0 and the callback is not called.
            buildStateObservable(InterPlayActivity.this).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean state) {
                    if (callback != null) {
                        callback.call(state);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable t) {
                    b.w.a_2.J0(InterPlayActivity.this, t.getMessage(), -1);
                }
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }

        @Override
        public void confirmResume(final VodMediaPlayer.Callback callback) {
            // AuthSource drives the emission, and the callback fires only on true, so a false
            // value or an error never calls it.
            AuthSource authSource = new AuthSource(InterPlayActivity.this);
            new ObservableCreate<Boolean>(authSource)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean resumed) {
                            if (resumed && callback != null) {
                                callback.call(true);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Logger.error(TAG, "unexpected error.");
                        }
                    }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }

        @Override
        public void onRetry() {
        }

        @Override
        public void onTitleHelpClick() {
        }

        @Override
        public void onSubtitlesClick() {
        }

        @Override
        public void onDlnaClick() {
        }

        @Override
        public void onStopDlnaClick() {
        }

        @Override
        public void onResourceClick() {
        }

        @Override
        public void onBackClick() {
            finish();
        }

        @Override
        public void onChangeDeviceClick() {
        }

        @Override
        public void onDlnaTextChanged(String text) {
        }


        @Override
        public void onPlayIconClick() {
            // For an expired account the method stops here, with or without a dialog, so no load
            // starts. When both flags are true, the expired text wins because it is assigned last,
            // and OK hands the dialog to ExpireListener.
            if (UserManager.getInstance().isExpired()) {
                boolean willExpire = false;
                String message = "";
                boolean expired = false;

                willExpire = UserManager.getInstance().willExpire();
                if (willExpire) {
                    message = getString(StringRes.user_service_will_expire);
                }

                expired = UserManager.getInstance().isExpired();
                if (expired) {
                    message = getString(StringRes.code_user_service_expired);
                }

                if (willExpire || expired) {
                    AlertDialogBuilder alertDialog = AlertDialogBuilder.create(InterPlayActivity.this);
                    alertDialog.setMessage(message);
                    alertDialog.setPositive(StringRes.ok, new ExpireListener(InterPlayActivity.this));
                    alertDialog.setNegative(StringRes.cancel, null);
                    alertDialog.show();
                }
                return;
            }

            // For an account that is not expired, loading starts only when the user-state
            // Observable emits true.
            buildStateObservable(InterPlayActivity.this).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean state) {
                    if (state) {
                        if (!isFirstPlay) {
                            mBinding.vodPlayer.vodTitle.setText(playTitle);
                            mBinding.vodPlayer.titleText.setText(playTitle);
                        } else {
                            mBinding.vodPlayer.titleText.setText(playTitle);
                        }
                        mBinding.vodPlayer.hidePlayIcon();
                        mBinding.vodPlayer.showLoading();
                        InterPlayViewModel model = mViewModel;
                        String url = InterPlayActivity.this.playUrl;
                        // A null play_url extra throws here with "item is null" inside onNext.
                        // RxJava routes that exception to the error consumer below, which receives
                        // that message.
                        Objects.requireNonNull(url, "item is null");
                        // The url is mapped through LoadFlatMap on the io scheduler; the result is
                        // delivered on the main thread to OnLoadSuccess, and failures go to
                        // OnLoadError.
                        new ObservableJust<>(url).map(new LoadFlatMap(model, url)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new OnLoadSuccess(model), new OnLoadError(model), Functions.EMPTY_ACTION, Functions.emptyConsumer());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable t) {
                    b.w.a_2.J0(InterPlayActivity.this, t.getMessage(), -1);
                }
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }


        @Override
        public void onSubtitlesTimeChanged(long position, long duration) {

        }

        @Override
        public void onNetworkChanged(NetworkMonitor.NetworkType networkType) {
            // A connection that comes back on mobile or Wi-Fi resets the player only if
            // isResumeAfterNetwork is set. The emitted user-state value is ignored, so any
            // emission triggers the reset.
            if (NetworkMonitor.NetworkType.MOBILE == networkType
                    || NetworkMonitor.NetworkType.WIFI == networkType) {
                if (isResumeAfterNetwork) {
                    // 2.当网络未连接时---->恢复连接时
                    buildStateObservable(InterPlayActivity.this)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean state) {
                                    resetPlayer(InterPlayActivity.this);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable t) {
                                    b.w.a_2.J0(InterPlayActivity.this, t.getMessage(), -1);
                                }
                            }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                }
            }

            // Losing the network waits one second and then rechecks, so a drop that recovers
            // within that second leaves playback alone. A device that is still disconnected gets a
            // reset, and StringRes.network_is_disconnected is passed to b.w.a_2.H0.
            if (NetworkMonitor.NetworkType.NONE == networkType) {
                // 1.网络连接在断开的时候
                Observable.timer(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long tick) {
                                if (!ConnectionUtils.isConnected(InterPlayActivity.this)) {
                                    resetPlayer(InterPlayActivity.this);
                                    b.w.a_2.H0(InterPlayActivity.this, StringRes.network_is_disconnected);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            }
        }
    };


    /**
     * Stops and clears the video, returns the controls to the same idle look that initView sets
     * up, blanks the subtitles and reinstalls playerEventListener on the player.
     */
    public static void resetPlayer(InterPlayActivity activity) {
        activity.mBinding.vodPlayer.videoView.stopPlayback();
        activity.mBinding.vodPlayer.videoView.setVideoURI(null);
        activity.mBinding.vodPlayer.hideLoading();
        activity.mBinding.vodPlayer.hideDlnaBox();
        activity.mBinding.vodPlayer.hideTopBox();
        activity.mBinding.vodPlayer.hideBottomBox();
        activity.mBinding.vodPlayer.showPlayIcon();
        activity.mBinding.vodPlayer.hideSubtitlesIcon();
        activity.mBinding.vodPlayer.hideLoading();
        activity.mBinding.vodPlayer.subtitlesView.setText("");
        VodMediaPlayer player = activity.mBinding.vodPlayer.stubReturnSelfB();
        Objects.requireNonNull(UserManager.getInstance());
        "en".toUpperCase();
        player.stubReturnSelfC();
        activity.mBinding.vodPlayer.setOnEventCallback(activity.playerEventListener);
    }

    /**
     * Each call wraps a fresh UserInfoSource in ObservableCreate, and each subscription runs that
     * source's emission logic.
     */
    public static Observable buildStateObservable(final InterPlayActivity activity) {
        UserInfoSource sourceProvider = new UserInfoSource(activity);
        return new ObservableCreate<>(sourceProvider);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.activity_inter_play;
    }

    @Override
    public int getBindingVariable() {
        // Binding variable id 0, which this module's DataBinderMapperImpl names "_all".
        return 0;
    }

    @Override
    public void initView() {
        // The enter animation is set at the start of initView, and finish sets the matching exit
        // pair.
        overridePendingTransition(AnimRes.m_player_activity_anim_enter, AnimRes.m_player_activity_anim_exit);
        Intent intent = getIntent();
        playUrl = intent.getStringExtra("play_url");
        playTitle = intent.getStringExtra("play_title");
        context = this;

        ImmersionBar bar = ImmersionBar.with(this);
        BarParams barParams = bar.getBarParams();
        barParams.keyboardEnable = false;
        // Written into the immersion bar's parameter object before fitsSystemWindows(true) applies it.
        barParams.keyboardMode = 34;
        bar.keyboardEnable(false, 34);
        bar.fitsSystemWindows(true);
        this.immersionBar = bar;

        getWindow().getDecorView()
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(this);
        this.immersionBar.init();

        // The screen is forced to landscape from the start; the portrait params prepared below
        // apply only when onConfigurationChanged reports portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        mBinding.toolbar.setTitle(playTitle);
        // A marquee scrolls only on a single-line, selected TextView, so all three settings are
        // needed, and the repeat limit stops it after 3 passes.
        mBinding.toolbar.getTitleView().setSingleLine(true);
        mBinding.toolbar.getTitleView().setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mBinding.toolbar.getTitleView().setSelected(true);
        mBinding.toolbar.getTitleView().setMarqueeRepeatLimit(3);
        mBinding.titleView.setText(playTitle);
        mBinding.vodPlayer.vodTitle.setText(playTitle);

        this.screenWidth = getResources().getDisplayMetrics().widthPixels;

        mBinding.vodPlayer.hideLoading();
        mBinding.vodPlayer.hideDlnaBox();
        mBinding.vodPlayer.hideTopBox();
        mBinding.vodPlayer.hideBottomBox();
        mBinding.vodPlayer.showPlayIcon();
        mBinding.vodPlayer.hideSubtitlesIcon();
        // Gestures stay locked until the landscape branch of onConfigurationChanged unlocks them.
        mBinding.vodPlayer.gestureLocked = true;
        VodMediaPlayer player = mBinding.vodPlayer.stubReturnSelfB();
        Objects.requireNonNull(UserManager.getInstance());
        "en".toUpperCase();
        player.stubReturnSelfC();
        mBinding.vodPlayer.setOnEventCallback(playerEventListener);


        portraitLayoutParams = (RelativeLayout.LayoutParams) mBinding.playerContainer.getLayoutParams();
        // The height is width times 9 divided by 16 in integer pixels; for example, a 1080 px
        // width gives 9720 / 16 = 607.5, truncated to 607 px.
        portraitLayoutParams.height = (screenWidth * 9) / 16;
        mBinding.playerContainer.setLayoutParams(portraitLayoutParams);
        mBinding.playerContainer.requestLayout();

        // -1 is MATCH_PARENT, so the container fills its parent in both directions.
        landscapeLayoutParams = new RelativeLayout.LayoutParams(-1, -1);

        // PlayStateObserver receives each value posted to liveData while this activity is at least
        // started.
        mViewModel.liveData.observe(this, new PlayStateObserver(InterPlayActivity.this));
    }

    @Override
    public void onGlobalLayout() {
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this transition replaces the default exit animation.
        overridePendingTransition(AnimRes.m_player_activity_anim_enter2, AnimRes.m_player_activity_anim_exit2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Portrait restores the 16:9 container, locks gestures and shows the bars; landscape fills
        // the screen, unlocks gestures and hides the bars. Either way, the player itself is told
        // about the new configuration afterwards.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.info(TAG, "it is portrait");
            mBinding.playerContainer.setLayoutParams(portraitLayoutParams);
            mBinding.vodPlayer.gestureLocked = true;
            this.immersionBar.fullScreen(false);
            this.immersionBar.hideBar(BarHide.FLAG_SHOW_BAR);
            this.immersionBar.init();
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.info(TAG, "it is landscape");
            mBinding.playerContainer.setLayoutParams(landscapeLayoutParams);
            mBinding.vodPlayer.gestureLocked = false;

            this.immersionBar.fullScreen(true);
            this.immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
            this.immersionBar.init();
        }
        mBinding.vodPlayer.onConfigurationChanged(configuration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        // 暂停播放
        if (!mBinding.vodPlayer.seeking) {
            mBinding.vodPlayer.replayCount = mBinding.vodPlayer.videoView.getCurrentPosition();
            mBinding.vodPlayer.videoView.pause();
        }

        try {
            // Leaving the screen resumes the cache service's downloads. A missing service or any
            // other failure is only logged.
            ICacheService loader = ARouter.getInstance().navigation(ICacheService.class);
            loader.resumeDownload();
        } catch (Exception e) {
            Logger.error(TAG, "resume download error");
        }
        WindowHelper.setScreenOn(context, true);
        // Releases only a lock that is held, and drops the reference so onResume creates a new
        // one.
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mBinding.vodPlayer.seeking) {
            // start followed by seekTo(replayCount) resumes from the position saved in onPause.
            mBinding.vodPlayer.videoView.start();
            mBinding.vodPlayer.videoView.seekTo(mBinding.vodPlayer.replayCount);
        }


        // Only landscape and reverse landscape reapply the full screen with hidden bars; in
        // portrait the current bar state is left as it is.
        boolean landscape = (mBinding.vodPlayer.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || mBinding.vodPlayer.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        if (landscape) {
            this.immersionBar.fullScreen(true);
            this.immersionBar.hideBar(BarHide.FLAG_HIDE_BAR);
            this.immersionBar.init();
        }
        WindowHelper.setScreenOn(context, false);
        if (this.wakeLock == null) {
            // ON_AFTER_RELEASE | SCREEN_BRIGHT_WAKE_LOCK keeps the screen bright while the lock is
            // held, and the lock is tagged with this class's canonical name.
            this.wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getCanonicalName());
            this.wakeLock.acquire();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Cache downloads are paused here and resumed in onPause; a missing service or any
            // other failure is only logged.
            ICacheService loader = ARouter.getInstance().navigation(ICacheService.class);
            loader.pauseDownload();
        } catch (Exception e) {
            Logger.error(TAG, "pause download error");
        }
    }

}
