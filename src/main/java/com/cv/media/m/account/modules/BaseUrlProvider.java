package com.cv.media.m.account.modules;

import dagger.internal.Preconditions;

/**
 * Provides the first base URL; a null result throws.
 */
public final class BaseUrlProvider implements g.a.a_2 {
  public static String provideBaseUrl() {
    return Preconditions.checkNotNull(AccountDataProvider.getDefaultBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
