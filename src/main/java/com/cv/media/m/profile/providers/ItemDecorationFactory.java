package com.cv.media.m.profile.providers;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemDecorationFactory implements g.a.a_2 {
  public static RecyclerView.o_2 provideItemDecoration(Context context) {
    return e.b.c_2.c(
        RecyclerProviders.createItemDecoration(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
