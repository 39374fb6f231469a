/*
 * Returns the AccountManager singleton's area list as account items, throwing NullPointerException
 * with the message if the list is null.
 */
package com.cv.media.m.account.modules;

import com.cv.media.account.login.AccountItem;

import dagger.internal.Preconditions;

import java.util.List;

public final class AccountItemsProvider {
  public static List<AccountItem> provideAccountItems() {
    return Preconditions.checkNotNull(AccountDataProvider.getAccountItems(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
