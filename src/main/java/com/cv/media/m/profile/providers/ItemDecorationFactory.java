/*
 * Returns the shared item decoration from RecyclerProviders as a Dagger-style provider does,
 * throwing with the given message instead of returning null.
 */
package com.cv.media.m.profile.providers;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import dagger.internal.Preconditions;

public final class ItemDecorationFactory {
  public static RecyclerView.ItemDecoration provideItemDecoration(Context context) {
    return Preconditions.checkNotNull(
        RecyclerProviders.createItemDecoration(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
