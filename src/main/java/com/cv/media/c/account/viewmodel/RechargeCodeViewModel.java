/*
 * Drives the recharge-code screen. The view writes the code into rechargeCode, and submitRecharge
 * checks it and sends it through AccountRepository.requestCaptcha. That reply and the reply to the
 * follow-up submitCardRecharge both go into handleRechargeResult, which stores the AccountPlan and
 * maps its code to a rechargeStep. Failures pass through showError, which picks networkError,
 * alreadyRedeemed or errorMessage. onResultDismissed then reads the stored plan to either reset
 * the flow or request confirmation.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.account.AccountController;
import com.cv.media.module.account.exception.LoginException;
import com.cv.media.account.login.AccountPlan;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import app.net.error2.ErrorMessages;
import app.net.model.ApiResponse2;
import com.uber.autodispose.AutoDispose;

public class RechargeCodeViewModel extends BaseViewModel {
    /* 输入的充值码 */
    private MutableLiveData<String> rechargeCode = new MutableLiveData<>();
    /* 充值结果 */
    private MutableLiveData<AccountPlan> rechargeResult = new MutableLiveData<>();
    /* 错误信息 */
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();
    /* 充值步骤，3 表示充值成功 */
    private MutableLiveData<Integer> rechargeStep = new MutableLiveData<>(0);
    /* 是否充值成功 */
    private MutableLiveData<Boolean> rechargeSuccess = new MutableLiveData<>();
    /**
     * Copied from AccountManager.isFlavorFlagS once, when the instance is created; nothing in this
     * class updates it afterwards.
     */
    private MutableLiveData<Boolean> vipStatus = new MutableLiveData<>(AccountManager.getInstance().isFlavorFlagS());
    /* 需要用户确认 */
    private MutableLiveData<Boolean> needConfirm = new MutableLiveData<>();
    /* 界面是否需要关闭 */
    private MutableLiveData<Boolean> closeRequested = new MutableLiveData<>();
    /* 是否即将到期 */
    private MutableLiveData<Boolean> tipVisible = new MutableLiveData<>(false);
    /**
     * This and tipVisible start false and are overwritten in the constructor by loadRechargeFlags,
     * from isTipsDisplayed and isAccountNearExpiry respectively.
     */
    private MutableLiveData<Boolean> autoRenewEnabled = new MutableLiveData<>(false);
    private MutableLiveData<Boolean> alreadyRedeemed = new MutableLiveData<>(false);
    /**
     * Set by showError for any LoginException, including the one submitRecharge creates itself
     * when the entered code is too short.
     */
    private MutableLiveData<Boolean> networkError = new MutableLiveData<>(false);
    /**
     * These four text holders are written only through the postValue setters at the end, so the
     * view may call those setters from any thread.
     */
    private MutableLiveData<String> promptText = new MutableLiveData<>();
    private MutableLiveData<String> toastText = new MutableLiveData<>();
    private MutableLiveData<String> hintText = new MutableLiveData<>();
    private MutableLiveData<String> warningText = new MutableLiveData<>();

    private Context appContext;

    public RechargeCodeViewModel(Application application) {
        super(application);

        appContext = application.getApplicationContext();
        loadRechargeFlags();
    }

    /**
     * Needs at least 16 characters. A 15-character code never reaches the network; it goes to
     * showError as a LoginException and sets networkError.
     */
    public void submitRecharge() {
        String rechargeCode = this.rechargeCode.getValue();
        if (TextUtils.isEmpty(rechargeCode) || rechargeCode.length() < 16) {
            showError(new LoginException());
            return;
        }
        setLoading(Boolean.TRUE);
        // Runs the request on the io scheduler and delivers on the main thread, which is why the
        // callbacks may use setValue. AutoDispose disposes the subscription when the view model's
        // scope ends.
        AccountRepository.getInstance()
                .requestCaptcha(rechargeCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(getScopeProvider()))
                .subscribe(response -> onRechargeCodeResponse(response),
                        error -> onRechargeCodeError(error));
    }

    private void onRechargeCodeResponse(ApiResponse2 response) {
        setLoading(Boolean.FALSE);
        if (response == null || response.getResult() == null) {
            throw new RuntimeException("recharge result is null!");
        }
        AccountPlan rechargeResult = (AccountPlan) response.getResult();
        handleRechargeResult(rechargeResult);
    }

    /**
     * Second step of the flow. It needs an AccountPlan already stored by an earlier reply and
     * returns silently without one. It sends that plan's card id and treats the reply exactly like
     * the first request's.
     */
    public void submitCardRecharge() {
        AccountPlan result = rechargeResult.getValue();
        if (result == null) {
            return;
        }
        setLoading(Boolean.TRUE);
        AccountRepository.getInstance()
                .requestEmailCode(rechargeResult.getValue().getCardId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(getScopeProvider()))
                .subscribe(response -> onCardRechargeResponse(response),
                        error -> onCardRechargeError(error));
    }

    private void onCardRechargeResponse(ApiResponse2 response) {
        setLoading(Boolean.FALSE);
        if (response == null || response.getResult() == null) {
            throw new RuntimeException("recharge result is null!");
        }
        AccountPlan rechargeResult = (AccountPlan) response.getResult();
        handleRechargeResult(rechargeResult);
    }

    /**
     * Both error callbacks clear loading before showError, so loading never stays on after a
     * failure.
     */
    private void onRechargeCodeError(Throwable throwable) {
        setLoading(Boolean.FALSE);
        showError(throwable);
    }

    private void onCardRechargeError(Throwable throwable) {
        setLoading(Boolean.FALSE);
        showError(throwable);

    }

    /**
     * An error code equal to AccountManager's flavor code sets alreadyRedeemed. Any other
     * non-LoginException becomes a message text built by ErrorMessages from appContext.
     */
    private void showError(Throwable throwable) {
        if (throwable instanceof LoginException) {
            networkError.postValue(true);
        } else if (ErrorMessages.getErrorCode(throwable) == AccountManager.getInstance().getFlavorCode()) {
            alreadyRedeemed.setValue(true);
        } else {
            errorMessage.setValue(ErrorMessages.getErrorMessage(throwable, appContext));
        }
    }

    /**
     * The result is stored before the switch, so submitCardRecharge and onResultDismissed can read
     * it. Code 0 refreshes the user state, sets the binding flag and marks success. Unlisted
     * codes, such as 20006, are stored but leave rechargeStep unchanged.
     */
    private void handleRechargeResult(AccountPlan result) {
        rechargeResult.setValue(result);
        if (result != null) {
            switch (result.getCode()) {
                case 0:
                    AccountController.getInstance().getUserState().refresh();
                    AccountManager.getInstance().setShowBinding(true);
                    rechargeSuccess.setValue(true);
                    rechargeStep.setValue(3);
                    break;
                case 20005:
                case 20004:
                    rechargeStep.setValue(1);
                    break;
                case 20001:
                case 20002:
                case 20003:
                    rechargeStep.setValue(2);
                    break;
            }
        }
    }

    /**
     * Codes 20001 and 20003 drop the stored plan and return to step 0, so a new code can be
     * entered. Code 20002 keeps the plan and raises needConfirm. Any other code changes nothing.
     */
    public void onResultDismissed() {
        if (rechargeResult == null || rechargeResult.getValue() == null) {
            return;
        }
        switch (rechargeResult.getValue().getCode()) {
            case 20001:
            case 20003:
                rechargeResult.setValue(null);
                rechargeStep.setValue(0);
                break;
            case 20002:
                // 需要用户确认
                needConfirm.setValue(true);
                break;
        }
    }

    public void requestClose() {
        closeRequested.setValue(true);
    }

    private void loadRechargeFlags() {
        tipVisible.setValue(AccountManager.getInstance().isAccountNearExpiry());
        autoRenewEnabled.setValue(AccountManager.getInstance().isTipsDisplayed());
    }

    public MutableLiveData<String> getRechargeCode() {
        return rechargeCode;
    }

    public MutableLiveData<String> getToastText() {
        return toastText;
    }

    public MutableLiveData<Boolean> getCloseRequested() {
        return closeRequested;
    }

    public MutableLiveData<AccountPlan> getRechargeResult() {
        return rechargeResult;
    }

    public MutableLiveData<Integer> getRechargeStep() {
        return rechargeStep;
    }

    public MutableLiveData<Boolean> getRechargeSuccess() {
        return rechargeSuccess;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public MutableLiveData<Boolean> getNeedConfirm() {
        return needConfirm;
    }

    public MutableLiveData<Boolean> getAlreadyRedeemed() {
        return alreadyRedeemed;
    }

    public MutableLiveData<Boolean> getNetworkError() {
        return networkError;
    }

    /**
     * Because these use postValue, several calls made before the main thread runs may leave only
     * the last value visible to observers.
     */
    public void setHintText(String content) {
        hintText.postValue(content);
    }

    public void setPromptText(String content) {
        promptText.postValue(content);
    }

    public void setToastText(String content) {
        toastText.postValue(content);
    }

    public void setWarningText(String content) {
        warningText.postValue(content);
    }

}
