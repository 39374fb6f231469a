/*
 * A recharge-code entry screen: the confirm button is enabled only while the input holds at least
 * 19 characters, and a click strips the spaces and passes the code to RechargePresenter. The
 * presenter reports back through the RechargeView methods, which show or hide loading, open an
 * error dialog, set the account name, or report success. Success clears the input and notifies the
 * listener through onReset. onCreateView creates and attaches the presenter before findViews,
 * fillTexts and bindListeners run, because fillTexts needs both the views and the presenter. One
 * shared instance is reused by every show() call.
 */
package com.mm.droid.livetv.login.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.droid.livetv.DrawableResources;
import com.mm.droid.livetv.ColorRes;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.account.mvp.RechargePresenter;
import com.mm.droid.livetv.account.mvp.RechargeView;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.view.RechargeAlertDialog;
import com.mm.droid.livetv.view.sloading.dialog.LoadingDialog;
import com.mm.droid.livetv.view.sloading.LoadingStyle;

import app.core.LiveAnimationUtils;
import app.core.TypefaceUtils;

public class RechargeMiniFragment extends Fragment implements View.OnClickListener, RechargeView,
        View.OnFocusChangeListener {
    /**
     * Created and attached in onCreateView and detached in onDestroy, so it is null until the view
     * has first been created.
     */
    private RechargePresenter presenter;
    /**
     * Lazily filled by getInstance and never cleared in this class, so every show() call works on
     * the same object.
     */
    private static RechargeMiniFragment instance;
    private TextView remindView;
    private TextView confirmButton;
    private TextView usernameView;
    private TextView remindBottomView;
    private TextView howToRechargeView;
    private EditText cardNumInput;
    private LoadingDialog loadingView;
    private View rootView;
    /**
     * Replaced by each show() call; it is called with onReset after a successful recharge.
     */
    private RechargeMiniListener listener;

    /**
     * The top hint and the how-to link come from string resources. The bottom guide uses the
     * account config key "recharge_guide" and falls back to the string resource. All three are
     * parsed as HTML so that their markup renders.
     */
    private void fillTexts() {
        String remindStr = getString(ResourceIds2.recharge_code_remind);
        Spanned spanned = Html.fromHtml(remindStr);
        remindView.setText(spanned);

        String remind2Str = AccountManager.getInstance().getCfgString("recharge_guide", getString(ResourceIds2.recharge_guide));
        Spanned spanned2 = Html.fromHtml(remind2Str);
        remindBottomView.setText(spanned2);

        Spanned remind3Str = Html.fromHtml(getString(ResourceIds2.how_to_recharge));
        howToRechargeView.setText(remind3Str);

        // The presenter reaches usernameView through showRechargeAccount, while the next line
        // writes the account email into the same view directly.
        presenter.showCurrentAccount();
        usernameView.setText(AccountManager.getInstance().getAccountInfo().getEmail());
    }

    private void bindListeners() {
        cardNumInput.setOnFocusChangeListener(this);
        confirmButton.setOnFocusChangeListener(this);

        confirmButton.setOnClickListener(this);

        //how to recharge
        howToRechargeView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    LiveAnimationUtils.slideIn(remindBottomView);
                    remindBottomView.setVisibility(View.VISIBLE);
                } else {
                    LiveAnimationUtils.slideOut(remindBottomView);
                }
            }
        });

        cardNumInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s)) {
                    // The length count includes the spaces that group the code, although onClick
                    // strips them before recharging.
                    final int MAX = 19;
                    int len = s.length();
                    // Example: "1234 5678 9012 3456" is 19 characters, including three spaces, so
                    // confirm is enabled; deleting one digit makes it 18 and disables confirm.
                    if(len >= MAX) {
                        cardNumInput.setBackground(getActivity().getResources()
                                .getDrawable(DrawableResources.recharge_mini_full));
                        // The black text colour turns white again when the input drops below 19
                        // characters.
                        cardNumInput.setTextColor(Color.BLACK);
                        confirmButton.setEnabled(true);
                        // Focusability follows the enabled state, so D-pad navigation cannot land
                        // on confirm while it is disabled.
                        confirmButton.setFocusable(true);
                    } else {
                        cardNumInput.setBackground(getActivity().getResources()
                                .getDrawable(DrawableResources.load_et_selector));
                        cardNumInput.setTextColor(Color.WHITE);
                        confirmButton.setEnabled(false);
                        confirmButton.setFocusable(false);
                    }
                } else {
                    // Empty input also disables confirm and restores the normal background; the
                    // text colour is not changed in this branch.
                    cardNumInput.setBackground(getActivity().getResources()
                            .getDrawable(DrawableResources.load_et_selector));
                    confirmButton.setEnabled(false);
                    confirmButton.setFocusable(false);
                }
            }
        });
    }

    /**
     * Looks up the views, builds the activity-bound loading dialog used by showLoading and
     * hideLoading, and applies the typefaces.
     */
    private void findViews() {
        remindView = rootView.findViewById(ResourceIds.tv_remind_2);
        confirmButton = rootView.findViewById(ResourceIds.tv_confirm);
        usernameView = rootView.findViewById(ResourceIds.tv_username);
        cardNumInput = rootView.findViewById(ResourceIds.et_card_num);
        remindBottomView = rootView.findViewById(ResourceIds.tv_remind_bottom);
        howToRechargeView = rootView.findViewById(ResourceIds.tv_how_to_recharge);

        loadingView = new LoadingDialog(getActivity());
        loadingView.setLoadingBuilder(LoadingStyle.TRANSLATE_CIRCLE);
        loadingView.setColor(ColorRes.sloading_color);

        TypefaceUtils.applyLight(remindView);
        TypefaceUtils.applyMedium(confirmButton);
        TypefaceUtils.applyLight(usernameView);
        TypefaceUtils.applyMedium(cardNumInput);
        TypefaceUtils.applyLight(remindBottomView);
        TypefaceUtils.applyLight(howToRechargeView);

        // This runs before bindListeners, so the focus listener is not set yet and this call
        // starts no scale animation.
        cardNumInput.requestFocus();
    }

    /**
     * Returns the same object after the first call; nothing here resets it.
     */
    public static RechargeMiniFragment getInstance() {
        if (instance == null) {
            instance = new RechargeMiniFragment();
        }
        return instance;
    }

    /**
     * Sets the listener on the shared instance. If a fragment already carries the tag, it is shown
     * again with the new listener; otherwise the shared instance is added. commitAllowingStateLoss
     * lets the commit go ahead after state is saved, but the change may then be lost on restore.
     */
    public static void show(FragmentManager fm, int containerId, RechargeMiniListener listener) {
        RechargeMiniFragment fragment = getInstance();
        fragment.listener = listener;

        Fragment oldFrag = fm.findFragmentByTag("RechargeMiniFragment");

        FragmentTransaction transaction = fm.beginTransaction();
        if (oldFrag == null) {
            transaction.add(containerId, fragment, "RechargeMiniFragment").commitAllowingStateLoss();
        } else {
            // findFragmentByTag returns a plain Fragment, so the cast is guarded before the
            // listener is set.
            if (oldFrag instanceof RechargeMiniFragment) {
                ((RechargeMiniFragment) oldFrag).listener = listener;
            }
            transaction.show(oldFrag).commitAllowingStateLoss();
        }
    }

    //RechargeView
    @Override
    public void showRechargeError(String errorInfo, String errorCode) {
        // When the dialog closes, focus returns to the input and the cursor goes to the end of the
        // entered code, so the user can correct it.
        RechargeAlertDialog dialog = new RechargeAlertDialog(getActivity(), new RechargeAlertDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                cardNumInput.requestFocus();
                cardNumInput.setSelection(cardNumInput.getText().length());
            }
        });
        dialog.setTitle(getActivity().getResources().getString(ResourceIds2.recharge_fail));
        // The second line is the localized "error code" label joined directly to errorCode.
        dialog.setReason(errorInfo, getActivity().getResources().getString(ResourceIds2.error_code) + errorCode);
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
    public void showRechargeAccount(String accountName) {
        usernameView.setText(accountName);
    }

    // OnClickListener
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the confirm button is registered for clicks; the isEnabled check drops clicks that
        // arrive while it is disabled.
        if (id == ResourceIds.tv_confirm) {
            if (!confirmButton.isEnabled()) {
                return;
            }
            String cardNum = cardNumInput.getText().toString().trim();
            // Example: "1234 5678 9012 3456" becomes "1234567890123456", 16 characters, before it
            // reaches the presenter.
            cardNum = cardNum.replace(" ", "");
            presenter.recharge(cardNum);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is null if the view was never created.
        if (presenter != null) {
            presenter.detachView();
        }

        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            // Shared by the code input and the confirm button.
            LiveAnimationUtils.scaleUp(v);
        } else {
            LiveAnimationUtils.scaleDown(v);
        }
    }

    @Override
    public void onStop() {
        // Clearing the text fires the text watcher, which disables confirm, so the screen comes
        // back with an empty field.
        cardNumInput.setText("");
        super.onStop();
    }

    @Override
    public void onRechargeSuccess() {
        // Clearing the input runs the watcher and disables confirm before the listener receives
        // onReset.
        cardNumInput.setText("");

        if(listener != null) {
            listener.onReset(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = LayoutIds.recharge_mini_fragment;
        rootView = inflater.inflate(layoutId, container, false);

        presenter = new RechargePresenter();
        presenter.attachView(this);

        findViews();
        fillTexts();
        bindListeners();

        return rootView;
    }

    /**
     * Implemented by the host that calls show(); it is told after each successful recharge.
     */
    public interface RechargeMiniListener {
        void onReset(RechargeMiniFragment rechargeMiniFragment);
    }
}
