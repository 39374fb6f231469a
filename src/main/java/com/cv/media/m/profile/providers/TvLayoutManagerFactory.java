package com.cv.media.m.profile.providers;

import android.content.Context;

import com.cv.media.lib.ui.recyclerview.LinearLayoutManagerTV;

public final class TvLayoutManagerFactory implements g.a.a_2 {
  public static LinearLayoutManagerTV provideTvLayoutManager(Context context) {
    return e.b.c_2.c(
        RecyclerProviders.createTvLayoutManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
