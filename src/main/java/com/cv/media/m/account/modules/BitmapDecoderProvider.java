/*
 * Supplies the circle-crop transformation from AccountDataProvider, a new one on each call, and
 * throws NullPointerException rather than return null.
 */
package com.cv.media.m.account.modules;

import dagger.internal.Preconditions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class BitmapDecoderProvider {
  public static BitmapTransformation provideBitmapDecoder() {
    return Preconditions.checkNotNull(AccountDataProvider.createBitmapDecoder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
