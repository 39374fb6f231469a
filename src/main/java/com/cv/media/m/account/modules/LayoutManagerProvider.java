/*
 * Supplies a new horizontal LinearLayoutManager for the given context on each call, throwing
 * NullPointerException if the factory ever returns null.
 */
package com.cv.media.m.account.modules;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import dagger.internal.Preconditions;

public final class LayoutManagerProvider {
  public static LinearLayoutManager provideLayoutManager(Context context) {
    return Preconditions.checkNotNull(AccountModule.createLayoutManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
