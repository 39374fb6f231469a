/*
 * Re-exports the ids of the live menu's string resources and the account label as constants. They
 * are ids, not texts, so callers still resolve them through a Context or Resources.
 */
package com.mm.droid.livetv;

/**
 * Ids of the string resources this module reads, taken from the generated R so each matches the
 * packaged resource table.
 */
public final class StringRes {

    private StringRes() {
    }

    public static final int menu_channel = R.string.menu_channel;
    public static final int menu_favorite = R.string.menu_favorite;
    public static final int menu_info = R.string.menu_info;
    public static final int menu_lock = R.string.menu_lock;
    public static final int menu_phone_app = R.string.menu_phone_app;
    public static final int menu_search = R.string.menu_search;
    public static final int menu_subscribe = R.string.menu_subscribe;
    public static final int my_account = R.string.my_account;
}
