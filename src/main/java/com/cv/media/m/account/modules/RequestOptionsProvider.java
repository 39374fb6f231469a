/*
 * Wraps the given transformation, such as the circle crop from BitmapDecoderProvider, in Glide
 * RequestOptions, throwing NullPointerException rather than returning null.
 */
package com.cv.media.m.account.modules;

import dagger.internal.Preconditions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

public final class RequestOptionsProvider {
  public static RequestOptions provideRequestOptions(BitmapTransformation bitmapDecoder) {
    return Preconditions.checkNotNull(AccountDataProvider.createRequestOptions(bitmapDecoder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
