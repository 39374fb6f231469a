/*
 * Returns AccountDataProvider's default base URL, throwing NullPointerException with the message
 * instead of returning null.
 */
package com.cv.media.m.account.modules;

import dagger.internal.Preconditions;

public final class BaseUrlProvider {
  public static String provideBaseUrl() {
    return Preconditions.checkNotNull(AccountDataProvider.getDefaultBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
