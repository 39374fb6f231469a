package com.cv.media.m.profile.providers;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class LinearLayoutManagerFactory implements g.a.a_2 {
  public static LinearLayoutManager provideLinearLayoutManager(Context context) {
    return e.b.c_2.c(
        RecyclerProviders.createLinearLayoutManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
