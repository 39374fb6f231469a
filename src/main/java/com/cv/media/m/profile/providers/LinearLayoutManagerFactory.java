/*
 * Returns the vertical LinearLayoutManager from RecyclerProviders as a Dagger-style provider does,
 * throwing with the given message instead of returning null.
 */
package com.cv.media.m.profile.providers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import dagger.internal.Preconditions;

public final class LinearLayoutManagerFactory {
  public static LinearLayoutManager provideLinearLayoutManager(Context context) {
    return Preconditions.checkNotNull(
        RecyclerProviders.createLinearLayoutManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
