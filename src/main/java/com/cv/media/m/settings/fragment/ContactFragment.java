/*
 * Contact us page that loads lazily: the base class calls loadData once the page is visible, which
 * SettingsActivity signals by setting the user visible hint. loadData asks the view model for the
 * contact list, sets up the recycler, and observes the view model's LiveData to switch the form
 * layout, fill the list, show errors, mark an invalid email and show the current email. The
 * subscribe button sends the typed email to verifyEmail, together with the account service's
 * remote lookup for it. Only account status 0 or 3 enables the form and prefills it.
 */
package com.cv.media.m.settings.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.account.AccountService;
import com.cv.media.lib.settings.BindingVariables;
import com.cv.media.lib.settings.DimenIds;
import com.cv.media.lib.settings.ResourceIds;
import com.cv.media.lib.settings.SettingsStringResources;
import com.cv.media.lib.settings.databinding.FragmentContactUsBinding;
import com.cv.media.m.settings.viewmodel.ContactViewModel;

import app.settings.ui.ContactListAdapter;
import app.toast.ToastUtils;

import java.util.List;
import com.alibaba.android.arouter.launcher.ARouter;

public class ContactFragment extends InjectableFragment<ContactViewModel, FragmentContactUsBinding> {
    GridLayoutManager layoutManager;
    ContactListAdapter adapter;

    private void updateFormVisibility(Boolean inputEmpty) {
        // An empty input shows the edit layout and focuses the text field; otherwise the saved
        // email layout is shown and the clear button gets focus. INVISIBLE keeps both layouts'
        // space, so swapping them does not move the page.
        if (inputEmpty == true) {
            ((FragmentContactUsBinding) binding).layoutEdit.setVisibility(View.VISIBLE);
            ((FragmentContactUsBinding) binding).layoutEmail.setVisibility(View.INVISIBLE);
            ((FragmentContactUsBinding) binding).editSubscribeEmail.requestFocus();
        } else {
            ((FragmentContactUsBinding) binding).layoutEdit.setVisibility(View.INVISIBLE);
            ((FragmentContactUsBinding) binding).layoutEmail.setVisibility(View.VISIBLE);
            ((FragmentContactUsBinding) binding).clearEmailButton.requestFocus();
        }
    }

    private void submitList(List list) {
        adapter.setItems(list);
    }

    private void showToast(String message) {
        ToastUtils.showText(getContext(), message);
    }

    private void showEmailError(Boolean invalid) {
        // Only a true value sets the error text and focus; false leaves the field as it is.
        if (invalid == true) {
            ((FragmentContactUsBinding) binding).editSubscribeEmail.setError(getString(SettingsStringResources.setting_follow_us_wrong_email));
            ((FragmentContactUsBinding) binding).editSubscribeEmail.requestFocus();
        }
    }

    private void setHintText(String email) {
        ((FragmentContactUsBinding) binding).emailLabel.setText(email);
    }

    private void onSubmitClicked(View view) {
        String inputEmail = ((FragmentContactUsBinding) binding).editSubscribeEmail.getText().toString().trim();
        IAccountSerivce accountSvc = ARouter.getInstance().navigation(IAccountSerivce.class);
        ((ContactViewModel) viewModel).verifyEmail(inputEmail, accountSvc.fetchRemoteData(inputEmail));
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.settings_fragment_contact_us;
    }

    @Override
    public int getVariableId() {
        return BindingVariables.viewModel;
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    protected void loadData() {
        ((ContactViewModel) viewModel).loadContactUs(getResources().getDimensionPixelSize(DimenIds.c_ui_sm_242));

        ((FragmentContactUsBinding) binding).recyclerView.setFocusable(false);
        ((FragmentContactUsBinding) binding).recyclerView.setLayoutManager(layoutManager);
        ((FragmentContactUsBinding) binding).recyclerView.setAdapter(adapter);

        ((ContactViewModel) viewModel).getInputEmptyLiveData().observe(this, (empty) -> {
            updateFormVisibility(empty);
        });

        AccountService accounService = ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService();

        // For status 0 or 3, the form is enabled and filled with the stored subscription email.
        // For any other status, neither call is made.
        if (accounService.getUserStatus() == 0 || accounService.getUserStatus() == 3) {
            ((ContactViewModel) viewModel).setEnabled(true);
            ((ContactViewModel) viewModel).updateEmail(accounService.getSubscribeEmail());
        }
        ((ContactViewModel) viewModel).getContactsLiveData().observe(this, (contacts) -> {
            submitList(contacts);
        });

        ((ContactViewModel) viewModel).getErrorLiveData().observe(this, (message) -> {
            showToast(message);
        });

        ((ContactViewModel) viewModel).getInvalidLiveData().observe(this, (invalid) -> {
            showEmailError(invalid);
        });

        ((ContactViewModel) viewModel).getEmailLiveData().observe(this, (email) -> {
            setHintText(email);
        });

        ((FragmentContactUsBinding) binding).btnSubscribe.setOnClickListener((view) -> {
            onSubmitClicked(view);
        });
    }
}
