/*
 * Returns the vertical DataFixLayoutManger from RecyclerProviders as a Dagger-style provider does,
 * throwing with the given message instead of returning null.
 */
package com.cv.media.m.profile.providers;

import android.content.Context;

import com.cv.media.lib.ui.recyclerview.LinearLayoutManagerTV;
import dagger.internal.Preconditions;

public final class TvLayoutManagerFactory {
  public static LinearLayoutManagerTV provideTvLayoutManager(Context context) {
    return Preconditions.checkNotNull(
        RecyclerProviders.createTvLayoutManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
