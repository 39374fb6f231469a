/*
 * Three int constants, compile-time values that referencing code inlines when compiled.
 */
package com.cv.media.netdisk;

public final class NetdiskIds {
  public static final int cloud_site_icon = 2130903041;
  public static final int cloud_site_list = 2130903042;

  public static final int exo_controls_playback_speeds = 2130903044;
}
