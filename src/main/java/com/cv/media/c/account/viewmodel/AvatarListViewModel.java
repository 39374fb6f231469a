/*
 * Adds nothing to BaseViewModel beyond passing the Application to the parent constructor.
 */
package com.cv.media.c.account.viewmodel;

import android.app.Application;

import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;

public class AvatarListViewModel extends BaseViewModel {
    public AvatarListViewModel(Application application) {
        super(application);
    }
}
