/*
 * Sends the chosen sub-account sessions to queryByIdAndType, then logs in again with the login
 * request stored in AccountManager. The login outcome is posted to resultLiveData as SUCCESS or
 * ERROR. If the query itself fails, loading is cleared and no result is posted.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.account.session.AccountManager;
import com.cv.media.c.account.LoginCallback;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.login.Resource;
import com.cv.media.account.login.SubAccount;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import app.net.model.BaseResponse;
import lib.core.app.base.net.model.Status;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class SessionLimitViewModel extends BaseViewModel {

    private MutableLiveData<Resource> resultLiveData = new MutableLiveData<>();

    public SessionLimitViewModel(Application application) {
        super(application);
    }

    private void refreshLoginRequest(BaseResponse response) {
        LoginParams params = AccountManager.getInstance().getLoginRequest();
        AccountManager.getInstance().login(params, new LoginCallback() {
            @Override
            public void onSuccess() {
                setLoading(false);

                resultLiveData.setValue(new Resource<>(Status.SUCCESS, null, null));
            }

            @Override
            public void onFailure(Throwable e) {
                setLoading(false);

                resultLiveData.setValue(new Resource<>(Status.ERROR, null, e));
            }
        });
    }

    /**
     * Observers of getResult get nothing when the query fails, because only the loading flag
     * changes.
     */
    private void handleError(Throwable e) {
        setLoading(false);
    }

    public MutableLiveData<Resource> getResult() {
        return resultLiveData;
    }

    /**
     * The sessions are joined with a trailing comma, so sessions "a" and "b" become "a,b,". The id
     * and type come from the last element in the list. An empty list sends "" with id -1 and type
     * -1.
     */
    public void queryBySessions(List<SubAccount> accounts) {
        StringBuilder sb = new StringBuilder();

        long id = -1L;
        int type = -1;

        for (SubAccount subAccount : accounts) {
            sb.append(subAccount.getClientSession());
            sb.append(",");
            id = subAccount.getAccountId();
            type = subAccount.getAccountType();
        }

        setLoading(true);

        AccountRepository.getInstance()
                .queryByIdAndType(sb.toString(), id, type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> refreshLoginRequest(response),
                        e -> handleError(e));
    }
}
