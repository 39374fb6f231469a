/*
 * Holds seven named int constants for index and badge entries; six are fixed where they are
 * declared and one is set in the static block below.
 */
package com.cv.media.lib.settings;

public final class SettingsIndexResources {

  public static final int setting_index_generic;
  public static final int setting_subtitles_index = 2132148228;

  /**
   * These five badge values run one apart, from 2132148229 to 2132148233, in the order they are
   * declared.
   */
  public static final int standalone_badge = 2132148229;
  public static final int standalone_badge_gravity_bottom_end = 2132148230;
  public static final int standalone_badge_gravity_bottom_start = 2132148231;
  public static final int standalone_badge_gravity_top_start = 2132148232;
  public static final int standalone_badge_offset = 2132148233;

  // Assigned at class initialization, so this is not a compile-time constant
  static {
    setting_index_generic = 2132148227;
  }
}
