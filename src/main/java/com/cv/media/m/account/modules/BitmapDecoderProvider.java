package com.cv.media.m.account.modules;

import dagger.internal.Preconditions;

/**
 * Dagger-style provider for the bitmap decoder; a null result throws.
 */
public final class BitmapDecoderProvider implements g.a.a_2 {
  public static com.bumptech.glide.load.p.d.f_2 provideBitmapDecoder() {
    return Preconditions.checkNotNull(AccountDataProvider.createBitmapDecoder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
