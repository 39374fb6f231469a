/*
 * Supplies a new LoginObserver for the given context, which must be an Activity or the cast in
 * AccountModule fails; a null result raises NullPointerException.
 */
package com.cv.media.m.account.modules;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.cv.media.account.login.Resource;

import dagger.internal.Preconditions;

public final class LoginObserverProvider {
  public static Observer<Resource> provideLoginObserver(Context context) {
    return Preconditions.checkNotNull(AccountModule.createLoginObserver(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
