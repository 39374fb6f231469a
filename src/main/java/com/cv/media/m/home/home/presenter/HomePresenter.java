/*
 * Drives the home screen: it turns column configs with a known layout into tabs, polls for the
 * newest notice to feed a marquee, blinks a clock, and shows account, region, unread-message and
 * OTA download state, while createObserver maps named view events to callbacks. The lifecycle
 * methods split the work: onViewCreated attaches the OTA, message and account listeners and, once
 * the UI is ready, the activity cache; onStart starts the clock and the notice timer that onStop
 * ends; onResume reloads columns and region; onDestroy detaches OTA, account and cache.
 * columnList, columnItems and selectedIndex are shared state that populateColumns keeps aligned
 * and selectColumn reads.
 */
package com.cv.media.m.home.home.presenter;

import com.cv.media.lib.mvx.base.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import app.net.error2.ErrorMessages;
import ui.image.ListUtils;
import app.analytics.ActivityPageTracker;
import app.analytics.HotTrackerEvents;
import app.geoip.manager.GeoIpManager;
import app.device.info2.NetworkMonitor;
import com.cv.media.dao.notice.NoticeInfo;
import com.cv.media.c.interfaces.service.account.AccountCallback;
import com.cv.media.c.interfaces.service.account.AccountService;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.message.IMessageService;
import com.cv.media.c.interfaces.service.ota.IOtaService;
import com.cv.media.contract.interfaces.service.ota.OtaEvent;
import com.cv.media.c.interfaces.service.ota.OtaListener;
import com.cv.media.c.interfaces.service.vod.LayoutType;
import com.cv.media.c.interfaces.service.vod.UiConfigItem;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.clock.ClockTicker;
import com.cv.media.lib.mvx.mvp.BasePresenter;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.lib.tracker.TrackerManager;
import com.cv.media.lib.ui.view.MarqueeView;
import com.cv.media.home.HomeStrings;
import com.cv.media.home.HomeUtils;
import com.cv.media.m.home.cache.ActivityCache;
import com.cv.media.m.home.cache.ActivityHolder;
import com.cv.media.m.home.home.BaseHomeView;
import com.cv.media.m.home.home.data.HomeDataAccess;
import com.cv.media.m.home.home.data.HomeDataAccessImpl;
import com.cv.media.m.home.home_subs.HomeSubPage;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class HomePresenter<V extends BaseHomeView> extends BasePresenter<V> implements OtaListener {

    /**
     * Source of column configs through loadMetaList and of notices through loadAds; both answer
     * through a SimpleCallback.
     */
    HomeDataAccess repository = new HomeDataAccessImpl();

    /**
     * Kept column configs, parallel by index with columnItems; selectColumn reads a name from here
     * at selectedIndex, and loadColumns compares new results against it to decide whether to
     * rebuild.
     */
    List<UiConfigItem> columnList = new ArrayList<>();
    List<BaseHomeView.HomeItem> columnItems = new ArrayList<>();
    /**
     * Holds at most one notice, the first from the latest successful poll; showNoticeAd reads
     * index 0, so a poll must have filled it first.
     */
    List<NoticeInfo> noticeList = new ArrayList<>();
    List<MarqueeView.MarqueeItem> marqueeItems = new ArrayList<>();

    /**
     * Null until initRegion first runs; once set, later resumes skip both the lookup and the name
     * update.
     */
    String lastRegion;

    /**
     * Index into columnList of the current tab; only selectColumn assigns it.
     */
    int selectedIndex = 0;
    /**
     * Set by the notifyFocusOnFirstColumnItem event; when true, refreshView runs the default
     * refresh instead of jumping back to the first tab.
     */
    boolean firstColumnFocused = false;

    /**
     * Matched against the lower-cased notice url: any run of non-whitespace ending in .png, .jpg
     * or .jpeg, so a/b/banner.jpg matches and a/b/page.html does not.
     */
    final String imageUrlPattern = "[^\\s]*(\\.png|\\.jpg|\\.jpeg)$";

    /**
     * Notice polling subscription, created in onStart and disposed in onStop.
     */
    Disposable timerDisposable;
    /**
     * Activity-cache subscription, created once the view's UI is ready and disposed in onDestroy.
     */
    Disposable dataDisposable;

    public HomePresenter(V view) {
        super(view);
        // Assigned after super(view) returns, so anything the base constructor runs sees
        // accountService still null.
        accountService = ARouter.getInstance().navigation(IAccountSerivce.class);
    }

    /**
     * Flipped before each render, so the first tick after construction shows a space rather than a
     * colon.
     */
    boolean colonToggle = true;

    // Blinks the separator on every clock tick
    Callback<ClockTicker.ClockTime> messageListener =
            new Callback<ClockTicker.ClockTime>() {
                @Override
                public void onResult(ClockTicker.ClockTime msg) {
                    colonToggle = !colonToggle;
                    // The separator alternates across ticks, so the same time reads as 10:30 on
                    // one tick and 10 30 on the next.
                    getView().showClock(msg.hour + (colonToggle ? ":" : " ") + msg.minute);
                }
            };

    /**
     * Rebuilds the tab state from scratch. Groups whose layout gives no positive displayType are
     * dropped, so an unknown layout never becomes a tab.
     */
    private void populateColumns(List<UiConfigItem> columnList1) {
        // Both lists are cleared first, so a rebuild never keeps tabs from the previous config.
        columnList.clear();
        columnItems.clear();
        // Ids and titles of kept groups only, in the same order as columnList.
        List<Long> listId = new ArrayList<>();
        List<String> listTitle = new ArrayList<>();

        for (UiConfigItem g : columnList1) {
            BaseHomeView.HomeItem item = buildColumnItem(g);
            // Known layouts map to 129 through 135 in buildColumnItem; any other layout is left
            // out of every list here.
            if (item.displayType > 0) {
                columnList.add(g);
                columnItems.add(buildColumnItem(g));
                listId.add(g.getId());
                listTitle.add(item.title);
            }
        }

        // One argument set is queued for HomeSubPage per kept column, each holding copies of the
        // full id and title lists, so later changes to the local lists do not reach them.
        for (final UiConfigItem column : columnList) {
            queueArgs(
                    HomeSubPage.class,
                    createArguments()
                            .putArgument("listId", new ArrayList<>(listId))
                            .putArgument("listTitle", new ArrayList<>(listTitle)));
        }
        // The view receives the filtered items before any tab is selected.
        getView().showColumns(columnItems);

        // Selection is skipped when every group was filtered out, because selectColumn reads
        // columnList.get(0).
        if (!columnList.isEmpty()) {
            selectColumn(0, true);
        }
    }

    /**
     * Returns true after showing the no-network tip when NetworkMonitor reports no connection;
     * onResume then returns before onHomeReady.
     */
    private boolean checkLoginRequired() {
        if (!NetworkMonitor.getInstance().isConnected()) {
            getView().showNoNetworkTip();
            return true;
        }
        return false;
    }

    private void showNoticeAd() {
        NoticeInfo noticeBean = noticeList.get(0);

        // Reports the click, with the notice id turned into a string by concatenation with an
        // empty string.
        TrackerManager.get(HotTrackerEvents.class).reportBannerClick("" + noticeBean.getNotice().getNoticeId(), noticeBean.getNotice().getTitle());

        String title = noticeBean.getNotice().getMessage();
        String giff = noticeBean.getNotice().getImage();
        String url = noticeBean.getNotice().getUrl();
        // With no image the message text is shown; with one, the url decides: an image extension
        // in the lower-cased url goes to showNoticeImage, anything else goes to showNoticeUrl.
        if (giff == null || giff.isEmpty()) {
            getView().showNoticeText(title);
        } else {
            if (url.toLowerCase().matches(imageUrlPattern)) {
                getView().showNoticeImage(url);
            } else {
                getView().showNoticeUrl(url);
            }
        }
    }

    private void updateMessageBadge(Long count) {
        // Any positive unread count shows the new-message icon; zero or less shows the plain icon.
        if (count > 0) {
            getView().showNewMessageIcon();
        } else {
            getView().showMessageIcon();
        }
    }

    private void applyHomeResult(ActivityHolder result) {
        // Each cache emission records the current activity on the emitted holder.
        result.recordActivity(getView().getActivity());
    }

    private void registerAccountListener() {
        // Adds accountListener; onDestroy removes the same instance, so the field must stay
        // unchanged between the two calls.
        ARouter.getInstance().navigation(IAccountSerivce.class).addLoginCallback(accountListener);
    }

    private void observeMessages() {
        // Each unread count emitted for the activity updates the badge through updateMessageBadge.
        ARouter.getInstance().navigation(IMessageService.class).getUnreadCount().observe(getView().getActivity(), noticeCount -> updateMessageBadge(noticeCount));
    }

    private void subscribeHomeData() {
        // Stored so onDestroy can dispose it; it is called only through runWhenUiReady from
        // onViewCreated.
        dataDisposable =
                ActivityCache.getInstance()
                        .observeActivities()
                        .subscribe(result -> applyHomeResult(result));
    }

    private void selectColumn(int index, boolean triggerByTab) {
        // The index must lie within columnList, because the tracking lines below call
        // columnList.get with it.
        selectedIndex = index;
        // triggerByTab is true for tab clicks, focus requests and refreshes, and false when the
        // content pager switched page.
        getView().updateTab(selectedIndex, triggerByTab);
        ((BaseActivity) getView().getActivity()).setTrackParam(ActivityPageTracker.PAGE_COLUMNS, Arrays.asList(columnList.get(selectedIndex).getName()));
        ((BaseActivity) getView().getActivity()).setTrackParam(ActivityPageTracker.PAGE_COLUMN, columnList.get(selectedIndex).getName());
        // Every HomeSubPage receives the new index under the "switch" argument.
        broadcastArgs(HomeSubPage.class, createArguments().putArgument("switch", index));
    }

    // Polls for the latest notice every five minutes
    private void startNoticePolling() {
        // An initial delay of 0 makes the first load run at once; each onStart creates a new
        // timer, which onStop disposes.
        timerDisposable =
                Observable.interval(0L, 5L, TimeUnit.MINUTES)
                        .subscribe(
                                new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) {
                                        repository.loadAds(
                                                new SimpleCallback<List<NoticeInfo>>() {
                                                    @Override
                                                    public void onSuccess(List<NoticeInfo> advertises) {
                                                        // Null or empty results leave the current notice and
                                                        // marquee untouched.
                                                        if (advertises != null && !advertises.isEmpty()) {
                                                            // Only the first notice is kept, so three results
                                                            // become a one-element list.
                                                            List<NoticeInfo> subList = advertises.subList(0, 1);

                                                            noticeList.clear();
                                                            noticeList.addAll(subList);
                                                            // Marquee items are rebuilt to match noticeList one
                                                            // to one.
                                                            marqueeItems.clear();
                                                            for (NoticeInfo notice : noticeList) {
                                                                MarqueeView.MarqueeItem item = new MarqueeView.MarqueeItem();
                                                                item.text = notice.getNotice().getMessage();
                                                                if (notice.getNotice().getImage() != null) {
                                                                    // imageUrl is set only when the notice has an image;
                                                                    // the notice url is always stored in imageName.
                                                                    item.imageUrl = ListUtils.buildImageUrl(notice.getNotice().getImage(), null);
                                                                }
                                                                item.imageName = notice.getNotice().getUrl();
                                                                marqueeItems.add(item);
                                                            }
                                                            // A view event is reported for the kept notice on
                                                            // every non-empty poll, so the same notice is
                                                            // counted again every five minutes.
                                                            TrackerManager.get(HotTrackerEvents.class).reportBannerView("" + noticeList.get(0).getNotice().getNoticeId(), noticeList.get(0).getNotice().getTitle());

                                                            getView().setMarqueeItem(marqueeItems.get(0));
                                                        }
                                                    }

                                                    // Failed loads are ignored; the timer keeps running
                                                    // and the next tick tries again.
                                                    @Override
                                                    public void onError(Throwable t) {
                                                    }
                                                });
                                    }
                                });
    }

    private void registerEventListener() {
        // Paired with unregisterEventListener in onStop, so the clock updates only between onStart
        // and onStop.
        ClockTicker.getInstance().register(messageListener);
    }

    private void disposeNoticeTimer() {
        // Null before the first onStart, hence the check.
        if (timerDisposable != null) timerDisposable.dispose();
    }

    private void unregisterEventListener() {
        ClockTicker.getInstance().unregister(messageListener);
    }

    @Override
    protected Callback createObserver(String key) {
        // Maps view event keys to callbacks; unknown keys return null, and subclasses call this as
        // their fallback.
        switch (key) {
            case "notifyFocusOnFirstColumnItem":
                return new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean focused) {
                        // Stores the flag that refreshView consults.
                        firstColumnFocused = focused;
                    }
                };
            case "notifyClickAd":
                return new Callback<Object>() {
                    @Override
                    public void onResult(Object msg) {
                        showNoticeAd();
                    }
                };
            case "notifyClickTTIdSearchConfirm":
                return new Callback<String>() {
                    @Override
                    public void onResult(String id) {
                        // The id entered in the search dialog opens the detail page through
                        // openMediaDetail.
                        openMediaDetail(id);
                    }
                };
            case "notifyClickTTIdSearchMediaDetail":
                return new Callback() {
                    @Override
                    public void onResult(Object data) {
                        // Opens the id search dialog, but only in admin mode.
                        showUserPanel();
                    }
                };
            case "notifyClickMediaColumnBar":
                return new Callback<Integer>() {
                    @Override
                    public void onResult(Integer args) {
                        // Tab clicks pass triggerByTab true, while page switches inside the
                        // content pass false, which lets the view tell the two apart.
                        selectColumn(args, true);
                    }
                };
            case "notifySwitchPageInContent":
                return new Callback<Integer>() {
                    @Override
                    public void onResult(Integer data) {
                        selectColumn(data, false);
                    }
                };
            case "notifyClickMessageIcon":
                return new Callback() {
                    @Override
                    public void onResult(Object data) {
                        // Messages open only when the account service returns an account.
                        if (accountService.getAccountService() != null) {
                            getView().openMessages();
                        }
                    }
                };
            case "notifyClickNoNetConfirm":
                return new Callback() {
                    @Override
                    public void onResult(Object msg) {
                        // Sends the user from the no-network tip to the system Wi-Fi settings
                        // screen.
                        getView().getActivity().startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    }
                };
            case "notifyClickCloudIcon":
                return new Callback() {
                    @Override
                    public void onResult(Object msg) {
                        getView().openNetDisk();
                    }
                };
            case "notifyClickSearchIcon":
                return new Callback() {
                    @Override
                    public void onResult(Object msg) {
                        getView().openSearch();
                    }
                };
            case "notifyClickAdmin":
                return new Callback() {
                    @Override
                    public void onResult(Object msg) {
                        toggleLogin();
                    }
                };
            case "notifyClickSettingIcon":
                return new Callback() {
                    @Override
                    public void onResult(Object msg) {
                        getView().openSettings();
                    }
                };
            case "notifyClickUserIcon":
                return new Callback() {
                    @Override
                    public void onResult(Object msg) {
                        getView().openPersonalCentre();
                    }
                };
            default:
                break;
        }

        return null;
    }

    @Override
    protected void onStateChanged(boolean created, BasePresenter.PresenterArgs args) {
        // Only the key's presence matters; its value and the created flag are not read.
        if (args.hasArgument("KEY_HOME_PAGE_FOCUS_ON_FIRST_COLUMN")) {
            selectColumn(0, true);
        }
    }

    @Override
    protected void refreshView() {
        // With no tabs, or with focus already on the first column, the default refresh runs;
        // otherwise a refresh moves back to the first tab.
        if (columnItems.isEmpty() || firstColumnFocused) {
            super.refreshView();
        } else {
            selectColumn(0, true);
        }
    }

    @Override
    protected boolean handleCustomMessage(Message msg) {
        // No custom messages are handled; false is always returned.
        return false;
    }

    /**
     * It returns true once it has shown a state view for an inactive or unauthorized account. This
     * calls getAccountService() with no null check, so it throws when no account is present.
     */
    protected boolean checkAccountState() {
        // Status is checked before the session, so an inactive user sees the register tip even
        // with a valid session.
        if (!accountService.getAccountService().isUserStatusActive()) {
            getView().showNoRegisterTip();
            return true;
        }

        if (!accountService.isSessionValid()) {
            // An invalid session shows the content view and returns true.
            getView().showContent();
            return true;
        }

        return false;
    }

    @Override
    public void onEvent(OtaEvent event) {
        switch (event.getEvent()) {
            case OTA_EVENT_DOWNLOAD_NEW_VERSION_PROGRESS:
                // Computed in long arithmetic by multiplying before dividing, so 3 received of 12
                // total gives 300 / 12 = 25; total must be non-zero.
                long progress = (event.getReceived() * 100L) / event.getTotal();
                // The string resource gets the version name and the integer percent, and a percent
                // sign is appended after formatting.
                getView().showUpdateProgress(getFormattedString(HomeStrings.home_upgrade_new_version_downloading, event.getUpdateVersionName(), (int) progress) + "%");
                break;
            case OTA_EVENT_DOWNLOAD_NEW_VERSION_COMPLETE:
                // Clears the progress text before handing the finished download to the view.
                getView().showUpdateProgress("");
                getView().handleOtaEvent(event);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, Bundle restoredState) {
        super.onViewCreated(savedInstanceState, restoredState);

        // The presenter itself is the OTA listener; onDestroy removes it.
        ARouter.getInstance().navigation(IOtaService.class).addOtaListener(this);

        observeMessages();
        registerAccountListener();
        // The cache subscription is deferred until the view reports its UI ready.
        getView().runWhenUiReady(() -> subscribeHomeData());
    }

    protected void toggleLogin() {
        // Sets inner test mode to the opposite of the current admin mode, then reads admin mode
        // back for the view.
        accountService.setInnerTestMode(!accountService.isAdminMode());
        getView().setAdminMode(accountService.isAdminMode());
    }

    protected void showUserPanel() {
        if (accountService.isAdminMode()) {
            getView().showIdSearchDialog();
        }
    }

    /**
     * Maps each known layout to a positive displayType. Any other layout leaves the default, and
     * populateColumns then skips that group.
     */
    protected BaseHomeView.HomeItem buildColumnItem(UiConfigItem group) {
        BaseHomeView.HomeItem item = new BaseHomeView.HomeItem();
        item.subtitle = group.getSubtitle();
        item.url = group.getUrl();
        item.title = group.getTitle();
        LayoutType mediaColumnType = group.getLayout();
        // For example, LAYOUT_4B_PICS gives 132 and LAYOUT_LIST6 gives 134; the values are not in
        // layout order.
        if (mediaColumnType == LayoutType.LAYOUT_2B_3M_5S_PICS) {
            item.displayType = 130;
        } else if (mediaColumnType == LayoutType.LAYOUT_2B_5M_PICS) {
            item.displayType = 131;
        } else if (mediaColumnType == LayoutType.LAYOUT_3B_2M_PICS) {
            item.displayType = 129;
        } else if (mediaColumnType == LayoutType.LAYOUT_4B_PICS) {
            item.displayType = 132;
        } else if (mediaColumnType == LayoutType.LAYOUT_1B_PICS) {
            item.displayType = 133;
        } else if (mediaColumnType == LayoutType.LAYOUT_LIST6) {
            item.displayType = 134;
        } else if (mediaColumnType == LayoutType.LAYOUT_LIST_LIST6) {
            item.displayType = 135;
        }
        return item;
    }

    protected void initRegion() {
        if (lastRegion == null) {
            // The country code from GeoIpManager is shown through showUserName.
            lastRegion = GeoIpManager.getInstance().getCountryCode();
            getView().showUserName(lastRegion);
        }
    }

    protected void loadColumns() {
        repository.loadMetaList(
                new SimpleCallback<List<UiConfigItem>>() {
                    @Override
                    public void onSuccess(List<UiConfigItem> groupCaches) {
                        // Rebuilds only when HomeUtils.hasChanged reports a difference, so an
                        // unchanged config on resume keeps the current tabs and selection.
                        if (HomeUtils.hasChanged(columnList, groupCaches)) {
                            populateColumns(groupCaches);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Load errors are shown as a message, and the existing tabs stay.
                        getView().showMessage(ErrorMessages.getErrorMessage(t, getView().getActivity()));
                    }
                });
    }

    protected void refreshAccountInfo() {
        AccountService accountInfo = accountService.getAccountService();
        // A null account shows the logged-out state, while an account that is present but not
        // logged in changes nothing.
        if (accountInfo != null) {
            if (accountInfo.isLoggedIn()) {
                getView().setAdminMode(accountService.isAdminMode());

                // isCloseToExpiry true shows the login icon, and false shows the expired icon.
                if (accountInfo.isCloseToExpiry()) {
                    getView().showAccountWithLoginIcon(accountInfo.getAccountName());
                } else {
                    getView().showAccountWithExpiredIcon(accountInfo.getAccountName());
                }
            }
        } else {
            getView().showNotLoggedIn();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches from the same OTA and account services that onViewCreated attached to.
        ARouter.getInstance().navigation(IOtaService.class).removeOtaListener(this);
        ARouter.getInstance().navigation(IAccountSerivce.class).removeLoginCallback(accountListener);

        if (dataDisposable != null) {
            dataDisposable.dispose();
            // Nulled so that a second onDestroy skips this block.
            dataDisposable = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Columns and region are requested before the network check, so they run even when
        // offline.
        loadColumns();
        initRegion();

        if (checkLoginRequired()) {
            return;
        }

        // Reached only when the network check passes.
        onHomeReady();
    }

    @Override
    public void onStart() {
        super.onStart();
        registerEventListener();
        // Clock and polling start here and stop in onStop, so they run only while the screen is
        // started.
        startNoticePolling();

        refreshAccountInfo();

        // Tracks the selected column's name; any exception, such as an empty columnList on the
        // first start, is swallowed.
        try {
            ((BaseActivity) getView().getActivity()).setTrackParam(ActivityPageTracker.PAGE_COLUMNS, Arrays.asList(columnList.get(selectedIndex).getName()));
        } catch (Exception e) {
        }
    }

    /**
     * Empty hook for subclasses, called at the end of onResume once the network check passes.
     */
    protected void onHomeReady() {}

    @Override
    public void onStop() {
        super.onStop();
        unregisterEventListener();
        disposeNoticeTimer();
    }

    /**
     * Login success resets the view; login errors are ignored.
     */
    private AccountCallback accountListener =
            new AccountCallback() {

                @Override
                public void onSuccess() {
                    getView().reset();
                }

                @Override
                public void onError(Throwable throwable) {

                }
            };

    /**
     * The bundle keys IMDB_ID and IS_5188 carry the id and a fixed true flag to the detail page.
     */
    protected void openMediaDetail(final String imdbId) {
        Bundle bundle = new Bundle();
        bundle.putString("IMDB_ID", imdbId);
        bundle.putBoolean("IS_5188", true);
        getView().openVodDetail(bundle);
    }

    /**
     * Set in the constructor; its getAccountService() can return null, which refreshAccountInfo
     * and the message-icon click check for.
     */
    IAccountSerivce accountService;
}
