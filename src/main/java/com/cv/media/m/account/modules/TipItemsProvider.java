/*
 * Returns the device list held by the AccountManager singleton, throwing NullPointerException if
 * that list is null.
 */
package com.cv.media.m.account.modules;

import com.cv.media.account.login.SubAccount;

import dagger.internal.Preconditions;

import java.util.List;

public final class TipItemsProvider {
  public static List<SubAccount> provideTipItems() {
    return Preconditions.checkNotNull(AccountModule.getTipItems(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
