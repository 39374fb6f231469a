/*
 * Supplies a ViewModelProvider scoped to the given context, which must be a FragmentActivity,
 * throwing NullPointerException if creation returns null.
 */
package com.cv.media.m.account.modules;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Preconditions;

public final class ViewModelProviderFactory {
  public static ViewModelProvider provideViewModelProvider(Context context) {
    return Preconditions.checkNotNull(AccountModule.createViewModelProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
