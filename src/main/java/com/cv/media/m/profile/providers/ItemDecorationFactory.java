package com.cv.media.m.profile.providers;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ItemDecorationFactory implements Provider {
  public static RecyclerView.ItemDecoration provideItemDecoration(Context context) {
    return Preconditions.checkNotNull(
        RecyclerProviders.createItemDecoration(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
