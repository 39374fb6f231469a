/*
 * Static helpers that push account state into views. They move focus to the first visible action
 * button on old boxes, fill a format placeholder, show recharge error texts, set the login/logout
 * button and the profile panel, and pick the background and logo images. The recharge-error and
 * login/profile helpers also read live state from the AccountManager singleton instead of taking
 * it as arguments. String resources are resolved through getStringRes. The helpers that branch on
 * the view's id leave views with any other id untouched.
 */
package com.cv.media.m.account.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cv.media.c.account.LoginType;
import com.cv.media.account.login.LoginGuideInfo;
import com.cv.media.account.login.UserInfo;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.DrawableRes;
import com.cv.media.account.ViewIds;

import app.log.Logger;

public class AccountViewBindings {

    /**
     * Does nothing unless isOldBox is true; otherwise the listener fires only when the container
     * itself takes focus.
     */
    public static void setupFocusNavigation(View view, Boolean isOldBox) {
        if (isOldBox) {
            // Array order sets the priority. The first id whose view exists and is visible gets
            // focus; for example, with btn_switch gone and btn_refresh visible, btn_refresh gets
            // focus.
            final int[] focusIds = {
                    ViewIds.btn_switch,
                    ViewIds.btn_refresh,
                    ViewIds.btn_card_bound,
                    ViewIds.btn_recharge,
                    ViewIds.btn_confirm_action,
                    ViewIds.tv_terms
            };

            view.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    for (int id : focusIds) {
                        View button = view.findViewById(id);
                        if (button != null && button.getVisibility() == View.VISIBLE) {
                            // Posting defers the request until the current focus change has been
                            // dispatched, instead of moving focus inside its callback.
                            button.post(() -> button.requestFocus());
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Resolves against the app-wide context from AppContextHolder, not against any view's context.
     */
    private static String getStringRes(int resId) {
        return AppContextHolder.getContext().getString(resId);
    }

    /**
     * The view's current text acts as the format pattern: with view text "Code: %s" and argument
     * "AB12" the view shows "Code: AB12". An empty argument, or view text that is empty after
     * trimming, leaves the view unchanged. The pattern must not need more than one argument.
     */
    public static void setFormattedText(TextView view, String text) {
        if (TextUtils.isEmpty(text))
            return;
        String temp = view.getText().toString().trim();
        if (TextUtils.isEmpty(temp))
            return;
        String newText = String.format(temp,text);
        view.setText(newText);
        Logger.error("ProfileBindAdapter", "replaceStringChar : " + text);
    }

    /**
     * Acts only on the recharge_error layout; error codes other than the three handled below leave
     * both texts as they were.
     */
    public static void setRechargeError(RelativeLayout view, int errcode, String errStr) {
        if (view.getId() == ViewIds.recharge_error) {
            TextView tvDesFailure = (TextView) view.findViewById(ViewIds.tvDesFailure);
            TextView btnFailure = (TextView) view.findViewById(ViewIds.btnFailure);
            switch (errcode) {
                case 20001: //参数错误
                    // A null or empty errStr falls back to the invalid-parameter notice.
                    String msg = TextUtils.isEmpty(errStr) ? getStringRes(AccountStringIds.account_recharge_notice_invaild) : errStr;
                    tvDesFailure.setText(msg);
                    btnFailure.setText(getStringRes(AccountStringIds.account_button_text_ok));
                    break;
                case 20003: //套餐不支持
                    // The low-plan string is a format pattern filled with the current plan name
                    // from AccountManager.
                    tvDesFailure.setText(String.format(getStringRes(AccountStringIds.account_recharge_lowplan), AccountManager.getInstance().getPlanName()));
                    btnFailure.setText(getStringRes(AccountStringIds.account_button_text_ok));
                    break;
                case 20002: //多设备请求
                    tvDesFailure.setText(getStringRes(AccountStringIds.account_recharge_notice_mulmac));
                    // Unlike the other two cases, this one pairs the notice with the register
                    // button text instead of OK.
                    btnFailure.setText(getStringRes(AccountStringIds.account_register_button_text));
                    break;
            }
        }
    }

    /**
     * One method serves two layouts, chosen by view id: the confirm-action button and the profile
     * message panel. Any other id does nothing.
     */
    public static void bindLoginOrProfile(LinearLayout view, UserInfo userInfo) {
        if (view.getId() == ViewIds.btn_confirm_action) {
            //设置图标
            ImageView iconView = (ImageView) view.findViewById(ViewIds.btn_confirm_icon);
            TextView btnView = (TextView) view.findViewById(ViewIds.btn_confirm_text);
            int btnText = AccountStringIds.account_logout;
            boolean isShow = false;
            // Base state: when logged in or on DID_LOGIN, the button is hidden with logout text;
            // otherwise it is shown with login text.
            if (AccountManager.getInstance().isLoggedIn() ||
                    AccountManager.getInstance().getLoginType() == LoginType.DID_LOGIN) {
                isShow = false;
                btnText = AccountStringIds.account_logout;
            } else {
                isShow = true;
                btnText = AccountStringIds.account_login;
            }
            int drwResId = -1;
            // The userInfo flags can only show the button, never hide it. They apply in the order
            // login, QR code, logout, so the last true flag sets the text; for example,
            // canShowLoginBtn and canShowLogoutBtn both true give the logout text.
            if (userInfo != null) {
                if (userInfo.canShowLoginBtn()) {
                    isShow = true;
                    // The bind icon and bind text appear only for DID_LOGIN outside flavor B.
                    // drwResId stays set even if a later flag replaces the text.
                    if (!AccountManager.getInstance().isFlavorFlagB() &&
                            AccountManager.getInstance().getLoginType() == LoginType.DID_LOGIN) {
                        drwResId = DrawableRes.account_ic_bind_on_box;
                        btnText = AccountStringIds.account_bind_account;
                    } else {
                        btnText = AccountStringIds.account_login;
                    }
                }
                if (userInfo.canShowQRCode()) {
                    isShow = true;
                    btnText = AccountStringIds.account_login_on_mobile;
                }
                if (userInfo.canShowLogoutBtn()) {
                    isShow = true;
                    btnText = AccountStringIds.account_logout;
                }
            }
            // -1 means no icon was chosen, so the icon view is hidden.
            if (drwResId != -1) {
                iconView.setImageResource(drwResId);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
            btnView.setText(btnText);
            view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else if (view.getId() == ViewIds.layout_profile_user_message) {
            TextView tvName = view.findViewById(ViewIds.tv_name);
            TextView tvId = view.findViewById(ViewIds.tv_id);
            TextView tvAccount = view.findViewById(ViewIds.tv_account);
            TextView tvServiceStatus = view.findViewById(ViewIds.tv_service_status);
            TextView tvPlan = view.findViewById(ViewIds.tv_plan);
            TextView tvExpireDate = view.findViewById(ViewIds.tv_expire_date);
            TextView tvRenewal = view.findViewById(ViewIds.tv_renewal);

            // Real values need both a login and a non-null userInfo. Otherwise each line shows its
            // label plus " --", and the status line shows the not-logged-in text.
            if (AccountManager.getInstance().isLoggedIn() && userInfo != null) {
                AccountManager am = AccountManager.getInstance();
                StringBuilder accountId = new StringBuilder();
                accountId.append(AccountViewBindings.getStringRes(AccountStringIds.account_id));
                // The id line is the label, then "D" for DID_LOGIN or "A" for any other type, then
                // the account id; for example, label + "D" + "12345".
                accountId.append(am.getLoginType() == LoginType.DID_LOGIN ? "D" : "A");
                accountId.append(am.getAccountId());
                tvId.setText(accountId.toString());

                // Not activated takes precedence over expired: an inactive account shows not
                // activated even when checkAccountExpireStatus() returns 1.
                int statusTextId = AccountStringIds.account_activated;
                if (!am.isUserActivated())
                    statusTextId = AccountStringIds.account_not_activated;
                else if (userInfo.checkAccountExpireStatus() == 1)
                    statusTextId = AccountStringIds.account_expired;
                StringBuilder serviceStatus = new StringBuilder();
                serviceStatus.append(AccountViewBindings.getStringRes(AccountStringIds.account_service_status));
                serviceStatus.append(AccountViewBindings.getStringRes(statusTextId));
                tvServiceStatus.setText(serviceStatus.toString());

                StringBuilder accountName = new StringBuilder();
                accountName.append(AccountViewBindings.getStringRes(AccountStringIds.account_account));
                accountName.append(am.getAccountName());
                tvAccount.setText(accountName.toString());

                StringBuilder plan = new StringBuilder();
                plan.append(AccountViewBindings.getStringRes(AccountStringIds.account_plan));
                plan.append(am.getPlanName());
                tvPlan.setText(plan.toString());

                StringBuilder expire = new StringBuilder();
                expire.append(AccountViewBindings.getStringRes(AccountStringIds.account_expire_date));
                // The date shows a two-digit day and month and a four-digit year, separated by
                // slashes.
                expire.append(am.formatServiceExpiredDate("dd/MM/yyyy"));
                tvExpireDate.setText(expire.toString());

                StringBuilder renew = new StringBuilder();
                renew.append(AccountViewBindings.getStringRes(AccountStringIds.account_renew_title));
                // The suffix is the on or off renewal string, chosen by
                // AccountManager.isRenewal().
                renew.append(AccountViewBindings.getStringRes(am.isRenewal() ? AccountStringIds.account_renew_status_on : AccountStringIds.account_renew_status_off));
                tvRenewal.setText(renew.toString());
            } else {
                tvId.setText(AccountViewBindings.getStringRes(AccountStringIds.account_id) + " --");
                tvServiceStatus.setText(AccountViewBindings.getStringRes(AccountStringIds.account_service_status) + AccountViewBindings.getStringRes(AccountStringIds.account_userstate_no_login));
                tvAccount.setText(AccountViewBindings.getStringRes(AccountStringIds.account_account) + " --");
                tvPlan.setText(AccountViewBindings.getStringRes(AccountStringIds.account_plan) + " --");
                tvExpireDate.setText(AccountViewBindings.getStringRes(AccountStringIds.account_expire_date) + " --");
                tvRenewal.setText(AccountViewBindings.getStringRes(AccountStringIds.account_renew_title) + " --");
            }
        }
    }

    /**
     * Order of checks: null info gives the default background, then a non-empty background URL is
     * loaded with Glide, then the brand name picks a built-in drawable. A name not listed leaves
     * the current image in place.
     */
    public static void setBackgroundImage(ImageView view, LoginGuideInfo guideInfo) {
        if (guideInfo == null) {
            view.setImageResource(DrawableRes.mfc_login_bg); // 默认背景
        } else if (!TextUtils.isEmpty(guideInfo.background)) {
            Glide.with(view.getContext())
                    .load(guideInfo.background)
                    .into(view);
        } else {
            switch (guideInfo.name) {
                case "MFC":
                    view.setImageResource(DrawableRes.mfc_login_bg);
                    break;
                case "TVE":
                    view.setImageResource(DrawableRes.tve_load_bg);
                    break;
                case "RED":
                    view.setImageResource(DrawableRes.red_main_bg);
                    break;
            }
        }
    }


    /**
     * Follows the same order as setBackgroundImage, with the logo URL and logo drawables. Null
     * info gives ic_mfc_full, which differs from the mfc_logo that the "MFC" name gives.
     */
    public static void setLogoImage(ImageView view, LoginGuideInfo guideInfo) {
        if (guideInfo == null) {
            view.setImageResource(DrawableRes.ic_mfc_full); // 默认LOGO
        } else if (!TextUtils.isEmpty(guideInfo.logo)) {
            Glide.with(view.getContext())
                    .load(guideInfo.logo)
                    .into(view);
        } else {
            switch (guideInfo.name) {
                case "MFC":
                    view.setImageResource(DrawableRes.mfc_logo);
                    break;
                case "TVE":
                    view.setImageResource(DrawableRes.tve_logo);
                    break;
                case "RED":
                    view.setImageResource(DrawableRes.red_play_logo);
                    break;
            }
        }
    }


}
