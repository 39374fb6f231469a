/*
 * Loads what the recharge screen can offer and publishes it as one LoginDisplayFlags object.
 * onCreate calls loadRechargePlans, which merges the purchase-plan request with the share-code
 * request. Each branch updates its own LiveData and one field of the shared viewState. viewState
 * is pushed to viewStateLive only after both branches complete. Each branch turns its own errors
 * into an empty result, so one failing source does not hide the other.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.account.LoginType;
import com.cv.media.account.login.LoginDisplayFlags;
import com.cv.media.account.login.PurchaseInfo;
import com.cv.media.account.login.ShareCodeInfo;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.util.VendorUtils;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import app.net.model.ApiResponse2;
import app.net.model.ApiResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class RechargeViewModel extends BaseViewModel {

    /* 当前的界面显示状态 */
    private MutableLiveData<LoginDisplayFlags> viewStateLive = new MutableLiveData<>();
    /* 支付模式 */
    private MutableLiveData<String> paymentMode = new MutableLiveData<>();
    private MutableLiveData<Integer> renewStep = new MutableLiveData<>(0);
    /* 当前账号套餐列表 */
    private MutableLiveData<PurchaseInfo> planList = new MutableLiveData<>();
    /* 当前账号分享码信息 */
    private MutableLiveData<ShareCodeInfo> shareCodeInfo = new MutableLiveData<>();
    private MutableLiveData<String> planSummary = new MutableLiveData<>();
    private MutableLiveData<String> shareCodeText = new MutableLiveData<>();
    private MutableLiveData<String> noticeText = new MutableLiveData<>();
    private MutableLiveData<String> errorText = new MutableLiveData<>();
    /**
     * Changed in place by updatePlanList and updateShareCode, possibly off the main thread;
     * observers see the changes only when viewStateLive is set again.
     */
    private LoginDisplayFlags viewState = new LoginDisplayFlags();

    public RechargeViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        /* 界面加载后，加载套餐列表 */
        loadRechargePlans();
    }

    /**
     * 加载当前台账号的可订购产品列表
     */
    public void loadRechargePlans() {
        // Without flag P nothing is loaded and viewStateLive is never set.
        if (!AccountManager.getInstance().isFlavorFlagP()) {
            return;
        }
        // 当前是快捷登录
        if (AccountManager.getInstance().getLoginType() == LoginType.TOKEN_LOGIN) {
            // Token login skips the network entirely and only switches on the quick mode.
            viewState.showQuickMode = true;
            viewStateLive.setValue(viewState);
            return;
        }
        setLoading(Boolean.TRUE);
        // onErrorResumeNext turns plan failures into true, and mergeWith adds the share-code
        // stream. toList waits for both streams to complete before a single callback runs; the
        // Boolean values themselves are never read.
        AccountRepository.getInstance()
                .fetchPurchaseInfo()
                .map(response -> parsePlanResponse(response))
                .onErrorResumeNext((Throwable error) -> onPlanError(error))
                .mergeWith(loadShareCode())
                .toList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(paramList -> onPlansLoaded(paramList),
                        error -> onLoadFailed(error));
    }

    private void onPlansLoaded(List paramList) {
        setLoading(Boolean.FALSE);
        viewStateLive.setValue(viewState);
    }

    /**
     * Reached only if an error gets past both fallbacks. It clears plans and share code, so the
     * screen shows code payment with no share code.
     */
    private void onLoadFailed(Throwable error) {
        updatePlanList(null);
        updateShareCode(null);
        viewStateLive.setValue(viewState);
        setLoading(Boolean.FALSE);
    }

    public Observable<Boolean> loadShareCode() {
        return AccountRepository.getInstance()
                .fetchShareCodeInfo(2)
                .map(response -> parseShareCodeResponse(response))
                .onErrorResumeNext((Throwable error) -> onShareCodeError(error));
    }

    /**
     * Prefers the entry whose language equals the app language and stops there; otherwise it keeps
     * the first "en" entry. With app language "fr": entries [en, de] give en, [en, fr] give fr,
     * and [de] gives null, which hides the share code. An empty list throws and ends in
     * onShareCodeError.
     */
    private Boolean parseShareCodeResponse(ApiResult response) {
        if (response == null || response.getResult() == null || response.getResult().size() == 0) {
            throw new RuntimeException("fetch share code error!");
        }
        ShareCodeInfo selectedInfo = null;
        for (Object obj : response.getResult()) {
            ShareCodeInfo info = (ShareCodeInfo) obj;
            if (TextUtils.equals(VendorUtils.getAppLanguage(), info.getLanguage())) {
                selectedInfo = info;
                break;
            } else if (selectedInfo == null && TextUtils.equals("en", info.getLanguage())) {
                selectedInfo = info;
            }
        }
        updateShareCode(selectedInfo);
        return true;
    }

    private ObservableSource<Boolean> onShareCodeError(Throwable error) {
        updateShareCode(null);
        return Observable.just(true);
    }

    private Boolean parsePlanResponse(ApiResponse2 response) {
        if (response == null || response.getResult() == null) {
            throw new RuntimeException("fetch renew error!");
        }
        PurchaseInfo paramsList = (PurchaseInfo) response.getResult();
        // A response that is present but has no available plans also counts as a failure, so the
        // screen switches to code payment.
        if (paramsList == null
                || paramsList.getAvaliablePlans() == null
                || paramsList.getAvaliablePlans().size() <= 0) {
            throw new RuntimeException("fetch renew error!");
        }
        updatePlanList(paramsList);
        return true;
    }

    private ObservableSource<Boolean> onPlanError(Throwable throwable) {
        // 当前账号没有可用的套餐方案
        updatePlanList(null);
        return Observable.just(true);
    }

    /**
     * Ties the plan list to the payment mode. Null gives "code" with showOnline false; a plan list
     * gives "online" with showOnline true. postValue lets this run from the background mapping
     * step as well as from the error fallbacks.
     */
    private void updatePlanList(PurchaseInfo paramsList) {
        planList.postValue(paramsList);
        paymentMode.postValue(paramsList == null ? "code" : "online");
        viewState.showOnline = paramsList != null;
    }

    private void updateShareCode(ShareCodeInfo codeInfo) {
        shareCodeInfo.postValue(codeInfo);
        viewState.showShareCode = codeInfo != null;
    }

    public MutableLiveData<String> getNoticeText() {
        return noticeText;
    }

    public MutableLiveData<String> getPlanSummary() {
        return planSummary;
    }

    public MutableLiveData<String> getShareCodeText() {
        return shareCodeText;
    }

    public MutableLiveData<String> getErrorText() {
        return errorText;
    }
}
