/*
 * Shows a full-screen, transparent dialog with a vertical left menu of tags and a frame that holds
 * the child fragment of the selected tag. Most OsdView calls from the presenter are forwarded to
 * the channel-list fragment. onCreateView builds the tags from account state and category
 * visibility, then the menu items, the tag-to-fragment entries, the recycler and the width
 * animators. Selecting a row switches the child fragment with hide and show transactions and
 * expands the menu, while the dialog key listener moves focus between menu and fragment and
 * collapses or expands the menu. Every key-down restarts an idle timer whose expiry, like Back,
 * hides the dialog without dismissing it.
 */
package com.mm.droid.livetv.osd.programmenu;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TypefaceUtils;
import logging.Logger;

import com.mm.droid.livetv.AnimRes;
import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.CategoryVisibility;
import com.mm.droid.livetv.DimenRes;
import com.mm.droid.livetv.DrawableResources;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.channel.ChannelManager;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.event.bus.TripleInt;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.model.MenuItem;
import com.mm.droid.livetv.osd.menufragment.ChannelFragment;
import com.mm.droid.livetv.osd.menufragment.ContactFragment;
import com.mm.droid.livetv.osd.menufragment.FavoriteFragment;
import com.mm.droid.livetv.osd.menufragment.LockFragment;
import com.mm.droid.livetv.osd.menufragment.MenuBaseFragment;
import com.mm.droid.livetv.osd.menufragment.MyAccountFragment;
import com.mm.droid.livetv.osd.menufragment.PhoneLoginFragment;
import com.mm.droid.livetv.osd.menufragment.SearchChannelFragment;
import com.mm.droid.livetv.osd.menufragment.SubscribeFragment;
import com.mm.droid.livetv.osd.overlay.OsdPresenter;
import com.mm.droid.livetv.osd.overlay.OsdView;
import com.mm.droid.livetv.osd.recyclerviewadapter.BaseHeaderAdapter;
import com.mm.droid.livetv.osd.recyclerviewadapter.LeftMenuAdapter;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import androidx.fragment.app.FragmentTransaction;

/**
 * Holds the menu state that the key listener, the recycler callbacks and the lifecycle methods
 * share. showing records whether the dialog is meant to be on screen, stopped whether onStop has
 * run, and rootView is null before onCreateView and after onDestroyView.
 */
public class ProgramMenuFragmentDialogMfcHot extends DialogFragment implements OsdView {

    private final int collapsedWidth = 8;

    private RecyclerView menuRecycler;

    private LeftMenuAdapter menuAdapter = null;

    private List<MenuItem> menuItems = null;

    /**
     * True while the left menu is collapsed. showMenu and hideMenu only animate when this flag
     * differs from the wanted state, so repeated key presses start no second animation.
     */
    private boolean menuHidden = false;

    private boolean arrowVisible = false;

    /**
     * Multiplier used by the hide animation: 8 shrinks the menu to about a fifth of its width, 10
     * shrinks it to zero. The key listener sets it before hiding, and the end of the hide
     * animation puts it back to 8.
     */
    private int arrowMargin = 8;

    private LinearLayout arrowLayout;

    /**
     * Ordered tags of the menu rows. buildMenuTags replaces this array, and its order gives the
     * row index that indexOfChannelList and indexOfSelectedTag return.
     */
    private String[] menuTags = {"Channel List"};

    private FrameLayout frameContainer;

    private TextView sessionText;

    private ImageView arrowImage;

    /**
     * Tag-to-fragment pairs built in menuTags order. switchFragment searches them by name and does
     * nothing while this list is null or empty, as it is after dismissMenu.
     */
    private List<MenuEntry> menuEntries = null;

    /**
     * currently shown menu fragment
     */
    private MenuBaseFragment currentFragment = null;

    /**
     * Adapter position of the selected menu row. It starts at 1 and is set from currentTag in
     * resetMenu and from the chosen row in the selection listener.
     */
    private int selectedIndex = 1;

    /**
     * Set at the end of showMenuDialog and cleared by hideDialog and dismissMenu; onStart and
     * onResume branch on it.
     */
    private boolean showing = false;

    private Context context;

    private LayoutInflater inflater;

    private View rootView;

    private LinearLayout menuLayout;

    private LinearLayout containerLayout;

    /**
     * Last value passed to updateHistory, kept here as well as forwarded to the channel fragment.
     */
    private TripleInt channelListener;

    private ChannelFragment channelFragment;

    /**
     * Category names in the order ChannelManager returns them; buildFragments uses them as keys
     * into channelMap.
     */
    private List<String> channelIds = new ArrayList<>();

    private Map<String, List<Channel>> channelMap;

    /**
     * Base of the idle timeout; resetIdleTimer multiplies it by 30.
     */
    private final int idleDelay = 2000;

    private OsdPresenter listener;

    private ValueAnimator hideAnimator;

    private ValueAnimator showAnimator;

    /**
     * Set in onStop and cleared in onStart; while it is true, row selection events are ignored.
     */
    private boolean stopped = false;

    /**
     * Makes the first row selection skip notifyMenuChanged for the previous index.
     */
    private boolean firstSelect = true;

    /**
     * Called by the adapter with a row position. When the position differs from the selected row,
     * the recycler scrolls there and focuses that row.
     */
    BaseHeaderAdapter.OnItemActionListener selectCallback = new BaseHeaderAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(int position, Object item) {
            if (selectedIndex != position) {
                menuRecycler.scrollToPosition(position);
                // The holder is null while the row is not laid out, in which case the scroll
                // happens without a focus request.
                if (menuRecycler.findViewHolderForAdapterPosition(position) != null) {
                    menuRecycler.findViewHolderForAdapterPosition(position).itemView.requestFocus();
                }
            }
        }
    };

    /**
     * Pairs a tag with its fragment. The fragment stays null for a tag that no branch of
     * buildFragments matches, and switchFragment returns on a null fragment.
     */
    private class MenuEntry {
        String name;
        MenuBaseFragment fragment;
    }

    public ProgramMenuFragmentDialogMfcHot() {
    }

    /**
     * Tags whose fragment has been added to the frame during this view's lifetime, so each
     * fragment is added at most once; onDestroyView clears the list.
     */
    private List<String> addedTags = new ArrayList<>();

    /**
     * current selected tag
     */
    private String currentTag = "Channel List";

    /**
     * Expands a collapsed menu by making it visible and running showAnimator. The end of that
     * animation makes the recycler focusable and shows the session text. Nothing happens when the
     * menu is already expanded.
     */
    private void showMenu() {
        if (menuHidden) {
            if (menuLayout.getVisibility() != View.VISIBLE) {
                menuLayout.setVisibility(View.VISIBLE);
            }

            showAnimator.setCurrentPlayTime(30);
            showAnimator.start();
            menuHidden = false;
        }
    }

    private void hideArrow() {
        if (arrowLayout.getVisibility() == View.VISIBLE) {
            arrowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the arrow layout only when there is more than one menu item, so a single-tag menu
     * never shows it.
     */
    private void updateArrowVisibility() {
        if (!isArrowEnabled()) {
            arrowLayout.setVisibility(View.GONE);
        } else {
            if (arrowLayout.getVisibility() != View.VISIBLE) {
                arrowLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True for two or more menu items. After dismissMenu empties menuItems it returns false.
     */
    private boolean isArrowEnabled() {
        return menuItems.size() > 1;
    }

    private void shakeMenu() {
        Animation shake = AnimationUtils.loadAnimation(getContext(), AnimRes.arrow_shake);
        menuLayout.startAnimation(shake);
    }

    /**
     * Shows the child fragment for tag in the frame container, hides the previous one and keeps
     * currentFragment in step. A tag with no entry, or an entry with a null fragment, leaves
     * everything unchanged.
     */
    private void switchFragment(String tag) {
        // Returns silently when there are no entries, no tag, or the fragment is not attached
        // (isAdded). Fragment transactions need a FragmentManager that belongs to an attached host.
        if (menuEntries == null || menuEntries.size() <= 0) {
            return;
        }

        if (TextUtils.isEmpty(tag))
            return;

        if (!isAdded())
            return;

        // Takes a fast path when a fragment with this tag is already registered. It is shown, and
        // the current fragment hidden, only when it is hidden; either way the method returns there.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            // A registered fragment that is already visible is left as it is, and currentFragment
            // is not changed in that case.
            if (fragment.isHidden()) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }

                transaction.show(fragment).commitAllowingStateLoss();
                currentFragment = (MenuBaseFragment) fragment;
            }
            return;
        }

        // Slow path: the entry with this name supplies the fragment. It is added under tag unless
        // the manager already holds it or it was added before, and then shown, with its title
        // taken from currentTag rather than from tag.
        try {
            for (int i = 0; i < menuEntries.size(); i++) {
                if (TextUtils.equals(tag, menuEntries.get(i).name)) {
                    MenuBaseFragment f = menuEntries.get(i).fragment;
                    if (f == null)
                        return;

                    // Choosing the row of the fragment already shown starts no transaction.
                    if (f.equals(currentFragment)) {
                        return;
                    }

                    FragmentManager fm = getChildFragmentManager();

                    FragmentTransaction transaction1 = fm.beginTransaction();
                    if (fm.findFragmentByTag(tag) == null || !f.isAdded()) {
                        if (!addedTags.contains(tag)) {
                            try {
                                transaction1.add(ResourceIds.frame_container, f, tag);
                                addedTags.add(tag);
                            } catch (Exception e) {
                            }
                        }
                    }

                    if (currentFragment != null) {
                        transaction1.hide(currentFragment);
                    }

                    f.setTitle(currentTag);

                    transaction1.show(f);
                    // commitAllowingStateLoss lets the switch go through even after the host has
                    // saved its state.
                    transaction1.commitAllowingStateLoss();

                    currentFragment = f;
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error("switchFragment %s error %s", tag, e.toString());
        }
    }

    /**
     * Row index of "Channel List", or 0 when there is only one tag or the tag is absent. With "My
     * Account" first, for example, it returns 1.
     */
    private int indexOfChannelList() {
        int channelList = 0;
        if (menuTags.length > 1) {
            for (int i = 0; i < menuTags.length; i++) {
                if (TextUtils.equals(menuTags[i], "Channel List")) {
                    channelList = i;
                    break;
                }
            }
        }
        return channelList;
    }

    /**
     * With tags [My Account, Channel List, Search] and currentTag "Search" this returns 2. An
     * unknown tag, or a single-tag menu, gives 0.
     */
    private int indexOfSelectedTag() {
        int index = 0;
        if (menuTags.length > 1) {
            for (int i = 0; i < menuTags.length; i++) {
                if (TextUtils.equals(menuTags[i], currentTag)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * A single Timer kept for the dialog's lifetime; every idle task is scheduled on its
     * background thread.
     */
    private Timer idleTimer = new Timer();

    /**
     * The pending idle task. resetIdleTimer replaces it on each call, and onStop cancels it.
     */
    private TimerTask hideTask;

    /**
     * This runs on the idle Timer'FragmentTransaction thread. It hands the work to ThreadUtils, so the dialog is
     * hidden through resetTimer and hideDialog rather than touched from the timer thread.
     */
    private void onIdleTimeout() {
        ThreadUtils.runOnMainOrBackground(new Runnable() {
            @Override
            public void run() {
                resetTimer();
            }
        });
    }

    /**
     * Builds the two 100 ms width animators for the left menu from the left_menu_width_bg
     * dimension. onCreateView calls this after findViews, because both animator listeners write
     * menuLayout's width.
     */
    private void initAnimators() {
        final int menuWidth = (int) context.getResources().getDimension(DimenRes.left_menu_width_bg);

        //hiding
        hideAnimator = ValueAnimator.ofInt(0, menuWidth / 10);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                menuLayout.getLayoutParams().width = menuWidth - value * arrowMargin;
                menuLayout.requestLayout();

                // The session text is hidden as soon as the collapse starts.
                if (sessionText.getVisibility() == View.VISIBLE) {
                    sessionText.setVisibility(View.GONE);
                }
            }
        });
        hideAnimator.setDuration(100);
        hideAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the default so the next collapse uses margin 8 unless the key listener
                // sets 10 again.
                arrowMargin = 8;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        //showing
        showAnimator = ValueAnimator.ofInt(0, menuWidth / 10);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                menuLayout.getLayoutParams().width = value * 10;
                menuLayout.requestLayout();
            }
        });
        showAnimator.setDuration(100);
        showAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // resetMenu makes the recycler non-focusable; focus on it is allowed again only
                // once the menu is fully expanded.
                if (!menuRecycler.isFocusable()) {
                    menuLayout.setFocusable(false);
                    menuRecycler.setFocusable(true);
                }

                sessionText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    /**
     * Reads categories and channels, builds the menu items and fragments from menuTags, and wires
     * up the recycler. It depends on buildMenuTags and findViews having run first.
     */
    private void loadData() {
        channelIds = ChannelManager.getInstance().getCategoryNames();
        channelMap = ChannelManager.getInstance().getChannelsByCategory();

        buildMenuItems();
        buildFragments();

        setupRecycler();

        sessionText.setText(AccountManager.getInstance().getSessionId());
    }

    /**
     * Makes the window fill the screen, anchored at the bottom, with the left-menu colour as its
     * background, then puts the menu back into its opening state.
     */
    private void setupWindow() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorRes.color_leftmenu)));

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        resetMenu();
    }

    /**
     * Creates one entry per tag, in menuTags order, each holding a new fragment for that tag. A
     * tag that no branch matches gets an entry with a null fragment.
     */
    private void buildFragments() {
        if (menuEntries == null) {
            menuEntries = new ArrayList<>();
        }

        // Fetches the category names again if loadData received none.
        if (channelIds.isEmpty()) {
            channelIds = ChannelManager.getInstance().getCategoryNames();
        }

        menuEntries.clear();
        MenuEntry entry;
        for (int i = 0; i < menuTags.length; i++) {
            entry = new MenuEntry();
            entry.name = menuTags[i];
            if (TextUtils.equals(menuTags[i], "My Account")) {
                entry.fragment = MyAccountFragment.getInstance(listener);
            } else if (TextUtils.equals(menuTags[i], "Channel List")) {
                // channelFragment is kept so that the OsdView methods can forward to it.
                channelFragment = ChannelFragment.getInstance(channelMap, channelIds, listener);
                entry.fragment = channelFragment;
            } else if (TextUtils.equals(menuTags[i], "Search")) {
                entry.fragment = SearchChannelFragment.getInstance(listener);
            } else if (TextUtils.equals(menuTags[i], "Favorite")) {
                // With no categories the method returns here, so this tag and every later tag get
                // no entry.
                if (channelIds == null || channelIds.isEmpty()) {
                    return;
                }
                // The favorites fragment is built from the channel list of the first category.
                List<Channel> channels = channelMap.get(channelIds.get(0));
                entry.fragment = FavoriteFragment.create(channels);
            } else if (TextUtils.equals(menuTags[i], "Subscribe List")) {
                entry.fragment = SubscribeFragment.getInstance();
            } else if (TextUtils.equals(menuTags[i], "Info")) {
                entry.fragment = ContactFragment.create(listener);
            } else if (TextUtils.equals(menuTags[i], "Lock")) {
                // Collects the names of categories whose first channel is an adult channel;
                // missing or empty categories are skipped.
                List<String> lockingChannels = new ArrayList<>();
                List<Channel> channels;
                for (int j = 0; j < channelIds.size(); j++) {
                    channels = channelMap.get(channelIds.get(j));
                    if (channels != null && channels.size() > 0) {
                        if (channels.get(0).isAdultChannel()) {
                            lockingChannels.add(channelIds.get(j));
                        }
                    }
                }

                entry.fragment = LockFragment.createInstance(lockingChannels, listener);
            } else if (TextUtils.equals(menuTags[i], "phone_login")) {
                entry.fragment = PhoneLoginFragment.getInstance();
            }

            menuEntries.add(entry);
        }
    }

    /**
     * Rebuilds menuTags from account and visibility state. The array grows by one for each
     * optional tag, and index always points at the next free slot. For example, without
     * multi-login, with login type 0, time left above expire_show_ms, and only Search and Info
     * visible, the result is [Channel List, Search, Info].
     */
    private void buildMenuTags() {
        menuTags = new String[]{"Channel List"};
        long expireShowInMillis = AccountManager.getInstance().getCfgLong("expire_show_ms", LiveConfig.retentionDuration);
        long dueTime = AccountManager.getInstance().getExpireTs();
        // Time left until the account expires, measured by server time; the non-multi-login branch
        // shows "My Account" once this falls to expire_show_ms or below.
        long timeLeft = dueTime - ServerClock.getInstance().now();
        int index = 0;
        // With multi-login support, "My Account" depends only on login type 3 plus the
        // adult-account visibility flag. Otherwise it appears for any login type other than 0, or
        // when expiry is near.
        if (FeatureFlags.getInstance().isMultiLoginSupported()) {
            if (AccountManager.getInstance().getLoginType() == 3) {
                if (CategoryVisibility.getInstance().isAdultAccountShown()) {
                    menuTags[0] = "My Account";
                    menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
                    index = 1;
                }
            }
        } else {
            if (AccountManager.getInstance().getLoginType() != 0 || timeLeft <= expireShowInMillis) {
                menuTags[0] = "My Account";
                menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
                index = 1;
            }
        }


        // Overwrites slot 0 when no "My Account" row was added, or fills slot 1 after it.
        menuTags[index++] = "Channel List";

        if (CategoryVisibility.getInstance().isSearchShown()) {
            menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
            menuTags[index++] = "Search";
        }

        if (CategoryVisibility.getInstance().isFavoriteShown()) {
            menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
            menuTags[index++] = "Favorite";
        }

        if (CategoryVisibility.getInstance().isInfoShown()) {
            menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
            menuTags[index++] = "Info";
        }

        if (CategoryVisibility.getInstance().isLockShown()) {
            menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
            menuTags[index++] = "Lock";
        }

        if (CategoryVisibility.getInstance().isPhoneLoginShown()) {
            menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
            menuTags[index++] = "phone_login";
        }
    }

    /**
     * Turns each non-empty tag into a MenuItem with a localized name and an icon; a tag with no
     * matching case keeps only its tag. Items follow menuTags order, so when no tag is empty each
     * item's position equals its tag's index.
     */
    private void buildMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }

        menuItems.clear();
        for (int i = 0; i < menuTags.length; i++) {
            if (!TextUtils.isEmpty(menuTags[i])) {
                MenuItem menuItem = new MenuItem();
                menuItem.setMenuTag(menuTags[i]);
                switch (menuTags[i]) {
                    case "Channel List":
                        menuItem.setMenuName(getString(ResourceIds2.menu_channel));
                        menuItem.setMenuId(DrawableResources.leftmenu_icon_channel);
                        break;
                    case "Favorite":
                        menuItem.setMenuName(getString(ResourceIds2.menu_favorite));
                        menuItem.setMenuId(DrawableResources.leftmenu_icon_favorite);
                        break;
                    case "Search":
                        menuItem.setMenuName(getString(ResourceIds2.menu_search));
                        menuItem.setMenuId(DrawableResources.leftmenu_icon_search);
                        break;
                    case "Info":
                        menuItem.setMenuName(getString(ResourceIds2.menu_info));
                        menuItem.setMenuId(DrawableResources.leftmenu_icon_info);
                        break;
                    case "Lock":
                        menuItem.setMenuName(getString(ResourceIds2.menu_lock));
                        menuItem.setMenuId(DrawableResources.leftmenu_icon_lock);
                        break;
                    case "My Account":
                        menuItem.setMenuName(getString(ResourceIds2.my_account));
                        menuItem.setMenuId(DrawableResources.leftmenu_icon_myaccount);
                        break;
                    case "Subscribe List":
                        menuItem.setMenuName(getString(ResourceIds2.menu_subscribe));
                        menuItem.setMenuId(DrawableResources.leftmenu_icon_subscribe);
                        break;
                    case "phone_login":
                        menuItem.setMenuName(getString(ResourceIds2.menu_phone_app));
                        menuItem.setMenuId(DrawableResources.leftmenu_icon_phonelogin);
                        break;

                }
                menuItems.add(menuItem);
            }
        }

    }

    /**
     * Puts the dialog into its opening state. The menu is collapsed and gone, the current tag'FragmentTransaction
     * fragment is shown, the selection is synced with the tag, and the idle timer restarts. The
     * recycler is made non-focusable until the show animation ends.
     */
    private void resetMenu() {
        // Marked as hidden so that the next showMenu expands the menu with the animation.
        menuHidden = true;
        menuLayout.setVisibility(View.GONE);
        switchFragment(currentTag);
        if (menuTags.length > 1) {
            selectedIndex = indexOfSelectedTag();
        } else {
            // A single row is always at index 0.
            selectedIndex = 0;
        }

        if (currentFragment != null) {
            currentFragment.onFocusRequest(true, isArrowEnabled());
        }
        updateArrowVisibility();
        resetIdleTimer();
        menuRecycler.setFocusable(false);
    }

    /**
     * Attaches a vertical adapter over menuItems. Selecting a row switches the fragment and
     * expands the menu, focusing the recycler turns off the channel fragment's automatic category
     * selection, and a posted task focuses row 1.
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        menuRecycler.setLayoutManager(layoutManager);

        menuRecycler.setItemAnimator(null);

        menuAdapter = new LeftMenuAdapter(context);
        menuRecycler.setAdapter(menuAdapter);
        menuAdapter.setData(menuItems);
        menuAdapter.setOnItemActionListener(selectCallback);
        menuAdapter.setOnItemSelectListener(new BaseHeaderAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(View item, int position) {
                if (menuItems == null || menuItems.isEmpty()) return;
                // Ignored after onStop until onStart runs again.
                if (stopped) return;

                // Tells the adapter that the previously selected row is no longer selected, except
                // on the very first selection.
                if (selectedIndex < menuItems.size() && selectedIndex != position) {
                    if (!firstSelect) {
                        menuAdapter.notifyMenuChanged(selectedIndex, false);
                    }
                }

                if (firstSelect) {
                    firstSelect = false;
                }

                menuAdapter.setRestoreFocus(true);
                selectedIndex = position;
                switchFragment(menuItems.get(position).getMenuTag());

                showMenu();
            }
        });

        menuRecycler.clearFocus();
        menuRecycler.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (channelFragment != null) {
                        channelFragment.setAutoSelectClassify(false);
                    }
                }
            }
        });

        // Posted so that it runs after the current message, when the rows may be laid out. If
        // position 1 has no holder, as in a one-row menu, nothing is focused.
        menuRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (menuRecycler.findViewHolderForAdapterPosition(1) != null) {
                    menuRecycler.findViewHolderForAdapterPosition(1).itemView.requestFocus();
                }
            }
        }, 0);
    }

    /**
     * Inflates the layout without a parent, looks up the views, and makes the container background
     * and the window transparent with no dimming. It must run before loadData and initAnimators,
     * which use these views.
     */
    private void findViews() {
        rootView = inflater.inflate(LayoutIds.fragmentdialog_programmenu, null);

        menuRecycler = rootView.findViewById(ResourceIds.recycler_menu);
        sessionText = rootView.findViewById(ResourceIds.menu_tv_session);
        arrowLayout = rootView.findViewById(ResourceIds.layout_arrow);
        arrowImage = rootView.findViewById(ResourceIds.iv_arrow_left);
        frameContainer = rootView.findViewById(ResourceIds.frame_container);
        menuLayout = rootView.findViewById(ResourceIds.layout_menu);
        containerLayout = rootView.findViewById(ResourceIds.layout_container);
        containerLayout.getBackground().setAlpha(0);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TypefaceUtils.applyLight(sessionText);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setDimAmount(0.f);
    }

    /**
     * Handles key-downs for the whole dialog. Each one restarts the idle timer and Back hides the
     * dialog. Keys on the menu collapse or expand it, and keys elsewhere go to the current
     * fragment together with menuCallback.
     */
    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Key-ups are passed on unhandled.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }

            View focusView = getDialog().getWindow().getCurrentFocus();

            int focusId = (focusView != null) ? focusView.getId() : 0;

            resetIdleTimer();

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                resetTimer();
                return true;
            }

            // With nothing focused, the key is left to default handling.
            if (focusId == 0) return false;

            if (focusId == ResourceIds.recycler_menu || focusId == ResourceIds.leftmenu_item_parent) {
                boolean dispatch = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    menuAdapter.setRestoreFocus(true);
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        menuAdapter.setRestoreFocus(false);
                        arrowMargin = 8;
                        // Collapsing from the channel-list row uses margin 10, so the menu shrinks
                        // to width 0; from other rows it keeps about a fifth of its width.
                        if (selectedIndex == indexOfChannelList()) {
                            arrowMargin = 10;
                        }

                        hideMenu();

                        if (currentFragment != null) {
                            if (selectedIndex == indexOfChannelList()) {
                                updateArrowVisibility();
                            }
                            // The fragment's answer when it takes focus decides whether the key
                            // counts as consumed.
                            return currentFragment.onFocusRequest(false, isArrowEnabled());
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // Left while the menu is already expanded only shakes it, since showMenu
                        // then does nothing.
                        if (!menuHidden) {
                            shakeMenu();
                        }

                        showMenu();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Down on the last row is consumed, so focus does not move past the list.
                        if (selectedIndex == menuItems.size() - 1) {
                            return true;
                        }
                    }

                    // Other keys, including Up, return false and are left to the dialog's default
                    // focus movement.
                    return dispatch;
                } else {
                    return false;
                }
            } else {
                if (currentFragment != null) {
                    return currentFragment.onKeyEvent(focusView, keyCode, event, menuCallback);
                }
            }

            return false;
        }
    };

    /**
     * Called by the current fragment from its onKeyEvent. Left hands focus back to the menu, Right
     * dismisses the dialog, focus changes toggle the arrow, and onDismiss hides the dialog.
     */
    private MenuBaseFragment.MenuKeyListener menuCallback = new MenuBaseFragment.MenuKeyListener() {
        @Override
        public void onLeftKey() {
            // With a single menu item there is no menu to return to, so focus stays in the
            // fragment.
            if (!isArrowEnabled()) {
                return;
            }

            menuAdapter.setRestoreFocus(true);
            hideArrow();
            showMenu();
            // If the selected row has no holder yet, the focus request is posted and tried once
            // more.
            if (menuRecycler.findViewHolderForAdapterPosition(selectedIndex) != null) {
                menuRecycler.findViewHolderForAdapterPosition(selectedIndex).itemView.requestFocus();
            } else {
                menuRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (menuRecycler.findViewHolderForAdapterPosition(selectedIndex) != null) {
                            menuRecycler.findViewHolderForAdapterPosition(selectedIndex).itemView.requestFocus();
                        }
                    }
                }, 0);
            }
        }

        @Override
        public void onRightKey() {
            dismissMenu();

        }

        @Override
        public void onFocusChanged(boolean hasFocus) {
            if (arrowLayout != null) {
                arrowLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onDismiss() {
            resetTimer();
        }
    };

    public static ProgramMenuFragmentDialogMfcHot newInstance() {
        return new ProgramMenuFragmentDialogMfcHot();
    }

    // hides the menu after 60 seconds without key input
    private void resetIdleTimer() {
        if (hideTask != null) {
            hideTask.cancel();
        }

        hideTask = new TimerTask() {
            @Override
            public void run() {
                onIdleTimeout();
            }
        };

        // The delay is idleDelay * 30, so 2000 * 30 = 60000 ms. Each call cancels the previous
        // task before scheduling a new one, so only the latest key press counts toward the
        // timeout. The task runs on the Timer'FragmentTransaction thread.
        idleTimer.schedule(hideTask, idleDelay * 30);
    }

    /**
     * Collapses an expanded menu with hideAnimator. The menu stays visible at its reduced width,
     * which is zero when collapsing from the channel list.
     */
    private void hideMenu() {
        if (!menuHidden) {
            if (menuLayout.getVisibility() != View.VISIBLE) {
                menuLayout.setVisibility(View.VISIBLE);
            }

            hideAnimator.start();
            menuHidden = true;
        }
    }

    /**
     * Like the other OsdView display methods here, it forwards to the channel fragment and does
     * nothing until buildFragments has created it.
     */
    @Override
    public void showToast(String message) {
        if (channelFragment != null) {
            channelFragment.showToast(message);
        }
    }

    @Override
    public void showChannelIndex(int channelIndex) {
        if (channelFragment != null) {
            channelFragment.showChannelIndex(channelIndex);
        }
    }

    /**
     * Entry point from the presenter: it records tag as the menu to open, lets the channel
     * fragment select its category automatically again, and shows or re-shows the dialog.
     */
    @Override
    public void showDialog(FragmentManager manager, String tag) {
        if (channelFragment != null) {
            channelFragment.setAutoSelectClassify(true);
        }
        this.currentTag = tag;
        // The caller'FragmentTransaction tag only sets currentTag; the fragment itself is always registered as
        // "program_menu".
        showMenuDialog(manager, "program_menu");
    }

    @Override
    public void dismissView() {
        dismissMenu();
    }

    @Override
    public void updateHistory(TripleInt ch_id) {
        channelListener = ch_id;
        if (channelFragment != null) {
            channelFragment.updateHistory(channelListener);
        }
    }

    @Override
    public void showLineIndex(int lineIndex) {
        if (channelFragment != null) {
            channelFragment.showLineIndex(lineIndex);
        }
    }

    /**
     * Resets currentTag so that the next opening after a state save starts on the channel list.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        currentTag = "Channel List";
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void setFullscreen(boolean fs) {
        if (channelFragment != null) {
            channelFragment.setFullscreen(fs);
        }
    }

    @Override
    public void showOsd() {
        if (channelFragment != null) {
            channelFragment.showOsd();
        }
    }

    @Override
    public void selectPreviousProgram() {
        if (channelFragment != null) {
            channelFragment.selectPreviousProgram();
        }
    }

    /**
     * Returns 0 while there is no channel fragment, as getBrightness does.
     */
    @Override
    public int getVolume() {
        if (channelFragment != null)
            return channelFragment.getVolume();
        return 0;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /**
     * Cancels the dialog and empties menuItems and menuEntries, so switchFragment does nothing and
     * isArrowEnabled returns false until onCreateView rebuilds them. hideDialog instead keeps
     * everything for reuse.
     */
    public void dismissMenu() {
        showing = false;
        if (menuItems != null) {
            menuItems.clear();
        }

        if (menuEntries != null) {
            menuEntries.clear();
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Hides the dialog window but keeps the view, fragments and lists, so showMenuDialog can show
     * and reset it again. The current fragment is told it is no longer visible, and its title is
     * cleared.
     */
    public void hideDialog() {
        showing = false;
        if (currentFragment != null) {
            currentFragment.onVisibilityChanged(false);
        }
        if (currentFragment != null) {
            currentFragment.setTitle("");
        }
        if (menuAdapter != null) {
            menuAdapter.setRestoreFocus(true);
            menuAdapter.disableLastFocused();
        }
        if (getDialog() != null)
            getDialog().hide();
    }

    /**
     * Re-shows a dialog that resumes while not marked as showing. With no view this only logs,
     * because no manager is passed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!showing) {
            showMenuDialog(null, "program_menu");
        }
    }

    /**
     * A showing dialog gets its window set up and its menu reset; any other dialog is hidden at
     * once.
     */
    @Override
    public void onStart() {
        stopped = false;
        super.onStart();
        if (showing) {
            setupWindow();
        } else {
            resetTimer();
        }
    }


    /**
     * Cancels the pending idle task so it does not fire while the dialog is stopped; the next key
     * press schedules a new one.
     */
    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
        if (hideTask != null) {
            hideTask.cancel();
        }
    }

    @Override
    public int getBrightness() {
        if (channelFragment != null)
            return channelFragment.getBrightness();
        return 0;
    }

    /**
     * Hides the dialog; both the idle timeout and the Back key end up here.
     */
    @Override
    public void resetTimer() {
        hideDialog();
    }

    @Override
    public void setVolumeLevel(int percent) {
        if (channelFragment != null) {
            channelFragment.setVolumeLevel(percent);
        }
    }

    /**
     * The order matters. Tags come first because items and fragments are built from them, views
     * come before loadData, which fills the recycler and session text, and animators come last.
     * The no-title feature is requested before the content view exists.
     */
    @Override
    public View onCreateView(LayoutInflater llflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        context = getActivity();
        inflater = LayoutInflater.from(context);
        buildMenuTags();
        findViews();
        loadData();
        initAnimators();

        getDialog().setOnKeyListener(keyListener);

        return rootView;
    }

    /**
     * Nulling rootView makes showMenuDialog take its no-view path next time, and clearing
     * addedTags lets fragments be added to the new frame.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        addedTags.clear();
    }

    @Override
    public void showError(Throwable error, String errorStr) {
        if (channelFragment != null) {
            channelFragment.showError(error, errorStr);
        }
    }

    @Override
    public void showChannels(List<EpgBean> channels) {
        if (channelFragment != null) {
            channelFragment.showChannels(channels);
        }
    }

    /**
     * The presenter stored here is what buildFragments passes to the child fragments when the view
     * is created.
     */
    @Override
    public void setPresenter(OsdPresenter listener) {
        this.listener = listener;
    }

    /**
     * With no view yet, the fragment is shown if it is already registered under tag, or attached
     * with show if it is not added. If it is added but has no view, it is dismissed. With a view, a
     * hidden dialog is shown again and reset. showing is set at the end even when a step failed.
     */
    public synchronized void showMenuDialog(FragmentManager manager, String tag) {
        if (rootView == null) {
            if (manager == null) {
                Logger.error("showProgramMenuDialog current view is null but no fragment manager found");
                return;
            }
            try {
                Fragment frag = manager.findFragmentByTag(tag);
                // A fragment already registered under tag is simply shown again.
                if (frag != null) {
                    manager.beginTransaction().show(frag).commitAllowingStateLoss();
                } else if (!isAdded()) {
                    show(manager, tag);
                } else {
                    dismiss();
                    Logger.error(tag + " is added bug findViewById is null");
                }
            } catch (Exception e) {
            }
        } else if (showing) {
            // Already on screen, so there is nothing to do and showing stays true.
            return;
        } else {
            try {
                getDialog().show();
                // resetMenu restores the opening menu state and restarts the idle timer before the
                // current fragment is shown again.
                resetMenu();
                if (currentFragment != null) {
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.show(currentFragment);
                    transaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
            }
            // The session id text is refreshed each time the dialog is re-shown.
            if (sessionText != null) {
                sessionText.setText(AccountManager.getInstance().getSessionId());
            }
        }

        showing = true;
    }
}
