/*
 * Handles a click on the register link from an account screen: it either returns to the register
 * screen that opened this one or starts a new register screen.
 */
package com.cv.media.m.account.observer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.account.activity.BindActivity;
import com.cv.media.account.activity.LoginActivity;
import com.cv.media.account.activity.RegisterActivity;

import com.alibaba.android.arouter.utils.TextUtils;

public class RegisterClickListener implements HighlightContent.ClickListener {

    private Activity activity;

    public RegisterClickListener(Context context) {
        // The context must be an Activity, because its intent is read and the activity may be
        // finished.
        activity = (Activity) context;
    }

    @Override
    public void onClick() {
        String routerFrom = activity.getIntent().getStringExtra("router_from");
        // When the register screen opened this screen, finishing returns to it instead of stacking
        // a second register screen.
        if (!TextUtils.isEmpty(routerFrom) && "RegisterActivity".equals(routerFrom)) {
            activity.finish();
        } else {
            Intent intent = new Intent(activity, RegisterActivity.class);
            // The extra tells RegisterActivity which screen started it: login hosts pass
            // router_from, bind hosts pass only_register, and other hosts pass neither.
            if (activity instanceof LoginActivity) {
                intent.putExtra("router_from", "LoginActivity");
            } else if (activity instanceof BindActivity) {
                intent.putExtra("only_register", true);
            }
            activity.startActivity(intent);
        }
    }
}
