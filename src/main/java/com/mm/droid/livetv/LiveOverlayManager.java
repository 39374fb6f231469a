/*
 * Owns the overlays drawn over live playback: a menu popup, an EPG dialog, an exit dialog, a
 * current-programme popup and a trial popup. All five are built once in the private constructor
 * and are then shown, toggled or dismissed through the methods below. The shared Handler runs
 * timed hide tasks: the menu closes after one minute and the info popup after a configured
 * interval. Those tasks are cancelled on dismissal or re-show so that a stale timer does not close
 * a newer display. Channel flags stored by updateChannelFlags are later used when the menu is
 * rebuilt.
 */
package com.mm.droid.livetv;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.osd.EpgDialog;
import com.mm.droid.livetv.popup.ActionListener;
import com.mm.droid.livetv.popup.CurrentEpgPopup;
import com.mm.droid.livetv.popup.MenuPopup;
import com.mm.droid.livetv.popup.TrialPopup;
import com.mm.droid.livetv.util.ActivityChecks;
import com.mm.droid.livetv.view.ExitDialog;

import java.util.concurrent.TimeUnit;

/**
 * Overlay visibility manager for live TV.
 *
 * Creates and manages the popups and dialogs shown over live TV:
 * MenuPopup, EpgDialog, ExitDialog, CurrentEpgPopup and TrialPopup,
 * and performs their show/dismiss/toggle operations.
 */
public class LiveOverlayManager {
    /**
     * The field names do not follow the types: osdPresenter holds the EpgDialog, epgPanel holds
     * the ExitDialog, infoPopup holds the CurrentEpgPopup and sidePopup holds the TrialPopup.
     */
    private MenuPopup menuPopup;
    private EpgDialog osdPresenter;
    private ExitDialog epgPanel;
    private CurrentEpgPopup infoPopup;
    private TrialPopup sidePopup;
    private Activity activity;

    /**
     * Copied from the last non-null channel given to updateChannelFlags and passed to
     * MenuPopup.rebuildMenu.
     */
    private int favoriteFlag = 0;
    private boolean allowNormal = true;
    private boolean adultChannel = false;

    private Handler handler;
    /**
     * Auto-hide delay for the info popup, read once at construction from the
     * "epg_current_interval" config value, with a default of 10000 ms.
     */
    private int intervalMillis;

    /**
     * Posted by toggleMenu with a one-minute delay and removed in the menu's dismiss listener, so
     * closing the menu by hand cancels the pending hide.
     */
    private Runnable hideMenuTask = new Runnable() {
        @Override
        public void run() {
            menuPopup.dismiss();
        }
    };
    /**
     * Posted by showInfo after intervalMillis. It is removed when the popup is re-shown or hidden
     * through hideInfoIfShowing.
     */
    private Runnable hideInfoTask = new Runnable() {
        @Override
        public void run() {
            infoPopup.dismiss();
        }
    };

    private LiveOverlayManager(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.intervalMillis = AccountManager.getInstance().getCfgInt("epg_current_interval", 10 * 1000);

        initMenu();
        initEpg();
        initInfoPopup();
        initOsd();
        initSidePopup();
    }

    /**
     * Skips null popups and swallows any exception from dismiss, so one failing popup does not
     * stop dismissAll from closing the others.
     */
    private static void dismissSafely(PopupWindow popup) {
        try {
            if (popup != null) {
                popup.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private void initInfoPopup() {
        infoPopup = new CurrentEpgPopup(activity, handler);
    }

    private void initOsd() {
        osdPresenter = new EpgDialog(activity, null, handler);
    }

    private void initEpg() {
        epgPanel = new ExitDialog(activity);
    }

    private void initMenu() {
        menuPopup = new MenuPopup(activity);
        menuPopup.setAnimationStyle(StyleIds.showPopupAnimation);
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from the timer or by hand, so a later
                // toggleMenu never inherits an old pending hide.
                handler.removeCallbacks(hideMenuTask);
            }
        });
    }

    private void initSidePopup() {
        sidePopup = new TrialPopup(activity);
        sidePopup.setAnimationStyle(StyleIds.showPopupAnimation);
    }

    /**
     * Factory method. Constructs manager and initializes components.
     */
    public static LiveOverlayManager create(Activity activity, Handler handler) {
        return new LiveOverlayManager(activity, handler);
    }

    /**
     * Dismisses the menu, info and side popups.
     */
    public void dismissAll() {
        dismissSafely(menuPopup);
        dismissSafely(infoPopup);
        dismissSafely(sidePopup);
    }

    /**
     * Hides EPG panel if it is currently showing.
     */
    public void hideEpgIfShowing() {
        if (epgPanel != null && epgPanel.isShowing()) {
            epgPanel.hideDialog();
        }
    }

    /**
     * Hides info popup if showing.
     * @return true if info was hidden, false if it wasn't showing
     */
    public boolean hideInfoIfShowing() {
        // Removing the callback as well keeps the timer from firing later against a popup that may
        // be showing again by then.
        if (infoPopup != null && infoPopup.isShowing()) {
            infoPopup.dismiss();
            handler.removeCallbacks(hideInfoTask);
            return true;
        }
        return false;
    }

    /**
     * Updates the channel flags used by the menu.
     */
    public void updateChannelFlags(com.mm.droid.livetv.model.Channel ch) {
        // A null channel leaves all three flags at their previous values. allowNormal is always
        // the opposite of adultChannel.
        if (ch != null) {
            favoriteFlag = ch.getIsFavorite();
            allowNormal = !ch.isAdultChannel();
            adultChannel = ch.isAdultChannel();
        }
    }

    /**
     * Shows EPG panel with the given listener, unless it is already showing.
     */
    public void showEpg(ActionListener listener) {
        // While the panel is already showing, the new listener is ignored and the existing one
        // stays attached.
        if (epgPanel.isShowing()) {
            return;
        }

        epgPanel.setListener(listener);
        epgPanel.show();
    }

    /**
     * Shows current EPG info popup.
     */
    public void showInfo(com.mm.droid.livetv.model.Channel ch) {
        if (!ActivityChecks.isActivityValid(activity)) {
            return;
        }
        if (!FeatureFlags.getInstance().isEnabled()) {
            return;
        }

        // When the popup is already up, the pending hide is cancelled so that the timer restarts
        // from this call. A null channel at this point returns with the popup still showing and no
        // hide scheduled.
        if (infoPopup.isShowing()) {
            handler.removeCallbacks(hideInfoTask);
        }

        if (ch == null) {
            return;
        }
        // The channel's programme position is passed increased by one; for example, position 0 is
        // sent as 1.
        infoPopup.showEpg(ch.getChannelId(), ch.getInAllProgramPos() + 1,
                ch.getDname(), ch.getIco());
        infoPopup.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 1);
        infoPopup.enableMarquee();
        handler.postDelayed(hideInfoTask, intervalMillis);
    }

    /**
     * Dismisses info popup and EPG panel.
     */
    public void dismissInfoAndEpg() {
        if (infoPopup != null) {
            infoPopup.dismiss();
        }
        if (epgPanel != null) {
            epgPanel.dismissDialog();
        }
    }

    /**
     * Toggles the OSD dialog for a channel.
     * Checks adult channel and activity validity.
     */
    public void toggleOsd(com.mm.droid.livetv.model.Channel ch) {
        // Dismissal does not look at the channel, but opening it reads ch, so ch must be non-null
        // whenever the dialog is closed. Adult channels never open it.
        if (osdPresenter.isShowing()) {
            osdPresenter.dismiss();
        } else {
            if (ch.isAdultChannel()) {
                return;
            }
            if (!ActivityChecks.isActivityValid(activity)) {
                return;
            }
            osdPresenter.show(ch);
        }
    }

    /**
     * Toggles menu popup.
     */
    public void toggleMenu() {
        if (menuPopup.isShowing()) {
            menuPopup.dismiss();
        } else {
            if (!ActivityChecks.isActivityValid(activity)) {
                return;
            }
            // When favorites are not shown, the menu is not rebuilt and keeps the content from its
            // last build.
            if (CategoryVisibility.getInstance().isFavoriteShown()) {
                menuPopup.rebuildMenu(favoriteFlag, allowNormal, adultChannel);
            }
            menuPopup.showAtLocation((View) activity.findViewById(android.R.id.content),
                    Gravity.CENTER, 0, 0);
            handler.postDelayed(hideMenuTask, TimeUnit.MINUTES.toMillis(1));
        }
    }

    /**
     * Sets side popup visibility.
     */
    public void setSidePopupVisible(boolean show) {
        // The popup is anchored to the top-left of the content view and is shown only if it is not
        // already visible; hiding is skipped when it is not showing.
        if (show) {
            if (!ActivityChecks.isActivityValid(activity)) {
                return;
            }
            if (!sidePopup.isShowing() && activity != null) {
                sidePopup.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.TOP | Gravity.LEFT, 0, 0);
            }
        } else {
            if (sidePopup.isShowing()) {
                sidePopup.dismiss();
            }
        }
    }
}
