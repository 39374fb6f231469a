/*
 * Unlike the R holders these are literal numbers, so a change in the generated ids is not picked
 * up here.
 */
package com.cv.media.profile2;

/**
 * Variable ids of the profile layouts, with the app-wide values of the merged build; all is the id
 * 0 that a LiveData change reports.
 */
public class BR {
  public static final int all = 0;

  public static final int loading = 32;

  public static final int viewModel = 24;
}
