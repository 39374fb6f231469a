/*
 * Performs activation login as one blocking sequence on the IO scheduler: it records a pending DID
 * login, fetches the user record with a decrypted password, runs the flavor login and stores its
 * result, and then activates the account unless it is already activated, recording first-login
 * accordingly. Observable.create turns any exception thrown by a step into onError, so the first
 * failing step aborts the rest and reaches onActivateError. fetchActivationUser sets the user id
 * and key before the login observable is consumed.
 */
package com.cv.media.account.login2;

import android.text.TextUtils;

import com.cv.media.c.account.LoginCallback;
import com.cv.media.c.account.LoginType;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.module.account.exception.SessionException;
import com.cv.media.module.account.exception.TokenException;
import com.cv.media.account.flavor.FlavorLoginConfig;
import com.cv.media.c.account.model.RecordInfo;
import com.cv.media.account.login.ActivationStatus;
import com.cv.media.account.login.SessionInfo;
import com.cv.media.account.session.AccountManager;
import com.cv.media.module.account.storage.StorageUtils2;
import com.cv.media.module.account.storage.StorageInfo;
import com.cv.media.module.account.storage.StorageMode;
import com.cv.media.lib.common_utils.crypto.AesCipher;
import com.cv.media.lib.common_utils.crypto.LicenseBox;
import com.mm.droid.livetv.util.StringUtils;

import app.net.error2.ApiException;
import app.net.error2.ErrorMessages;
import app.net.model.BaseResponse;
import app.net.model.ApiResponse2;

import java.io.IOException;

public class ActivationLoginHandler implements LoginStrategy {
    private FlavorLoginConfig flavorConfig;

    public ActivationLoginHandler(FlavorLoginConfig listener) {
        flavorConfig = listener;
    }

    @Override
    public void login(final LoginCallback callback) {
        io.reactivex.Observable.create(
                new io.reactivex.ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter) throws IOException {
                        activateAccount(emitter);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(n -> onActivateSuccess(callback, n), throwable -> onActivateError(callback, throwable));
    }

    private void clearLoginState() {
        AccountManager.getInstance().setLastLoginType(null);
        AccountManager.getInstance().setPendingCode(null);
    }

    private void onActivateSuccess(LoginCallback callback, Object data) {
        clearLoginState();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void onActivateError(LoginCallback callback, Throwable e) {
        clearLoginState();
        if (callback != null) {
            // Only this one server status is turned into SessionException; all other errors reach
            // the callback unchanged.
            if (isDuplicateActivation(e)) {
                callback.onFailure(new SessionException());
            } else {
                callback.onFailure(e);
            }
        }
    }

    private boolean isDuplicateActivation(Throwable e) {
        if (e != null && e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            BaseResponse response = apiException.getResponseStatus();
            // The response must carry both retCode 5 and errCode 350; either one alone does not
            // match.
            if (response != null && response.getRetCode() == 5 && response.getErrCode() == 350) {
                return true;
            }
        }
        return false;
    }

    /**
     * The steps must run in this order; true is emitted once and only if every step returns
     * normally.
     */
    private void activateAccount(io.reactivex.ObservableEmitter<Boolean> emitter) throws IOException {
        saveDidLogin();

        fetchActivationUser();

        loginAfterActivate();

        saveActivateState();

        emitter.onNext(true);
        emitter.onComplete();
    }

    private void saveDidLogin() {
        // Without params, nothing is recorded as pending, but activation still goes on.
        if (flavorConfig == null || flavorConfig.getLoginParams() == null) return;

        AccountManager.getInstance().setLastLoginType(LoginType.DID_LOGIN);
        AccountManager.getInstance().setPendingCode(flavorConfig.getLoginParams().getAccount());
    }

    private void loginAfterActivate() {
        if (flavorConfig == null) throw new RuntimeException("lose login api!");

        // Blocks the IO thread until the first SessionInfo arrives; an error from the observable
        // is rethrown here.
        SessionInfo info = flavorConfig.getLoginObservable().blockingFirst();
        if (info == null) {
            throw new RuntimeException("login result is null!");
        }

        saveLoginResult(info);
    }

    private void saveActivateState() throws IOException {
        // An account that is already activated skips resolving the secret and the activate
        // request, and is marked as not a first login.
        if (AccountManager.getInstance().isUserActivated()) {
            flavorConfig.setFirstLogin(false);
            return;
        }

        String st = resolveSecret();
        saveActivatedState(st);
        // First-login is set only after the activate request succeeded, because saveActivatedState
        // throws otherwise.
        flavorConfig.setFirstLogin(true);
    }

    private void saveActivatedState(String st) {
        BaseResponse response = AccountRepository.getInstance().activate().blockingFirst();
        if (response == null) throw new RuntimeException("activate result is null!");

        // Any non-zero retCode becomes TokenException, and st is not stored.
        if (response.getRetCode() != 0) {
            // Do activate error
            throw new TokenException();
        }
        AccountManager.getInstance().setUserActivated(true);
        AccountManager.getInstance().setActivationSt(st);
    }

    private void saveLoginResult(SessionInfo info) {
        AccountManager.getInstance().applyLoginInfo(info);
        AccountManager.getInstance().markLoggedIn();
        AccountManager.getInstance().setLoggedIn(true);
        AccountManager.getInstance().setLoginType(LoginType.DID_LOGIN);
        AccountManager.getInstance().setLoginRequest(flavorConfig.getLoginParams());
    }

    private void fetchActivationUser() {
        String outPassword = "";
        try {
            String password = "FCHZ0Op9URSNHLalfo_YXpo-yvQW4CTUH51J__o_ccYMF_JJDU7oWO7vfS-bj9Ir";
            // Any failure to decrypt with the LicenseBox key is rethrown as a RuntimeException,
            // which aborts activation.
            outPassword = AesCipher.decrypt(password, LicenseBox.getInstance().getKeyThree());
        } catch (Exception e) {
            throw new RuntimeException("Decode password error when activated!");
        }
        ApiResponse2<RecordInfo> recordRet = AccountRepository.getInstance().fetchRecordByType(outPassword, true).blockingFirst();
        if (recordRet == null || recordRet.getResult() == null) {
            // Do activate error
            throw new RuntimeException("do activate error !");
        }

        // The uid and user key from the record are stored for the later login and activate calls.
        AccountManager.getInstance().setUserId(recordRet.getResult().getUid());
        AccountManager.getInstance().setSsoUserKey(recordRet.getResult().getUserKey());
    }

    private String resolveSecret() throws IOException {
        StorageInfo storageInfo = StorageUtils2.loadStorageInfo();
        // In LOCAL mode with a stored value, the token is decoded locally; a decode result of null
        // raises TokenException and no server query is made.
        if (storageInfo.mode == StorageMode.LOCAL && !StringUtils.isEmpty(storageInfo.value)) {
            String strToken = StorageUtils2.decodeStorageToken(storageInfo.value);
            if (strToken != null) {
                // local
                return strToken;
            }
            throw new TokenException();
        }

        // In any other case the stored value, or "" when it is null, is used as the serial for the
        // server query, and the null is replaced in storageInfo.
        String serialNum = storageInfo.value != null ? storageInfo.value : "";
        storageInfo.value = serialNum;
        return queryActivateState(serialNum);
    }

    private String queryActivateState(String serialNum) {
        ApiResponse2<ActivationStatus> status = null;
        try {
            status = AccountRepository.getInstance().fetchAccountDetail(serialNum).blockingFirst();
        } catch (Exception e) {
            // Only error code 902 becomes TokenException; any other failure is ignored here,
            // leaves status null and ends in the RuntimeException below.
            if (ErrorMessages.getErrorCode(e) == 902) {
                throw new TokenException();
            }
        }

        if (status == null || status.getResult() == null) {
            throw new RuntimeException("query user activate state result is null!");
        }

        // A response without st is treated like error 902 and raises TokenException.
        if (TextUtils.isEmpty(status.getResult().getSt()) || status.getErrCode() == 902) {
            throw new TokenException();
        }

        return status.getResult().getSt();
    }
}
