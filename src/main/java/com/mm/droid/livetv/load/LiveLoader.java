/*
 * Runs app start-up as a chain of steps on a dedicated HandlerThread. Each message code is one
 * step that posts the next, while runtime setup, property loading and login run on other threads
 * and post back to the same handler. setSavedToken starts or restarts the chain. Progress and
 * errors reach a LoadStatusListener through the show methods, and the finished, loadFailed and
 * channelListLoaded flags record where the last run stopped. Login uses the saved token when there
 * is one, otherwise auto or account login. Separately, a service expiry time drives a task on
 * WorkThread that runs once expiry is reached. getInstance creates a single instance lazily and
 * refreshes its context on every call.
 */
package com.mm.droid.livetv.load;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mm.droid.livetv.AppContext;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account.mvp.LoginPresenterImpl;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.account2.LoginCallback;
import com.mm.droid.livetv.catchup.player.PlayerTypeHelper;
import com.mm.droid.livetv.channel.ChannelManager;
import com.mm.droid.livetv.database.DatabaseManager;
import com.mm.droid.livetv.dns.WorkThread;
import com.mm.droid.livetv.device.DeviceManager;
import com.mm.droid.livetv.epg.EpgManager;
import com.mm.droid.livetv.events.EventBusHelper;
import com.mm.droid.livetv.events.PlayEvent;
import com.mm.droid.livetv.events.ServiceExpiredEvent;
import com.mm.droid.livetv.exception.AppRuntimeException;
import com.mm.droid.livetv.exception.ServerTimeoutException;
import com.mm.droid.livetv.exception.ValidationException;
import com.mm.droid.livetv.model.UserSession;
import com.mm.droid.livetv.service.network.NetworkConfig;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.upgrade.UpgradeManager;
import com.mm.droid.livetv.util.ResourceUtils;
import com.mm.droid.livetv.util.StoragePaths;
import com.mm.droid.livetv.view.NetworkStatusDialogFragment;

import app.core.SharedPrefs;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class LiveLoader {
    /**
     * When non-empty, the auth step uses tokenLogin instead of autoLogin; a different non-null
     * value restarts the whole load.
     */
    private String savedToken;
    private Context context;

    /**
     * Created once by the first startLoading together with handler; every step posts through
     * handler, so it is null until startLoading has run.
     */
    private HandlerThread workThread;

    private Handler handler;
    private LoadDelegate delegate;
    private LoadStatusListener statusListener;
    private NetworkStatusDialogFragment.NetworkChecker loadingView;
    private LoginPresenterImpl loaderHelper;
    private String statusText;
    /**
     * Set when a run stops on an error or forbidden status; setSavedToken starts a new run while
     * it is true.
     */
    private boolean finished;
    private int lastStatus = -1;
    private boolean loadRequested = false;
    private boolean channelListLoaded = false;
    private boolean loadFailed = false;
    /**
     * -1 means no expiry is known; setExpireTime stores every non-positive value as -1.
     */
    private long expireTime = -1;
    /**
     * First step of each run; it re-posts itself every 200 ms until AppContext reports it is
     * initialized.
     */
    final private int permissionRequestWhat = 620908576;
    /**
     * Keyed by id, so adding a second listener under the same id replaces the first.
     */
    private Map<String, LoadCallback> listeners = new HashMap<>();

    /**
     * Maps a step code to a name for the debug log; an unlisted code is logged as "begin".
     */
    private void logMessage(int msg) {
        String name = "begin";
        switch (msg) {
            case 620908589:
                name = "init";
                break;
            case 620908576:
                name = "request permission";
                break;
            case 620908582:
                name = "query login method";
                break;
            case 620908581:
                name = "init runtime env";
                break;
            case 620908583:
                name = "auth start";
                break;
            case 620908561:
                name = "auth success cache";
                break;
            case 620908588:
                name = "adult warning";
                break;
            case 620908546:
                name = "check net work";
                break;
            case 620908569:
                name = "activate sucess";
                break;
            case 620908573:
                name = "check update";
                break;
            case 620908585:
                name = "remind finished";
                break;
            case 620908586:
                name = "check update finished";
                break;
        }

        Log.d("chenxw", "message : " + name);
    }

    private static LiveLoader instance;

    /**
     * Not synchronized; AppContext.getInstance() is called before its context is read, and the
     * context is reassigned on every call.
     */
    public static LiveLoader getInstance() {
        if (instance == null) {
            instance = new LiveLoader();
        }
        AppContext.getInstance();
        instance.context = AppContext.getContext();

        return instance;
    }

    /**
     * Runs on the io scheduler. On success it stores the session properties, registers a new
     * PlayEvent with EventBusHelper, loads the feature flags and posts the check-update step. An
     * IOException ends the run with net_error; any other error still posts check update, so
     * loading goes on without the properties.
     */
    private void loadProperties() {
        AccountManager.getInstance().observeProductInfo().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                subscribe(new Action1<UserSession>() {
                    @Override
                    public void call(UserSession userSession) {
                        AccountManager.getInstance().setMap(userSession.getProperties());

                        EventBusHelper.getInstance().register(new PlayEvent());

                        FeatureFlags.getInstance().load();

                        handler.sendEmptyMessage(620908573);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.e(throwable, "error getting properties!");
                        if (throwable instanceof IOException) {
                            markLoadFailed();
                            showErrorRes(ResourceIds2.net_error);
                        } else {
                            handler.sendEmptyMessage(620908573);
                            Timber.e("getproperties message : ====== " + throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * A user status of 3 shows the forbidden message, which sets finished, and the channel list is
     * not requested.
     */
    private void loadChannelList() {
        if (AccountManager.getInstance().getUserStatus() == 3) {
            showErrorRes(ResourceIds2.auth_forbidden);
            return;
        }
        // Success sets channelListLoaded before onReady, so later setSavedToken calls with the
        // same token do nothing; onError and onFailure both end the run with load_fail.
        ChannelManager.getInstance().loadChannelData(new ChannelManager.LoadCallback() {
            @Override
            public void onSuccess() {
                channelListLoaded = true;
                Log.d("chenxw", "start load channel list success,  ready to live. ");
                if (statusListener != null)
                    statusListener.onReady();
            }

            @Override
            public void onError(String message) {
                markLoadFailed();
                showErrorRes(ResourceIds2.load_fail);
            }

            @Override
            public void onFailure(Throwable e) {
                markLoadFailed();
                showErrorRes(ResourceIds2.load_fail);
            }
        });
    }

    /**
     * Every step runs on the work thread. The order, by the names in logMessage, is: request
     * permission, init runtime env, check net work, properties, check update, check update
     * finished, query login method, auth start, auth success cache, activate sucess, remind
     * finished, then the channel list. It always returns false. An exception in any step is
     * reported through onError with a generic text and ends the load, so Retry starts it again.
     */
    private boolean handleLoadStep(final Message msg) {
        try {
            logMessage(msg.what);

            switch (msg.what) {
                case permissionRequestWhat:
                    if (!AppContext.getInstance().isInitialized()) {
                        // Polls instead of failing: the permission step is posted again until
                        // initialization completes.
                        handler.sendEmptyMessageDelayed(permissionRequestWhat, 200);
                        Log.d("kidsdebug", "init is not complete ,check after 200 ms");
                        return false;
                    }

                    handler.sendEmptyMessage(620908581);

                    break;
                case 620908582:
                    handler.sendEmptyMessage(620908583);

                    break;
                case 620908581:
                    // Returns at once; the next step is posted from the thread that initRuntimeEnv
                    // starts.
                    initRuntimeEnv();

                    break;
                case 620908583:
                    showStatus(ResourceIds2.account_login_title);

                    // Token login takes precedence; autoLogin runs only when no token is saved.
                    if (TextUtils.isEmpty(savedToken)) {
                        autoLogin();
                    } else {
                        tokenLogin();
                    }

                    break;
                case 620908561:
                    handler.sendEmptyMessage(620908569);

                    break;
                case 620908569:
                    remindFinished();

                    break;
                case 620908585:
                    showStatus(ResourceIds2.loading_data);
                    //开始下载频道数据
                    loadChannelList();

                    break;
                case 620908573:
                    // Check update and check update finished each just pass control on, so
                    // properties lead straight to query login method.
                    handler.sendEmptyMessage(620908586);

                    break;
                case 620908586:
                    handler.sendEmptyMessage(620908582);

                    break;
                case 620908546:
                    // Device info is posted once per install; the flag is set right after
                    // postDeviceInfo returns, whatever its outcome.
                    if (SharedPrefs.getBoolean("post_device_info_complete", false)) {

                    } else {

                        DeviceManager.getInstance().postDeviceInfo();
                        SharedPrefs.putBoolean("post_device_info_complete", true);
                    }

                    // A hidden account is only logged; the load still continues to properties.
                    if (AccountManager.getInstance().isHidden()) {
                        Timber.e("User account is forced to logout.");
                    }
                    loadProperties();

                    break;
            }
            return false;
        } catch (Exception e) {
            // Unlike markLoadFailed, this sets only finished; loadFailed keeps its value.
            finished = true;
            if (this.statusListener != null) {
                this.statusListener.onError("Unknown error! Please try again or watch other programs.");
            }

            e.printStackTrace();
            return false;
        }
    }

    /**
     * Notifies no one; every caller pairs it with showError, showErrorRes or showStatusText.
     */
    private void markLoadFailed() {
        loadFailed = true;
        finished = true;
    }

    /**
     * An unset expiry (-1) is below any current time, so it is reported as expired. With
     * expireTime 1000, a time of 999 or 1000 gives false and 1001 gives true.
     */
    public boolean isExpired() {
        synchronized (this) {
            if (expireTime == -1) {
                Timber.d("Live Service is expired! Not initialed");
            }

            long now = ServerClock.getInstance().currentTime();
            if (expireTime < now) {
                Timber.d("Live Service is expired!");
                return true;
            } else {
                Timber.d("Live Service is not expired , service is on !");
                return false;
            }
        }
    }

    /**
     * Later calls reuse the thread, handler, network checker and presenter. The flags are reset
     * before the first step is posted, so the new run starts as not finished and not loaded.
     */
    private void startLoading() {
        if (workThread == null) {
            workThread = new HandlerThread("mfc_hot_live_load");
            workThread.start();
            handler = new Handler(workThread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return handleLoadStep(msg);
                }
            });
            loadingView = NetworkStatusDialogFragment.createChecker(context);
            loaderHelper = new LoginPresenterImpl();
        }

        loadFailed = false;
        channelListLoaded = false;
        loadRequested = true;
        finished = false;

        // A no-op listener is installed only when none is set; setStatusListener replaces it at
        // any time.
        if (statusListener == null) {
            statusListener = new LoadStatusListener() {
                @Override
                public void onReady() {
                }

                @Override
                public void onError(String message) {

                }

                @Override
                public void onStatus(String text, boolean finished) {

                }
            };
        }
        handler.sendEmptyMessage(permissionRequestWhat);
    }

    /**
     * When the account can auto-login, AccountManager.autoLogin is called; otherwise the message
     * is shown through showError, which sets finished, and accountLogin runs.
     */
    private void autoLogin() {
        AccountManager.getInstance().getAccountInfo().setLoginType(0);

        AccountManager.getInstance().getAccountInfo().setLoginType(0);
        if (AccountManager.getInstance().getLoginType() == 1) {
            showStatusText("Suspend ,need to register fragment!Try account login");
            accountLogin();
            Timber.d("need login fragment");
        } else {
            if (AccountManager.getInstance().getAccountInfo().canAutoLogin()) {
                Timber.i("can auto login");

                AccountManager.getInstance().autoLogin(new LoginCallback() {
                    @Override
                    public void onCacheSuccess() {
                        // A cached login clears the hidden flag and continues the chain at auth
                        // success cache.
                        AccountManager.getInstance().setHidden(false);
                        handler.sendEmptyMessage(620908561);
                    }

                    @Override
                    public void onSuccess(String statusText) {
                        // This callback ends the run: loadFailed and finished are set, and the
                        // text is shown as a non-error status.
                        markLoadFailed();
                        showStatusText(statusText);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On an IOException other than a refused or timed-out connection, the
                        // network is checked first. If it is connected, the whole auth step is
                        // posted again; if not, the load ends with a not-connected message.
                        if (e instanceof IOException && !(e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                            loadingView.checkInternet().subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean isConnected) {
                                    if (isConnected) {
                                        Timber.i("network is resume try login again");
                                        handler.sendEmptyMessage(620908583);
                                    } else {
                                        markLoadFailed();
                                        showError(context.getString(ResourceIds2.network_not_connect));
                                    }
                                }
                            });
                        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
                            // A refused or timed-out connection ends the run with net_error
                            // without checking the network.
                            markLoadFailed();
                            showErrorRes(ResourceIds2.net_error);
                        } else if (e instanceof ValidationException) {
                            // Marks the stored login info invalid and clears the login key after
                            // showing the message.
                            markLoadFailed();
                            showError(e.getMessage());
                            AccountManager.getInstance()
                                    .getAccountInfo().setLoginInfoValid(false);
                            AccountManager.getInstance()
                                    .getAccountInfo().setLoginKey("");
                        } else if (e instanceof ServerTimeoutException) {
                            // Shows the message, which sets finished, then calls autoLogin again
                            // at once without marking the load failed.
                            showError(e.getMessage());
                            autoLogin();
                        } else if (e instanceof AppRuntimeException) {
                            // The message is wrapped after the auth failure title, for example "X"
                            // becomes title followed by "[X]"; loadFailed is left unchanged.
                            String errMessage = ResourceUtils.getString(ResourceIds2.auth_fail_title) + "[" + e.getMessage() + "]";
                            showError(errMessage);
                            Timber.e("BusinessException[%s]", errMessage);
                        } else {
                            markLoadFailed();
                            showError(ResourceUtils.getString(ResourceIds2.login_fail) + " " + e.getMessage());
                        }

                    }
                });


            } else {
                Timber.i("can't auto login, try account login");
                showError("can't auto login, try account login");
                accountLogin();
            }
        }
    }

    /**
     * Refreshes the account with savedToken. Failures are handled as in autoLogin except that a
     * server timeout prefixes the login_fail text directly, with no space, and retries tokenLogin.
     */
    private void tokenLogin() {
        AccountManager.getInstance().getAccountInfo().setLoginType(1);
        Timber.i("can auto login");
        AccountManager.getInstance().updateAccountInfo(new LoginCallback() {
            @Override
            public void onCacheSuccess() {
                AccountManager.getInstance().setHidden(false);
                handler.sendEmptyMessage(620908561);
            }

            @Override
            public void onSuccess(String statusText) {
                markLoadFailed();
                showStatusText(statusText);
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof IOException && !(e instanceof ConnectException || e instanceof SocketTimeoutException)) {
                    loadingView.checkInternet().subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isConnected) {
                            if (isConnected) {
                                Timber.i("network is resume try login again");
                                handler.sendEmptyMessage(620908583);
                            } else {
                                markLoadFailed();
                                showError(context.getString(ResourceIds2.network_not_connect));
                            }
                        }
                    });
                } else if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
                    markLoadFailed();
                    showErrorRes(ResourceIds2.net_error);
                } else if (e instanceof ValidationException) {
                    markLoadFailed();
                    showError(e.getMessage());
                    AccountManager.getInstance()
                            .getAccountInfo().setLoginInfoValid(false);
                    AccountManager.getInstance()
                            .getAccountInfo().setLoginKey("");
                } else if (e instanceof ServerTimeoutException) {
                    showError(ResourceUtils.getString(ResourceIds2.login_fail) + e.getMessage());
                    tokenLogin();
                } else if (e instanceof AppRuntimeException) {
                    String errMessage = ResourceUtils.getString(ResourceIds2.auth_fail_title) + "[" + e.getMessage() + "]";
                    showError(errMessage);
                    Timber.e("BusinessException[%s]", errMessage);
                } else {
                    markLoadFailed();
                    showError(ResourceUtils.getString(ResourceIds2.login_fail) + " " + e.getMessage());
                }

            }
        }, savedToken);


    }

    /**
     * Step after activate success; it only posts the channel-list step.
     */
    private void remindFinished() {
        handler.sendEmptyMessage(620908585);
    }

    /**
     * Logs in with the stored login id and key. Every failure ends with markLoadFailed after its
     * message, and any IOException maps to net_error, with no network check and no retry.
     */
    private void accountLogin() {

        AccountManager.getInstance().login(AccountManager.getInstance().getAccountInfo().getLoginId(), AccountManager.getInstance().getAccountInfo().getLoginKey(), new LoginCallback() {
            @Override
            public void onCacheSuccess() {
                handler.sendEmptyMessage(620908561);

            }

            @Override
            public void onSuccess(String statusText) {
                showError(statusText);
                markLoadFailed();
            }

            @Override
            public void onFailure(Throwable e) {
                Timber.e(e, "Auth error:%s", e.getMessage());

                if (e instanceof IOException) {
                    showErrorRes(ResourceIds2.net_error);
                } else if (e instanceof ValidationException) {
                    showError("Account or password error!");
                    AccountManager.getInstance()
                            .getAccountInfo().setLoginInfoValid(false);
                } else if (e instanceof AppRuntimeException) {
                    String errMessage = ResourceUtils.getString(ResourceIds2.auth_fail_title) + "[" + e.getMessage() + "]";
                    showError(errMessage);

                    Timber.e("BusinessException[%s]", errMessage);
                } else {
                    String errMessage = ResourceUtils.getString(ResourceIds2.auth_fail_title) + "[" + e.getMessage() + "]";
                    showError(errMessage);

                    Timber.e(e, "login failed[%s]", errMessage);
                }
                markLoadFailed();
            }
        });
    }

    /**
     * Shows progress with isError false and leaves finished untouched.
     */
    private void showStatus(int textId) {
        statusText = this.context.getString(textId);
        LoadStatusListener listener = statusListener;

        if (listener != null) {
            listener.onStatus(statusText, false);
        }
    }

    private void showStatusText(String statusText) {
        this.statusText = statusText;

        LoadStatusListener listener = statusListener;

        if (listener != null) {
            listener.onStatus(statusText, false);
        }
    }

    /**
     * finished is set before the listener runs, so isFinished already returns true inside
     * onStatus.
     */
    private void showErrorRes(int textId) {
        finished = true;

        statusText = this.context.getString(textId);
        LoadStatusListener listener = statusListener;

        if (listener != null) {
            listener.onStatus(statusText, true);
        }
    }

    private void showError(String text) {
        finished = true;
        statusText = text;

        LoadStatusListener listener = statusListener;

        if (listener != null) {
            listener.onStatus(statusText, true);
        }
    }

    /**
     * Runs on a new plain thread, so an exception here is not caught by handleLoadStep.
     * DatabaseManager.init precedes flush, and the final connectivity check either posts check net
     * work or ends the run with network_not_connect.
     */
    private void initRuntimeEnv() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                UpgradeManager.init();
                NetworkConfig.getInstance().init();
                DeviceManager.init();
                AccountManager.getInstance().loadAccountInfo();
                PlayerTypeHelper.getInstance().applyDeviceOverrides();
                EpgManager.getInstance().init();
                DatabaseManager.init(AppContext.getContext().getApplicationContext());
                DatabaseManager.getInstance().flush();
                StoragePaths.clearPlogDir();
                if (NetworkConfig.getInstance().isConnected()) {
                    handler.sendEmptyMessage(620908546);
                } else {
                    markLoadFailed();
                    showError(context.getString(ResourceIds2.network_not_connect));
                }
            }
        })).start();
    }

    public boolean isChannelListLoaded() {
        return channelListLoaded;
    }

    public void setDelegate(LoadDelegate delegate) {
        this.delegate = delegate;
    }

    public interface LoadCallback {
    }

    /**
     * Returns early on an empty map; removing an absent id is a no-op.
     */
    public void removeListener(String id) {
        if (listeners.isEmpty()) {
            return;
        }

        listeners.remove(id);
    }

    /**
     * Runs at expiry and unregisters a new ServiceExpiredEvent instance through EventBusHelper.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            EventBusHelper.getInstance().unregister(new ServiceExpiredEvent());
        }
    };

    /**
     * Three cases: with no expiry, expiryCheckTask is posted again after 50000 ms; when already
     * expired, refreshTask runs right away; otherwise it is delayed until expiry. With expireTime
     * 10000 and a time of 4000, refreshTask runs after 6000 ms. Pending copies are removed first
     * so only one stays queued.
     */
    public void scheduleExpiryCheck() {
        if (expireTime == -1) {
            Timber.e("Expired date is not initialed! Check again after 5 seconds!");
            WorkThread.getInstance().postDelayed(expiryCheckTask, 50000);
        } else {
            if (isExpired()) {
                WorkThread.getInstance().remove(refreshTask);
                WorkThread.getInstance().post(refreshTask);
            } else {
                long now = ServerClock.getInstance().currentTime();
                long scheduleTime = expireTime - now;

                WorkThread.getInstance().remove(expiryCheckTask);
                WorkThread.getInstance().remove(refreshTask);
                WorkThread.getInstance().postDelayed(refreshTask, scheduleTime);
            }
        }

    }

    /**
     * An event is dropped when no delegate is set.
     */
    public void dispatchEvent(String eventId, Map<String, String> data) {
        if (this.delegate != null) {
            this.delegate.onEvent(eventId, data);
        }
    }

    /**
     * Polls every 50000 ms while no positive expiry is known, then hands over to
     * scheduleExpiryCheck.
     */
    private Runnable expiryCheckTask = new Runnable() {
        @Override
        public void run() {
            if (expireTime <= 0) {
                WorkThread.getInstance().postDelayed(expiryCheckTask, 50000);
            } else {
                scheduleExpiryCheck();
            }
        }
    };

    /**
     * Ignored only when the value equals the stored one. Because 0 is stored as -1,
     * setExpireTime(0) does not match and reschedules every time it is called.
     */
    public void setExpireTime(long expireTime) {
        synchronized (this) {
            if (this.expireTime == expireTime) {
                return;
            }
            if (expireTime > 0) {
                this.expireTime = expireTime;
            } else {
                this.expireTime = -1;
            }

            scheduleExpiryCheck();
        }
    }

    public void setStatusListener(LoadStatusListener statusListener) {
        synchronized (this) {
            this.statusListener = statusListener;
        }
    }

    /**
     * Checked in order: a new non-null token restarts the load; an already loaded channel list
     * stops here; a finished run restarts; a requested run still in progress is left alone;
     * otherwise loading starts for the first time. A null token never restarts by itself but is
     * still stored.
     */
    public void setSavedToken(String token) {
        boolean restart = false;

        synchronized (this) {
            restart = token != null && !token.equals(savedToken);

            savedToken = token;

            if (restart) {
                startLoading();
                return;
            }

            if (channelListLoaded) {
                return;
            }
            if (finished) {
                startLoading();
                return;
            }

            if (loadRequested) {
                return;
            }
        }


        startLoading();
    }

    /**
     * With no token it sets login type 0, runs this loader's autoLogin, and also calls
     * AccountManager.autoLogin with the caller's callback; with a token it sets type 1 and
     * refreshes the account with that callback.
     */
    public void reloginForInvalidToken(LoginCallback callBack) {
        if (TextUtils.isEmpty(savedToken)) {
            Timber.i("startReloginForInvalidToken");
            AccountManager.getInstance().getAccountInfo().setLoginType(0);
            autoLogin();
            AccountManager.getInstance().autoLogin(callBack);
        } else {
            Timber.i("startReloginForInvalidToken");
            AccountManager.getInstance().getAccountInfo().setLoginType(1);
            AccountManager.getInstance().updateAccountInfo(callBack, savedToken);
        }
    }

    public void onActivityStart(Activity activity) {
        if (delegate != null) {
            delegate.onActivityStart(activity);
        }
    }

    public void onActivityStop(Activity activity) {
        if (this.delegate != null) {
            this.delegate.onActivityStop(activity);
        }
    }

    public void addListener(String id, LoadCallback listener) {
        listeners.put(id, listener);
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getSavedToken() {
        return savedToken;
    }

    /**
     * Returns false when no delegate is set.
     */
    public boolean isDelegateReady() {
        if (this.delegate != null) {
            return this.delegate.isReady();
        }

        return false;
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * onStatus carries isError true from the show-error methods; onError comes only from an
     * exception in a load step, and onReady comes once the channel list loads.
     */
    public interface LoadStatusListener {
        void onReady();

        void onError(String text);

        void onStatus(String text, boolean isError);
    }
}
