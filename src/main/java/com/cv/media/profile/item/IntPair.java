/*
 * Holds two mutable int values and has no behaviour of its own.
 */
package com.cv.media.profile.item;

public class IntPair {
  public int first;
  public int second;
}
