/*
 * Supplies AccountModule's four fixed id groups as a new list per call, rejecting null with
 * NullPointerException.
 */
package com.cv.media.m.account.modules;

import dagger.internal.Preconditions;

import java.util.List;

public final class IdGroupsProvider {
  public static List<List<Long>> provideIdGroups() {
    return Preconditions.checkNotNull(AccountModule.createIdGroups(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
