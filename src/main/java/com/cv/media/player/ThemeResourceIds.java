/*
 * Holds six integer ids as compile-time constants. Java inlines such constants into the code that
 * reads them, so changing a value requires recompiling every user.
 */
package com.cv.media.player;

public final class ThemeResourceIds {
  public static final int abc_config_actionMenuItemAllCaps = 2131034113;

  public static final int abc_action_bar_embed_tabs = 2131034112;

  public static final int default_line_indicator_centered = 2131034116;

  public static final int default_autoplay = 2131034115;

  public static final int default_show_timer = 2131034117;

  public static final int mtrl_btn_textappearance_all_caps = 2131034118;
}
