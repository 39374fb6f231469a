/*
 * Tells the user that adult access has expired and offers an exit button and an optional login
 * button. show() sets the listener and the login flag on the instance before adding it.
 * onCreateView binds the views, fills the content and then wires the clicks. Exit only notifies
 * the listener. Login may turn off auto-renew, then removes the fragment and notifies.
 */
package com.mm.droid.livetv.login.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.TypefaceUtils;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.util.AppVersionUtil;

public class AdultExpiredRemindFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView exitButton, loginButton, titleText, remindText;

    private String tag = getClass().getSimpleName();
    private ExpiredListener listener;

    /**
     * Consulted only when the login type is neither 0 nor 2; for those two types the login button
     * is hidden regardless of this flag.
     */
    private boolean showLoginButton;

    private void setContent() {
        remindText.setText(Html.fromHtml(
                AccountManager.getInstance().getCfgString("adult_expired_remind",
                        getResources().getString(ResourceIds2.adult_expired_remind))));
        // For example, showLogin true with login type 2 still hides the button, while type 1 shows
        // it.
        if (AccountManager.getInstance().getLoginType() == 0 || AccountManager.getInstance().getLoginType() == 2) {
            loginButton.setVisibility(View.GONE);
        } else {
            if (showLoginButton) {
                loginButton.setVisibility(View.VISIBLE);
            } else {
                loginButton.setVisibility(View.GONE);
            }
        }
    }

    private void setListeners() {
        exitButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    private void findViews() {
        exitButton = rootView.findViewById(ResourceIds.btn_exit);
        loginButton = rootView.findViewById(ResourceIds.btn_tologin);
        titleText = rootView.findViewById(ResourceIds.tv_title);
        remindText = rootView.findViewById(ResourceIds.tv_remind);
        // Exit takes the initial focus, so the default action is to leave.
        exitButton.requestFocus();
        // When AppVersionUtil.isAvailable() is true the remind text is hidden, though setContent
        // still fills it.
        if (AppVersionUtil.isAvailable()) {
            remindText.setVisibility(View.INVISIBLE);
        }
        TypefaceUtils.applyMedium(titleText);
        TypefaceUtils.applyLight(remindText);
        TypefaceUtils.applyMedium(exitButton);
        TypefaceUtils.applyMedium(loginButton);
    }

    public static AdultExpiredRemindFragment newInstance() {
        AdultExpiredRemindFragment fragment = new AdultExpiredRemindFragment();
        return fragment;
    }

    /**
     * The flag and the listener are plain fields set before the commit, so they are in place when
     * onCreateView reads them.
     */
    public static void show(FragmentManager fm, int contentId, boolean showLogin, ExpiredListener listener) {
        AdultExpiredRemindFragment fragment = newInstance();
        fragment.listener = listener;
        fragment.showLoginButton = showLogin;
        fm.beginTransaction().add(contentId, fragment, fragment.tag).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Exit does not remove the fragment; removal is left to the listener.
            case ResourceIds.btn_exit:
                if (listener != null) {
                    listener.onExit();
                }
                break;
            case ResourceIds.btn_tologin:
                // Auto-renew is switched off before the listener check, so it happens even when no
                // listener is set; login type 0 skips it.
                if (AccountManager.getInstance().getLoginType() != 0) {//closeAutoRenew
                    AccountManager.getInstance().setAutoRenew(false);
                }
                if (listener != null) {
                    getFragmentManager().beginTransaction().remove(this).commit();
                    listener.onLogin();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.adult_expired_fragment, container, false);
        findViews();
        setContent();
        setListeners();
        return rootView;
    }

    public interface ExpiredListener {
        void onLogin();

        void onExit();
    }
}
