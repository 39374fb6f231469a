/*
 * Keeps the binding variable ids as literal constants; loading and viewModel repeat the values in
 * BR, so a change in one class has to be made in the other to keep them equal.
 */
package com.cv.media.profile2;

/**
 * Variable ids of the profile layouts, equal to the ids of the same names in BR; all is the id 0
 * that a LiveData change reports.
 */
public class ProfileBindingIds {
  public static final int all = 0;

  public static final int cacheItem = 3;

  public static final int historyItem = 30;

  public static final int loading = 32;

  public static final int mixItem = 34;

  public static final int selected = 40;

  public static final int showCover = 41;

  public static final int showList = 42;

  public static final int titleRes = 44;

  public static final int userState = 45;

  public static final int viewModel = 24;
}
