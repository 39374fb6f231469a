/*
 * Runs a third-party login form. The caller must set the account type and login guide through
 * their LiveDatas, and login combines them with the typed id and password into a typed request
 * flagged as a third-party login. The validation override needs only a non-empty id when the
 * account type hides the password field.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.session.AccountManager;
import com.cv.media.c.account.LoginCallback;
import com.cv.media.account.login.AccountType;
import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.Resource;

import lib.core.app.base.net.model.Status;

public class ThirdLoginViewModel extends AccountBaseViewModel {

    private MutableLiveData<Resource> resultLiveData = new MutableLiveData<>();
    private MutableLiveData<LoginGuideInfo> loginGuideLiveData = new MutableLiveData<>();
    private MutableLiveData<HighlightContent> highlightLiveData = new MutableLiveData<>();
    private MutableLiveData<AccountType> accountTypeLiveData = new MutableLiveData<>();

    public ThirdLoginViewModel(Application context) {
        super(context);
        initialize();
    }

    @Override
    protected boolean validateAccountAndPassword(String id, String password) {
        // The account type LiveData must hold a value before validation runs, because its value is
        // read directly here. When showPass is false the password is not checked at all.
        if (!accountTypeLiveData.getValue().showPass) {
            if (TextUtils.isEmpty(id)) {
                getAccountEmpty().setValue(true);
                return false;
            }

            return true;
        }

        return super.validateAccountAndPassword(id, password);
    }

    private void initialize() {

    }

    public MutableLiveData<HighlightContent> getHighlightLiveData() {
        return highlightLiveData;
    }

    public MutableLiveData<AccountType> getAccountTypeLiveData() {
        return accountTypeLiveData;
    }

    public MutableLiveData<LoginGuideInfo> getLoginGuideLiveData() {
        return loginGuideLiveData;
    }

    public MutableLiveData<Resource> getResultLiveData() {
        return resultLiveData;
    }

    public void login(String id, String password) {
        LoginParams params = createTypedLoginRequest(id, password,
                getLoginGuideLiveData().getValue(),
                getAccountTypeLiveData().getValue());

        // A null request makes login return before loading is turned on, so no loading state or
        // result is posted.
        if (params == null) {
            return;
        }

        params.setThirdLogin(true);
        setLoading(true);

        AccountManager.getInstance().login(params, new LoginCallback() {
            @Override
            public void onSuccess() {
                // The result is posted before loading is cleared in both callbacks.
                resultLiveData.setValue(new Resource<>(Status.SUCCESS, null, null));
                setLoading(false);
            }

            @Override
            public void onFailure(Throwable e) {
                resultLiveData.setValue(new Resource<>(Status.ERROR, null, e));
                setLoading(false);
            }
        });
    }

    public void setLoginGuide(LoginGuideInfo loginGuide) {
        loginGuideLiveData.setValue(loginGuide);
    }
}
