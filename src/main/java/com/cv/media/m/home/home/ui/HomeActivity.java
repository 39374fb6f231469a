/*
 * Home screen activity registered at the "/home/home" route. On top of its base class it builds a
 * title view for each HomeItem, restyles the account item for each login state, and sets the focus
 * frame rules. Two near-identical expiry dialogs exist. showExpiredTip uses closeExpiredDialog
 * with closeRechargeCallback, and showCloudTip uses expiredDialog with expiredRechargeCallback;
 * each callback is supplied beforehand through its notifyClickTip method. The binding and
 * focusFrame used here come from the base class and are restyled right after each super call.
 */
package com.cv.media.m.home.home.ui;

import app.res.layout.Fonts;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.ui.dialog.BaseAlertDialog;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.misc.DensityUtils;
import com.cv.media.lib.common_utils.util.StringUtils;
import com.cv.media.home.ColorRes;
import com.cv.media.home.DrawableResources;
import com.cv.media.home.HomeIds;
import com.cv.media.home.HomeStrings;
import com.cv.media.m.home.home.BaseHomeView;
import com.cv.media.m.home.home.HomeView;
import com.cv.media.m.home.home.ui.view.TitleItemView;
import androidx.appcompat.content.res.AppCompatResources;

@Route(path = "/home/home")
public class HomeActivity extends BaseHomeActivity implements HomeView {
    /**
     * Both dialogs are built on first use and then reused, so their message text keeps the expTime
     * given on that first call.
     */
    BaseAlertDialog expiredDialog;
    BaseAlertDialog closeExpiredDialog;
    /**
     * Set by the notifyClickTip methods. The matching dialog's confirm button calls onResult(null)
     * on whichever callback is stored at click time, so registration has to happen before the user
     * confirms.
     */
    Callback<Object> expiredRechargeCallback;
    Callback<Object> closeRechargeCallback;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void hideExpiredTip() {
        // Opens the recharge screen through ARouter with this activity as the navigation context;
        // no dialog is touched here.
        ARouter.getInstance()
                .build("/account/p_recharge")
                .navigation(HomeActivity.this);
    }

    @Override
    public void showExpiredTip(String expTime) {
        // The dialog gets a null title, the expired-tip template formatted with expTime, a
        // recharge confirm label and a cancel label; cancel adds nothing beyond the dialog's own
        // handling.
        if (closeExpiredDialog == null){
            closeExpiredDialog = new BaseAlertDialog(this, null,
                    String.format(getString(HomeStrings.home_tip_user_expired_content), expTime),
                    getString(HomeStrings.home_tip_user_expired_recharge),
                    getString(HomeStrings.home_dialog_cancel),
                    new BaseAlertDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            closeRechargeCallback.onResult(null);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
        // Skips show() on a dialog already on screen, so repeated calls still leave a single
        // dialog.
        if (!closeExpiredDialog.isShowing()){
            closeExpiredDialog.show();
        }
    }

    @Override
    protected View createEmptyTitleView() {
        // Builds a divider-image view of natural width that matches the parent's height, with 10dp
        // padding above and below.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(DrawableResources.home_column_divider);
        imageView.setPadding(0, DensityUtils.dpToPx(this, 10), 0, DensityUtils.dpToPx(this, 10));
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    protected View createTitleView(BaseHomeView.HomeItem item) {
        View btn;
        // A non-empty subtitle wins over the title. The item becomes an image tile whose normal
        // image is item.subtitle and whose checked image is item.url. Only when the subtitle is
        // empty does a non-empty title give a text button; with both empty, no view is made and
        // null is returned.
        if (!StringUtils.isEmpty(item.subtitle)) {
            final TitleItemView itemView = new TitleItemView(this);
            itemView.setImages(item.subtitle, item.url, DrawableResources.home_bottom_titile);
            // Image tiles have a fixed 130dp width, full parent height and 6dp side padding, and
            // their image is requested at once through loadImage.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(this, 130), ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setBackgroundDrawable(getResources().getDrawable(DrawableResources.c_ui_selector_item_bg_trans));
            itemView.setFocusable(true);
            itemView.setLayoutParams(params);
            itemView.setPadding(DensityUtils.dpToPx(this, 6), 0, DensityUtils.dpToPx(this, 6), 0);
            itemView.loadImage();
            btn = itemView;
        } else if (!StringUtils.isEmpty(item.title)) {
            RadioButton button = new RadioButton(this);
            // Text items use a transparent button drawable, so only the text and the selector
            // background show. They are at least 100dp wide and otherwise wrap their text.
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f);
            button.setTextColor(AppCompatResources.getColorStateList(this, ColorRes.home_textcolor_topbar_item));
            button.setBackground(getResources().getDrawable(DrawableResources.c_ui_selector_item_bg_trans));
            button.setTypeface(Fonts.MediumFont.getTypeface());
            button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            button.setText(item.title);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setMinimumWidth(DensityUtils.dpToPx(this, 100));
            button.setFocusable(true);
            button.setGravity(Gravity.CENTER);
            button.setPadding(DensityUtils.dpToPx(this, 12), 0, DensityUtils.dpToPx(this, 12), 0);
            button.setLayoutParams(params);
            btn = button;
        } else {
            return null;
        }
        return btn;
    }

    /**
     * Only the account item gets the base frame. Any other focus clears the frame's background and
     * animation, so no frame is drawn there.
     */
    @Override
    protected void applyFocusFrame(View focus) {
        if (focus == binding.accountState) {
            super.applyFocusFrame(focus);
            focusFrame.setInsetsRect(0, 0, 0, 0);
            focusFrame.setBackgroundResource(DrawableResources.home_bg_rounded_box_sel_);
        } else {
            focusFrame.setBackground(null);
            focusFrame.setFocusedAnimation(null);
        }
    }

    @Override
    protected void applyCompactFocus(int direction, View focus) {
        super.applyCompactFocus(direction, focus);
        // For direction codes 134 and 135, when the focused view is tvMore, the frame background
        // is cleared after the base class's handling.
        if ((direction == 135 || direction == 134)
                && focus.getId() == HomeIds.tvMore) {
            focusFrame.setBackground(null);
        }
    }


    @Override
    public void showAccountWithExpiredIcon(String text) {
        // showAccountWithExpiredIcon and showAccountWithLoginIcon switch the bottom bar to the rectangle
        // background; showNotLoggedIn restores the round one.
        super.showAccountWithExpiredIcon(text);
        binding.accountState.setBackgroundResource(DrawableResources.home_bg_bottombar_item_rectangle);
    }

    @Override
    public void showCloudTip(String expTime) {
        if (expiredDialog == null){
            expiredDialog = new BaseAlertDialog(this, null,
                    String.format(getString(HomeStrings.home_tip_user_expired_content), expTime),
                    getString(HomeStrings.home_tip_user_expired_recharge),
                    getString(HomeStrings.home_dialog_cancel),
                    new BaseAlertDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            expiredRechargeCallback.onResult(null);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
        if (!expiredDialog.isShowing()){
            expiredDialog.show();
        }
    }

    @Override
    public void showAccountWithLoginIcon(String url) {
        super.showAccountWithLoginIcon(url);
        binding.accountState.setBackgroundResource(DrawableResources.home_bg_bottombar_item_rectangle);
    }

    @Override
    public void showNotLoggedIn() {
        super.showNotLoggedIn();
        binding.accountState.setBackgroundResource(DrawableResources.home_bg_bottombar_item_round);
    }

    @Override
    public void notifyClickTipCloseToExpiredRecharge(Callback<Object> closeRechargeCallback) {
        // Only stores the callback; it fires later from the confirm button of the dialog built in
        // showExpiredTip.
        this.closeRechargeCallback = closeRechargeCallback;
    }

    @Override
    public void notifyClickTipExpiredRecharge(Callback<Object> expiredRechargeCallback) {
        // Stored for the confirm button of the dialog built in showCloudTip.
        this.expiredRechargeCallback = expiredRechargeCallback;
    }

}
