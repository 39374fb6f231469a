/*
 * Returns the support FragmentManager of the given context, which must be a FragmentActivity; a
 * null result raises NullPointerException with the message.
 */
package com.cv.media.m.account.modules;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import dagger.internal.Preconditions;

public final class FragmentManagerProvider {
  public static FragmentManager provideFragmentManager(Context context) {
    return Preconditions.checkNotNull(AccountModule.getFragmentManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
