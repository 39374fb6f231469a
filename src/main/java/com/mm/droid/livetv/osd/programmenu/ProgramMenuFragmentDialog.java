/*
 * Shows a full-screen dialog holding a left menu of sections and a frame beside it where a child
 * fragment for the selected section is shown. The set of sections depends on account state and
 * visibility flags. onCreateView builds the tag array first, then the views, then the menu models,
 * the fragment entries and the list adapter, and finally the width animators. A key listener on
 * the dialog restarts an auto-hide timer on each key press, narrows or widens the menu with D-pad
 * right and left, and passes every other key to the current fragment along with a callback that
 * can return focus to the menu or close the dialog. Closing usually only hides the window, so
 * showMenuDialog can show and reset it again, and the OsdView calls are forwarded to the
 * channel-list fragment when one exists.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.droid.livetv.AnimRes;
import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.DimenRes;
import com.mm.droid.livetv.DrawableResources;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.StringRes;
import com.mm.droid.livetv.CategoryVisibility;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.channel.ChannelManager;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.event.bus.TripleInt;
import com.mm.droid.livetv.model.Channel;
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
import com.mm.droid.livetv.util.ThreadUtils;

import app.core.TypefaceUtils;

import logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ProgramMenuFragmentDialog extends DialogFragment implements OsdView {
    private static final String EXTRA_MY_ACCOUNT_TAG = "My Account";
    private static final String EXTRA_CHANNEL_LIST_TAG = "Channel List";
    private static final String EXTRA_SEARCH_TAG = "Search";
    private static final String EXTRA_FAVOR_TAG = "Favorite";
    private static final String EXTRA_Sub_LIST_TAG = "Subscribe List";
    private static final String EXTRA_INFO_TAG = "Info";
    private static final String EXTRA_LOCK_TAG = "Lock";
    private static final String EXTRA_PHONE_LOGIN_TAG = "phone_login";

    private RecyclerView menuList;
    private TextView sessionText;
    private LinearLayout arrowLayout;
    private ImageView arrowImage;
    private FrameLayout frameContainer;
    private LinearLayout menuLayout;
    private LinearLayout containerLayout;

    private LeftMenuAdapter menuAdapter;
    private Context context;
    private LayoutInflater inflater;
    private View rootView;

    /**
     * Default value of animScale, 8. With it the show animation leaves about a fifth of the menu
     * width, for example 300 - 30 * 8 = 60 px when the width is 300.
     */
    private final int collapsedWidth = 8;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    /**
     * True while the menu is in its narrow state, which expandMenu sets and collapseMenu clears.
     * expandMenu and collapseMenu each act only from the opposite state, so repeated key presses
     * do not restart an animation.
     */
    private boolean menuHidden = false;
    private TimerTask hideTask;
    private boolean pendingFlag = false;
    private List<com.mm.droid.livetv.model.MenuItem> menuModels = null;
    // multiplier used by the show animation to shrink the menu width
    private int animScale=collapsedWidth;

    /**
     * Holds only the channel list until buildMenuTags replaces it. The same array then drives
     * menuModels, menuItems and both index lookups.
     */
    private String[] menuTags = {EXTRA_CHANNEL_LIST_TAG};
    
    private OsdPresenter host;
    private ChannelFragment channelFragment;
    private TripleInt playbackListener;
    /**
     * One entry per tag, pairing the tag name with its child fragment. showMenuFragment looks
     * fragments up here by name.
     */
    private List<MenuEntry> menuItems = null;
    private MenuBaseFragment currentMenuFragment = null;
    /**
     * Adapter position of the active menu row. resetForShow and onItemSelected overwrite it, and
     * it is compared with indexOfChannelList to choose the animation scale.
     */
    private int selectedIndex = 1;
    /**
     * Set by showMenuDialog and cleared by hideMenu and dismissDialog. isShowing, onResume and
     * onStart read it to decide whether to show, lay out or hide the window.
     */
    private boolean dialogShowing = false;
    private List<String> channelIds = new ArrayList<>();
    private Map<String, List<Channel>> channelsByGroup;
    private final int autoHideDelay = 2000;
    /**
     * Set between onStop and onStart so that menu selections arriving while stopped are ignored.
     */
    private boolean stopped = false;
    /**
     * Lets the first onItemSelected call skip un-highlighting the earlier row, because no row was
     * chosen by the user before it.
     */
    private boolean firstSelection=true;

    /**
     * Section to show on the next reset. showDialog sets it from its tag argument, and
     * onSaveInstanceState puts it back to the channel list.
     */
    private String currentMenuTag = EXTRA_CHANNEL_LIST_TAG;
    /**
     * Runs when the adapter reports an item action at another position. It scrolls there and
     * focuses the row only if a view holder is already bound, because
     * findViewHolderForAdapterPosition returns null for rows not laid out.
     */
    BaseHeaderAdapter.OnItemActionListener selectionListener = (position, item) -> {
        if (selectedIndex != position) {
            menuList.scrollToPosition(position);
            if (menuList.findViewHolderForAdapterPosition(position) != null) {
                menuList.findViewHolderForAdapterPosition(position).itemView.requestFocus();
            }
        }
    };
    /**
     * A single timer thread is shared by every hide task. resetHideTimer cancels the old task, not
     * the timer, so the timer stays usable.
     */
    private Timer hideTimer = new Timer();
    /**
     * Handles only key-down events. Returning true consumes the key, and returning false lets the
     * dialog process it as usual.
     */
    private DialogInterface.OnKeyListener keyListener = (dialog, keyCode, event) -> {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            View currentFocusView = getDialog().getWindow().getCurrentFocus();
            // Stays 0 when nothing has focus, and that case falls through to return false below.
            int currentFocus = 0;
            if (currentFocusView != null) {
                currentFocus = currentFocusView.getId();
            }

            // Any key press, BACK included, pushes the auto-hide back by a full period.
            resetHideTimer();
            // BACK hides the window through resetTimer instead of letting the dialog cancel it, so
            // the views and fragments survive for the next show.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                resetTimer();
                return true;
            } else if (currentFocus == 0) {
                return false;
            } else {
                // Focus is on the menu list or on one of its rows, so the arrow keys move the menu
                // itself rather than the section content.
                if (currentFocus == ResourceIds.recycler_menu || currentFocus == ResourceIds.leftmenu_item_parent) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    // Set before the direction check. Only the RIGHT branch clears it again.
                    menuAdapter.setRestoreFocus(true);
                    // LEFT widens the menu. The shake plays only when the menu is already wide,
                    // where collapseMenu does nothing, as feedback that it cannot open further.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if(!menuHidden) {
                            shakeArrow();
                        }
                        collapseMenu();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        menuAdapter.setRestoreFocus(false);
                        // The channel list narrows fully and other sections keep a sliver. With a
                        // width of 300 the list ends at 300 - 30 * 10 = 0 px, while the other
                        // sections end at 60 px.
                        animScale=collapsedWidth;
                        if(selectedIndex==indexOfChannelList()){
                            animScale=collapsedWidth+2;
                        }
                        // Starts the narrowing animation, and then focus is handed to the section
                        // fragment so that the key moves focus into the content.
                        expandMenu();
                        if (currentMenuFragment != null) {
                            if(selectedIndex==indexOfChannelList()){
                                updateArrowVisibility();
                            }
                            return currentMenuFragment.onFocusRequest(false, hasMultipleMenus());
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selectedIndex == menuModels.size() - 1) {
                        return true;
                    }
                } else if (currentMenuFragment != null) {
                    return currentMenuFragment.onKeyEvent(currentFocusView, keyCode, event, this.menuCallback);
                }
            }
        }

        return false;
    };

    /**
     * The arrow is shown only when there is more than one menu row to return to. It is hidden
     * otherwise.
     */
    private void updateArrowVisibility() {
        if (!hasMultipleMenus()) {
            arrowLayout.setVisibility(View.GONE);
            return;
        }
        if (arrowLayout.getVisibility() != View.VISIBLE){
            arrowLayout.setVisibility(View.VISIBLE);
        }
    }

    private void shakeArrow(){
        Animation shake = AnimationUtils.loadAnimation(getContext(), AnimRes.arrow_shake);
        menuLayout.startAnimation(shake);
    }

    /**
     * Callbacks from section fragments, through which focus and visibility changes inside a
     * fragment reach the menu and the window.
     */
    private MenuBaseFragment.MenuKeyListener menuCallback = new MenuBaseFragment.MenuKeyListener() {
        @Override
        public void onLeftKey() {
            if (!hasMultipleMenus()) {
                return;
            }
            menuAdapter.setRestoreFocus(true);
            hideArrow();
            collapseMenu();
            if (menuList.findViewHolderForAdapterPosition(selectedIndex) != null) {
                menuList.findViewHolderForAdapterPosition(selectedIndex).itemView.requestFocus();
            } else {
                // When the row is not bound yet, the focus request is retried once from a message
                // posted to the list, after the pending layout pass.
                menuList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (menuList.findViewHolderForAdapterPosition(selectedIndex) != null) {
                            menuList.findViewHolderForAdapterPosition(selectedIndex).itemView.requestFocus();
                        }
                    }
                }, 0);
            }
        }

        @Override
        public void onFocusChanged(boolean hasFocus) {
            if (arrowLayout == null) return;
            arrowLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onRightKey() {
            dismissDialog();
        }

        @Override
        public void onDismiss() {
            resetTimer();
        }
    };

    /**
     * Shows the fragment registered under the tag and hides the one shown before it. It returns
     * without change when the lists are empty, the tag is empty, the entry has no fragment, or
     * that fragment is already current. Only the first entry whose name matches is used.
     */
    private void showMenuFragment(String tag) {
        if (menuItems == null || menuItems.size() <= 0 || TextUtils.isEmpty(tag)) return;
        for (int i = 0; i < menuItems.size(); i++) {
            if (TextUtils.equals(tag, menuItems.get(i).name)) {
                MenuBaseFragment fragment = menuItems.get(i).fragment;
                if (fragment == null) return;
                if (currentMenuFragment != null && fragment.equals(currentMenuFragment)) {
                    return;
                }
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The fragment is added only when none is registered under this tag or it fails
                // the isAdded check. This keeps a fragment from being added twice while its earlier
                // instance still exists.
                if (fragmentManager.findFragmentByTag(tag) == null || !fragment.isAdded()) {
                    fragmentTransaction.add(ResourceIds.frame_container, fragment, tag);
                }
                if (currentMenuFragment != null) {
                    fragmentTransaction.hide(currentMenuFragment);
                }
                // The title comes from currentMenuTag, not from the tag argument, so selecting a
                // row keeps the title of the section that opened the dialog.
                fragment.setTitle(currentMenuTag);
                fragmentTransaction.show(fragment);
                fragmentTransaction.commit();
                currentMenuFragment = fragment;
                break;
            }
        }
    }

    private void hideArrow() {
        if (arrowLayout.getVisibility() == View.VISIBLE) {
            arrowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the channel list position only when there are several tags. Otherwise, or when the
     * tag is absent, it returns 0, which matches the single-row layout.
     */
    private int indexOfChannelList(){
        int index=0;
        if(menuTags.length>1){
            for(int i=0;i<menuTags.length;i++){
                if(TextUtils.equals(menuTags[i],EXTRA_CHANNEL_LIST_TAG)){
                    return i;
                }
            }
        }
        return index;
    }
    /**
     * Same lookup as indexOfChannelList but for currentMenuTag, again falling back to 0.
     */
    private int indexOfCurrentTag(){
        int index=0;
        if(menuTags.length>1){
            for(int i=0;i<menuTags.length;i++){
                if(TextUtils.equals(menuTags[i],currentMenuTag)){
                    return i;
                }
            }
        }
        return index;
    }

    /**
     * Called on the Timer thread. The hide is routed through ThreadUtils rather than touching
     * views from that thread directly.
     */
    private void onHideTimeout() {
        ThreadUtils.runOnMainOrBackground(new Runnable() {
            @Override
            public void run() {
                resetTimer();
            }
        });
    }

    /**
     * Both animators run for 100 ms over 0 to width / 10. The show animator narrows the menu by
     * animScale steps, and the hide animator widens it in steps of 10.
     */
    private void setupAnimations() {
        int width = (int) context.getResources().getDimension(DimenRes.left_menu_width_bg);
        int duration = 100;
        // Example with a width of 305: the end value is 30, so the show animation ends at 305 - 30
        // * 8 = 65 and the hide animation ends at 300, just under the full width because of
        // integer division.
        showAnimator = ValueAnimator.ofInt(0, width / 10);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // 计算当前应该显示的宽度
                menuLayout.getLayoutParams().width = width - value * animScale;
                menuLayout.requestLayout();
                // The session line is removed as soon as the menu starts narrowing and returns
                // only after it widens again.
                if (sessionText.getVisibility() == View.VISIBLE) {
                    sessionText.setVisibility(View.GONE);
                }
            }
        });
        showAnimator.setDuration(duration);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets the scale after each run, so a channel-list full collapse does not carry
                // over to the next narrowing.
                animScale=collapsedWidth;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        hideAnimator = ValueAnimator.ofInt(0, width / 10);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Rebuilds the width from the animated value. This is why the widened menu is a
                // multiple of 10 px.
                menuLayout.getLayoutParams().width = value * 10;
                menuLayout.requestLayout();
            }
        });
        hideAnimator.setDuration(duration);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // resetForShow makes the list non-focusable. The list becomes focusable again only
                // after the menu has widened, so focus cannot land on it while it is narrow.
                if (!menuList.isFocusable()) {
                    menuLayout.setFocusable(false);
                    menuList.setFocusable(true);
                }
                sessionText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Needs buildMenuTags and findViews to have run, because it reads menuTags and fills menuList
     * and sessionText. Models are built before entries and the list, and the adapter receives
     * menuModels.
     */
    private void loadData() {
        channelIds = ChannelManager.getInstance().getCategoryNames();
        channelsByGroup = ChannelManager.getInstance().getChannelsByCategory();
        buildMenuModels();
        buildMenuItems();
        setupMenuList();

        sessionText.setText(AccountManager.getInstance().getSessionId());
    }

    /**
     * Sets the window's background color and makes it fill the screen. It then resets the menu
     * state, so each start while showing reopens in the narrow state.
     */
    private void applyWindowLayout() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorRes.color_leftmenu)));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        resetForShow();
    }

    /**
     * Creates one entry per tag in the current menuTags. A tag with no matching branch keeps a
     * null fragment, which showMenuFragment then skips.
     */
    private void buildMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        // Fetches the category names again if the earlier load returned none.
        if (channelIds.isEmpty()) {
            channelIds = ChannelManager.getInstance().getCategoryNames();
        }
        menuItems.clear();
        for (int i = 0; i < menuTags.length; i++) {
            MenuEntry menu_item = new MenuEntry();
            menu_item.name = menuTags[i];
            if (TextUtils.equals(menuTags[i], EXTRA_MY_ACCOUNT_TAG)) {
                menu_item.fragment = MyAccountFragment.getInstance(host);
            } else if (TextUtils.equals(menuTags[i], EXTRA_CHANNEL_LIST_TAG)) {
                // The channel-list fragment is also kept in channelFragment, which is the target
                // of every forwarded OsdView call.
                menu_item.fragment = channelFragment = ChannelFragment.getInstance(channelsByGroup, channelIds, host);
            } else if (TextUtils.equals(menuTags[i], EXTRA_SEARCH_TAG)) {
                menu_item.fragment = SearchChannelFragment.getInstance(host);
            } else if (TextUtils.equals(menuTags[i], EXTRA_FAVOR_TAG)) {
                if (channelIds == null || channelIds.isEmpty()) {
                    return;
                }
                menu_item.fragment = FavoriteFragment.create(channelsByGroup.get(channelIds.get(0)));
            } else if (TextUtils.equals(menuTags[i], EXTRA_Sub_LIST_TAG)) {
                menu_item.fragment = SubscribeFragment.getInstance();
            } else if (TextUtils.equals(menuTags[i], EXTRA_INFO_TAG)) {
                menu_item.fragment = ContactFragment.create(host);
            } else if (TextUtils.equals(menuTags[i], EXTRA_LOCK_TAG)) {
                // A category counts as adult when its first channel is an adult channel.
                // Categories missing from the map or with no channels are skipped.
                List<String> adultGroupIds = new ArrayList<>();
                for (int j = 0; j < channelIds.size(); j++) {
                    List<Channel> channels = channelsByGroup.get(channelIds.get(j));
                    if (channels == null || channels.size() <= 0) {
                        continue;
                    }
                    if (channels.get(0).isAdultChannel()) {
                        adultGroupIds.add(channelIds.get(j));
                    }
                }
                menu_item.fragment = LockFragment.createInstance(adultGroupIds, host);
            } else if (TextUtils.equals(menuTags[i], EXTRA_PHONE_LOGIN_TAG)) {
                menu_item.fragment = PhoneLoginFragment.getInstance();
            }
            // The entry is added after the branch, so every tag that reaches this point adds
            // exactly one entry.
            menuItems.add(menu_item);
        }
    }


    /**
     * Always starts from the channel list. Each optional section grows the array by one, so
     * itemIndex equals the previous length when it is written. Example with flags off, login type
     * 0 near expiry, and only search and lock visible: the result is My Account, Channel List,
     * Search, Lock.
     */
    private void buildMenuTags() {
        menuTags = new String[]{EXTRA_CHANNEL_LIST_TAG};
        int itemIndex = 0;
        long expire_show_ms = AccountManager.getInstance().getCfgLong("expire_show_ms", LiveConfig.retentionDuration);
        long expireTime = AccountManager.getInstance().getExpireTs();
        long serviceTime = ServerClock.getInstance().currentTime();
        // With the feature flag on, the account tab is shown only for login type 3 when the adult
        // account is visible. With the flag off, the expiry test below decides.
        if (FeatureFlags.getInstance().isEnabled()) {
            if (AccountManager.getInstance().getLoginType() == 3) {
                if (CategoryVisibility.getInstance().isAdultAccountShown()) {
                    menuTags[0] = EXTRA_MY_ACCOUNT_TAG;
                    // Slot 0 now holds the account tab, and the channel list moves to slot 1
                    // through the write below.
                    menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
                    itemIndex = 1;
                }
            }
        } else {
            // the account tab is shown unless this is a login type 0 account far enough from expiry
            if (AccountManager.getInstance().getLoginType() == 0 && (expireTime - serviceTime) > expire_show_ms) {

            } else {
                menuTags[0] = EXTRA_MY_ACCOUNT_TAG;
                menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
                itemIndex = 1;
            }
        }
        // When no account tab was added, this overwrites slot 0 with the same value.
        menuTags[itemIndex] = EXTRA_CHANNEL_LIST_TAG;
        itemIndex++;
        if (CategoryVisibility.getInstance().isSearchShown()) {
            menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
            menuTags[itemIndex] = EXTRA_SEARCH_TAG;
            itemIndex++;
        }
        if (CategoryVisibility.getInstance().isFavoriteShown()) {
            menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
            menuTags[itemIndex] = EXTRA_FAVOR_TAG;
            itemIndex++;
        }
        if (CategoryVisibility.getInstance().isSubscribeShown()) {
            menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
            menuTags[itemIndex] = EXTRA_Sub_LIST_TAG;
            itemIndex++;
        }
        if (CategoryVisibility.getInstance().isInfoShown()) {
            menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
            menuTags[itemIndex] = EXTRA_INFO_TAG;
            itemIndex++;
        }
        if (CategoryVisibility.getInstance().isLockShown()) {
            menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
            menuTags[itemIndex] = EXTRA_LOCK_TAG;
            itemIndex++;
        }
        // Phone login is the last possible section, so itemIndex is not advanced after it.
        if (CategoryVisibility.getInstance().isPhoneLoginShown()) {
            menuTags = Arrays.copyOf(menuTags, menuTags.length + 1);
            menuTags[itemIndex] = EXTRA_PHONE_LOGIN_TAG;
        }
    }

    /**
     * Builds the rows shown by the adapter, in the same order as menuTags. A tag not named in the
     * switch gets a row with only its tag set.
     */
    private void buildMenuModels() {
        if (menuModels == null) {
            menuModels = new ArrayList<>();
        }
        menuModels.clear();
        for (int i = 0; i < menuTags.length; i++) {
            com.mm.droid.livetv.model.MenuItem menu_item = new com.mm.droid.livetv.model.MenuItem();
            menu_item.setMenuTag(menuTags[i]);
            switch (menuTags[i]) {
                case EXTRA_MY_ACCOUNT_TAG:
                    menu_item.setMenuName(getString(StringRes.my_account));
                    menu_item.setMenuId(DrawableResources.leftmenu_icon_myaccount);
                    break;
                case EXTRA_CHANNEL_LIST_TAG:
                    menu_item.setMenuName(getString(StringRes.menu_channel));
                    menu_item.setMenuId(DrawableResources.leftmenu_icon_channel);
                    break;
                case EXTRA_SEARCH_TAG:
                    menu_item.setMenuName(getString(StringRes.menu_search));
                    menu_item.setMenuId(DrawableResources.leftmenu_icon_search);
                    break;
                case EXTRA_FAVOR_TAG:
                    menu_item.setMenuName(getString(StringRes.menu_favorite));
                    menu_item.setMenuId(DrawableResources.leftmenu_icon_favorite);
                    break;
                case EXTRA_Sub_LIST_TAG:
                    menu_item.setMenuName(getString(StringRes.menu_subscribe));
                    menu_item.setMenuId(DrawableResources.leftmenu_icon_subscribe);
                    break;
                case EXTRA_INFO_TAG:
                    menu_item.setMenuName(getString(StringRes.menu_info));
                    menu_item.setMenuId(DrawableResources.leftmenu_icon_info);
                    break;
                case EXTRA_LOCK_TAG:
                    menu_item.setMenuName(getString(StringRes.menu_lock));
                    menu_item.setMenuId(DrawableResources.leftmenu_icon_lock);
                    break;
                case EXTRA_PHONE_LOGIN_TAG:
                    menu_item.setMenuName(getString(StringRes.menu_phone_app));
                    menu_item.setMenuId(DrawableResources.leftmenu_icon_phonelogin);
                    break;
            }
            menuModels.add(menu_item);
        }
    }

    /**
     * Puts the dialog into its opening state: the menu is gone and counted as narrow, the current
     * section is shown and focused, and the hide timer is restarted.
     */
    private void resetForShow() {
        menuHidden = true;
        menuLayout.setVisibility(View.GONE);
        showMenuFragment(currentMenuTag);

        // The index lookup returns 0 for a single tag anyway. This branch only sets that value
        // directly.
        if (menuTags.length > 1) {
            selectedIndex = indexOfCurrentTag();
        } else {
            selectedIndex = 0;
        }
        if (currentMenuFragment != null) {
            // The true argument asks the fragment to take focus as the dialog opens, and the
            // second argument tells it whether a menu exists to go back to.
            currentMenuFragment.onFocusRequest(true, hasMultipleMenus());
        }
        updateArrowVisibility();
        resetHideTimer();
        // Stays off until the hide animator ends, so the narrow menu cannot take focus.
        menuList.setFocusable(false);
    }

    /**
     * Binds menuModels to a vertical list. A confirmed selection shows that section and widens the
     * menu.
     */
    private void setupMenuList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        menuList.setLayoutManager(layoutManager);
        // With no item animator, highlight changes from notifyMenuChanged are applied without
        // change animations.
        menuList.setItemAnimator(null);
        menuAdapter = new LeftMenuAdapter(context);
        menuList.setAdapter(menuAdapter);
        menuAdapter.setData(menuModels);
        menuAdapter.setOnItemActionListener(selectionListener);
        menuAdapter.setOnItemSelectListener(new BaseHeaderAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(View view, int index) {
                if (menuModels == null || menuModels.isEmpty()) {
                    return;
                }
                if (stopped) {
                    return;
                }
                // Un-highlights the row that was selected before, but only when it is still in
                // range, differs from the new row, and is not the first selection.
                if (selectedIndex < menuModels.size() && selectedIndex != index && !firstSelection) {
                    menuAdapter.notifyMenuChanged(selectedIndex, false);
                }
                if (firstSelection) {
                    firstSelection = false;
                }
                menuAdapter.setRestoreFocus(true);
                selectedIndex = index;
                showMenuFragment(menuModels.get(index).getMenuTag());
                // Widens the menu after the section switch.
                collapseMenu();
            }
        });
        menuList.clearFocus();
        // Focus arriving on the menu turns off automatic category selection in the channel list.
        // showDialog turns it back on.
        menuList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && channelFragment != null) {
                    channelFragment.setAutoSelectClassify(false);
                }
            }
        });
        // Focuses adapter position 1 after the first layout, if a row exists there. With a single
        // row nothing is focused here.
        menuList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (menuList.findViewHolderForAdapterPosition(1) != null) {
                    menuList.findViewHolderForAdapterPosition(1).itemView.requestFocus();
                }
            }
        }, 0);
    }

    /**
     * Inflates the layout without a parent and clears both backgrounds. applyWindowLayout later
     * gives the window its own color.
     */
    private void findViews() {
        rootView = inflater.inflate(LayoutIds.fragmentdialog_programmenu, null);
        menuList = rootView.findViewById(ResourceIds.recycler_menu);
        sessionText = rootView.findViewById(ResourceIds.menu_tv_session);
        arrowLayout = rootView.findViewById(ResourceIds.layout_arrow);
        arrowImage = rootView.findViewById(ResourceIds.iv_arrow_left);
        frameContainer = rootView.findViewById(ResourceIds.frame_container);
        menuLayout = rootView.findViewById(ResourceIds.layout_menu);
        containerLayout = rootView.findViewById(ResourceIds.layout_container);
        containerLayout.getBackground().setAlpha(0);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        TypefaceUtils.applyLight(sessionText);
    }

    /**
     * Requires menuModels to be non-null. After dismissDialog clears the models it returns false,
     * which hides the arrow and disables LEFT handling.
     */
    private boolean hasMultipleMenus() {
        return menuModels.size() > 1;
    }

    // hides the menu after a minute without key input
    private void resetHideTimer() {
        if (hideTask != null) {
            hideTask.cancel();
        }
        // Cancelling the previous task before scheduling leaves at most one hide pending. 2000 *
        // 30 gives a delay of 60000 ms.
        hideTask = new TimerTask() {
            @Override
            public void run() {
                onHideTimeout();
            }
        };
        hideTimer.schedule(hideTask, autoHideDelay * 30);
    }

    /**
     * Named expand, but the animator it starts narrows the menu width, and it marks the menu as
     * narrow. It does nothing when the menu is already narrow.
     */
    private void expandMenu() {
        if (!menuHidden) {
            if (menuLayout.getVisibility() != View.VISIBLE) {
                menuLayout.setVisibility(View.VISIBLE);
            }
            showAnimator.start();
            menuHidden = true;
        }
    }

    /**
     * Widens the menu and marks it as wide. It does nothing when the menu is already wide, and the
     * view is made visible first because resetForShow leaves it gone.
     */
    private void collapseMenu() {
        if (menuHidden) {
            if (menuLayout.getVisibility() != View.VISIBLE) {
                menuLayout.setVisibility(View.VISIBLE);
            }
            // Seeks 30 ms into the 100 ms run before starting.
            hideAnimator.setCurrentPlayTime(30);
            hideAnimator.start();
            menuHidden = false;
        }
    }

    @Override
    public void showToast(String msg) {
        if (channelFragment != null) {
            channelFragment.showToast(msg);
        }
    }

    @Override
    public void showChannelIndex(int index) {
        if (channelFragment != null) {
            channelFragment.showChannelIndex(index);
        }
    }

    /**
     * The tag argument selects the section to open. The dialog itself is always registered under
     * the fixed tag program_menu.
     */
    @Override
    public void showDialog(FragmentManager fm, String tag) {
        if (channelFragment != null) {
            channelFragment.setAutoSelectClassify(true);
        }
        currentMenuTag = tag;
        showMenuDialog(fm, "program_menu");
    }

    @Override
    public void dismissView() {
        dismissDialog();
    }

    /**
     * Keeps the latest history and forwards it to the channel list if that fragment exists.
     */
    @Override
    public void updateHistory(TripleInt history) {
        playbackListener = history;
        if (channelFragment != null) {
            channelFragment.updateHistory(history);
        }
    }

    @Override
    public void showLineIndex(int i) {
        if (channelFragment != null) {
            channelFragment.showLineIndex(i);
        }
    }

    /**
     * Resets the section before state is saved, so a restored dialog opens on the channel list.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        currentMenuTag = EXTRA_CHANNEL_LIST_TAG;
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void setFullscreen(boolean b) {
        if (channelFragment != null) {
            channelFragment.setFullscreen(b);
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
    @Override
    public int getVolume() {
        return channelFragment != null ? channelFragment.getVolume() : 0;
    }

    @Override
    public boolean isShowing() {
        return dialogShowing;
    }

    /**
     * Unlike hideMenu, this empties the models and entries and cancels the dialog, so no section
     * can be shown again until the view is rebuilt.
     */
    public void dismissDialog() {
        dialogShowing = false;
        if(menuModels!=null){
            menuModels.clear();
        }
        if (menuItems != null) {
            menuItems.clear();
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /**
     * Hides the window without cancelling it, so views and fragments are kept for a fast re-show
     * through showMenuDialog.
     */
    public void hideMenu() {
        dialogShowing = false;
        // The fragment is told that it became invisible only when the selected row is the section
        // that opened the dialog.
        if (currentMenuFragment != null && selectedIndex == indexOfCurrentTag()) {
            currentMenuFragment.onVisibilityChanged(false);
        }
        if (currentMenuFragment != null) {
            currentMenuFragment.setTitle("");
        }
        if (menuAdapter != null) {
            menuAdapter.setRestoreFocus(true);
            menuAdapter.disableLastFocused();
            menuAdapter.notifyDataSetChanged();
        }
        if (getDialog() != null) {
            getDialog().hide();
        }
    }

    /**
     * Reshows the window when resuming with it marked hidden. Passing a null manager means this
     * has an effect only while a view exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!dialogShowing) {
            showMenuDialog(null, "program_menu");
        }
    }

    /**
     * showMenuDialog sets dialogShowing before the show transaction runs, so the first start after
     * it lays out the window. A start while marked hidden hides the window right away.
     */
    @Override
    public void onStart() {
        stopped = false;
        super.onStart();
        if (dialogShowing) {
            applyWindowLayout();
        } else {
            resetTimer();
        }
    }

    /**
     * Cancels only the pending hide task. The next resetHideTimer schedules a new one on the same
     * timer.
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
        return channelFragment != null ? channelFragment.getBrightness() : 0;
    }

    @Override
    public void resetTimer() {
        hideMenu();
    }

    @Override
    public void setVolumeLevel(int volume) {
        if (channelFragment != null) {
            channelFragment.setVolumeLevel(volume);
        }
    }

    /**
     * The order matters: the context and inflater come first, then the tags, the views, the data
     * and the animators, each using what the step before it set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        getDialog().requestWindowFeature(1);
        this.inflater = LayoutInflater.from(context = getActivity());
        buildMenuTags();
        findViews();
        loadData();
        setupAnimations();
        // Installed last, after the adapter and animators it uses exist.
        getDialog().setOnKeyListener(keyListener);
        return rootView;
    }

    /**
     * Clearing rootView sends the next showMenuDialog down the fragment-manager path that creates
     * the dialog again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void showError(Throwable throwable, String msg) {
        if (channelFragment != null) {
            channelFragment.showError(throwable, msg);
        }
    }

    @Override
    public void showChannels(List<EpgBean> list) {
        if (channelFragment != null) {
            channelFragment.showChannels(list);
        }
    }

    @Override
    public void setPresenter(OsdPresenter osdPresenter) {
        this.host = osdPresenter;
    }

    /**
     * Links a menu tag to the fragment that shows that section. The name is matched exactly by
     * showMenuFragment.
     */
    private class MenuEntry {
        String name;
        MenuBaseFragment fragment;
    }

    /**
     * Without a view, a fragment manager is required. An existing fragment under the tag is shown,
     * otherwise show is called with the manager and tag. With a view, the hidden window is shown
     * again and reset, unless it is already showing.
     */
    public void showMenuDialog(FragmentManager fm, String tag) {
        if (rootView == null) {
            if (fm == null) {
                Logger.log("showProgramMenuDialog current view is null but no fragment manager found");
                return;
            }
            // Reuses a dialog already registered under the tag. commitAllowingStateLoss lets this
            // run even after the host's state has been saved.
            Fragment prev = fm.findFragmentByTag(tag);
            if (prev != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.show(prev);
                ft.commitAllowingStateLoss();
            } else {
                show(fm, tag);
            }
        } else {
            // A window already showing is left as it is, without a reset.
            if (dialogShowing) {
                return;
            }
            getDialog().show();
            resetForShow();
            if (currentMenuFragment != null) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.show(currentMenuFragment);
                ft.commitAllowingStateLoss();
            }
            if (sessionText != null) {
                sessionText.setText(AccountManager.getInstance().getSessionId());
            }
        }
        // Reached on every path except the two early returns above, so the flag is set before a
        // newly created dialog runs onStart.
        dialogShowing = true;
    }
}
