package com.cv.media.m.account.modules;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides a LinearLayoutManager; a null result throws.
 */
public final class LayoutManagerProvider implements Provider {
  public static LinearLayoutManager provideLayoutManager(Context context) {
    return Preconditions.checkNotNull(AccountModule.createLayoutManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
