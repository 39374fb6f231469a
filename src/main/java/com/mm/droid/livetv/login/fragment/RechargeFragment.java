/*
 * Shows a recharge-card entry screen for the current account. Confirm is enabled only once the
 * entered number is long enough, and the number is passed to a RechargePresenter, whose results
 * come back through the RechargeView methods. updateContent refreshes the texts, clears the field
 * and asks the presenter for the current account; it runs on creation, on every resume and on
 * every hide or show. show() keeps one fragment under the "RechargeFragment" tag, and navigation
 * is left to a RechargeCallback.
 */
package com.mm.droid.livetv.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.droid.livetv.DrawableResources;
import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.StringResources;
import com.mm.droid.livetv.account.mvp.RechargePresenter;
import com.mm.droid.livetv.account.mvp.RechargeView;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.view.RechargeAlertDialog;
import com.mm.droid.livetv.view.sloading.LoadingStyle;
import com.mm.droid.livetv.view.sloading.dialog.LoadingDialog;

import app.core.LiveAnimationUtils;
import app.core.TypefaceUtils;

public class RechargeFragment extends Fragment implements View.OnClickListener, RechargeView, View.OnFocusChangeListener {
    private static RechargeFragment sInstance;
    private EditText cardNumEdit;
    private TextView confirmButton;

    private TextView remindText;
    private View rootView;
    private ImageView backButton;
    private RechargePresenter presenter;
    private TextView emailText;
    private LoadingDialog loadingView;
    private RechargeCallback callback;
    private TextView guideText;
    private TextView toLoginText;

    /**
     * Each call also empties the card field. In onCreateView this runs before setupCardWatcher, so
     * the watcher only reacts to later calls, where clearing the field disables confirm.
     */
    private void updateContent() {
        String remind = getString(StringResources.recharge_code_remind);
        remindText.setText(Html.fromHtml(remind));
        // The guide text comes from the "recharge_guide" config value, falling back to the string
        // resource, and is rendered as HTML.
        String rechargeGuide = AccountManager.getInstance().getCfgString("recharge_guide", getString(StringResources.recharge_guide));
        guideText.setText(Html.fromHtml(rechargeGuide));
        // The login link is underlined by wrapping its text in a <u> tag before HTML rendering.
        toLoginText.setText(Html.fromHtml("<u>" + getString(StringResources.to_login) + "</u>"));
        presenter.showCurrentAccount();
        cardNumEdit.setText("");
        emailText.setText(AccountManager.getInstance().getAccountInfo().getEmail());
    }

    private void setupCardWatcher() {
        cardNumEdit.setOnFocusChangeListener(this);
        confirmButton.setOnFocusChangeListener(this);

        confirmButton.setOnFocusChangeListener(this);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        toLoginText.setOnClickListener(this);
        // Spaces count toward the length, so "1234 5678 9012 3456" is 19 characters and enables
        // confirm; onClick strips the spaces and sends the 16 digits.
        cardNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // confirm is only enabled once the card number reaches 19 characters
                if (!TextUtils.isEmpty(editable) && editable.length() >= 19) {
                    cardNumEdit.setBackground(getActivity().getResources().getDrawable(DrawableResources.recharge_full));
                    cardNumEdit.setTextColor(getActivity().getResources().getColor(ColorRes.item_normal_color));
                    confirmButton.setEnabled(true);
                    confirmButton.setFocusable(true);
                } else {
                    // Below the threshold the field returns to its selector background and
                    // colours, and confirm is disabled and made unfocusable so D-pad navigation
                    // skips it.
                    cardNumEdit.setBackground(getActivity().getResources().getDrawable(DrawableResources.load_et_selector));
                    cardNumEdit.setTextColor(getActivity().getResources().getColor(ColorRes.text_color_selector));
                    confirmButton.setEnabled(false);
                    confirmButton.setFocusable(false);
                }
            }
        });
    }

    private void initViews() {
        remindText = rootView.findViewById(ResourceIds.tv_remind_2);
        confirmButton = rootView.findViewById(ResourceIds.tv_confirm);
        emailText = rootView.findViewById(ResourceIds.tv_username);
        cardNumEdit = rootView.findViewById(ResourceIds.et_card_num);
        guideText = rootView.findViewById(ResourceIds.tv_remind_bottom);
        toLoginText = rootView.findViewById(ResourceIds.tv_how_to_recharge);
        backButton = rootView.findViewById(ResourceIds.iv_back);
        loadingView = new LoadingDialog(getActivity());
        loadingView.setLoadingBuilder(LoadingStyle.TRANSLATE_CIRCLE);
        loadingView.setColor(ColorRes.sloading_color);
        TypefaceUtils.applyNormal(remindText);
        TypefaceUtils.applyEmphasis(confirmButton);
        TypefaceUtils.applyNormal(emailText);
        TypefaceUtils.applyEmphasis(cardNumEdit);
        TypefaceUtils.applyNormal(guideText);
        // The card field takes initial focus.
        cardNumEdit.requestFocus();
    }

    public static RechargeFragment newInstance() {
        RechargeFragment fragment = new RechargeFragment();
        sInstance = fragment;
        return fragment;
    }

    /**
     * A new fragment is built on every call, but it is only added when none exists under the tag.
     * An existing fragment is shown again and receives the new callback.
     */
    public static void show(FragmentManager fragmentManager, int containerId, RechargeCallback rechargeCallback) {
        RechargeFragment fragment = RechargeFragment.newInstance();
        fragment.callback = rechargeCallback;
        Fragment rechargeFragment = fragmentManager.findFragmentByTag("RechargeFragment");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (rechargeFragment == null) {
            ft.add(containerId, fragment, "RechargeFragment").commitAllowingStateLoss();
        } else {
            // The instanceof check guards the cast in case something else was added under the same
            // tag.
            if (rechargeFragment instanceof RechargeFragment) {
                ((RechargeFragment) rechargeFragment).callback = rechargeCallback;
            }
            ft.show(rechargeFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showRechargeError(String error, String code) {
        RechargeAlertDialog dialog = new RechargeAlertDialog(getActivity(), new RechargeAlertDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                // After the alert is dismissed the card field gets focus back with the caret at
                // the end, so the entry can be corrected.
                cardNumEdit.requestFocus();
                cardNumEdit.setSelection(cardNumEdit.getText().length());
            }
        });
        dialog.setTitle(getActivity().getResources().getString(StringResources.recharge_fail));
        // The reason is paired with the error-code label followed directly by the code.
        dialog.setReason(error, getActivity().getResources().getString(StringResources.error_code) + code);
        dialog.show();
    }

    @Override
    public void hideLoading() {
        loadingView.dismiss();
    }

    @Override
    public void showLoading() {
        loadingView.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs for both hiding and showing, so the content is refreshed, and the card field
        // cleared, either way.
        updateContent();
    }

    @Override
    public void showRechargeAccount(String email) {
        // Shows the email-id label, a space, then the email.
        emailText.setText(String.format("%s %s", getContext().getString(StringResources.email_id_2), email));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.tv_confirm) {
            // Checked again here because a click can still reach this handler; trim removes the
            // outer spaces and replace removes the inner ones.
            if (confirmButton.isEnabled()) {
                String text = cardNumEdit.getText().toString().trim();
                presenter.recharge(text.replace(" ", ""));
            }
        } else if (id == ResourceIds.iv_back) {
            if (callback != null) {
                callback.onBack(this);
            }
        } else if (id == ResourceIds.tv_how_to_recharge) {
            if (callback != null) {
                callback.onLogin(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sInstance = null;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            LiveAnimationUtils.scaleUp(v);
        } else {
            LiveAnimationUtils.scaleDown(v);
        }
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // Attaching before updateContent means the presenter's showCurrentAccount call finds an
        // attached view.
        updateContent();
    }

    @Override
    public void onRechargeSuccess() {
        // The field is cleared before the callback, so confirm is already disabled when the caller
        // reacts.
        cardNumEdit.setText("");
        if (callback != null) {
            callback.onRecharged(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.recharge_fragment, container, false);
        // The presenter must exist before updateContent, which calls showCurrentAccount on it.
        presenter = new RechargePresenter();
        presenter.attachView(this);
        initViews();
        updateContent();
        setupCardWatcher();
        return rootView;
    }

    /**
     * Navigation hooks supplied through show(); each call in this class is skipped when no
     * callback is set.
     */
    public interface RechargeCallback {
        void onBack(Fragment fragment);   //返回

        void onRecharged(RechargeFragment fragment);  // 成功

        void onLogin(Fragment fragment);  // 登录

    }
}
