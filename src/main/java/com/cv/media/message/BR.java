package com.cv.media.message;

/**
 * Variable ids for data binding; message and viewModel are set in a static block, so they are not
 * compile-time constants and are read at run time rather than inlined.
 */
public class BR {
  public static final int ALL;

  public static final int message;

  public static final int viewModel;

  // The message screens name the same two ids in capitals.
  public static final int MESSAGE = 16;

  public static final int VIEW_MODEL = 24;

  static {
    ALL = 0;
    message = 16;
    viewModel = 24;
  }
}
