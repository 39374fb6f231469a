/*
 * Horizontal panel inflated from its own layout that shows a login-state icon and a hint message.
 * The message text is kept in s and written into the hint only while the panel has focus. It is
 * cleared when focus leaves, so text shows just for the focused panel.
 */
package com.cv.media.m.home.home.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cv.media.home.DrawableResources;
import com.cv.media.home.HomeLayoutIds;
import com.cv.media.m.home.binding.StatePanelBinding;

public class AccountStateView extends LinearLayout {
    StatePanelBinding binding;
    String s;


    public AccountStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(getContext()).inflate(HomeLayoutIds.home_v_acct_state, this, true);
        binding = StatePanelBinding.bind(this);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Starts with the not-logged-in icon and no message, which hides the hint.
        showNotLoggedIn();
        setMessage("");
    }

    public void showLoggedIn() {
        binding.stateImg.setImageResource(DrawableResources.home_my_account_login_icon);
    }

    public void showExpired() {
        binding.stateImg.setImageResource(DrawableResources.home_my_account_expired_icon);
    }

    public void showNotLoggedIn() {
        binding.stateImg.setImageResource(DrawableResources.home_my_account_nologin_icon);
    }

    public void setMessage(String s) {
        // Null counts as empty, and an empty message hides the hint entirely. A non-empty one
        // keeps the hint visible but fills its text now only if focused, leaving onFocusChanged to
        // fill it later.
        if (s == null) {
            s = "";
        }
        this.s = s;
        if (s.isEmpty()) {
            binding.stateHint.setVisibility(View.GONE);
        } else {
            if (hasFocus()) {
                binding.stateHint.setText(this.s);
            }
            binding.stateHint.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            binding.stateHint.setText(s);
        } else {
            binding.stateHint.setText("");
        }
    }
}
