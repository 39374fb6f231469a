/*
 * Binds twelve child views of the home layout under a RelativeLayout root. They include library
 * and module custom views (a MarqueeViewEX, a FocusMoveLockLayout, a HomeViewPager, a TvTitleBar
 * and three module views) plus one LinearLayout and four ImageViews. bind looks up all twelve by
 * ID and passes them to the private constructor, so every public field is non-null on return. The
 * first child not found ends the lookup with an exception naming its ID.
 */
package com.cv.media.m.home.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.cv.media.c.ui.view.TvTitleBar;
import com.cv.media.lib.ui.focus.FocusMoveLockLayout;
import com.cv.media.lib.ui.view.MarqueeViewEX;
import com.cv.media.lib.ui.viewpager.HomeViewPager;
import com.cv.media.m.home.home.ui.view.AccountStateView;
import com.cv.media.m.home.home.ui.view.ColumnsView;
import com.cv.media.m.home.home.ui.view.NoticeDetailView;
import com.cv.media.home.R;

public final class HomeLayoutBinding {
    /**
     * The root passed to bind, after its cast; it is stored but not exposed through a public
     * field.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Field names do not follow the IDs they come from: bottomTypes is found under
     * ll_video_type_bottom and noticeMarquee under mqv_notice. Match fields to the layout by the
     * IDs used in bind.
     */
    @NonNull
    public final LinearLayout bottomTypes;

    @NonNull
    public final MarqueeViewEX noticeMarquee;

    @NonNull
    public final NoticeDetailView noticeDetail;

    @NonNull
    public final AccountStateView accountState;

    @NonNull
    public final FocusMoveLockLayout bottomLock;

    /**
     * cloud, message, search and setting all share the ImageView type, so their constructor
     * arguments can be swapped without a compile error.
     */
    @NonNull
    public final ImageView cloud;

    @NonNull
    public final ColumnsView columns;

    @NonNull
    public final ImageView message;

    @NonNull
    public final ImageView search;

    @NonNull
    public final ImageView setting;

    @NonNull
    public final TvTitleBar statusBar;

    @NonNull
    public final HomeViewPager postPager;

    /**
     * Private; only bind calls it, after every argument has been checked to be non-null.
     */
    private HomeLayoutBinding(
            @NonNull RelativeLayout rootView,
            @NonNull LinearLayout bottomTypes,
            @NonNull MarqueeViewEX noticeMarquee,
            @NonNull NoticeDetailView noticeDetail,
            @NonNull AccountStateView accountState,
            @NonNull FocusMoveLockLayout bottomLock,
            @NonNull ImageView cloud,
            @NonNull ColumnsView columns,
            @NonNull ImageView message,
            @NonNull ImageView search,
            @NonNull ImageView setting,
            @NonNull TvTitleBar statusBar,
            @NonNull HomeViewPager postPager) {
        this.rootView = rootView;
        this.bottomTypes = bottomTypes;
        this.noticeMarquee = noticeMarquee;
        this.noticeDetail = noticeDetail;
        this.accountState = accountState;
        this.bottomLock = bottomLock;
        this.cloud = cloud;
        this.columns = columns;
        this.message = message;
        this.search = search;
        this.setting = setting;
        this.statusBar = statusBar;
        this.postPager = postPager;
    }

    @NonNull
    public static HomeLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block with id still set to the ID just searched.
        // The exception below then names that one view, and the lookups after it are skipped.
        missingId:
        {
            id = R.id.ll_video_type_bottom;
            LinearLayout bottomTypes = rootView.findViewById(id);
            if (bottomTypes == null) {
                break missingId;
            }

            id = R.id.mqv_notice;
            MarqueeViewEX noticeMarquee = rootView.findViewById(id);
            if (noticeMarquee == null) {
                break missingId;
            }

            id = R.id.ndvNotice;
            NoticeDetailView noticeDetail = rootView.findViewById(id);
            if (noticeDetail == null) {
                break missingId;
            }

            // An ID that exists in R but is absent from this view tree still compiles, and fails
            // here at runtime because findViewById returns null for it.
            id = R.id.vAccount;
            AccountStateView accountState = rootView.findViewById(id);
            if (accountState == null) {
                break missingId;
            }

            id = R.id.vBottom;
            FocusMoveLockLayout bottomLock = rootView.findViewById(id);
            if (bottomLock == null) {
                break missingId;
            }

            id = R.id.vCloud;
            ImageView cloud = rootView.findViewById(id);
            if (cloud == null) {
                break missingId;
            }

            id = R.id.vColumns;
            ColumnsView columns = rootView.findViewById(id);
            if (columns == null) {
                break missingId;
            }

            id = R.id.vMessage;
            ImageView message = rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }

            id = R.id.vSearch;
            ImageView search = rootView.findViewById(id);
            if (search == null) {
                break missingId;
            }

            id = R.id.vSetting;
            ImageView setting = rootView.findViewById(id);
            if (setting == null) {
                break missingId;
            }

            id = R.id.vStatusBar;
            TvTitleBar statusBar = rootView.findViewById(id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.vpPost;
            HomeViewPager postPager = rootView.findViewById(id);
            if (postPager == null) {
                break missingId;
            }

            // Throws ClassCastException if the root view is not a RelativeLayout, even though all
            // twelve children were found.
            return new HomeLayoutBinding((RelativeLayout) rootView, bottomTypes, noticeMarquee, noticeDetail,
                    accountState, bottomLock, cloud, columns, message, search, setting, statusBar, postPager);
        }
        // For example, a missing vpPost gives a message ending in id/vpPost.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
