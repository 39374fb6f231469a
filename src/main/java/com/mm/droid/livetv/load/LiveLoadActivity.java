/*
 * Runs the startup screen: it may play a boot video, then walks through a chain of stages before
 * starting LiveNewActivity. The stages are permission check, background setup of the managers,
 * property fetch, upgrade check, device registration, login, activation, recharge reminder and
 * channel loading. Each stage ends by sending the next message code to mInternalHandler, so stages
 * run one at a time on the main thread and move on only after their network or user callback
 * succeeds. Login, registration, recharge and adult-content screens are fragments placed in the
 * R.id.root container. restoreFragmentManager hides the loading fragment before such a screen
 * appears, and restoreLoadFragment brings it back. Failures end in showError, which leaves a
 * reload prompt on the loading fragment and stops the video.
 */
package com.mm.droid.livetv.load;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.droid.livetv.AppConstants;
import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.R;
import com.mm.droid.livetv.VodHistory;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.account2.LoginCallback;
import com.mm.droid.livetv.account2.RequestCallback;
import com.mm.droid.livetv.cache.CacheManager;
import com.mm.droid.livetv.account.AccountFragmentListener;
import com.mm.droid.livetv.catchup.player.PlayerTypeHelper;
import com.mm.droid.livetv.channel.ChannelManager;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.device.DeviceManager;
import com.mm.droid.livetv.epg.EpgManager;
import com.mm.droid.livetv.events.EventBusHelper;
import com.mm.droid.livetv.events.PlayEvent;
import com.mm.droid.livetv.exception.ServerTimeoutException;
import com.mm.droid.livetv.exception.ValidationException;
import com.mm.droid.livetv.live.BaseActivity;
import com.mm.droid.livetv.live.LiveNewActivity;
import com.mm.droid.livetv.login.fragment.AdultAuthenticationFragment;
import com.mm.droid.livetv.login.fragment.AdultExpiredRemindFragment;
import com.mm.droid.livetv.login.fragment.AdultWraningFragment;
import com.mm.droid.livetv.login.fragment.LoginFinishFragment;
import com.mm.droid.livetv.login.fragment.LoginFragment;
import com.mm.droid.livetv.login.fragment.RechargeFragment;
import com.mm.droid.livetv.login.fragment.RechargeRemindFragment;
import com.mm.droid.livetv.login.fragment.RegisterEmailFragment;
import com.mm.droid.livetv.login.fragment.ResetPasswordFragment;
import com.mm.droid.livetv.login.fragment.WelcomeFragment;
import com.mm.droid.livetv.model.Account;
import com.mm.droid.livetv.model.Announcement;
import com.mm.droid.livetv.model.DeviceUidResponse;
import com.mm.droid.livetv.model.UserLoginInfo;
import com.mm.droid.livetv.model.UserSession;
import com.mm.droid.livetv.popup.ActionListener;
import com.mm.droid.livetv.server.ApiClient;
import com.mm.droid.livetv.service.network.NetworkConfig;
import com.mm.droid.livetv.upgrade.UpgradeManager;
import com.mm.droid.livetv.util.AppVersionUtil;
import com.mm.droid.livetv.util.PermissionUtils;
import com.mm.droid.livetv.util.ResourceUtils;
import com.mm.droid.livetv.util.StoragePaths;
import com.mm.droid.livetv.util.ThreadUtils;
import com.mm.droid.livetv.view.ExitDialog;
import com.mm.droid.livetv.view.ForceLogoutDialog;
import com.mm.droid.livetv.view.NetworkStatusDialogFragment;
import com.mm.droid.livetv.view.NoticeAlertDialog;
import com.mm.droid.livetv.view.NoticeManager;
import com.mm.droid.livetv.view.SpeedTextView;

import app.core.DateUtils;
import app.core.SharedPrefs;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class LiveLoadActivity extends BaseActivity {

    /**
     * Message codes handled by mInternalHandler. The numeric values only need to be distinct from
     * each other; the order of the stages comes from which code each handler branch or callback
     * sends next.
     */
    private static final int MSG_TASK_INIT = 620908546;
    private static final int MSG_ACTIVATE_DEVICE = 620908561;
    private static final int MSG_START_CHECK_RECHARGE = 620908569;
    private static final int MSG_CHECK_UPGRADE = 620908573;
    private static final int MSG_INIT = 620908576;
    private static final int MSG_RUN_STARTUP_TASKS = 620908581;
    private static final int MSG_FETCH_DEVICE_INFO = 620908582;
    private static final int MSG_START_AUTO_LOGIN = 620908583;
    private static final int MSG_LOAD_CONFIG = 620908585;
    private static final int MSG_CHECK_UPGRADE_FINISH = 620908586;
    private static final int MSG_WELCOME = 620908587;
    private static final int MSG_START_ADULT_WARNING = 620908588;
    private static final int MSG_SHOW_LOAD_FRAGMENT = 620908589;
    private static final int MSG_CHANNELS_LOADED_FAIL = 620908590;

    /**
     * root is the container that receives every fragment added through R.id.root and carries the
     * startup background.
     */
    private View main_root, root;

    private SpeedTextView tv_notice;
    private VideoView video_view;
    private TextView tv_version;
    private ImageView image_video_curtain;
    /**
     * load_curtain, localVideo and playUri are filled in onCreate only when the boot media is a
     * video and the startType extra is not 1; playUri is what startVideoPlayback plays.
     */
    private Drawable load_curtain;
    private boolean localVideo;
    private String playUri;

    /**
     * backPressHelper and networkHelper stay null until showLoadFragment first runs, and
     * onBackPressed does nothing while backPressHelper is null.
     */
    private ExitDialog backPressHelper;
    private NetworkStatusDialogFragment.NetworkChecker networkHelper;
    /**
     * Built lazily by showPrivacyDialog and reused afterwards; onStop dismisses it and onStart
     * shows it again while the account stays hidden.
     */
    private ForceLogoutDialog privacyDialog;
    private FragmentManager fragmentManager;
    /**
     * Set to true by enterMainActivity right before LiveNewActivity is started.
     */
    private boolean launchingMain = false;
    private LiveLoadFragment loadFragment;
    private NoticeAlertDialog noticeDialog;
    /**
     * True once showLoadFragment() has run; the video error listener reads it to decide between
     * creating the loading fragment and showing the existing one again.
     */
    private boolean showLoadFragment;
    /**
     * Cleared when MSG_CHANNELS_LOADED_FAIL arrives.
     */
    private boolean pendingLoad = false;

    /**
     * Hides loadFragment and returns the manager so the caller can add its own screen to R.id.root
     * in a new transaction. It relies on fragmentManager already being set by showLoadFragment or
     * onRestoreInstanceState. commitAllowingStateLoss lets it run from callbacks that arrive after
     * the activity state has been saved.
     */
    private FragmentManager restoreFragmentManager() {
        // hide the loading fragment before another fragment is shown.
        fragmentManager.beginTransaction()
                .hide(loadFragment)
                .commitAllowingStateLoss();
        return fragmentManager;
    }

    /**
     * The field is initialised while the activity is constructed on the main thread, so the
     * no-argument Handler binds to the main looper. Messages and runnables posted from io threads,
     * timers and listeners therefore all run on the UI thread. The anonymous subclass holds a
     * reference to the activity, which is the lint warning being suppressed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mInternalHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TASK_INIT:
                    // The SharedPrefs flag makes the device-info post run once per install; it is
                    // written right after the call without looking at any result.
                    if (!SharedPrefs.getBoolean("post_device_info_complete", false)) {
                        DeviceManager.getInstance().postDeviceInfo();
                        SharedPrefs.putBoolean("post_device_info_complete", true);
                    }
                    // A hidden account stops startup at the privacy dialog. Its login button
                    // clears the hidden flag and sends MSG_TASK_INIT again, which then goes on to
                    // loadProperties.
                    if (AccountManager.getInstance().isHidden()) {
                        showPrivacyDialog();
                    } else {
                        loadProperties();
                    }
                    break;
                case MSG_ACTIVATE_DEVICE:
                    activateDevice();
                    break;
                case MSG_START_CHECK_RECHARGE:
                    checkRechargeRemind();
                    break;
                // version check
                case MSG_CHECK_UPGRADE:
                    checkUpdate();
                    break;
                // Polls every 200 ms, with no limit on retries, until AppContext reports that it
                // is initialized and AccountManager has an instance.
                case MSG_INIT:
                    /* check account */
                    if (AppContext.getInstance().isInitialized()
                            && AccountManager.getInstance() != null) {
                        setLoadingMessageRes(R.string.init_env);
                        checkStoragePermission();
                    } else {
                        // wait for a while to restart check app
                        mInternalHandler.sendEmptyMessageDelayed(MSG_INIT, 200L);
                    }
                    break;
                case MSG_RUN_STARTUP_TASKS:
                    runStartupTasks();
                    break;
                case MSG_FETCH_DEVICE_INFO:
                    fetchDeviceInfo();
                    break;
                case MSG_START_AUTO_LOGIN:
                    setLoadingMessageRes(R.string.account_login_title);
                    tryAutoLogin();
                    break;
                case MSG_LOAD_CONFIG:
                    setLoadingMessageRes(R.string.loading_data);
                    loadConfig();
                    break;
                // stub() has an empty body, so this stage only forwards to device registration.
                case MSG_CHECK_UPGRADE_FINISH:
                    stub();
                    mInternalHandler.sendEmptyMessage(MSG_FETCH_DEVICE_INFO);
                    break;
                case MSG_WELCOME:
                    showWelcome();
                    break;
                case MSG_START_ADULT_WARNING:
                    showAdultWarning();
                    break;
                case MSG_SHOW_LOAD_FRAGMENT:
                    showLoadFragment();
                    break;
                case MSG_CHANNELS_LOADED_FAIL:
                    pendingLoad = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * For login types other than 0 and 2, the auto-renew setting is copied from the account's
     * current loginInfoValid; types 0 and 2 are left as they are. The whole process is then ended
     * with System.exit(0), not only this activity.
     */
    private void exitApp() {
        // other login types keep their login info.
        if (AccountManager.getInstance().getLoginType() != 2
                && AccountManager.getInstance().getLoginType() != 0) {
            AccountManager.getInstance().
                    setAutoRenew(AccountManager.getInstance().getAccountInfo().isLoginInfoValid());
        }
        // exit application.
        mInternalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(UpgradeManager.getInstance() != null) {
                    UpgradeManager.getInstance().cancelUpgrade();
                }
                LiveLoadActivity.this.finish();
                System.exit(0);
            }
        }, 500L);
    }

    /**
     * Only stops the player when it reports playback in progress; with no video loaded the call
     * does nothing.
     */
    private void stopVideoPlayback() {
        if (video_view.isPlaying()) {
            video_view.stopPlayback();
        }
    }

    /**
     * Creates the loading fragment that shows progress text and reload prompts. On the first call
     * loadFragment is null, so the removal branch runs only on later calls, after fragmentManager
     * has been assigned.
     */
    private void showLoadFragment() {
        showLoadFragment = true;
        if(loadFragment != null) {
            restoreFragmentManager().beginTransaction()
                    .remove(loadFragment)
                    .commitAllowingStateLoss();
            loadFragment = null;
        }
        // The exit dialog and network checker are created here, so both depend on the loading
        // screen having been shown at least once.
        networkHelper = NetworkStatusDialogFragment.createChecker(this);
        backPressHelper = new ExitDialog(this);
        loadFragment = LiveLoadFragment.newInstance();
        fragmentManager = getSupportFragmentManager();
        // After a restore the framework may already hold a fragment under this tag; that fragment
        // is shown rather than a second one being added.
        Fragment fragment = fragmentManager.findFragmentByTag("LiveLoadFragment_TAG");
        if(fragment == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.root, loadFragment, "LiveLoadFragment_TAG")
                    .commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Before the loading fragment exists a back press is ignored. Afterwards it toggles the exit
     * dialog, and confirming the dialog calls exitApp.
     */
    @Override
    public void onBackPressed() {
        if (backPressHelper == null) return;
        if (backPressHelper.isShowing()) {
            backPressHelper.dismissDialog();
        } else {
            backPressHelper.setListener(new ActionListener() {

                @Override
                public void onAction() {
                    exitApp();
                }
            });
            backPressHelper.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // a launcher start while the task already runs only finishes this instance
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        showLoadFragment = false;

        // 是否显示开机动画
        int startType = getIntent().getIntExtra("startType", 0);
        // Example: startType 1 skips the boot video even when BootMediaManager holds one. Any
        // other value, including the default 0 when the extra is missing, plays it if the media is
        // a video.
        localVideo = startType != 1 && BootMediaManager.getInstance().isVideoType();
        if (localVideo) {
            playUri = BootMediaManager.getInstance().getMainMediaUri();
            load_curtain = BootMediaManager.getInstance().getCurtainDrawable();
        }

        setContentView(R.layout.activity_load);

        main_root = findViewById(R.id.main_root);
        root = findViewById(R.id.root);

        tv_notice = (SpeedTextView) findViewById(R.id.tv_notice);
        video_view = (VideoView) findViewById(R.id.video_view);
        tv_version = (TextView) findViewById(R.id.tv_version);
        image_video_curtain = (ImageView) findViewById(R.id.image_video_curtain);
        // The video also needs AccountManager to be absent or the account not hidden. In the video
        // path the loading fragment is added later, from onVideoInfo or the error listener, and
        // not here.
        if (localVideo
                && (AccountManager.getInstance() == null || !AccountManager.getInstance().isHidden())) {
            video_view.setVisibility(View.VISIBLE);
            image_video_curtain.setVisibility(View.VISIBLE);
            image_video_curtain.setImageDrawable(load_curtain);
            startVideoPlayback();
            root.setBackground(ContextCompat.getDrawable(this, R.drawable.main_bg));
        } else {
            // cached bg
            root.setBackground(BootMediaManager.getInstance().getMainDrawable());
            video_view.setVisibility(View.GONE);
            image_video_curtain.setVisibility(View.GONE);

            /**
             * add the loading fragment when app loading.
             */
            showLoadFragment();
        }
    }

    @Override
    protected void onDestroy() {
        if (!launchingMain) {
            launchingMain = false;
        }
        super.onDestroy();
    }

    /**
     * Sticky subscriber on the main thread, so an announcement posted before this activity
     * subscribed is still delivered. Mode 1 scrolls the text in tv_notice. Mode 4 opens a dialog
     * and removes the notice from NoticeManager so it is not queued again. Other modes are ignored
     * here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotice(Announcement notice) {
        if (notice.getDisplayMode() == 1) {
            NoticeManager.getInstance().show(tv_notice, notice);
        } else if (notice.getDisplayMode() == 4) {
            noticeDialog = new NoticeAlertDialog(this, notice);
            noticeDialog.show();
            NoticeManager.getInstance().removeNotice(notice);
        }
    }

    /**
     * Request code 0 matches the request made in checkStoragePermission. If any permission is
     * denied the activity finishes, and startup ends there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (PermissionUtils.allGranted(grantResults)) {
                mInternalHandler.sendEmptyMessage(MSG_RUN_STARTUP_TASKS);
            } else {
                // finish launch app
                this.finish();
            }
        }
    }

    /**
     * Points loadFragment at the fragment the framework restored, so later hide and show calls act
     * on the attached instance.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("LiveLoadFragment_TAG");
        if(fragment != null) {
            loadFragment = (LiveLoadFragment) fragment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(UpgradeManager.getInstance() != null) {
            UpgradeManager.getInstance().resumeDownload(this);
        }
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().postSticky(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // AccountManager is only queried after AppContext reports initialization. privacyDialog
        // exists only once showPrivacyDialog has run, so on a first start nothing is shown here.
        if (AppContext.getInstance().isInitialized()) {
            // account hidden
            if (AccountManager.getInstance().isHidden()) {
                if (privacyDialog != null && !privacyDialog.isShowing()) {
                    privacyDialog.show();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        if (EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().removeStickyEvent(this);
        }

        // Dialogs are closed when the activity leaves the screen. onStart reopens only the privacy
        // dialog; a notice dialog stays closed because its notice was already removed from
        // NoticeManager.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            privacyDialog.dismissDialog();
        }

        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * The set-up calls run in sequence on one new thread, so all of them have returned before the
     * connectivity check. The next stage is reached through mInternalHandler, which moves it back
     * to the main thread.
     */
    private void runStartupTasks() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpgradeManager.init();
                NetworkConfig.getInstance().init();

                // check local device
                DeviceManager.init();

                // prepare AcctManager
                AccountManager.getInstance().loadAccountInfo();

                // load player type
                PlayerTypeHelper.getInstance().applyDeviceOverrides();

                // prepare epg manager
                EpgManager.getInstance().init();

                // prepare cache
                CacheManager.init(AppContext.getContext().getApplicationContext());
                CacheManager.getInstance().load();

                // log directory
                StoragePaths.clearPlogDir();

                // A connected device goes straight to MSG_TASK_INIT. Otherwise the network dialog
                // is opened; a later reconnection resumes at the same stage, and a refusal leaves
                // the network_not_connect prompt.
                if (NetworkConfig.getInstance().isConnected()) {
                    mInternalHandler.sendEmptyMessage(MSG_TASK_INIT);
                } else {
                    ThreadUtils.runOnMainOrBackground(new Runnable() {
                        @Override
                        public void run() {
                            NetworkStatusDialogFragment.showNetworkStatus(LiveLoadActivity.this,
                                    networkHelper,
                                    new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean connected) {
                                            if (connected) {
                                                mInternalHandler.sendEmptyMessage(MSG_TASK_INIT);
                                            } else {
                                                showError(getString(R.string.network_not_connect));
                                            }
                                        }
                                    });
                        }
                    });
                }
            }
        }).start();
    }

    private void startVideoPlayback() {
        // Listeners are attached before setVideoURI and start, so the first info, error or
        // completion event has a handler.
        video_view.setOnInfoListener((mp, what, extra)
                -> onVideoInfo(mp, what, extra));
        // On a playback error the curtain is removed and the loading fragment is either created,
        // if it never was, or shown again over whatever hid it. Returning true marks the error as
        // handled, so VideoView does not open its own error dialog.
        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                image_video_curtain.setVisibility(View.GONE);
                if (!showLoadFragment) {
                    mInternalHandler.sendEmptyMessage(MSG_SHOW_LOAD_FRAGMENT);
                } else if (loadFragment != null) {
                    restoreLoadFragment(loadFragment);
                }
                hideVideo(true);
                return true;
            }
        });
        // Completion only stops and hides the video view; the loading fragment is not touched
        // here.
        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                hideVideo(true);
            }
        });
        video_view.setVideoURI(Uri.parse(playUri));
        video_view.requestFocus();
        video_view.start();
    }

    /**
     * Reacts only to the first rendered frame. After 200 ms it removes the curtain image, asks for
     * the loading fragment and shows the version as label, colon and versionName. Every info
     * event, including the ignored ones, is reported as handled by returning true.
     */
    private boolean onVideoInfo(MediaPlayer modPlayer, int infoType, int infoExt) {
        if (infoType == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            mInternalHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    image_video_curtain.setVisibility(View.GONE);
                    mInternalHandler.sendEmptyMessage(MSG_SHOW_LOAD_FRAGMENT);
                    tv_version.setVisibility(View.VISIBLE);
                    tv_version.setText(String.format("%s:%s",
                            getText(R.string.version),
                            AppVersionUtil.getVersionName(LiveLoadActivity.this)));
                }
            }, 200L);
        }

        return true;
    }

    /**
     * fetch the device id and the login method from the server.
     */
    private void fetchDeviceInfo() {
        // Without an account object there is nothing to store the device id on, so startup stops
        // with the acct_is_null prompt.
        final Account account = AccountManager.getInstance().getAccountInfo();
        if (account == null) {
            showError(getString(R.string.acct_is_null));
            return;
        }
        // The map step stores the returned duid on the account, and a null response or empty duid
        // becomes an error with the server_return_empty text. flatMap then replaces the id with
        // the login-method query.
        ApiClient.getInstance()
                .registerDevice()
                .map(new Func1<DeviceUidResponse, String>() {
                    @Override
                    public String call(DeviceUidResponse resp) {
                        if (resp == null
                                || TextUtils.isEmpty(resp.getDuid())) {
                            throw new RuntimeException(getString(R.string.server_return_empty));
                        }

                        // update device id
                        account.setDeviceId(resp.getDuid());
                        return resp.getDuid();
                    }
                })
                .flatMap(new Func1<String, Observable<UserLoginInfo>>() {
                    @Override
                    public Observable<UserLoginInfo> call(String deviceId) {
                        return ApiClient.getInstance().queryLoginMethod();
                    }
                })
                .retry(ApiClient.getInstance().buildRetryPolicy(2, 2000))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<UserLoginInfo>() {
                    @Override
                    public void call(UserLoginInfo loginInfo) {
                        // update login id
                        account.setLoginId(loginInfo.getSystemAsignAccount());

                        // save loginInfo type
                        account.setInstallType(loginInfo.convertInstallType());
                        account.setLoginType(loginInfo.convertLoginType());

                        // A missing config key counts as true. Example: in an adult build, server
                        // login type 2 with the key absent becomes type 3, so the check below no
                        // longer marks the login info valid.
                        boolean allowAdultMethodAsManual = AccountManager.getInstance().getCfgBoolean(
                                "adult_login_method_as_email", true);

                        if (FeatureFlags.getInstance().isAdultVersion()
                                && loginInfo.convertLoginType() == 2
                                && allowAdultMethodAsManual) {
                            account.setLoginType(3);
                        }

                        // Types 0 and 2, read after the adult override, are marked valid without
                        // any user credentials.
                        if (account.getLoginType() == 0
                                || account.getLoginType() == 2) {
                            account.setLoginInfoValid(true);
                        }
                        account.setLoginId(loginInfo.getLoginId());

                        // Routing: adult mode goes to the warning screen. Otherwise a manager
                        // login type of 2 on first run goes to the welcome screen. Every other
                        // case goes straight to auto login.
                        if (account.hasEnoughInfo()) {
                            if (AccountManager.getInstance().isAdultMode()) {
                                mInternalHandler.sendEmptyMessage(MSG_START_ADULT_WARNING);
                            } else if (!AccountManager.getInstance().isAdultMode()
                                    && AccountManager.getInstance().getLoginType() == 2
                                    && VodHistory.isFirstTime(LiveLoadActivity.this)) {
                                mInternalHandler.sendEmptyMessage(MSG_WELCOME);
                            } else {
                                mInternalHandler.sendEmptyMessage(MSG_START_AUTO_LOGIN);
                            }
                        } else {
                            showError(getString(R.string.acct_no_enough_info));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Only connect failures and socket timeouts map to the general net_error
                        // text; any other error shows its own message, such as the
                        // server_return_empty text thrown in map.
                        if (e instanceof ConnectException
                                || e instanceof SocketTimeoutException) {
                            showError(getString(R.string.net_error));
                        } else {
                            showError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Compares the expiry with the server clock. An expiry in the future leads to the
     * authentication screen and then channel loading; an expiry at or before now leads to the
     * expired reminder, which offers exit or login.
     */
    private void showExpireOrAdultPrompt() {
        if (AccountManager.getInstance().getExpireTs() > ServerClock.getInstance().now()) {
            showAdultAuthentication();
        } else {
            showAdultExpiredRemind();
        }
    }

    /**
     * If every permission is already granted, startup continues without a dialog. Otherwise the
     * answer arrives in onRequestPermissionsResult under request code 0.
     */
    private void checkStoragePermission() {
        if (PermissionUtils.hasAllPermissions(this, PermissionUtils.REQUIRED_PERMISSIONS)) {
            mInternalHandler.sendEmptyMessage(MSG_RUN_STARTUP_TASKS);
        } else {
            PermissionUtils.requestPermissions(this,
                    PermissionUtils.REQUIRED_PERMISSIONS, 0);
        }
    }

    /**
     * Both buttons clear the hidden flag first. Exit then ends the process, while login restarts
     * at MSG_TASK_INIT, which now passes on to loadProperties.
     */
    private void showPrivacyDialog() {
        if (privacyDialog == null) {
            privacyDialog = new ForceLogoutDialog(this, new ForceLogoutDialog.ForceLogoutListener() {

                @Override
                public void onExit() {
                    AccountManager.getInstance().setHidden(false);
                    exitApp();
                }

                @Override
                public void onLogin() {
                    AccountManager.getInstance().setHidden(false);
                    mInternalHandler.sendEmptyMessage(MSG_TASK_INIT);
                }
            });
        }

        if (!privacyDialog.isShowing()) {
            privacyDialog.show();
        }
    }

    /**
     * set the loading message on the inner loading fragment.
     */
    private void setLoadingMessageRes(int resId) {
        setLoadingMessage(getString(resId));
    }

    /**
     * set the loading message on the inner loading fragment.
     */
    private void setLoadingMessage(String message) {
        // Ignored while loadFragment is null, for example while the boot video plays before the
        // fragment has been added.
        if (loadFragment != null) loadFragment.showLoading(message);
    }

    /**
     * Hides the given fragment, if any, and shows loadFragment in the same transaction; passing
     * null only brings the loading screen back.
     */
    private void restoreLoadFragment(Fragment fragment) {
        // hide the given fragment and show the loading fragment.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if(fragment != null) {
            ft.hide(fragment);
        }
        ft.show(loadFragment).commitAllowingStateLoss();
    }

    /**
     * show error message on the loading fragment.
     */
    private void showErrorRes(int resId) {
        showError(getString(resId));
    }

    /**
     * show error message on the loading fragment.
     *
     * @param message show error message on the loading fragment.
     */
    private void showError(String message) {
        if (loadFragment != null) loadFragment.showReloadPrompt(message);
        // hideVideo posts its work to mInternalHandler, so this can be called from the io-thread
        // error callbacks.
        hideVideo(true);
    }

    private void activateDevice() {
        // Success moves on to the recharge check; a failure with an empty message falls back to
        // the activate_failed text.
        AccountManager.getInstance().activateNow(this, new RequestCallback() {
            @Override
            public void onSuccess() {
                mInternalHandler.sendEmptyMessage(MSG_START_CHECK_RECHARGE);
            }

            @Override
            public void onFail(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    showErrorRes(R.string.activate_failed);
                } else {
                    showError(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                showError(e.getMessage());
            }
        });
    }

    /**
     * Runs before any stage reads config values such as adult_login_method_as_email or
     * expire_show_ms, since those are read from the map stored here. On success it stores the
     * properties, registers a PlayEvent with EventBusHelper, refreshes FeatureFlags and moves on
     * to the upgrade check.
     */
    private void loadProperties() {
        ApiClient.getInstance()
                .getProperties()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<UserSession>() {
                    @Override
                    public void call(UserSession session) {
                        AccountManager.getInstance().setMap(session.getProperties());
                        EventBusHelper.getInstance().register(new PlayEvent());
                        FeatureFlags.getInstance().refresh();
                        mInternalHandler.sendEmptyMessage(MSG_CHECK_UPGRADE);
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable e) {
                        Timber.e(e);
                        // An IOException stops startup with the net_error prompt. Any other error
                        // still sends MSG_CHECK_UPGRADE, so the later stages keep running while
                        // its message is on the loading fragment.
                        if (e instanceof IOException) {
                            showError(getString(R.string.net_error));
                        } else {
                            mInternalHandler.sendEmptyMessage(MSG_CHECK_UPGRADE);
                            Timber.e("getproperties message : ====== "
                                    + e.getMessage());
                            showError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * check the account's auth info, then either launch the main activity
     * or log in again.
     */
    private void enterMainActivity() {
        // Missing auth info sends the flow back to login instead of opening the main screen.
        if (AccountManager.getInstance().getAuthInfo() == null) {
            Timber.e("----------- authInfo is null , start reLogin  -------");
            tryAutoLogin();
            return;
        }
        launchingMain = true;
        // trigger display notice.
        NoticeManager.getInstance().showNextNotice();
        startActivity(new Intent(this, LiveNewActivity.class));

        // This activity stays alive for one second after LiveNewActivity is started, then
        // finishes.
        mInternalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000L);
    }

    private void loadConfig() {
        // An auth status of 3 stops before any channel request is made. Both channel failure
        // callbacks show the same load_fail prompt.
        if (AccountManager.getInstance().getAuthStatus() == 3) {
            showErrorRes(R.string.auth_forbidden);
            return;
        }
        ChannelManager.getInstance().loadChannelData(new ChannelManager.LoadCallback() {

            @Override
            public void onSuccess() {
                enterMainActivity();
            }

            @Override
            public void onError(String s) {
                showErrorRes(R.string.load_fail);
            }

            @Override
            public void onFailure(Throwable e) {
                showErrorRes(R.string.load_fail);
            }
        });
    }

    private void tryAutoLogin() {
        // A manager login type of 1 opens email registration with type 0 and nothing to hide. An
        // account that canAutoLogin signs in silently. Every other case opens the login screen
        // with no message.
        if (AccountManager.getInstance().getLoginType() == 1) {
            showRegisterEmail(null, false, 0);
        } else if (AccountManager.getInstance().getAccountInfo().canAutoLogin()) {
            Timber.i("can auto login");
            AccountManager.getInstance().autoLogin(new LoginCallback() {
                @Override
                public void onFail(String msg) {
                    showError(msg);
                }

                @Override
                public void onError(Throwable ex) {
                    if (ex instanceof IOException && !(ex instanceof ConnectException || ex instanceof SocketTimeoutException)) {
                        // Any other IO error offers the network dialog and retries auto login once
                        // the network is back.
                        NetworkStatusDialogFragment.showNetworkStatus(LiveLoadActivity.this, networkHelper, new Action1<Boolean>() {
                            @Override
                            public void call(Boolean connected) {
                                if (connected) {
                                    Timber.i("network is resume try login again");
                                    mInternalHandler.sendEmptyMessage(MSG_START_AUTO_LOGIN);
                                } else {
                                    showErrorRes(R.string.network_not_connect);
                                }
                            }
                        });
                    } else if (ex instanceof ConnectException
                            || ex instanceof SocketTimeoutException) {
                        // Connect failures and socket timeouts are also IOExceptions; the first
                        // branch excludes them, so they show net_error without the network dialog.
                        showErrorRes(R.string.net_error);
                    } else if (ex instanceof ValidationException) {
                        // validation failed, then reLogin
                        showError(ex.getMessage());
                        // clear login info from local store.
                        AccountManager.getInstance().getAccountInfo().setLoginInfoValid(false);
                        AccountManager.getInstance().getAccountInfo().setLoginKey("");
                        showLogin(ex.getMessage());
                    } else if (ex instanceof ServerTimeoutException) {
                        // Switches the account to login type 1 and runs the whole login decision
                        // again from the start.
                        AccountManager.getInstance().getAccountInfo().setLoginType(1);
                        tryAutoLogin();
                    } else {
                        showError(ex.getMessage());
                    }
                }

                @Override
                public void onSuccess() {
                    //如果自动登录成功置标志位false
                    AccountManager.getInstance().setHidden(false);
                    // Auto login success continues with device activation and then the recharge
                    // check.
                    mInternalHandler.sendEmptyMessage(MSG_ACTIVATE_DEVICE);
                }
            });
        } else {
            Timber.i("can't auto login, try account login");
            showLogin("");
        }
    }

    /**
     * decide which recharge reminder, if any, is shown before loading.
     */
    private void checkRechargeRemind() {
        // Adult mode skips the expiry reminder logic below and uses the adult expiry prompts
        // instead.
        if (AccountManager.getInstance().isAdultMode()) {
            showExpireOrAdultPrompt();
            return;
        }
        // Config values are in milliseconds from the server clock. The default comes from
        // AppConstants when the properties have no expire_show_ms entry.
        long limitPeriod = AccountManager.getInstance().getCfgLong("expire_show_ms", AppConstants.DEFAULT_EXPIRE_SHOW_MS);
        long expiredTime = AccountManager.getInstance().getExpireTs();
        long limitExpireTs = AccountManager.getInstance().getLimitExpireTs();
        long currentTime = ServerClock.getInstance().now();
        Long lastReminded = VodHistory.getLastRechargeRemindTime(this);
        long goodMorning = DateUtils.getTodayStartMillis();
        int loginType = AccountManager.getInstance().getAccountInfo().getLoginType();
        // Resulting timeStatus values: -1 loads channels directly, 5 opens email registration, and
        // 1, 2 or 4 are passed to RechargeRemindFragment.
        int timeStatus = 2;
        long restPeriod;
        String restTime;
        // restPeriod is at most limitPeriod inside this branch, so the middle alternative cannot
        // hold. The branch is entered when the account is expired, or when it is near expiry and
        // the start of today is at or after the last reminder. Login type 2, read from the
        // account, never enters it.
        if (loginType != 2
                && (restPeriod = expiredTime - currentTime) <= limitPeriod
                && (expiredTime <= currentTime || restPeriod > limitPeriod || goodMorning >= lastReminded)) {
            // Example: with a 3-day limit, an expiry 30 hours away and a last reminder yesterday,
            // restPeriod is 108000000 ms, under the limit, and today started after the reminder.
            // So timeStatus becomes 1, today's time is saved, and if hoursBetween gives 30 the
            // text is "30" plus the plural hours string.
            if (expiredTime > currentTime
                    && restPeriod <= limitPeriod
                    && goodMorning > lastReminded) {
                // remind at most once a day before expiry
                VodHistory.saveLastRechargeRemindTime(this, ServerClock.getInstance().now());
                int restDays = DateUtils.hoursBetween(currentTime, expiredTime);
                if (restDays <= 1) {
                    restTime = restDays + " " + getString(R.string.hour);
                } else {
                    restTime = restDays + " " + getString(R.string.hours);
                }
                timeStatus = 1;
            } else {
                // Reached when the account is expired, or in the edge case where the last reminder
                // equals the start of today exactly. That edge case is not expired and gives
                // status 4. An expired account gives 4 once the time passes limitExpireTs or the
                // account is not a trial; an expired trial still before limitExpireTs keeps status
                // 2.
                if (currentTime < expiredTime
                        || currentTime >= limitExpireTs
                        || !AccountManager.getInstance().isTrial()) {
                    timeStatus = 4;
                }
                restTime = "";
            }
        } else if (AccountManager.getInstance().getLoginType() == 1) {
            restTime = "";
            timeStatus = 5;
        } else {
            restTime = "";
            timeStatus = -1;
        }
        if (timeStatus == -1) {
            mInternalHandler.sendEmptyMessage(MSG_LOAD_CONFIG);
        } else if (timeStatus == 5) {
            showRegisterEmail(null, false, 0);
        } else {
            // Recharge now opens the recharge screen for login types other than 0 and 2, and email
            // registration with the adult flag and type 1 for those two. Recharge later hides the
            // reminder and loads channels. The how-to option hides the reminder and opens login.
            RechargeRemindFragment.show(restoreFragmentManager(), R.id.root, timeStatus, restTime, new RechargeRemindFragment.RechargeRemindListener() {
                @Override
                public void onRechargeNow(RechargeRemindFragment fragment) {
                    if (AccountManager.getInstance().getAccountInfo().getLoginType() != 0
                            && AccountManager.getInstance().getAccountInfo().getLoginType() != 2) {
                        showRechargeFragment(fragment);
                    } else {
                        showRegisterEmail(fragment, true, 1);
                    }
                }

                @Override
                public void onRechargeLater(RechargeRemindFragment fragment) {
                    restoreLoadFragment(fragment);
                    mInternalHandler.sendEmptyMessage(MSG_LOAD_CONFIG);
                }

                @Override
                public void onHowToRecharge(Fragment fragment) {
                    restoreFragmentManager()
                            .beginTransaction()
                            .hide(fragment)
                            .commitAllowingStateLoss();
                    showLogin("");
                }
            });
        }
    }

    private void checkUpdate() {
        // Startup continues only through onUpgradeFailed; when an upgrade is available the app
        // exits instead.
        UpgradeManager.getInstance().checkUpdate(this, new UpgradeManager.UpgradeListener() {
            @Override
            public void onUpgradeAvailable() {
                exitApp();
            }

            @Override
            public void onUpgradeFailed(String message) {
                mInternalHandler.sendEmptyMessage(MSG_CHECK_UPGRADE_FINISH);
            }
        });
    }

    private void stub() {
    }

    /**
     * The work is posted to mInternalHandler so it runs on the main thread whatever thread calls
     * it. A playing video is paused and stopped; with hideCurtain the version text and video view
     * are also hidden.
     */
    private void hideVideo(final boolean hideCurtain) {
        mInternalHandler.post(new Runnable() {
            @Override
            public void run() {
                if (video_view.isPlaying()) {
                    video_view.pause();
                    video_view.stopPlayback();
                }
                if (hideCurtain) {
                    tv_version.setVisibility(View.GONE);
                    video_view.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showAdultAuthentication() {
        // When the screen reports start, the loading fragment is shown again and channel loading
        // begins.
        AdultAuthenticationFragment.show(restoreFragmentManager(), R.id.root, new AdultAuthenticationFragment.StartCallback() {
            @Override
            public void start() {
                // show the loading fragment again.
                restoreLoadFragment(null);
                mInternalHandler.sendEmptyMessage(MSG_LOAD_CONFIG);
            }
        });
    }

    private void showAdultExpiredRemind() {
        AdultExpiredRemindFragment.show(restoreFragmentManager(), R.id.root, true, new AdultExpiredRemindFragment.ExpiredListener() {
            @Override
            public void onExit() {
                exitApp();
            }

            @Override
            public void onLogin() {
                showLogin("");
            }
        });
    }

    private void showLoginPage() {

        // Login type 1 opens the login screen with the register flag false. Types 0 and 3 open it
        // with the flag true. Any other type returns without showing a screen.
        int loginType = AccountManager.getInstance().getLoginType();

        if (loginType == 1) {
            LoginFragment.show(restoreFragmentManager(), R.id.root, false, "", new LoginFragment.LoginCallback() {
                @Override
                public void onForgetPassword(Fragment fragment, String msg) {
                    showResetPassword(fragment, msg);
                }

                @Override
                public void onLoginFinished(Fragment fragment) {
                    // After a login the loading text is set and the loading screen shown again;
                    // missing auth info stops with auth_fail instead of activating the device.
                    setLoadingMessage(getResources().getString(R.string.loading_data));
                    restoreLoadFragment(fragment);
                    if (AccountManager.getInstance().getAuthInfo() == null) {
                        showError(ResourceUtils.getString(R.string.auth_fail));
                        return;
                    }
                    mInternalHandler.sendEmptyMessage(MSG_ACTIVATE_DEVICE);
                }

                @Override
                public void onRegister(Fragment fragment) {
                    showRegisterEmail(fragment, false, 2);
                }

                @Override
                public void onBack(Fragment fragment) {

                }
            });

            return;
        }

        if (loginType != 0 && loginType != 3) {
            return;
        }

        LoginFragment.show(restoreFragmentManager(), R.id.root, false, "", new LoginFragment.LoginCallback() {

            @Override
            public void onForgetPassword(Fragment fragment, String msg) {
                showResetPassword(fragment, msg);
            }

            @Override
            public void onLoginFinished(Fragment fragment) {
                setLoadingMessage(getResources().getString(R.string.loading_data));
                restoreLoadFragment(fragment);
                if (AccountManager.getInstance().getAuthInfo() == null) {
                    showError(ResourceUtils.getString(R.string.auth_fail));
                    return;
                }
                mInternalHandler.sendEmptyMessage(MSG_ACTIVATE_DEVICE);
            }

            @Override
            public void onRegister(Fragment fragment) {
                showRegisterEmail(fragment, true, 2);
            }

            @Override
            public void onBack(Fragment fragment) {

            }
        });

    }

    private void showAdultWarning() {
        // Both buttons bring the loading fragment back first. Exit then ends the process, and next
        // continues to auto login.
        AdultWraningFragment.show(restoreFragmentManager(), R.id.root, new AdultWraningFragment.WarningListener() {
            @Override
            public void onExit() {
                restoreLoadFragment(null);
                exitApp();
            }

            @Override
            public void next() {
                restoreLoadFragment(null);
                mInternalHandler.sendEmptyMessage(MSG_START_AUTO_LOGIN);
            }
        });
    }

    private void showLoginFinish(int destination) {
        // The destination value comes from the caller: 3 or 7 after email registration and 6 after
        // a password reset. When the reminder is done the device is activated; when registration
        // is done the recharge screen opens.
        LoginFinishFragment.show(restoreFragmentManager(), R.id.root, destination, new LoginFinishFragment.ResultListener() {
            @Override
            public void onRemindDone(Fragment fragment) {
                restoreLoadFragment(fragment);
                mInternalHandler.sendEmptyMessage(MSG_ACTIVATE_DEVICE);
            }

            @Override
            public void onRegisterDone(Fragment fragment) {
                showRechargeFragment(fragment);
            }
        });
    }

    private void showLogin(String message) {
        // Any boot video is stopped before a login screen covers the loading screen.
        hideVideo(true);
        stopVideoPlayback();

        // Adult builds use showLoginPage, which also accepts login type 0.
        if (FeatureFlags.getInstance().isAdultVersion()) {
            showLoginPage();
            return;
        }

        int loginType = AccountManager.getInstance().getLoginType();

        // Unlike showLoginPage, this passes the caller's message to the login screen. Only types 1
        // and 3 get a screen; any other type shows nothing.
        if (loginType == 1) {
            LoginFragment.show(restoreFragmentManager(), R.id.root, false, message, new LoginFragment.LoginCallback() {
                @Override
                public void onForgetPassword(Fragment fragment, String msg) {
                    showResetPassword(fragment, msg);
                }

                @Override
                public void onLoginFinished(Fragment fragment) {
                    setLoadingMessage(getResources().getString(R.string.loading_data));
                    restoreLoadFragment(fragment);
                    if (AccountManager.getInstance().getAuthInfo() == null) {
                        showError(ResourceUtils.getString(R.string.auth_fail));
                        return;
                    }
                    mInternalHandler.sendEmptyMessage(MSG_ACTIVATE_DEVICE);
                }

                @Override
                public void onRegister(Fragment fragment) {
                    showRegisterEmail(fragment, false, 2);
                }

                @Override
                public void onBack(Fragment fragment) {

                }
            });
        } else if (loginType == 3) {
            // Type 3 matches type 1 except that registering passes true as the
            // adult-authentication flag, so finishing registration leads to showLoginFinish(7).
            LoginFragment.show(restoreFragmentManager(), R.id.root, false, message, new LoginFragment.LoginCallback() {
                @Override
                public void onForgetPassword(Fragment fragment, String msg) {
                    showResetPassword(fragment, msg);
                }

                @Override
                public void onLoginFinished(Fragment fragment) {
                    setLoadingMessage(getResources().getString(R.string.loading_data));
                    restoreLoadFragment(fragment);
                    if (AccountManager.getInstance().getAuthInfo() == null) {
                        showError(ResourceUtils.getString(R.string.auth_fail));
                        return;
                    }
                    mInternalHandler.sendEmptyMessage(MSG_ACTIVATE_DEVICE);
                }

                @Override
                public void onRegister(Fragment fragment) {
                    showRegisterEmail(fragment, true, 2);
                }

                @Override
                public void onBack(Fragment fragment) {

                }
            });
        }

    }

    private void showRechargeFragment(Fragment fragment) {
        // The calling screen is hidden before the recharge screen is added, so only one of them is
        // visible in R.id.root.
        fragmentManager.beginTransaction()
                .hide(fragment)
                .commitAllowingStateLoss();
        RechargeFragment.show(restoreFragmentManager(), R.id.root, new RechargeFragment.RechargeCallback() {

            @Override
            public void onBack(Fragment mF) {
                // Going back shows a fragment tagged RechargeRemindFragment again if one is
                // present, and otherwise opens the login screen.
                Fragment fragment = restoreFragmentManager().findFragmentByTag("RechargeRemindFragment");
                restoreFragmentManager().beginTransaction().hide(mF).commitAllowingStateLoss();
                if (fragment != null) {
                    restoreFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
                } else {
                    showLogin("");
                }
            }

            @Override
            public void onLogin(Fragment mF) {
                restoreFragmentManager().beginTransaction().hide(mF).commitAllowingStateLoss();
                showLogin("");
            }

            @Override
            public void onRecharged(RechargeFragment fragment) {
                fragmentManager.beginTransaction()
                        .hide(fragment)
                        .commitAllowingStateLoss();
                // After a recharge, LoginFinishFragment gets destination 0, and its done button
                // leads to channel loading instead of activation.
                LoginFinishFragment.show(restoreFragmentManager(), R.id.root, 0, new LoginFinishFragment.ResultListener() {
                    @Override
                    public void onRemindDone(Fragment fragment) {
                        restoreLoadFragment(fragment);
                        mInternalHandler.sendEmptyMessage(MSG_LOAD_CONFIG);
                    }

                    @Override
                    public void onRegisterDone(Fragment fragment) {
                        showRechargeFragment(fragment);
                    }
                });
            }
        });
    }

    private void showRegisterEmail(Fragment fragment, boolean isAdultAuthentication, int type) {
        // Any boot video is stopped first. type goes straight to RegisterEmailFragment, and
        // isAdultAuthentication picks the finish destination: 7 when true, 3 when false. Going
        // back opens the login screen.
        stopVideoPlayback();
        if (fragment != null) {
            fragmentManager.beginTransaction()
                    .hide(fragment)
                    .commitAllowingStateLoss();
        }
        RegisterEmailFragment.show(restoreFragmentManager(), R.id.root, type, new RegisterEmailFragment.EmailStepListener() {
            @Override
            public void onNext(RegisterEmailFragment fragment) {

                fragmentManager.beginTransaction()
                        .hide(fragment)
                        .commitAllowingStateLoss();
                if (isAdultAuthentication) {
                    showLoginFinish(7);
                } else {
                    showLoginFinish(3);
                }
            }

            @Override
            public void onBack(RegisterEmailFragment fragment) {
                fragmentManager.beginTransaction()
                        .hide(fragment)
                        .commitAllowingStateLoss();
                showLogin("");
            }
        });
    }

    private void showResetPassword(Fragment fragment, String msg) {
        // A successful reset hides the reset screen and shows the finish screen with destination
        // 6; cancel hides it and returns to login.
        fragmentManager.beginTransaction()
                .hide(fragment)
                .commitAllowingStateLoss();
        ResetPasswordFragment.show(restoreFragmentManager(), R.id.root, msg, new ResetPasswordFragment.ResetPasswordListener() {
            @Override
            public void onResetSuccess(ResetPasswordFragment fragment) {

                fragmentManager.beginTransaction()
                        .hide(fragment)
                        .commitAllowingStateLoss();

                showLoginFinish(6);
            }

            @Override
            public void onCancel(Fragment mF) {
                fragmentManager.beginTransaction()
                        .hide(mF)
                        .commitAllowingStateLoss();
                showLogin("");
            }
        });
    }

    private void showWelcome() {
        hideVideo(true);
        // When the welcome screen reports ready it is removed and the loading screen shown in one
        // transaction. The first-run flag is then cleared, so later starts skip this screen and go
        // straight to auto login.
        WelcomeFragment.show(restoreFragmentManager(), R.id.root, new AccountFragmentListener() {
            @Override
            public void onFragmentReady(Fragment fragment) {
                fragmentManager.beginTransaction()
                        .remove(fragment)
                        .show(loadFragment)
                        .commitAllowingStateLoss();
                VodHistory.saveFirstTime(LiveLoadActivity.this, false);
                mInternalHandler.sendEmptyMessage(MSG_START_AUTO_LOGIN);
            }
        });
    }

    /**
     * Public trigger for the startup chain; besides this method, MSG_INIT is only sent by its own
     * 200 ms retry.
     */
    public void startLoading() {
        mInternalHandler.sendEmptyMessage(MSG_INIT);
    }
}
