/*
 * Static setter that stores an injected result observer into ActivateActivity's package-visible
 * field, assigning whatever reference it is given.
 */
package com.cv.media.account.activity;

import androidx.lifecycle.Observer;

import com.cv.media.account.login.Resource;

public final class ActivateActivityMembersInjector {
    public static void injectObserver(ActivateActivity activity,
                                      Observer<Resource> observer) {
        activity.resultObserver = observer;
    }
}
