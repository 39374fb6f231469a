/*
 * Builds the highlighted tip text through AccountModule with registerClick attached to its single
 * highlight, and throws NullPointerException instead of returning null.
 */
package com.cv.media.m.account.modules;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.m.account.observer.RegisterClickListener;

import dagger.internal.Preconditions;

public final class NewToMfcTipsProvider {
  public static HighlightContent provideNewToMfcTips(RegisterClickListener registerClick) {
    return Preconditions.checkNotNull(AccountModule.createNewToMfcTips(registerClick), "Cannot return null from a non-@Nullable @Provides method");
  }
}
