/*
 * Declares the contract between the home presenter and its screen in two groups. The @ViewCallback
 * methods register handlers for clicks, focus and page switches. The remaining methods are
 * commands the presenter issues to update what is shown or to open another page, such as personal
 * centre, messages, settings, net disk, search or a VOD detail. HomeItem is the plain data shape
 * in which the columns reach showColumns.
 */
package com.cv.media.m.home.home;

import android.os.Bundle;

import com.cv.media.contract.interfaces.service.ota.OtaEvent;
import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.BaseView;
import com.cv.media.lib.ui.view.MarqueeView;

import java.util.List;

/**
 * View side of the home screen, driven by HomePresenter. The notify* methods hand the presenter's
 * callbacks to the view, which calls them on the matching user action.
 */
public interface BaseHomeView extends BaseView {

    /**
     * One column tab of the home screen. displayType picks the sub page that shows the column;
     * zero means the column's layout is unknown and it is not shown.
     */
    class HomeItem {
        /**
         * HomeItem fields are public and mutable, with no constructor, so whoever builds an item
         * sets each field directly.
         */
        public String title;
        public String subtitle;
        public String url;
        public int displayType;
    }

    @ViewCallback
    void notifyClickCloudIcon(Callback<Object> callback);

    @ViewCallback
    void notifyClickMessageIcon(Callback<Object> callback);

    @ViewCallback
    void notifyClickUserIcon(Callback<Object> callback);

    @ViewCallback
    void notifyClickMediaColumnBar(Callback<Integer> callback);

    @ViewCallback
    void notifyClickSearchIcon(Callback<Object> callback);

    @ViewCallback
    void notifyClickAdmin(Callback<Object> callback);

    @ViewCallback
    void notifyFocusOnFirstColumnItem(Callback<Boolean> callback);

    @ViewCallback
    void notifyClickSettingIcon(Callback<Object> callback);

    @ViewCallback
    void notifySwitchPageInContent(Callback<Integer> callback);

    @ViewCallback
    void notifyClickAd(Callback<Object> callback);

    /**
     * Unlike the Object click callbacks, this one is typed String, so the confirm action can pass
     * text along with the event.
     */
    @ViewCallback
    void notifyClickTTIdSearchConfirm(Callback<String> callback);

    @ViewCallback
    void notifyClickNoNetConfirm(Callback<Object> callback);

    @ViewCallback
    void notifyClickTTIdSearchMediaDetail(Callback<Object> callback);

    /** Marks admin mode on the clock text. */
    void setAdminMode(boolean adminMode);

    void showAccountWithExpiredIcon(String msg);

    void showUserName(String userName);

    void showNoticeUrl(String hint);

    void showNoticeImage(String msg);

    void showNoticeText(String msg);

    void showClock(String msg);

    void showNoNetworkTip();

    void openPersonalCentre();

    /** Shows the id search box of the admin mode. */
    void showIdSearchDialog();

    void showNoRegisterTip();

    void openMessages();

    void openSettings();

    void showMessageIcon();

    void openNetDisk();

    /**
     * The detail page's arguments arrive as an Android Bundle rather than as typed fields.
     */
    void openVodDetail(Bundle banner);

    void openSearch();

    void handleOtaEvent(OtaEvent msg);

    void showContent();

    void showUpdateProgress(String error);

    void showNotLoggedIn();

    void showNewMessageIcon();

    void showAccountWithLoginIcon(String url);

    void setMarqueeItem(MarqueeView.MarqueeItem marqueeItem);

    /**
     * The view receives the whole column list at once; per HomeItem, entries with displayType zero
     * are not shown.
     */
    void showColumns(List<HomeItem> items);

    void updateTab(int position, boolean toggle);
}
