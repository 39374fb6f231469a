package com.cv.media.m.home.home.ui;

import app.res.layout.Fonts;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cv.media.contract.interfaces.service.ota.OtaEvent;
import com.cv.media.ui.dialog.BaseAlertDialog;
import com.cv.media.ui.dialog.ExitDialog;
import com.cv.media.c.ui.textview.RegularTextView;
import com.cv.media.lib.common_utils.j.KeySequence;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.util.DensityUtils;
import com.cv.media.lib.common_utils.util.StringUtils;
import com.cv.media.lib.mvx.mvp.MVPBaseActivity;
import com.cv.media.lib.ui.focus.FocusHighlightView;
import com.cv.media.lib.ui.view.MarqueeView;
import com.cv.media.lib.ui.view.MarqueeViewEX;
import com.cv.media.home.AnimRes;
import com.cv.media.home.ColorRes;
import com.cv.media.home.DrawableResources;
import com.cv.media.home.HomeLayoutIds;
import com.cv.media.home.HomeStrings;
import com.cv.media.m.home.binding.HomeLayoutBinding;
import com.cv.media.m.home.home.BaseHomeView;
import com.cv.media.m.home.home.ui.view.HomePagerAdapter;
import com.cv.media.m.home.home.ui.view.TitleItemView;
import com.cv.media.m.home.home_subs.BaseHomeSubPageFragment;
import com.cv.media.m.home.home_subs.list.meta.ui.ListHomeSubPageFragment;
import com.cv.media.m.home.home_subs.list.mycloud.ui.MyCloudListHomeSubPageFragment;
import com.cv.media.m.home.home_subs.poster.ui.BasePosterHomeSubPageFragment;
import com.cv.media.m.home.home_subs.poster.ui.PosterHomeSubPageFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.alibaba.android.arouter.launcher.ARouter;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * The callback fields start null and are set only by the matching notify* methods. The handlers
 * below call them without a null check, so each callback must be registered before its event can
 * fire.
 */
public class BaseHomeActivity extends MVPBaseActivity
        implements BaseHomeView {

    Callback<Integer> mediaColumnCallback;
    Callback<Object> adClickCallback;
    Callback<String> ttIdSearchCallback;
    Callback<Object> noNetConfirmCallback;
    Callback<Object> adminCallback;
    Callback<Object> ttIdDetailCallback;
    Callback<Object> messageIconCallback;
    Callback<Object> searchIconCallback;
    Callback<Object> userIconCallback;
    Callback<Object> settingIconCallback;
    Callback<Object> cloudIconCallback;
    Callback<Integer> pageSwitchCallback;
    Callback<Boolean> firstColumnFocusCallback;
    HomePagerAdapter pageAdapter;
    BaseAlertDialog noNetworkDialog;
    BaseAlertDialog noRegisterDialog;
    protected HomeLayoutBinding binding;
    protected FocusHighlightView focusFrame;
    protected Animation focusAnimation;
    protected int insetLarge;
    protected int insetSmall;
    AlertDialog searchDialog;
    TextView rightText;
    /**
     * Holds the items from the last showColumns call, in the same order as the column titles and
     * pager pages, so binding.columns.getCurrentItem() can index it. It is empty until showColumns
     * runs.
     */
    protected final List<HomeItem> homeItems
            = new ArrayList<HomeItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the focus frame with two hooks: resolveFocusTarget picks the frame style before focus
     * moves, and onFocusSettled runs after focus lands. When resolveFocusTarget clears the
     * background instead of styling, onFocusSettled applies the style later.
     */
    private FocusHighlightView createFocusFrame() {
        FocusHighlightView resolver = new FocusHighlightView(this) {
            @Override
            public void onFocusSettled(View targetView) {
                // For a bottomTypes child, a null background means resolveFocusTarget cleared it
                // because there was no previous view, so the bottom-bar style is applied now that
                // the view has settled.
                ViewParent parent = targetView.getParent();
                if (parent == binding.bottomTypes &&
                        focusFrame.getBackground() == null) {
                    applyFocusFrame(targetView);
                }
                // Tells the presenter whether the settled column child is the first one (index 0).
                // A null background here means focus came up from bottomTypes, so the image style
                // is applied only now.
                if (targetView.getParent() == binding.columns) {
                    ViewGroup p = (ViewGroup) targetView.getParent();
                    firstColumnFocusCallback.call(p.indexOfChild(targetView) == 0);
                    if (focusFrame.getBackground() == null) {
                        HomeItem hi = homeItems.get(binding.columns.getCurrentItem());
                        applyImageFocus(hi.displayType, targetView);
                    }
                    // The early return keeps the false report below from overriding the column
                    // result; focus on any view outside columns reports false.
                    return;
                }
                firstColumnFocusCallback.call(false);
            }

            @Override
            public View resolveFocusTarget(View oldView,
                                           View newView) {
                try {
                    // Resets to the large inset on every move so the previous style's inset does
                    // not carry over; later branches may override it.
                    focusFrame.setInsets(insetLarge);
                    // Focus on noticeDetail or on one of its direct children gets no frame
                    // background, and null is returned in place of a view.
                    if (newView == binding.noticeDetail || (newView.getParent() != null &&
                            newView.getParent() == binding.noticeDetail)) {
                        focusFrame.setBackground(null);
                        return null;
                    }
                    // The labeled block lets each styled branch break out to the shared return of
                    // newView. The three lines at its end apply the default style (small inset,
                    // alternate background, breathing animation) only when no branch matched.
                    parent:
                    {
                        ViewParent parent = newView.getParent();
                        if (parent == binding.bottomTypes) {
                            if (oldView == null) {
                                //first time
                                focusFrame.setBackground(null);
                                return newView;
                            }
                            applyFocusFrame(newView);
                            break parent;
                        }
                        if (newView.getParent() == binding.columns) {
                            // Moving from bottomTypes into columns shows no frame while focus
                            // travels; onFocusSettled applies the image style once the new view
                            // has settled.
                            if (oldView.getParent() == binding.bottomTypes) {
                                focusFrame.setBackground(null);
                                return newView;
                            }
                            // Inside columns, the style is chosen from the HomeItem at the column
                            // bar's current position, which needs homeItems to be filled by
                            // showColumns.
                            HomeItem hi = homeItems.get(binding.columns.getCurrentItem());
                            applyImageFocus(hi.displayType, newView);
                            break parent;
                        }
                        // views tagged with this key get the compact focus style
                        if (newView.getTag(301989888) != null) {
                            HomeItem hi = homeItems.get(binding.columns.getCurrentItem());
                            applyCompactFocus(hi.displayType, newView);
                            break parent;
                        }
                        focusFrame.setInsets(insetSmall);
                        focusFrame.setBackgroundResource(DrawableResources.home_bg_rounded_box_sel_);
                        focusFrame.setFocusedAnimation(focusAnimation);
                    }
                    return newView;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return newView;
            }
        };
        resolver.setInsets(insetLarge);
        return resolver;
    }

    /**
     * Leaves the frame with zero insets, no animation and the plain selected rounded-box
     * background.
     */
    protected void applyImageFocus(int displayType, View target) {
        if (target instanceof ImageView) {
            focusFrame.setInsets(insetSmall);
        }
        focusFrame.setInsets(0);
        focusFrame.setFocusedAnimation(null);
        focusFrame.setBackgroundResource(DrawableResources.home_bg_rounded_box_sel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Style for bottomTypes children: mixed insets (insetSmall and insetLarge), the plain selected
     * rounded-box background and no animation.
     */
    protected void applyFocusFrame(View targetView) {
        focusFrame.setInsetsRect(insetSmall, insetLarge, insetSmall, insetLarge);
        focusFrame.setBackgroundResource(DrawableResources.home_bg_rounded_box_sel);
        focusFrame.setFocusedAnimation(null);
    }

    /**
     * Gives the same look as the default branch in resolveFocusTarget: small inset, the alternate
     * selected background and the breathing animation.
     */
    protected void applyCompactFocus(int displayType, View target) {
        focusFrame.setInsets(insetSmall);
        focusFrame.setBackgroundResource(DrawableResources.home_bg_rounded_box_sel_);
        focusFrame.setFocusedAnimation(focusAnimation);
    }

    @Override
    public void configUI(View root) {
        // Both insets are converted from dp to pixels for the current screen; at a density of 2.0
        // this gives about 12 px for insetLarge and 6 px for insetSmall.
        insetLarge = DensityUtils.dp2px(this, 6);
        insetSmall = DensityUtils.dp2px(this, 3);
        focusAnimation = AnimationUtils.loadAnimation(this, AnimRes.home_breathing);
        // The binding must exist before createFocusFrame, because its hooks compare views against
        // binding.bottomTypes, binding.columns and binding.noticeDetail.
        binding = HomeLayoutBinding.bind(root);
        // bottomLock gets no focus move direction at setup; showColumns later gives it FOCUS_UP
        // once the columns have content.
        binding.bottomLock.setSupportFocusMoveDirection(null);
        focusFrame = createFocusFrame();
        focusFrame.attachToActivity(this);
        focusFrame.attachViewPager(binding.postPager);
        binding.columns.setListener(i -> onMediaColumnSelected(i));
        // The adapter starts empty and uses the support fragment manager; showColumns later
        // replaces its fragments.
        pageAdapter = new HomePagerAdapter(this.getSupportFragmentManager());
        binding.postPager.setAdapter(pageAdapter);
        binding.postPager.setPageTransformer(true,
                new com.youth.banner.transformer.AccordionTransformer());
        binding.postPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page index is also the column index, because showColumns builds the
                // pages and the titles from the same list. pageSwitchCallback must be registered
                // before the user can swipe.
                pageSwitchCallback.call(position);
            }
        });
        // bind callbacks
        binding.noticeMarquee.setCb(new MarqueeViewEX.NoticeCallback() {
            // All three marquee click types (image, file and text) report the same ad click with
            // null; the URL or text that was clicked is not passed on.
            @Override
            public void onImageClicked(String url) {
                // invoke ad click callback
                BaseHomeActivity.this.adClickCallback.call(null);
            }

            @Override
            public void onFileClicked(String url) {
                // invoke ad click callback
                BaseHomeActivity.this.adClickCallback.call(null);
            }

            @Override
            public void onTextClicked(CharSequence textContent) {
                // invoke ad click callback
                BaseHomeActivity.this.adClickCallback.call(null);
            }
        });
        // Each bottom icon forwards its click to its stored callback with a null argument.
        binding.search.setOnClickListener(this::onSearchIconClicked);
        binding.setting.setOnClickListener(this::onSettingIconClicked);
        binding.cloud.setOnClickListener(this::onCloudIconClicked);
        binding.message.setOnClickListener(this::onMessageIconClicked);
        binding.accountState.setOnClickListener(this::onUserIconClicked);
        binding.bottomLock.requestFocus();
        // add status bar text
        rightText = new RegularTextView(this);
        // The clock text view is 90 by 32 dp with 27 sp white text and is inserted first in the
        // status bar's right layout. showClock and setAdminMode write to it, so they depend on
        // configUI having run.
        rightText.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 90), DensityUtils.dp2px(this, 32)));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27f);
        rightText.setTextColor(getResources().getColor(ColorRes.white));
        binding.statusBar.getRightLayout().addView(rightText, 0);
    }

    /**
     * click
     */
    private void onSearchIconClicked(View view) {
        searchIconCallback.call(null);
    }

    private void onSettingIconClicked(View view) {
        settingIconCallback.call(null);
    }

    private void onCloudIconClicked(View view) {
        cloudIconCallback.call(null);
    }

    private void onMessageIconClicked(View view) {
        messageIconCallback.call(null);
    }

    private void onUserIconClicked(View view) {
        userIconCallback.call(null);
    }

    /**
     * Forwards the column id from the columns listener to mediaColumnCallback unchanged.
     */
    private void onMediaColumnSelected(int id) {
        mediaColumnCallback.call(id);
    }

    @Override
    public int getLayoutId() {
        return HomeLayoutIds.home_v_home;
    }

    @KeySequence("5188")
    void onKeyEventsForOpenAdminMode() {
        adminCallback.call(null);
    }

    @KeySequence("9")
    void onKeyEventsForAdminModeToSearchMedia() {
        ttIdDetailCallback.call(null);
    }


    /**
     * Only the search action counts. It closes the dialog, passes the raw text (possibly empty) to
     * ttIdSearchCallback and returns true to consume the action. Any other action returns false,
     * so the editor's default handling goes ahead.
     */
    private boolean onSearchEditorAction(EditText search,
                                         TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchDialog.dismiss();
            ttIdSearchCallback.call(
                    search.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * Chooses the page fragment by displayType: 135 gives the MyCloud list page, 134 the list
     * page, and any other value a poster page that also receives displayType in its arguments.
     * Each fragment gets its column index under indexKey; for example, displayType 7 at index 2
     * yields a PosterHomeSubPageFragment with index 2 and display type 7.
     */
    Fragment createSubPageFragment(int displayType, int index) {
        Fragment result;
        Bundle args = new Bundle();
        args.putInt(BaseHomeSubPageFragment.indexKey, index);
        switch (displayType) {
            case 135:
                result = new MyCloudListHomeSubPageFragment();
                break;
            case 134:
                result = new ListHomeSubPageFragment();
                break;
            default:
                result = new PosterHomeSubPageFragment();
                args.putInt(BasePosterHomeSubPageFragment.DISPLAY_TYPE_KEY, displayType);
        }
        result.setArguments(args);
        return result;
    }

    @Override
    public void notifyClickCloudIcon(Callback<Object> callback) {
        this.cloudIconCallback = callback;
    }

    @Override
    public void setAdminMode(boolean adminMode) {
        // The clock text turns red in admin mode and white otherwise.
        if (adminMode) {
            rightText.setTextColor(getResources().getColor(ColorRes.red));
        } else {
            rightText.setTextColor(getResources().getColor(ColorRes.white));
        }
    }

    @Override
    public void notifyClickMessageIcon(Callback<Object> callback) {
        this.messageIconCallback = callback;
    }

    @Override
    public void showAccountWithExpiredIcon(String msg) {
        binding.accountState.setMessage(msg);
        binding.accountState.showExpired();
    }

    @Override
    public void notifyClickUserIcon(Callback<Object> callback) {
        this.userIconCallback = callback;
    }

    @Override
    public void notifyClickMediaColumnBar(Callback<Integer> callback) {
        this.mediaColumnCallback = callback;
    }

    @Override
    public void notifyClickSearchIcon(Callback<Object> callback) {
        this.searchIconCallback = callback;
    }

    @Override
    public void notifyClickAdmin(Callback<Object> callback) {
        this.adminCallback = callback;
    }

    @Override
    public void notifyFocusOnFirstColumnItem(Callback<Boolean> callback) {
        this.firstColumnFocusCallback = callback;
    }

    @Override
    public void notifyClickSettingIcon(Callback<Object> callback) {
        this.settingIconCallback = callback;
    }

    @Override
    public void notifySwitchPageInContent(Callback<Integer> callback) {
        this.pageSwitchCallback = callback;
    }

    @Override
    public void notifyClickAd(Callback<Object> callback) {
        this.adClickCallback = callback;
    }

    @Override
    public void notifyClickTTIdSearchConfirm(Callback<String> callback) {
        this.ttIdSearchCallback = callback;
    }

    @Override
    public void notifyClickNoNetConfirm(Callback<Object> callback) {
        this.noNetConfirmCallback = callback;
    }

    @Override
    public void notifyClickTTIdSearchMediaDetail(Callback<Object> callback) {
        this.ttIdDetailCallback = callback;
    }

    @Override
    public void showUserName(String userName) {
        binding.statusBar.setMenuText(userName);
    }

    @Override
    public void showNoticeUrl(String hint) {
        binding.noticeDetail.showUrl(hint);
    }

    @Override
    public void showNoticeImage(String msg) {
        binding.noticeDetail.showImage(msg);
    }

    @Override
    public void showNoticeText(String msg) {
        binding.noticeDetail.showText(msg);
    }

    @Override
    public void showClock(String msg) {
        // String.valueOf shows a null msg as the text "null".
        rightText.setText(String.valueOf(msg));
    }

    @Override
    public void showNoNetworkTip() {
        // A non-null field means the dialog is already open, so repeated calls show it at most
        // once. Both buttons clear the field so a later call can show it again, and only confirm
        // reports to noNetConfirmCallback.
        if (noNetworkDialog != null) {
            return;
        }
        noNetworkDialog = new BaseAlertDialog(BaseHomeActivity.this,
                getString(HomeStrings.home_dialog_common_notice),
                getString(HomeStrings.home_no_network_tip),
                getString(HomeStrings.home_confirm_content_yes),
                getString(HomeStrings.home_dialog_cancel),
                new BaseAlertDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        noNetworkDialog = null;
                        noNetConfirmCallback.call(null);
                    }

                    @Override
                    public void onCancel() {
                        noNetworkDialog = null;
                    }
                });
        noNetworkDialog.show();
    }

    @Override
    public void openPersonalCentre() {
        ARouter.getInstance().build("/account/p_personal").navigation(BaseHomeActivity.this);
    }

    @Override
    public void showIdSearchDialog() {
        // The dialog and its single-line search field are built once and then reused. The window's
        // soft input mode is set so the keyboard neither resizes nor pans the layout.
        if (searchDialog == null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            EditText et = new EditText(BaseHomeActivity.this);
            et.setSingleLine();
            et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            et.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(et, v, actionId, event));
            searchDialog = new AlertDialog.Builder(this)
                    .setView(et)
                    .create();
        }
        // Calls made while the dialog is open do nothing.
        if (!searchDialog.isShowing()) {
            searchDialog.show();
        }
    }

    @Override
    public void showNoRegisterTip() {
        // Uses the same once-only guard as the no-network tip; both buttons only clear the field
        // and report to no callback.
        if (noRegisterDialog != null) {
            return;
        }
        noRegisterDialog = new BaseAlertDialog(BaseHomeActivity.this,
                getString(HomeStrings.home_dialog_warning),
                getString(HomeStrings.home_no_register_tip),
                getString(HomeStrings.home_ok),
                getString(HomeStrings.home_dialog_cancel),
                new BaseAlertDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        noRegisterDialog = null;
                    }

                    @Override
                    public void onCancel() {
                        noRegisterDialog = null;
                    }
                });
        noRegisterDialog.show();
    }

    @Override
    public void openMessages() {
        // jump to msg page
        ARouter.getInstance().build("/message/message").navigation();
    }

    @Override
    public void openSettings() {
        // jump to setting page
        ARouter.getInstance().build("/settings/p_setting")
                .navigation(BaseHomeActivity.this);
    }

    /**
     * Shows a new exit confirmation dialog on each call; confirming calls exitApp and cancelling
     * does nothing.
     */
    @Override
    public void refreshData() {
        // show ui
        new ExitDialog(this, new BaseAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                exitApp();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public void showMessageIcon() {
        binding.message.setImageResource(DrawableResources.home_bottom_icon_message);
    }

    @Override
    public void openNetDisk() {
        ARouter.getInstance().build("/net_disk/p_root").navigation(this);
    }

    @Override
    public void openVodDetail(Bundle banner) {
        // Passes the given bundle as the detail route's extras; this navigation supplies no
        // activity context.
        ARouter.getInstance().build("/vod/detail").with(banner).navigation();
    }

    @Override
    public void openSearch() {
        ARouter.getInstance().build("/vod/search").navigation(this);
    }

    /**
     * The route's result is cast to a DialogFragment, given the event under KEY_OTA_TASK_EVENT and
     * shown with the route path as its tag. The state-saved check matters because committing a
     * fragment after state is saved throws IllegalStateException.
     */
    @Override
    public void handleOtaEvent(OtaEvent msg) {
        // Home stopped under another page (its state saved) shows no dialog: the page on top shows its own
        if (getSupportFragmentManager().isStateSaved()) {
            return;
        }
        ((DialogFragment) ARouter.getInstance().build("/ota/root").withSerializable("KEY_OTA_TASK_EVENT", msg)
                .navigation(this)).show(getSupportFragmentManager(), "/ota/root");
    }

    @Override
    public void showContent() {

    }

    @Override
    public void showUpdateProgress(String error) {
        binding.statusBar.setTitle(error);
    }

    @Override
    public void showNotLoggedIn() {
        binding.accountState.setMessage(null);
        binding.accountState.showNotLoggedIn();
    }

    @Override
    public void showNewMessageIcon() {
        binding.message.setImageResource(DrawableResources.home_bottom_icon_message_newmsg);
    }

    @Override
    public void showAccountWithLoginIcon(String url) {
        binding.accountState.setMessage(url);
        binding.accountState.showLoggedIn();
    }

    @Override
    public void setMarqueeItem(MarqueeView.MarqueeItem marqueeItem) {
        // set the notices once the main thread is idle
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            // Runs when the calling thread's queue next goes idle, so the marquee update waits
            // behind pending messages. It replaces the notices with a one-item list, and returning
            // false also tells the queue to drop the handler, so it runs only once.
            @Override
            public boolean queueIdle() {
                binding.noticeMarquee.setNotices(Arrays.asList(marqueeItem));
                Looper.myQueue().removeIdleHandler(this);
                return false;
            }
        });
    }

    @Override
    public void showColumns(List<HomeItem> items) {
        // homeItems is rebuilt from scratch, and each fragment is created with its position in the
        // list, so title i, page i and homeItems entry i stay aligned.
        homeItems.clear();
        final List<Fragment> subPages = new ArrayList<Fragment>();
        for (int i = 0; i < items.size(); i++) {
            HomeItem hi = items.get(i);
            Fragment item = createSubPageFragment(hi.displayType, i);
            if (item == null) {
                items.remove(hi);
                i--;
            } else {
                subPages.add(item);
            }
        }
        homeItems.addAll(items);
        binding.columns.setItems(items,
                this::createTitleView,
                this::createEmptyTitleView);
        // An offscreen limit equal to the item count keeps every page's fragment alive instead of
        // recreating it on swipe; with 5 columns, up to 5 pages on each side of the current one
        // are kept.
        binding.postPager.setOffscreenPageLimit(items.size());
        // The old fragments are cleared before the new list is set on the adapter.
        pageAdapter.clearFragments();
        pageAdapter.setFragments(subPages);
        // Once the columns have content, focus is allowed to move up from bottomLock.
        binding.bottomLock.setSupportFocusMoveDirection(new int[]{View.FOCUS_UP});
    }

    /**
     * Picks the title view by which text is present. A non-empty subtitle yields an image-based
     * TitleItemView 130 dp wide; otherwise a non-empty title yields a styled text RadioButton. If
     * both are empty, it returns null.
     */
    protected View createTitleView(HomeItem item) {
        View homeTitle = null;
        if (!StringUtils.isEmpty(item.subtitle)) {
            TitleItemView titleItemView = new TitleItemView(this);
            homeTitle = titleItemView;
            titleItemView.setImages(item.subtitle, item.url, DrawableResources.home_bottom_titile);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(
                    this, 130), LinearLayout.LayoutParams.MATCH_PARENT);
            params.rightMargin = DensityUtils.dp2px(this, 20);
            titleItemView.setFocusable(true);
            titleItemView.setLayoutParams(params);
            titleItemView.setPadding(DensityUtils.dp2px(this, 3), 0, DensityUtils.dp2px(this, 3), 0);
            titleItemView.loadImage();
        } else if (!StringUtils.isEmpty(item.title)) {
            RadioButton radioButton = new RadioButton(this);
            homeTitle = radioButton;
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29);
            radioButton.setTextColor(AppCompatResources.getColorStateList(this,
                    ColorRes.home_textcolor_topbar_item));
            radioButton.setBackground(AppCompatResources.getDrawable(this, DrawableResources.home_title_button_selector));
            radioButton.setTypeface(Fonts.MediumFont.getTypeface());
            // A transparent ColorDrawable(0) replaces the radio circle, so only the text and the
            // selector background show.
            radioButton.setButtonDrawable(new ColorDrawable(0));
            radioButton.setText(item.title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DensityUtils.dp2px(this, 25);
            radioButton.setMinimumWidth(DensityUtils.dp2px(this, 100));
            radioButton.setFocusable(true);
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setPadding(DensityUtils.dp2px(this, 8), 0, DensityUtils.dp2px(this, 8), 0);
            radioButton.setLayoutParams(params);
        }
        return homeTitle;
    }

    /**
     * Passed to columns.setItems as the empty-title factory; it always returns null.
     */
    protected View createEmptyTitleView() {
        return null;
    }

    @Override
    public void updateTab(int position, boolean toggle) {
        // The column bar follows the toggle flag, while the pager always scrolls smoothly to the
        // same position.
        binding.columns.setCurrentItem(position, toggle);
        binding.postPager.setCurrentItem(position, true);
    }
}
