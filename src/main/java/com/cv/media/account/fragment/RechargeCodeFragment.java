/*
 * Handles recharge-code entry. Each edit is stripped of dashes and stored as the view model's
 * recharge code. Four text streams from the shared rechargeViewModel are copied into this
 * fragment's own view model. The fragment observes outcome streams from its own view model and
 * shows toasts, reports recharge results to the tracker, asks the user to bind an account, opens
 * registration or closes the host activity.
 */
package com.cv.media.account.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.analytics.HotTrackerEvents;
import app.toast.ToastUtils;
import com.cv.media.c.account.LoginType;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.account.viewmodel.RechargeCodeViewModel;
import com.cv.media.ui.dialog.DialogBuilder;
import com.cv.media.lib.tracker.Tracker;
import com.cv.media.account.R;
import com.cv.media.account.activity.BindActivity;
import com.cv.media.account.activity.LoginActivity;
import com.cv.media.account.activity.RegisterActivity;
import com.cv.media.m.account.databinding.RechargeCodeFragmentBinding;

public class RechargeCodeFragment extends RechargeInjectFragment<RechargeCodeViewModel, RechargeCodeFragmentBinding> implements TextWatcher {
    /**
     * Copies the shared notice text into the hint text; the next three handlers copy the error,
     * share-code and plan-summary texts in the same way.
     */
    private void onCodeInput(String text) {
        ((RechargeCodeViewModel)viewModel).setHintText(text);
    }

    private void onCodeRefresh(String text){
        ((RechargeCodeViewModel)viewModel).setWarningText(text);
    }

    private void onCodeSubmit(String text){
        ((RechargeCodeViewModel)viewModel).setToastText(text);
    }

    private void onCodeClear(String text){
        ((RechargeCodeViewModel)viewModel).setPromptText(text);
    }

    /**
     * Every error message is toasted, but a failure is tracked only when a non-empty code is
     * stored, so an error before any code is typed is not reported.
     */
    private void onCodeResult(String message) {
        ToastUtils.showText(requireActivity(), message);
        if (((RechargeCodeViewModel)viewModel).getRechargeCode() != null && !TextUtils.isEmpty(((RechargeCodeViewModel)viewModel).getRechargeCode().getValue())) {
            Tracker.getEvents(HotTrackerEvents.class).reportRechargeResult(((RechargeCodeViewModel)viewModel).getRechargeCode().getValue(), false, message);
        }
    }

    /**
     * Only true shows a toast; the Boolean is unboxed, so a null value throws
     * NullPointerException.
     */
    private void onInvalidCode(Boolean invalid) {
        if (invalid) {
            ToastUtils.showToast(requireActivity(), R.string.account_recharge_invalid_code);
        }
    }

    /**
     * Reports success for any emitted value, true or false, as long as a non-empty code is stored;
     * the flag itself is not read.
     */
    private void onCodeSuccess(Boolean isSuccess) {
        if (((RechargeCodeViewModel)viewModel).getRechargeCode() != null && !TextUtils.isEmpty(((RechargeCodeViewModel)viewModel).getRechargeCode().getValue())) {
            Tracker.getEvents(HotTrackerEvents.class).reportRechargeResult(((RechargeCodeViewModel)viewModel).getRechargeCode().getValue(), true, "");
        }
    }

    private void onBindRequired(Boolean showBind) {
        showBindDialog(showBind);
    }

    /**
     * Ignores its argument and starts RegisterActivity with request code 4097; onActivityResult
     * below only passes the result on to the superclass.
     */
    private void openRegister(Boolean t) {
        startActivityForResult(new Intent(requireActivity(), RegisterActivity.class), 4097);
    }

    /**
     * Finishes the host activity for any emitted value.
     */
    private void closeActivity(Boolean close) {
        requireActivity().finish();
    }

    /**
     * A DID_LOGIN session with flavor flag B goes to LoginActivity, and any other session goes to
     * BindActivity. Afterwards the recharge result is set to null, which notifies its observers
     * with null.
     */
    private void onBindClicked(View view) {
        if (AccountManager.getInstance().isFlavorFlagB() && AccountManager.getInstance().getLoginType() == LoginType.DID_LOGIN) {
            startActivity(new Intent(requireActivity(), LoginActivity.class));
        } else {
            startActivity(new Intent(requireActivity(), BindActivity.class));
        }
        ((RechargeCodeViewModel)viewModel).getRechargeResult().setValue(null);
    }

    /**
     * The dialog appears only for true; a null value would throw when unboxed.
     */
    private void showBindDialog(Boolean bind) {
        if (bind) {
            DialogBuilder.create(requireActivity())
                    .setMessage(R.string.account_bind_account_first)
                    .setPositiveButton(R.string.account_button_text_ok, true, this::onBindClicked)
                    .setNegativeButton(R.string.account_cancel, null)
                    .show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_fragment_recharge_code;
    }

    /**
     * Registers this fragment as the code field's text watcher before wiring the streams; every
     * observer is tied to this fragment's lifecycle.
     */
    @Override
    protected void initRechargeObservers() {
        ((RechargeCodeFragmentBinding) binding).codeLayout.codeEditText.addTextChangedListener(this);
        rechargeViewModel.getNoticeText().observe(this, this::onCodeInput);
        rechargeViewModel.getErrorText().observe(this, this::onCodeRefresh);
        rechargeViewModel.getShareCodeText().observe(this, this::onCodeSubmit);
        rechargeViewModel.getPlanSummary().observe(this, this::onCodeClear);

        ((RechargeCodeViewModel)viewModel).getErrorMessage().observe(this, this::onCodeResult);
        ((RechargeCodeViewModel)viewModel).getNetworkError().observe(this, this::onInvalidCode);
        ((RechargeCodeViewModel)viewModel).getRechargeSuccess().observe(this, this::onCodeSuccess);
        ((RechargeCodeViewModel)viewModel).getAlreadyRedeemed().observe(this, this::onBindRequired);
        ((RechargeCodeViewModel)viewModel).getNeedConfirm().observe(this, this::openRegister);
        ((RechargeCodeViewModel)viewModel).getCloseRequested().observe(this, this::closeActivity);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removes every dash; for example, ABCD-EFGH-1234 becomes ABCDEFGH1234.
        String text = s.toString().replace("-", "");
        // Writes only when the stripped text differs from the stored code, which avoids a repeat
        // notification to observers. getRechargeCode must be non-null here.
        if (!TextUtils.equals(text, ((RechargeCodeViewModel)viewModel).getRechargeCode().getValue())) {
            ((RechargeCodeViewModel) viewModel).getRechargeCode().setValue(text);
        }
    }

    /**
     * Not used; all the handling happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
