/*
 * Reads, once per instance, which menu categories and adult-content options are visible from the
 * account configuration, and keeps the adult lock choice in shared preferences. getInstance builds
 * the singleton on first use, and createInstance can be called again to rebuild it and reread
 * every flag, since the getters only return values captured in the constructor. setAdultLock is
 * the only mutator, and it writes through to preferences so that a rebuilt instance sees the same
 * lock state.
 */
package com.mm.droid.livetv;

import app.core.SharedPrefs;
import com.mm.droid.livetv.account2.AccountManager;

public class CategoryVisibility {
    private static CategoryVisibility instance;
    private boolean searchShown = false;
    private boolean favoriteShown = false;
    private boolean subscribeShown = false;
    private boolean infoShown = false;
    private boolean lockShown = true;
    private boolean adultLock = true;
    private boolean adultAccountShown = false;
    private boolean adultClassifyShown = false;
    private boolean adultInfoShown = false;
    private boolean phoneLoginShown;

    /**
     * The field initializers are overwritten here. Config keys missing from AccountManager fall
     * back to false, except category_show_lock, which defaults to true. adultLock comes from
     * preferences and defaults to false, not to the field's initial true.
     */
    private CategoryVisibility() {
        this.searchShown = AccountManager.getInstance().getCfgBoolean("category_show_search", false);
        this.favoriteShown = AccountManager.getInstance().getCfgBoolean("category_show_favorite", false);
        this.subscribeShown = AccountManager.getInstance().getCfgBoolean("category_show_subscribe", false);
        this.infoShown = AccountManager.getInstance().getCfgBoolean("category_show_info", false);
        this.adultAccountShown = AccountManager.getInstance().getCfgBoolean("category_adulttv_show_account", false);
        this.adultClassifyShown = AccountManager.getInstance().getCfgBoolean("category_adulttv_show_classify", false);
        this.adultInfoShown = AccountManager.getInstance().getCfgBoolean("category_adulttv_show_info", false);
        this.phoneLoginShown = AccountManager.getInstance().getCfgBoolean("category_show_phone_login", false);
        this.lockShown = AccountManager.getInstance().getCfgBoolean("category_show_lock", true);
        this.adultLock = SharedPrefs.getBoolean("category_adult_lock", false);
    }

    public static CategoryVisibility getInstance() {
        // Only the first call builds the instance; later calls return it unchanged until
        // createInstance runs again.
        if (instance == null) {
            synchronized (CategoryVisibility.class) {
                createInstance();
            }
        }
        return instance;
    }

    public static void createInstance() {
        instance = new CategoryVisibility();
    }

    // True when the adult lock is off or the lock category is hidden.
    public boolean isAdultLockRequired() {
        // Example: adultLock true and lockShown true gives false, while either flag being false
        // gives true.
        return !this.adultLock || !this.lockShown;
    }

    public boolean isAdultLock() {
        return this.adultLock;
    }

    public boolean isAdultAccountShown() {
        return this.adultAccountShown;
    }

    public boolean isSearchShown() {
        return this.searchShown;
    }

    public boolean isFavoriteShown() {
        return this.favoriteShown;
    }

    public boolean isSubscribeShown() {
        return this.subscribeShown;
    }

    public boolean isInfoShown() {
        return this.infoShown;
    }

    public boolean isLockShown() {
        return this.lockShown;
    }

    public boolean isPhoneLoginShown() {
        return this.phoneLoginShown;
    }
    public boolean setAdultLock(boolean lock) {
        // Persisting as well as setting the field keeps a later createInstance from reverting this
        // choice.
        adultLock = lock;
        SharedPrefs.putBoolean2("category_adult_lock", lock);
        return adultLock;
    }
}
