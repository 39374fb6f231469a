package com.cv.media.m.account.modules;

import dagger.internal.Preconditions;

/**
 * Builds request options from the given decoder; a null result throws.
 */
public final class RequestOptionsProvider implements g.a.a_2 {
  public static com.bumptech.glide.s.i_2 provideRequestOptions(com.bumptech.glide.load.p.d.f_2 bitmapDecoder) {
    return Preconditions.checkNotNull(AccountDataProvider.createRequestOptions(bitmapDecoder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
