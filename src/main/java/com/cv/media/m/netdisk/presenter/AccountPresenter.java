/*
 * Drives the detail screen for one cloud account: it takes the account from the "acc" argument on
 * first creation, converts it into a CloudAccountDetail for the view, and maps the view's update,
 * remove and confirm-remove notifications to refresh and removal calls on a CloudAccountPresenter.
 * Both actions are refused while the account is DISABLE. Results return to the view as toasts,
 * messages or progress rows, and each successful change is broadcast to AccountListView with the
 * account attached.
 */
package com.cv.media.m.netdisk.presenter;

import android.os.Bundle;
import android.os.Message;

import com.cv.media.lib.common_utils.event.Callback;
import com.cv.media.lib.mvx.mvp.BasePresenter;
import com.cv.media.lib.mvx.mvp.ProgressCallback;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.netdisk.StringResources;
import com.cv.media.m.netdisk.cloud.CloudManager;
import com.cv.media.m.netdisk.contract.AccountListView;
import com.cv.media.m.netdisk.contract.AccountView;
import com.cv.media.m.netdisk.error.NetdiskFailureException;
import com.cv.media.m.netdisk.account.CloudAccountApi;
import com.cv.media.m.netdisk.account.CloudAccountPresenter;
import com.cv.media.m.netdisk.model.CloudAccount;
import com.cv.media.m.netdisk.model.CloudAccountDetail;
import com.cv.media.m.netdisk.model.CloudAccountStatus;
import com.cv.media.m.netdisk.model.CloudUpdateEvent;
import com.cv.media.m.netdisk.request.DataRequest;
import com.cv.media.m.netdisk.util2.CloudErrorMessages;
import com.cv.media.lib.common_utils.bus.LiveDataBus;
import com.cv.media.m.netdisk.util2.CloudTracker;
import com.cv.media.m.netdisk.util2.CloudUtils;

import base.common.lib.app.network.error.ErrorMessages;
import app.analytics.HotTrackerEvents;
import app.log.Logger;

public class AccountPresenter extends BasePresenter<AccountView> {
    private static final String TAG = AccountPresenter.class.getSimpleName();

    /**
     * Performs the account work; created in the constructor, so each presenter owns its own
     * instance.
     */
    private final CloudAccountApi interactor;
    /**
     * Set only in onStateChanged on first creation; the initial display, refresh and removal all
     * read it, so they rely on that having run first.
     */
    private CloudAccount account;
    /**
     * Last view model built from account; rebuilt after each successful refresh.
     */
    private CloudAccountDetail accountInfo;

    public AccountPresenter(AccountView view) {
        super(view);
        this.interactor = new CloudAccountPresenter();
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, Bundle viewModelState) {
        super.onViewCreated(savedInstanceState, viewModelState);

        // Builds the view model through runTask, then also pushes CloudManager's current
        // refreshing flag so the screen reflects a refresh already running when it opens.
        interactor.runTask(new Runnable() {
            @Override
            public void run() {
                accountInfo =
                        CloudUtils.toAccountView(getView().getActivity(), account);

                getView().showAccountInfo(accountInfo);
                getView().setRefreshing(CloudManager.getInstance().isRefreshing());
            }
        });
    }

    @Override
    protected void onStateChanged(boolean firstCreate, BasePresenter.PresenterArgs args) {
        // Only the first creation reads the argument; later state changes leave account untouched.
        if (firstCreate) {
            account = (CloudAccount) args.getArgument("acc");
        }
    }

    @Override
    protected Callback createObserver(String name) {
        // Removal takes two steps: the click only asks for confirmation and notifyConfirmRemove
        // performs it. Any other name returns null, so no observer is created for it.
        switch (name) {
            case "notifyClickUpdate":
                return new Callback() {
                    @Override
                    public void invoke(Object o) {
                        refreshAccount();
                    }
                };

            case "notifyClickRemove":
                return new Callback() {
                    @Override
                    public void invoke(Object o) {
                        getView().showRemoveConfirm();
                    }
                };

            case "notifyConfirmRemove":
                return new Callback() {
                    @Override
                    public void invoke(Object o) {
                        removeAccount();
                    }
                };
        }

        return null;
    }

    private void removeAccount() {
        // A DISABLE account gets a mismatch toast and no request; any other status, including
        // null, proceeds.
        if (account.getStatus() == CloudAccountStatus.DISABLE) {
            getView()
                    .showToast(getString(StringResources.cloud_status_not_matched));
            return;
        }

        // The same timestamp goes to removeAccount, saveAccount and updateAccount on the view, so
        // every progress update and the final close refer to this one removal's row.
        final long time = System.currentTimeMillis();

        getView().removeAccount(time);
        // The row starts at 0 percent with a verifying label before the request; each onProgress
        // then overwrites it with the reported percent and the removal label.
        getView().saveAccount(0, getString(StringResources.cloud_verifying_account), time);
        interactor.removeCloudAccount(account, new ProgressCallback<CloudAccount>() {
            @Override
            public void onProgress(int percent) {
                getView()
                        .saveAccount(
                                percent,
                                getString(StringResources.cloud_remove_process),
                                time);
            }

            @Override
            public void onSuccess(CloudAccount result) {
                // Success closes the progress row, sends AccountListView a "remove" key plus the
                // account, then dismisses this screen; the tracker call runs after dismiss.
                getView().updateAccount(time);
                getView().showToast(getString(StringResources.cloud_remove_complete));
                broadcastArgs(
                        AccountListView.class,
                        createArguments().putArgument("remove", "").putArgument("acc", account));

                getView().dismiss();

                CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.remove, 0, true, "");
            }

            @Override
            public void onError(Throwable err) {

                getView().updateAccount(time);
                // A NetdiskFailureException shows the can-not-refresh message, is logged as
                // CloudServiceBusy and leaves the status unchanged; any other error appends the
                // formatted error to the remove-error text and sets the status to NORMAL.
                if (err instanceof NetdiskFailureException) {
                    getView().showMessage(getString(StringResources.cloud_can_not_refresh));
                    CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.remove, 0, false, "CloudServiceBusy");
                } else {
                    getView()
                            .showMessage(
                                    getString(StringResources.cloud_remove_error) +
                                            ErrorMessages.format(err, getView().getActivity()));

                    account.setStatus(CloudAccountStatus.NORMAL);
                    CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.remove, 0, false, CloudErrorMessages.getErrorMessage(err, getView().getActivity()));
                }
            }
        });
    }

    private void refreshAccount() {
        // Same gate as removal: a DISABLE account is refused before any request is made.
        if (account.getStatus() == CloudAccountStatus.DISABLE) {
            getView()
                    .showToast(getString(StringResources.cloud_status_not_matched));
            return;
        }

        // Refresh has no progress row; only the final result is reported.
        interactor.requestRefreshCloudAccount(account, new SimpleCallback() {
            @Override
            public void onError(Throwable err) {
                Logger.error(TAG, "Error in process cloud account:" + err);

                getView()
                        .showMessage(
                                getString(StringResources.cloud_refresh_error) +
                                        ErrorMessages.format(err, getView().getActivity()));

                CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.update, 0, false, CloudErrorMessages.getErrorMessage(err, getView().getActivity()));
            }

            @Override
            public void onSuccess(Object bundle) {
                getView()
                        .showToast(getString(StringResources.cloud_refresh_single_tip));
                // On success the change is announced three ways, each carrying the same account
                // object: a SINGLE_UPDATE_COMPLETED event on the account-changed bus, a rebuilt
                // view model on this screen, and an "update" broadcast to AccountListView.
                LiveDataBus.get()
                        .postValue(
                                "data_bus_cloud_account_changed",
                                new DataRequest<>(CloudUpdateEvent.SINGLE_UPDATE_COMPLETED, account), true);
                accountInfo =
                        CloudUtils.toAccountView(
                                getView().getActivity(),
                                AccountPresenter.this.account);
                getView().showAccountInfo(accountInfo);

                broadcastArgs(
                        AccountListView.class,
                        createArguments().putArgument("update", "").putArgument("acc", account));

                CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.update, 0, true, "");
            }
        });
    }

    @Override
    protected boolean handleCustomMessage(Message message) {
        return false;
    }
}
