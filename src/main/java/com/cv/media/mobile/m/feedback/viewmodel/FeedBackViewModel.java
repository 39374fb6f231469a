/*
 * Holds the feedback screen's LiveData state and runs the submit request on RxJava. submitRequest
 * moves submitState to 1 and builds an Observable from SubmitOnSubscribe. It parses that output
 * with SubmitFunctions.PARSE, chains the request from SubmitRequestMapper, and passes the outcome
 * to SubmitSuccessConsumer or SubmitErrorConsumer on the main thread.
 */
package com.cv.media.mobile.m.feedback.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.c.config.model.ReportLog;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

import shared.media.app.base.config.model.ReportGroup;
import shared.media.app.modules.impl.feedback.submit.SubmitErrorConsumer;
import shared.media.app.modules.impl.feedback.submit.SubmitFunctions;
import shared.media.app.modules.impl.feedback.submit.SubmitOnSubscribe;
import shared.media.app.modules.impl.feedback.submit.SubmitRequestMapper;
import shared.media.app.modules.impl.feedback.submit.SubmitSuccessConsumer;
import shared.rx.support.lifecycle.scope.ScopeUtils;

import java.util.List;

public class FeedBackViewModel extends BaseViewModel {

    public MutableLiveData<List<ReportGroup>> reportGroups = new MutableLiveData<>();
    public MutableLiveData<List<ReportLog>> reportOptions = new MutableLiveData<>();

    // 0 idle, 1 submitting, 2 submitted
    public MutableLiveData<Integer> submitState = new MutableLiveData<>(0);
    MutableLiveData<String> submitResult = new MutableLiveData<>("");
    public MutableLiveData<String> submitLabel = new MutableLiveData<>("");

    MutableLiveData<String> errorTextInput = new MutableLiveData<>("");

    MutableLiveData<Integer> errorTextInputActivated = new MutableLiveData<>(0);

    /**
     * It has no initial value, so it stays null until something sets it, for example initData once
     * report options exist.
     */
    public MutableLiveData<Boolean> submitEnabled = new MutableLiveData<>();

    public FeedBackViewModel(Application application) {
        super(application);
    }


    public static void submitRequest(FeedBackViewModel model, String reportOptions, String desc) {
        // LiveData.setValue must run on the main thread, so this method is called from there, as
        // the activity's click handler does.
        model.submitState.setValue(1);
        SubmitOnSubscribe onSubscribe = new SubmitOnSubscribe(model);
        Observable observable = new ObservableCreate<>(onSubscribe);
        // When subscribeOn is applied twice, the call nearest the source decides the thread, so
        // the work runs on the io scheduler. observeOn then moves results to the main thread for
        // the consumers. The as(bindScope) step ties the subscription to model.scopeProvider so
        // that it is disposed with that scope.
        Scheduler scheduler = Schedulers.io();
        ((ObservableSubscribeProxy) observable
                .subscribeOn(scheduler)
                .map(SubmitFunctions.PARSE)
                .flatMap(new SubmitRequestMapper(reportOptions, desc))
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .as(ScopeUtils.bindScope(model.scopeProvider)))
                .subscribe(new SubmitSuccessConsumer(model), new SubmitErrorConsumer(model));
    }
}
