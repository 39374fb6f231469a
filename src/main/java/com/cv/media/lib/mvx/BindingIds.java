/*
 * Holds constant ids only. _all is 0, the data binding id that refreshes every variable of a
 * binding at once.
 */
package com.cv.media.lib.mvx;

/**
 * Variable ids of the list layouts, with the app-wide values of the merged build.
 */
public class BindingIds {
  public static final int _all = 0;

  /** The list rows' selection mode, the variable that the profile rows read as ProfileBindingIds.selected. */
  public static final int emptyState = 40;
}
