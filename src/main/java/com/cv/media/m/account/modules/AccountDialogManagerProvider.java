/*
 * Supplies an AccountPagerAdapter built by AccountModule over the given FragmentManager, throwing
 * NullPointerException with the given message instead of ever returning null.
 */
package com.cv.media.m.account.modules;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.cv.media.m.account.adapter.AccountPagerAdapter;

import dagger.internal.Preconditions;

public final class AccountDialogManagerProvider {
  public static AccountPagerAdapter provideAccountDialogManager(Context context,
      FragmentManager manager) {
    return Preconditions.checkNotNull(AccountModule.createAccountDialogManager(context, manager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
