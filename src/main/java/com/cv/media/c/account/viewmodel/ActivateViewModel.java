/*
 * Collects an eight-character activation code one character at a time and submits it. codeDigits
 * is one array that is both changed in place and republished through digits after every edit.
 * submitCode sends the full code to fetch binding info, saves the returned st token, logs out, and
 * marks the account activated. It then reports a Resource through result and clears the loading
 * flag.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.account.AccountController;
import com.cv.media.account.login.ActivationStatus;
import com.cv.media.account.login.Resource;
import com.cv.media.c.account.service.AccountRepository;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

import app.net.model.ApiResponse2;
import app.net.model.BaseResponse;
import lib.core.app.base.net.model.Status;

import com.uber.autodispose.AutoDispose;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ActivateViewModel extends BaseViewModel {
    private final String emptyString = "";
    /**
     * Eight slots where "" marks an unfilled slot. Slots are filled left to right and cleared
     * right to left, so the filled slots always form a prefix.
     */
    private String[] codeDigits = {
            emptyString, emptyString, emptyString, emptyString, emptyString, emptyString, emptyString, emptyString
    };
    private MutableLiveData<String[]> digits = new MutableLiveData<>();
    private MutableLiveData<Resource> result = new MutableLiveData<>();
    private MutableLiveData<String> message = new MutableLiveData<>();

    public ActivateViewModel(Application application) {
        super(application);
        this.digits.setValue(this.codeDigits);
    }

    public MutableLiveData<Resource> getResult() {
        return this.result;
    }

    public MutableLiveData<String[]> getDigits() {
        return this.digits;
    }

    public MutableLiveData<String> getMessage() {
        return this.message;
    }

    /**
     * Clears the last filled slot, so with "1","2","3" entered only slot 2 becomes empty. When
     * every slot is already empty it still republishes the array.
     */
    public void deleteDigit() {
        int j = 7;
        while (j >= 0) {
            if (this.emptyString.equals(this.codeDigits[j])) {
                j--;
            } else {
                this.codeDigits[j] = this.emptyString;
                this.digits.setValue(this.codeDigits);
                return;
            }
        }
        this.digits.setValue(this.codeDigits);
    }

    /**
     * Writes into the first empty slot. Once all eight are full, the character is dropped but the
     * array is still republished.
     */
    public void inputDigit(char digit) {

        int i = 0;
        while (i < 8) {
            if (this.emptyString.equals(this.codeDigits[i])) {
                this.codeDigits[i] = String.valueOf(digit);
                break;
            } else {
                i++;
            }
        }
        this.digits.setValue(this.codeDigits);

    }

    /**
     * Joins the slots up to the first empty one. With fewer than 8 characters it returns without
     * setting loading or result.
     */
    public void submitCode() {
        StringBuilder sb = new StringBuilder();
        for (String digit : this.codeDigits) {
            if (this.emptyString.equals(digit)) {
                break;
            }
            sb.append(digit);
        }
        if (sb.length() < 8) {
            return;
        }
        setLoading(Boolean.valueOf(true));
        // A null response, a null result or an empty st throws, which routes to the error
        // consumer. The st is stored before the logout request starts.
        AccountRepository.getInstance().fetchBindingInfo(sb.toString()).flatMap(new Function<ApiResponse2<ActivationStatus>,
                ObservableSource<BaseResponse>>() {
            public ObservableSource<BaseResponse> apply(ApiResponse2<ActivationStatus> response) {
                if ((response == null)
                                || (response.getResult() == null)) {
                    throw new RuntimeException("response is empty!");
                }
                String st = response.getResult().getSt();
                if (TextUtils.isEmpty(st)) {
                    throw new RuntimeException("response token is empty!");
                }
                AccountManager.getInstance().setActivationSt(st);
                return AccountRepository.getInstance().logout();
            }
        }).map(baseResponse -> {
            AccountController.getInstance().getState().setActivated(true);
            return baseResponse;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(getScopeProvider())).subscribe(new Consumer<BaseResponse>() {
            // Marks the user activated, posts SUCCESS, and clears loading on the main thread.
            public void accept(BaseResponse response) {
                AccountManager.getInstance().setUserActivated(true);
                ActivateViewModel.this.result.setValue(new Resource(Status.SUCCESS, null, null));
                ActivateViewModel.this.setLoading(Boolean.valueOf(false));
            }
        }, new Consumer<Throwable>() {
            public void accept(Throwable t) {
                ActivateViewModel.this.result.setValue(new Resource(Status.ERROR, null, t));
                ActivateViewModel.this.setLoading(Boolean.valueOf(false));
            }
        });
    }
}
