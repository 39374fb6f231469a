/*
 * Holds the int ids that setVariable and the field-change handlers compare against.
 */
package com.cv.media.feedback;

/**
 * Variable ids of the feedback fragment layout, equal to the ids of the same names in BR.
 */
public class FeedBackBindingVariables {
  public static final int _all = 0;

  public static final int viewModel = 24;
}
