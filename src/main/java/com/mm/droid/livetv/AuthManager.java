/*
 * Runs device activation, login, login-method lookup and service-token storage for the live TV
 * app, and reports each outcome to the caller's Handler as a Message whose what is one of the
 * fixed codes below, sometimes with text under "intent_param". Network work runs as RxJava chains
 * on the io scheduler, so results arrive on background threads and reach the UI only through the
 * handler. Shared state lives in the AccountManager singleton and in LiveConfig.appConfig:
 * applyAuthInfo stores the login session there before the stored config attribute string is
 * parsed. The service token is kept both in AccountManager and in an encrypted file, which
 * activate reads back and saveStToFile rewrites.
 */
package com.mm.droid.livetv;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.core.SharedPrefs;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.exception.AppRuntimeException;
import com.mm.droid.livetv.exception.ValidationException;
import com.mm.droid.livetv.model.Account;
import com.mm.droid.livetv.model.ServiceInfo;
import com.mm.droid.livetv.model.UserLoginInfo;
import com.mm.droid.livetv.model.UserSession;
import com.mm.droid.livetv.server.ApiClient;
import com.mm.droid.livetv.server.EpgServer;
import com.mm.droid.livetv.util.AppVersionUtil;
import com.mm.droid.livetv.util.FileUtils;
import com.mm.droid.livetv.util.GsonHolder;
import com.mm.droid.livetv.util.MacUtils;
import com.mm.droid.livetv.util.NetworkUtils;
import com.mm.droid.livetv.util.PermissionUtils;
import com.mm.droid.livetv.util.SessionTokenStore;
import com.mm.droid.livetv.util.StoragePaths;
import com.mm.droid.livetv.util.UpgradeMetricReporter;
import com.mm.droid.livetv.view.NetworkStatusDialogFragment;
import com.mm.droid.livetv.view.StyledToast;

import logging.Logger;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import org.apache.commons.lang3.StringUtils;

public class AuthManager {
    /**
     * Without network it only sends 620908545. When the account is not yet activated, it looks for
     * a token, checks it with the server and confirms it; otherwise it saves the current token and
     * sends 620908569 at once. retryTimes is only logged.
     */
    public static void activate(final LiveActivity activity, final Handler handler, final int retryTimes) {
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())){
            handler.sendEmptyMessage(620908545);
            return;
        }
        if (!AccountManager.getInstance().isActivated()) {
            Logger.info("Activate now, trying server index: %s, retry count:%s",
                    ApiClient.getInstance().getCurrentIndex(), retryTimes);
            // The chain starts from a dummy value, so the retry below resubscribes from here and
            // re-reads the saved token on every attempt.
            Observable.just(1)
                    .flatMap(new Func1<Integer, Observable<String>>() {
                        @Override
                        public Observable<String> call(Integer integer) {
                            // A saved token is read from disk only when the account is enabled;
                            // otherwise a null token forces the remote query below.
                            if (AccountManager.getInstance().isEnabled()) {
                                return loadSavedSt();
                            }
                            return Observable.just(null);
                        }
                    })
                    .flatMap(new Func1<String, Observable<ServiceInfo>>() {
                        @Override
                        public Observable<ServiceInfo> call(String s) {
                            if (StringUtils.isEmpty(s)){
                                Logger.debug("[%s] query st from remote server.", MacUtils.getMac());
                                return ApiClient.getInstance().queryActivateState2();
                            }
                            // A locally saved token is wrapped as a ServiceInfo with retCode 0 and
                            // status 1, so it takes the same confirm path as a valid server
                            // answer.
                            ServiceInfo serviceInfo = new ServiceInfo();
                            serviceInfo.setUserStatus(1);
                            serviceInfo.setSt(s);
                            serviceInfo.setRetCode(0);
                            return Observable.just(serviceInfo);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<ServiceInfo, Observable<ServiceInfo>>() {
                        @Override
                        public Observable<ServiceInfo> call(ServiceInfo serviceInfo) {
                            // Only retCode 0 with user status 0 or 1 continues. Any other status
                            // or code throws, which triggers the retry and, once retries run out,
                            // the error callback.
                            if (serviceInfo != null && serviceInfo.getRetCode() == 0) {
                                if (serviceInfo.getUserStatus() == 0
                                        || serviceInfo.getUserStatus() == 1) {
                                    if (!TextUtils.isEmpty(serviceInfo.getSt())) {
                                        Logger.info("can be automatic activate try to confirm");
                                        // The token must be stored in AccountManager before
                                        // confirmActivate2 is called, because the confirm request
                                        // is built after this assignment.
                                        AccountManager.getInstance().setServiceToken(serviceInfo.getSt());
                                        return ApiClient.getInstance().confirmActivate2();
                                    } else {
                                        Logger.info("St is empty");
                                        return Observable.just(null);
                                    }
                                } else {
                                    throw new RuntimeException("user expired");
                                }
                            } else {
                                throw new RuntimeException("check activate state error");
                            }
                        }
                    })
                    .retry(new Func2<Integer, Throwable, Boolean>() {
                        @Override
                        public Boolean call(Integer integer, Throwable throwable) {
                            // The retry count starts at 1 on the first failure, so attempts 1 to 4
                            // resubscribe and the fifth failure reaches the error callback, for at
                            // most five runs in total.
                            if (integer < 5) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .subscribe(new Action1<ServiceInfo>() {
                        @Override
                        public void call(ServiceInfo s) {
                            // A null result comes from the empty-token branch or from
                            // confirmActivate2 emitting null and sends 620908571. A non-null
                            // result marks the account activated, saves the token and sends
                            // 620908569.
                            if (s == null) {
                                Logger.info("activate success automatic");
                                handler.sendEmptyMessage(620908571);
                            } else {
                                AccountManager.getInstance().setActivated(true);
                                saveStToFile(activity);
                                handler.sendEmptyMessage(620908569);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.error(throwable, "check activation error");
                            // Only AppRuntimeException passes its message text on to the handler.
                            // All other errors send the bare 620908570.
                            if (throwable instanceof AppRuntimeException) {
                                sendMessageWithText(throwable.getMessage(), 620908570, handler);
                            } else {
                                handler.sendEmptyMessage(620908570);
                            }
                        }
                    });

        } else {
            saveStToFile(activity);
            handler.sendEmptyMessage(620908569);
        }
    }

    /**
     * Reports upgrade completion with code 3 before launching the installer, which receives a file
     * Uri for update.apk under LiveConfig.dataDir/files. NEW_TASK lets the view intent start as
     * its own task.
     */
    private static void installApk(Activity activity) {
        UpgradeMetricReporter.getInstance().finishUpgrade(3, "manual update");
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        File file = new File(LiveConfig.dataDir + "/files/", "update.apk");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * With no network it returns without sending any message. Login type 0 uses the device login;
     * any other type needs valid stored login info and logs in with its login key.
     */
    public static void checkAuth(final LiveActivity activity, final Handler handler) {
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())){
            return;
        }
        Observable<UserSession> observable;
        if (AccountManager.getInstance().getLoginType() == 0) {
            observable = ApiClient.getInstance().login();
        } else if (!AccountManager.getInstance().getAccountInfo().isLoginInfoValid()) {
            // Invalid account login info stops here with 620908584, before any request is made.
            postWhat(620908584, handler);
            return;
        } else {
            observable = ApiClient.getInstance().accountLogin(AccountManager.getInstance().getAccountInfo().getLoginKey());
        }
        observable
                .retry(ApiClient.getInstance().buildRetryPolicy(2, 2000))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<UserSession>() {
                    @Override
                    public void call(UserSession userSession) {
                        Logger.info("Auth result received thread:" + Thread.currentThread().getName());
                        // A null session, a nonzero retCode or an authStatus of 0 counts as
                        // failure: play status is saved as false and 620908548 is sent, with the
                        // server's error text when a session exists.
                        if (userSession == null || userSession.getRetCode() != 0 || userSession.getAuthStatus() == 0) {
                            VodHistory.savePlayStatus(activity, false);
                            if (userSession == null){
                                handler.sendEmptyMessage(620908548);
                            } else {
                                sendMessageWithText(userSession.getErrMsg(), 620908548, handler);
                            }
                            Logger.info("Auth failed");
                            return;
                        }
                        // applyAuthInfo runs before the status switch. Status 0 therefore clears
                        // the activated flag that applyAuthInfo may have just set from a non-empty
                        // token.
                        applyAuthInfo(userSession);
                        VodHistory.savePlayStatus(activity, true);
                        EpgServer.getInstance().updateEpgUrls(userSession.getEpgServer());
                        // Statuses 2 and 3 send 620908548 with a localized reason. Statuses 0, 1
                        // and 4 send 620908561, with 0 also deactivating the account and 4 also
                        // disabling it. Any other status sends no message.
                        switch (userSession.getUserStatus()) {
                            case 2:
                                sendMessageWithText(activity.getString(ResourceIds2.auth_service_expired),
                                        620908548, handler);
                                break;
                            case 0:
                                AccountManager.getInstance().setActivated(false);
                                postWhat(620908561, handler);
                                break;
                            case 1:
                                postWhat(620908561, handler);
                                break;
                            case 3:
                                sendMessageWithText(activity.getString(ResourceIds2.auth_forbidden),
                                        620908548, handler);
                                break;
                            case 4:
                                AccountManager.getInstance().setActivated(false);
                                AccountManager.getInstance().setEnabled(false);
                                postWhat(620908561, handler);
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        VodHistory.savePlayStatus(activity, false);
                        handleAuthError(activity, handler, throwable);
                    }
                });
    }

    public static void fetchLoginMethod(final LiveActivity activity, final Handler handler) {
        // When the package name matches, login type 0 is fixed with no network request and
        // 620908583 is sent straight away.
        if (AppVersionUtil.isPackageNameMatch()){
            AccountManager.getInstance().setLoginType(0);
            postWhat(620908583, handler);
            return;
        }
        ApiClient.getInstance().queryLoginMethod()
                .retry(ApiClient.getInstance().buildRetryPolicy(2, 2000))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<UserLoginInfo>() {
                    @Override
                    public void call(UserLoginInfo userLoginInfo) {
                        // Any login method other than 0 maps to login type 1, so an unknown method
                        // value is treated as account login.
                        if (userLoginInfo.getLoginMethod()==0){
                            AccountManager.getInstance().setLoginType(0);
                        } else {
                            AccountManager.getInstance().setLoginType(1);
                        }
                        postWhat(620908583, handler);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleAuthError(activity, handler, throwable);
                    }
                });
    }

    /**
     * This is a plain substring test on the raw attribute string. For example, key "hd" is also
     * found inside "uhd=1".
     */
    public static boolean isCfgAttrContains(String key) {
        if (LiveConfig.appConfig == null) {
            return false;
        }
        if (LiveConfig.appConfig.getCfgAttr()==null){
            return false;
        }
        return StringUtils.contains(LiveConfig.appConfig.getCfgAttr(), key);
    }

    /**
     * Converts a yyyyMMdd date to dd/MM/yyyy; returns the input unchanged if it cannot be parsed.
     */
    public static String formatDate(String date) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // raising ParseException. A null input makes parse throw NullPointerException, which
            // this catch does not handle.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
            date = new SimpleDateFormat("dd/MM/yyyy").format(inputFormat.parse(date));
        } catch (ParseException e) {
        }
        return date;
    }

    public static String getCfgAttr(){
        if (LiveConfig.appConfig == null) {
            return null;
        }
        if (LiveConfig.appConfig.getCfgAttr()==null){
            return null;
        }
        return LiveConfig.appConfig.getCfgAttr();
    }

    /**
     * Builds a map from the comma-separated config attribute and then overlays appConfig
     * properties, so a property with the same key replaces the attribute value. For example,
     * "a=1,b" gives a=1 and b=true.
     */
    public static Map<String, String> parseCfgProperties() {
        Map<String,String> map = new HashMap<>();
        String attr = StringUtils.trimToNull(getCfgAttr());
        if (attr!=null){
            // Only the whole string is trimmed, so in "a=1, b" the key is " b" with its leading
            // space. For "a=1=2", split keeps "1" as the value and drops the rest.
            String[] params = attr.split(",");
            for (String param : params){
                if (StringUtils.contains(param, "=")){
                    String[] kv = param.split("=");
                    map.put(kv[0], kv[1]);
                } else {
                    map.put(param, "true");
                }
            }
        }
        if (LiveConfig.appConfig != null && LiveConfig.appConfig.getProperties() != null
                && !LiveConfig.appConfig.getProperties().isEmpty()){
            map.putAll(LiveConfig.appConfig.getProperties());
        }
        return map;
    }

    /**
     * Both file names are fixed once, at class load, from the package-name check.
     */
    private static final String serviceFileName = AppVersionUtil.isPackageNameMatch() ? "service.bin" : "service.te.bin";
    private static final String symbolFileName = AppVersionUtil.isPackageNameMatch() ? "symbol_st" : "symbol_te_st";
    /**
     * Built lazily by getStFilePaths and then cached for the life of the process.
     */
    private static String[] stFilePaths;

    private static String[] getStFilePaths() {
        if (stFilePaths == null) {
            initStFilePaths();
        }
        return stFilePaths;
    }

    /**
     * Paths are tried in order: preferred root plus the service file, /system plus the symbol
     * file, then /data/local plus the symbol file. The first file that exists decides the result,
     * even when reading it gives null, and no later path is tried after that. It returns null when
     * none of the files exist.
     */
    public static String readSavedSt() {
        for (String path : getStFilePaths()) {
            if (!StringUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    return SessionTokenStore.readLocalSt(file);
                }
            }
        }
        return null;
    }

    /**
     * A matching package uses /data/local with the symbol file name; otherwise the service file
     * name under the preferred root directory is used. The directory is created when missing, and
     * the result of mkdirs is ignored.
     */
    public static File getStFile() {
        File dir;
        if (AppVersionUtil.isPackageNameMatch()){
            dir = new File("/data/local/");
        } else {
            dir = new File(StoragePaths.getPreferredRootDir());
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file;
        if (AppVersionUtil.isPackageNameMatch()){
            file = new File(dir, symbolFileName);
        } else {
            file = new File(dir, serviceFileName);
        }
        return file;
    }

    private static void handleAuthError(final LiveActivity activity, final Handler handler, Throwable throwable) {
        Logger.error(throwable, "Auth error:%s", throwable.getMessage());
        // The exception type decides the handling, and the first matching branch wins. An
        // IOException shows the network status dialog, whose answer maps to 620908546 for a
        // refresh and 620908548 otherwise.
        if (throwable instanceof IOException) {
            NetworkStatusDialogFragment.showNetworkStatus(activity, activity.getLoadingDialog(), new Action1<Boolean>() {
                @Override
                public void call(Boolean needRefresh) {
                    if (needRefresh) {
                        handler.sendEmptyMessage(620908546);
                    } else {
                        handler.sendEmptyMessage(620908548);
                    }
                }
            });
        } else if (throwable instanceof ValidationException) {
            final String errMsg = throwable.getMessage();
            // The toast is posted through the handler because this method is reached from
            // io-thread callbacks.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    new StyledToast(activity, errMsg).show();
                }
            });
            // Marking the login info invalid makes the next checkAuth stop early with 620908584
            // instead of retrying the same login key.
            AccountManager.getInstance().getAccountInfo().setLoginInfoValid(false);
            sendMessageWithText(errMsg, 620908584, handler);
        } else if (throwable instanceof AppRuntimeException) {
            // AppRuntimeException and all other errors send the same "title[message]" text with
            // 620908548; they differ only in how they are logged.
            String errMsg = activity.getString(ResourceIds2.auth_fail_title) + "[" + throwable.getMessage() + "]";
            sendMessageWithText(errMsg, 620908548, handler);
            Logger.debug("BusinessException[%s]:%s", MacUtils.getMac(), errMsg);
        } else {
            String errMsg = activity.getString(ResourceIds2.auth_fail_title) + "[" + throwable.getMessage() + "]";
            sendMessageWithText(errMsg, 620908548, handler);
            Logger.error(throwable, "login failed");
        }
    }

    /**
     * loadAccountInfo runs on a new plain thread, and 620908567 is posted only after it returns,
     * so the receiver sees the reloaded account info.
     */
    public static void refreshSt(final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AccountManager.getInstance().loadAccountInfo();
                postWhat(620908567, handler);
            }
        }).start();
    }

    private static String getSystemDir(){
        return "/system";
    }

    private static void initStFilePaths() {
        String systemDir = getSystemDir();
        if (StringUtils.isEmpty(systemDir)) {
            stFilePaths = new String[]{
                    StoragePaths.getPreferredRootDir() + serviceFileName,
                    "/data/local/" + symbolFileName
            };
        } else {
            // getSystemDir returns a non-empty constant, so this three-path list is the one built,
            // in the order that readSavedSt searches.
            stFilePaths = new String[]{
                    StoragePaths.getPreferredRootDir() + serviceFileName,
                    systemDir + File.separator + symbolFileName,
                    "/data/local/" + symbolFileName
            };
        }
    }

    public static void applyAuthInfo(UserSession userSession) {
        if (userSession == null){
            return;
        }
        // appConfig must be assigned first, because parseCfgProperties reads LiveConfig.appConfig
        // rather than taking the session as an argument.
        LiveConfig.appConfig = userSession;
        Map<String, String> map = parseCfgProperties();
        if (map.containsKey("special_val_file")) {
            SharedPrefs.putEncryptedString("special_val_file", map.get("special_val_file"));
        }
        // saveAccountInfo is asynchronous and serializes the account info when its io task runs,
        // after the group and account id set here.
        AccountManager.getInstance().setGroup(userSession.getGroup());
        AccountManager.getInstance().getAccountInfo().setAccountId(userSession.getAccountId());
        saveAccountInfo();
        // An empty token leaves the current token and the activated flag unchanged.
        if (!TextUtils.isEmpty(userSession.getSt())) {
            AccountManager.getInstance().setServiceToken(userSession.getSt());
            AccountManager.getInstance().setActivated(true);
        }
        AccountManager.getInstance().mergeCfgMap();
    }

    private static Observable<String> loadSavedSt() {
        // Emits the saved token, which may be null, for activate. A read error is only logged and
        // nothing is emitted.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    subscriber.onNext(readSavedSt());
                } catch (Exception e) {
                    Logger.error(e, "read saved st file error");
                }
            }
        });
    }

    /**
     * Serializes the account info to JSON on an io thread and catches any Throwable so a failed
     * write does not escape the scheduler.
     */
    public static void saveAccountInfo(){
        Observable.just(1).observeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer num) {
                        try {
                            String t = GsonHolder.getGson().toJson(AccountManager.getInstance().getAccountInfo());
                            SharedPrefs.getDecryptedString("account_info", t);
                            // with account login, also keep an encrypted copy of the account info in at.bin
                            if (AccountManager.getInstance().getLoginType()==1){
                                // at.bin is rewritten only when it is missing, cannot be decrypted
                                // to an Account, or holds account info that differs from the
                                // current info, which avoids needless writes.
                                File file = new File(StoragePaths.getPreferredRootDir(), "at.bin");
                                Account account = null;
                                if (file.exists()){
                                    account = SessionTokenStore.decryptToken(FileUtils.readFileToString(file));
                                }
                                if (account==null|| !account.equals(AccountManager.getInstance().getAccountInfo())){
                                    FileUtils.writeStringToFile(file, SessionTokenStore.encryptText(t));
                                }
                            }
                        } catch (Throwable e){
                            Logger.error(e, "save account info error");
                        }
                    }
                });
    }

    /**
     * Runs on an io thread. It writes an encrypted record of the MAC address and the current
     * service token to the file from getStFile.
     */
    public static void saveStToFile(final LiveActivity activity) {
        Observable.just(1).observeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer num) {
                        File symbolFile = getStFile();
                        // Nothing is done when the file already holds the same token as
                        // AccountManager.
                        if (symbolFile.exists() && StringUtils.equals(SessionTokenStore.readLocalSt(symbolFile),
                                AccountManager.getInstance().getServiceToken())) {
                            return;
                        }
                        try {
                            String content = SessionTokenStore.encryptStRecord(MacUtils.getMac(), AccountManager.getInstance().getServiceToken());
                            // Writing happens only when the package name does not match and
                            // storage write permission is already granted. Without permission, the
                            // permission is requested with request code 1 and nothing is written
                            // on this call.
                            if (!AppVersionUtil.isPackageNameMatch()){
                                if (PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    FileUtils.writeStringToFile(symbolFile, content);
                                } else {
                                    PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                                }
                            }

                        } catch (Exception e) {
                            Logger.error(e, "save st to file error");
                        }
                    }
                });
    }

    public static void postWhat(int what, Handler handler){
        sendMessageWithText(null, what, handler);
    }

    /**
     * A Bundle is always attached, even without text, so receivers can read "intent_param" from
     * getData and get null when no text was given.
     */
    public static void sendMessageWithText(String errMsg, int what, Handler handler) {

        Message message = new Message();
        message.what = what;
        Bundle bundle = new Bundle();
        if (errMsg != null) {
            bundle.putString("intent_param", errMsg);
        }
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public static void installUpdate(LiveActivity activity){
        installApk(activity);
    }
}
