/*
 * Turns the crash screen's clicks into view calls. createObserver hands out one callback per key,
 * and the keys are the names of the CrashView methods notifyClickRestart and notifyClickSeeError.
 * Any other key gets null.
 */
package com.cv.media.m.home.crash.presenter;

import android.os.Message;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.BasePresenter;
import com.cv.media.m.home.crash.CrashView;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

/**
 * Presenter of the crash screen. The error details are read from the intent the crash handler
 * started the screen with.
 */
public class CrashPresenter extends BasePresenter<CrashView> {

    public CrashPresenter(CrashView view) {
        super(view);
    }

    @Override
    protected Callback createObserver(String key) {
        switch (key) {
            case "notifyClickRestart":
                return new Callback<Object>() {
                    @Override
                    public void onResult(Object msg) {
                        getView().restartApp();
                    }
                };
            case "notifyClickSeeError":
                return new Callback<Object>() {
                    @Override
                    public void onResult(Object msg) {
                        // The details are read again on every click from the activity's current
                        // intent, through the crash library's helper.
                        getView().showErrorDialog(CustomActivityOnCrash.getAllErrorDetailsFromIntent(
                                getView().getActivity(), getView().getActivity().getIntent()));
                    }
                };
            default:
                break;
        }
        return null;
    }

    @Override
    protected boolean handleCustomMessage(Message msg) {
        // Returns false for every message, so no custom message is handled here.
        return false;
    }

    @Override
    protected void onStateChanged(boolean isStarted, PresenterArgs args) {
    }
}
