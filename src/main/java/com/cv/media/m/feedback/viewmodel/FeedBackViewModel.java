/*
 * View model with no state or behaviour of its own; it only passes the Application to
 * BaseViewModel.
 */
package com.cv.media.m.feedback.viewmodel;

import android.app.Application;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

public class FeedBackViewModel extends BaseViewModel {

    public FeedBackViewModel(Application application) {
        super(application);
    }
}
