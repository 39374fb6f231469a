package com.cv.media.m.account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cv.media.c.account.viewmodel.MeViewModel;
import com.cv.media.c.ui.textview.BoldTextView;
import com.cv.media.c.ui.textview.MediumTextView;
import com.cv.media.account.R;

/**
 * Base binding for the account_fragment_me layout. It exposes each view that has an id as a public
 * final field.
 */
public abstract class MeBinding extends ViewDataBinding {

    public final MediumTextView logoutButton;
    public final LinearLayout accountLayout;
    public final ImageView avatarImage;
    public final BoldTextView nicknameText;
    public final MediumTextView vipText;
    public final ImageView settingsIcon;
    public final ImageView messageIcon;
    public final LinearLayout messageLayout;
    public final LinearLayout favoriteLayout;
    public final LinearLayout historyLayout;
    public final LinearLayout aboutLayout;
    public final MediumTextView phoneText;
    public final MediumTextView emailText;
    public final MediumTextView levelText;
    public final MediumTextView pointsText;
    public final MediumTextView couponText;
    public final MediumTextView balanceText;
    public final MediumTextView versionText;
    public final MediumTextView footerText;

    protected MeViewModel meViewModel;

    /**
     * The views are resolved once by the subclass and passed in here. These fields never change
     * after construction.
     */
    protected MeBinding(Object bindingComponent, View root, int localFieldCount
            , MediumTextView logoutButton
            , LinearLayout accountLayout
            , ImageView avatarImage
            , BoldTextView nicknameText
            , MediumTextView vipText
            , ImageView settingsIcon
            , ImageView messageIcon
            , LinearLayout messageLayout
            , LinearLayout favoriteLayout
            , LinearLayout historyLayout
            , LinearLayout aboutLayout
            , MediumTextView phoneText
            , MediumTextView emailText
            , MediumTextView levelText
            , MediumTextView pointsText
            , MediumTextView couponText
            , MediumTextView balanceText
            , MediumTextView versionText
            , MediumTextView footerText) {
        // localFieldCount must match the number of observable fields the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.logoutButton = logoutButton;
        this.accountLayout = accountLayout;
        this.avatarImage = avatarImage;
        this.nicknameText = nicknameText;
        this.vipText = vipText;
        this.settingsIcon = settingsIcon;
        this.messageIcon = messageIcon;
        this.messageLayout = messageLayout;
        this.favoriteLayout = favoriteLayout;
        this.historyLayout = historyLayout;
        this.aboutLayout = aboutLayout;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.levelText = levelText;
        this.pointsText = pointsText;
        this.couponText = couponText;
        this.balanceText = balanceText;
        this.versionText = versionText;
        this.footerText = footerText;
    }

    /**
     * Binds through the default binding component.
     */
    public static MeBinding bind(View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MeBinding bindView(View view, Object bindingComponent) {
        return (MeBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.account_fragment_me);
    }
}
