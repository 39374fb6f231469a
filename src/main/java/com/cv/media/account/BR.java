/*
 * Holds only constants; viewModel is 24 here as in BindingVariables, while loading, 32, appears
 * only in this class.
 */
package com.cv.media.account;

/**
 * Variable ids of the account layouts, with the app-wide values of the merged build; ALL, all
 * and _all are the same id 0 that a LiveData change reports.
 */
public class BR {
  public static final int ALL = 0;

  public static final int _all = 0;

  public static final int all = 0;

  public static final int loading = 32;

  public static final int viewModel = 24;
}
