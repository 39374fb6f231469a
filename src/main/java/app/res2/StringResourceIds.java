/*
 * Groups named int constants for string entries, each a fixed number. Most are assigned where
 * declared; six are blank finals filled in by the static block, which gives them the same kind of
 * value but keeps them from being compile-time constants.
 */
package app.res2;

public final class StringResourceIds {
  /**
   * The values are not one unbroken run: abc_capital_on is 2131886115 but abc_search_hint jumps to
   * 2131886126, so each number must be kept as given rather than derived from its neighbour.
   */
  public static final int abc_action_bar_home_description = 2131886108;
  public static final int abc_action_bar_up_description = 2131886109;
  public static final int abc_action_menu_overflow_description = 2131886110;
  public static final int abc_action_mode_done = 2131886111;
  public static final int abc_activity_chooser_view_see_all = 2131886112;
  public static final int abc_activitychooserview_choose_application = 2131886113;
  public static final int abc_capital_off = 2131886114;
  public static final int abc_capital_on = 2131886115;
  public static final int abc_search_hint = 2131886126;
  public static final int abc_searchview_description_clear = 2131886127;
  public static final int abc_searchview_description_query = 2131886128;
  public static final int abc_searchview_description_search = 2131886129;
  public static final int abc_searchview_description_submit = 2131886130;
  public static final int abc_searchview_description_voice = 2131886131;
  public static final int abc_shareactionprovider_share_with = 2131886132;
  public static final int abc_shareactionprovider_share_with_application = 2131886133;
  public static final int abc_toolbar_collapse_description = 2131886134;
  public static final int customactivityoncrash_error_activity_close_app = 2131886570;
  public static final int customactivityoncrash_error_activity_error_details = 2131886571;
  /**
   * Declared without a value, so Java requires the static block to assign it exactly once, and
   * other classes read it at run time instead of copying the number in when they compile.
   */
  public static final int customactivityoncrash_error_activity_error_details_clipboard_label;
  public static final int customactivityoncrash_error_activity_error_details_close;
  public static final int customactivityoncrash_error_activity_error_details_copied;
  public static final int customactivityoncrash_error_activity_error_details_copy;
  public static final int customactivityoncrash_error_activity_error_details_title;
  public static final int customactivityoncrash_error_activity_error_occurred_explanation = 2131886577;
  public static final int customactivityoncrash_error_activity_restart_app;
  public static final int search_menu_title = 2131887211;
  public static final int status_bar_notification_info_overflow = 2131887303;

  static {
    customactivityoncrash_error_activity_error_details_clipboard_label = 2131886572;
    customactivityoncrash_error_activity_error_details_close = 2131886573;
    customactivityoncrash_error_activity_error_details_copied = 2131886574;
    customactivityoncrash_error_activity_error_details_copy = 2131886575;
    customactivityoncrash_error_activity_error_details_title = 2131886576;
    customactivityoncrash_error_activity_restart_app = 2131886578;
  }
}
