/*
 * Maps resource names to fixed int identifiers held as compile-time constants, so callers get the
 * values inlined and can use them directly, including as switch case labels. Values rise strictly
 * from adult_icon to welcome_bg, and no two constants share a value.
 */
package com.mm.droid.livetv;

/**
 * The class is final, so it cannot be subclassed. It holds only static constants, so there is no
 * state to share and no call order to keep.
 */
public final class DrawableIds {
   /**
    * Because these values are inlined into compiled callers, a changed value here takes effect in
    * a caller only after that caller is recompiled.
    */
   public static final int adult_icon=2131689472;
   public static final int arrow_left_icon=2131689473;
   public static final int arrow_right_icon=2131689474;
   public static final int arrow_up=2131689475;
   public static final int back_icon=2131689476;
   /**
    * Each _focus constant that has a same-named base sits one above it, as clear_icon at
    * 2131689477 and clear_icon_focus at 2131689478; nothing enforces this pattern.
    */
   public static final int clear_icon=2131689477;
   public static final int clear_icon_focus=2131689478;
   public static final int del_icon1=2131689479;
   public static final int delete_icon=2131689480;
   public static final int delete_icon_focus=2131689481;
   public static final int favorite=2131689482;
   public static final int feedback_fail=2131689483;
   public static final int feedback_failed=2131689484;
   public static final int feedback_focus=2131689485;
   public static final int feedback_success=2131689486;
   public static final int feedback_unfocus=2131689487;
   public static final int forbidden_eighteen=2131689488;
   /**
    * The sequence skips two values between forbidden_eighteen and icon_about, and similar gaps
    * follow info_icon, play_menu_favorite_focus and qr_placehodler.
    */
   public static final int icon_about=2131689491;
   public static final int icon_about_focus=2131689492;
   public static final int icon_epg=2131689493;
   public static final int info_icon=2131689494;
   public static final int left_icon=2131689496;
   public static final int load_bg=2131689497;
   public static final int menu_account=2131689498;
   public static final int menu_account_focus_icon=2131689499;
   public static final int menu_account_icon=2131689500;
   public static final int menu_channel=2131689501;
   public static final int menu_collection_focus_icon=2131689502;
   public static final int menu_collection_icon=2131689503;
   public static final int menu_favorite=2131689504;
   public static final int menu_icon=2131689505;
   public static final int menu_info=2131689506;
   public static final int menu_lock_check=2131689507;
   public static final int menu_lock_focus=2131689508;
   public static final int menu_lock_icon=2131689509;
   public static final int menu_messge_focus_icon=2131689510;
   public static final int menu_messge_icon=2131689511;
   public static final int menu_phone=2131689512;
   public static final int menu_phone_focus_icon=2131689513;
   public static final int menu_phone_unfocus_icon=2131689514;
   public static final int menu_playback_focus_icon=2131689515;
   public static final int menu_search=2131689516;
   public static final int menu_search_focus_icon=2131689517;
   public static final int menu_search_icon=2131689518;
   public static final int menu_subscribe=2131689519;
   public static final int menu_time_focus_icon=2131689520;
   public static final int menu_time_icon=2131689521;
   public static final int menu_tv_focus_icon=2131689522;
   public static final int menu_tv_icon=2131689523;
   public static final int myaccount_failure_icon=2131689524;
   public static final int myaccount_notice_icon=2131689525;
   public static final int myaccount_successful_icon=2131689526;
   public static final int net_speed_icon=2131689527;
   public static final int no_signal=2131689528;
   public static final int ok_icon=2131689529;
   public static final int ok_icon_old=2131689530;
   public static final int play_menu_epg=2131689531;
   public static final int play_menu_epg_focus=2131689532;
   public static final int play_menu_favorite=2131689533;
   public static final int play_menu_favorite_focus=2131689534;
   public static final int qr_placehodler=2131689538;
   public static final int refresh_icon=2131689541;
   public static final int return_icon=2131689542;
   public static final int right_icon=2131689543;
   public static final int stopplay=2131689544;
   public static final int successfully_icon=2131689545;
   public static final int tip_warning=2131689546;
   public static final int trial_back=2131689547;
   public static final int tve_adult_bg_focus=2131689548;
   public static final int tve_bg_focus=2131689549;
   public static final int tve_menu_bg=2131689550;
   public static final int unfavorite=2131689551;
   public static final int unfavorite_unfocus=2131689552;
   public static final int video_finish_bg=2131689553;
   /**
    * When adding a constant, give it a value no other constant here uses, because two equal values
    * would clash as case labels in one switch.
    */
   public static final int welcome_bg=2131689554;
}
