/*
 * Verifies a screen-unlock password through ScreenLockApiClient and maps the outcome onto a
 * PasswordResult in resultLiveData, showing the loading state while the request runs. The request
 * runs on an io thread and results land on the main thread. AutoDispose ends the subscription with
 * the lifecycle from getLifecycleProvider.
 */
package com.cv.media.m.settings.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import app.net.model.BaseResponse;
import core.common.base.data.result.model.PasswordResult;
import core.common.base.data.result.model.ResultCode;
import net.ellazo.ScreenLockApiClient;
import settings.prefs.RedHotPrefs;
import com.uber.autodispose.AutoDispose;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 安全设置，输入解锁密码相关
 */
public class SafePwdInputViewModel extends BaseViewModel {

    private MutableLiveData<PasswordResult> resultLiveData = new MutableLiveData<>();

    public SafePwdInputViewModel(Application application) {
        super(application);
    }

    /**
     * 密码输入完成
     */
    public void verifyPassword(String password) {
        // 显示加载对话框
        setLoading(true);

        ScreenLockApiClient.getInstance().unlockScreen(password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(getLifecycleProvider()))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        // 取消对话框
                        setLoading(false);

                        // Success needs both retCode and errCode to be 0. It also clears the
                        // first-password-input flag in RedHotPrefs.
                        if (baseResponse != null && baseResponse.getRetCode() == 0 && baseResponse.getErrCode() == 0) {
                            RedHotPrefs.getInstance().clearFirstInputPwd();
                            getResultLiveData().setValue(new PasswordResult<>(ResultCode.SUCCESS, null, null));
                        } else if (baseResponse != null) {
                            // Any other response reports FAIL with errCode as text; for example,
                            // errCode 1002 gives "1002".
                            getResultLiveData().setValue(new PasswordResult<>(ResultCode.FAIL, String.valueOf(baseResponse.getErrCode()), null));
                        } else {
                            getResultLiveData().setValue(new PasswordResult<>(ResultCode.WRONG, null, null));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // 取消对话框
                        setLoading(false);

                        // Errors raised by the request report ERROR and carry the throwable for
                        // the observer.
                        getResultLiveData().setValue(new PasswordResult<>(ResultCode.ERROR, null, throwable));
                    }
                });
    }

    public MutableLiveData<PasswordResult> getResultLiveData() {
        return resultLiveData;
    }
}
