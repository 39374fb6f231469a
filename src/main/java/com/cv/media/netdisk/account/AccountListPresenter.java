/*
 * Presents the list of cloud accounts: it pulls accounts from a CloudAccountPresenter repository
 * into a local list, maps them to display items, and hands the view each new list together with a
 * diff against the previous one. View clicks arrive through callbacks created by key, each
 * carrying a row index into the local list. Removals and refreshes run asynchronously and report
 * progress, toasts and tracking events back through the view. Reloads go through handler message
 * 533, which is sent at view creation and after refresh requests succeed. Results from the account
 * detail view and commands from the root view arrive through onStateChanged, and a bus observer
 * reacts to update-completed events.
 */
package com.cv.media.netdisk.account;

import android.os.Bundle;
import android.os.Message;

import androidx.lifecycle.Observer;

import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.mvx.mvp.BasePresenter;
import com.cv.media.lib.mvx.mvp.ProgressCallback;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.netdisk.StringResources;
import com.cv.media.m.netdisk.account.CloudAccountApi;
import com.cv.media.m.netdisk.account.CloudAccountPresenter;
import com.cv.media.m.netdisk.contract.AccountListView;
import com.cv.media.m.netdisk.contract.AccountView;
import com.cv.media.m.netdisk.contract.RootView;
import com.cv.media.m.netdisk.error.NetdiskFailureException;
import com.cv.media.m.netdisk.error.NetdiskUnsupportedException;
import com.cv.media.m.netdisk.model.CloudAccount;
import com.cv.media.m.netdisk.model.CloudAccountDetail;
import com.cv.media.m.netdisk.model.CloudAccountStatus;
import com.cv.media.m.netdisk.model.CloudUpdateEvent;
import com.cv.media.m.netdisk.request.DataRequest;
import com.cv.media.m.netdisk.util2.CloudErrorMessages;
import com.cv.media.lib.common_utils.bus.LiveDataBus;
import com.cv.media.m.netdisk.util2.CloudTracker;
import com.cv.media.m.netdisk.util2.CloudUtils;
import com.cv.media.m.netdisk.util2.DelayUtils;
import com.cv.media.m.netdisk.util2.ListDiffCallback;

import app.analytics.HotTrackerEvents;
import app.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AccountListPresenter extends BasePresenter<AccountListView> {
    private final CloudAccountApi accountRepository;
    /**
     * Source list for every row: view indices point into it, and buildAccountItems maps it
     * one-to-one in order.
     */
    private final ArrayList<CloudAccount> accounts;
    /**
     * Holds the list that was shown before the latest update and serves as the old side of the
     * diff.
     */
    private final ArrayList<CloudAccountDetail> displayedItems;
    /**
     * Holds the list most recently handed to the view; it becomes displayedItems on the next
     * update.
     */
    private final ArrayList<CloudAccountDetail> newItems;
    private final int refreshMessage;
    /**
     * Row index stored by "notifyClickAccountRemove". "notifyClickConfirmRemove" looks the account
     * up again by id, so a list change before confirming does not shift which account gets removed.
     */
    private int selectedIndex;
    /**
     * Account chosen for removal, matched by id when the removal is confirmed.
     */
    private CloudAccount selectedAccount;

    private static final String TAG;

    static {
        TAG = AccountListPresenter.class.getSimpleName();
    }

    public AccountListPresenter(AccountListView view) {
        super(view);

        // 533 is the handler message code that handleCustomMessage turns into loadAccounts;
        // onViewCreated, updateAccount and refreshAccounts send it as a literal.
        this.refreshMessage = 533; // 0x215
        this.accountRepository = new CloudAccountPresenter();
        this.accounts = new ArrayList<>();
        this.displayedItems = new ArrayList<>();
        this.newItems = new ArrayList<>();
    }

    // Rebuilds the shown items and hands the view the new list with its diff against the previous one.
    private void updateDisplayedItems() {
        // The old side must be copied from newItems before newItems is cleared; in any other order
        // the diff would compare the new list with itself.
        this.displayedItems.clear();
        this.displayedItems.addAll(this.newItems);
        this.newItems.clear();
        this.newItems.addAll(this.buildAccountItems());
        // The view gets its own ArrayList, so clearing newItems on the next call does not empty
        // the list the view holds.
        this.getView().showAccounts(new ArrayList<>(this.newItems), new ListDiffCallback<CloudAccountDetail>(this.displayedItems, this.newItems) {
            @Override
            public boolean contentsMatch(CloudAccountDetail first, CloudAccountDetail second) {
                // Identity check: rows with the same account id (held in the size field) are
                // treated as the same account and are moved rather than removed and inserted.
                return first.getSize() == second.getSize();
            }

            @Override
            public boolean itemsMatch(CloudAccountDetail first, CloudAccountDetail second) {
                // Visible-content check: a row is redrawn only when its site, name or remark
                // changes.
                return first.getType() == second.getType() && java.util.Objects.equals(first.getUsername(), second.getUsername()) && java.util.Objects.equals(first.getEmail(), second.getEmail());
            }
        }.calculateDiff());
    }

    private void removeAllAccounts() {
        // The same startTime is passed to every view call of this operation, tying the progress
        // updates and the final updateAccount call to the display opened here.
        final long startTime = System.currentTimeMillis();
        this.getView().removeAccount(startTime);
        this.getView().saveAccount(0, this.getString(StringResources.cloud_verifying_account), startTime);
        this.accountRepository.removeAllCloudAccounts(new ProgressCallback<Object>() {
            @Override
            public void onProgress(int percent) {
                getView().saveAccount(percent, AccountListPresenter.this.getString(StringResources.cloud_remove_process), startTime);
            }

            @Override
            public void onError(Throwable error) {
                // A busy-service failure closes the progress display and leaves account statuses
                // untouched.
                if (error instanceof NetdiskFailureException) {
                    AccountListPresenter.this.getView().updateAccount(startTime);
                    AccountListPresenter.this.getView().showMessage(AccountListPresenter.this.getString(StringResources.cloud_can_not_refresh));
                    CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.clear, 0L, false, "CloudServiceBusy");
                } else {
                    // Any other failure sets every local account to NORMAL and redraws the list
                    // before the error is reported.
                    Iterator iterator = AccountListPresenter.this.accounts.iterator();

                    while (iterator.hasNext()) {
                        CloudAccount ca = (CloudAccount) iterator.next();
                        ca.setStatus(CloudAccountStatus.NORMAL);
                    }

                    AccountListPresenter.this.updateDisplayedItems();
                    // For an unsupported removal, the progress is shown as 100% with a failure
                    // label. The sleep keeps that label on screen for about half a second before
                    // the progress display is closed.
                    if (error instanceof NetdiskUnsupportedException) {
                        AccountListPresenter.this.getView().saveAccount(100, AccountListPresenter.this.getString(StringResources.cloud_remove_failed), startTime);

                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException interruptedException) {
                            interruptedException.printStackTrace();
                        }

                        AccountListPresenter.this.getView().updateAccount(startTime);
                        CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.clear, 0L, false, "RemoveCloudFail");
                    } else {
                        // The readable error text is appended to the message, and the same text is
                        // logged as the tracking reason.
                        AccountListPresenter.this.getView().showMessage(AccountListPresenter.this.getString(StringResources.cloud_remove_error) + CloudErrorMessages.getErrorMessage(error, AccountListPresenter.this.getView().getActivity()));
                        CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.clear, 0L, false, CloudErrorMessages.getErrorMessage(error, AccountListPresenter.this.getView().getActivity()));
                    }
                }

            }

            @Override
            public void onSuccess(Object t) {
                // Success shows 100% for about 500 ms, closes the display, and then empties the
                // local list without reloading it from the repository.
                AccountListPresenter.this.getView().saveAccount(100, AccountListPresenter.this.getString(StringResources.cloud_remove_completed), startTime);
                DelayUtils.delay(500);
                AccountListPresenter.this.getView().updateAccount(startTime);
                AccountListPresenter.this.accounts.clear();
                AccountListPresenter.this.updateDisplayedItems();
                AccountListPresenter.this.getView().showToast(AccountListPresenter.this.getString(StringResources.cloud_remove_complete));
                CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.clear, 0L, true, "");
            }
        });
    }

    private void importAccounts(ArrayList<CloudAccount> importedAccounts) {
        // Replaces the local list with the repository's list, redraws after a 200 ms delay, and
        // then requests a refresh of all accounts.
        this.accountRepository.pullCloudAccounts(new SimpleCallback<List<CloudAccount>>() {
            @Override
            public void onSuccess(List<CloudAccount> data) {
                AccountListPresenter.this.accounts.clear();
                AccountListPresenter.this.accounts.addAll(data);
                DelayUtils.delay(200);
                AccountListPresenter.this.updateDisplayedItems();
                AccountListPresenter.this.refreshAccounts();
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    private void observeAccountChanges() {
        // Observation is tied to the activity's lifecycle, and the key string must match the one
        // publishers post on the bus.
        LiveDataBus.get().<DataRequest>getLiveData("data_bus_cloud_account_changed").observe(this.getView().getActivity(), new Observer<DataRequest>() {
            @Override
            public void onChanged(DataRequest request) {
                Logger.debug("LiveDataBus", "------>onChanged() = " + request.getInfo());
                // UPDATE_COMPLETED redraws from the current local list without reloading, while
                // SINGLE_UPDATE_COMPLETED reloads from the repository.
                if (request.getInfo() == CloudUpdateEvent.UPDATE_COMPLETED) {
                    AccountListPresenter.this.updateDisplayedItems();
                    AccountListPresenter.this.getView().showErrorMessage(AccountListPresenter.this.getString(StringResources.cloud_refresh_completed));
                } else if (request.getInfo() == CloudUpdateEvent.SINGLE_UPDATE_COMPLETED) {
                    AccountListPresenter.this.loadAccounts();
                }

            }
        });
    }

    private void openAccountInfo(int selectedIndex) {
        // selectedIndex must be a valid row; a stale index throws IndexOutOfBoundsException.
        CloudAccount account = this.accounts.get(selectedIndex);
        new HashMap<>();
        // The account is queued for AccountView under the key "acc", the same key onStateChanged
        // reads when that view reports back.
        this.queueArgs(AccountView.class, this.createArguments().putArgument("acc", CloudUtils.copyAccount(account)));
        this.getView().openAccountDetail();
    }

    private void removeAccount(int selectedIndex) {
        final CloudAccount account = this.accounts.get(selectedIndex);
        // Disabled accounts are refused with a toast, and no request is sent.
        if (account.getStatus() == CloudAccountStatus.DISABLE) {
            this.getView().showToast(this.getString(StringResources.cloud_status_not_matched));
        } else {
            final long startTime = System.currentTimeMillis();
            this.getView().removeAccount(startTime);
            this.getView().saveAccount(0, this.getString(StringResources.cloud_verifying_account), startTime);
            this.accountRepository.removeCloudAccount(account, new ProgressCallback<CloudAccount>() {
                @Override
                public void onProgress(int percent) {
                    getView().saveAccount(percent, AccountListPresenter.this.getString(StringResources.cloud_remove_process), startTime);
                }

                @Override
                public void onSuccess(CloudAccount data) {
                    AccountListPresenter.this.getView().updateAccount(startTime);
                    AccountListPresenter.this.getView().showToast(AccountListPresenter.this.getString(StringResources.cloud_remove_complete));
                    // Removal is by object, not index, so rows that moved during the request do
                    // not change which entry is dropped.
                    AccountListPresenter.this.accounts.remove(account);
                    AccountListPresenter.this.updateDisplayedItems();
                    CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.remove, 0L, true, "");
                }

                @Override
                public void onError(Throwable error) {
                    AccountListPresenter.this.getView().updateAccount(startTime);
                    // On a busy-service failure the account's status is left as it is; other
                    // failures reset it to NORMAL and redraw.
                    if (error instanceof NetdiskFailureException) {
                        AccountListPresenter.this.getView().showMessage(AccountListPresenter.this.getString(StringResources.cloud_can_not_refresh));
                        CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.remove, 0L, false, "CloudServiceBusy");
                    } else {
                        AccountListPresenter.this.getView().showMessage(AccountListPresenter.this.getString(StringResources.cloud_remove_error) + CloudErrorMessages.getErrorMessage(error, AccountListPresenter.this.getView().getActivity()));
                        account.setStatus(CloudAccountStatus.NORMAL);
                        AccountListPresenter.this.updateDisplayedItems();
                        CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.remove, 0L, false, CloudErrorMessages.getErrorMessage(error, AccountListPresenter.this.getView().getActivity()));
                    }

                }
            });
        }
    }

    private void updateAccount(int selectedIndex) {
        final CloudAccount account = this.accounts.get(selectedIndex);
        if (account.getStatus() == CloudAccountStatus.DISABLE) {
            this.getView().showToast(this.getString(StringResources.cloud_status_not_matched));
        } else {
            // A successful refresh request posts message 533, which reloads the list through
            // handleCustomMessage.
            this.accountRepository.requestRefreshCloudAccount(account, new SimpleCallback() {
                @Override
                public void onError(Throwable error) {
                    Logger.error(AccountListPresenter.TAG, "Error in process cloud account:" + error);
                    AccountListPresenter.this.getView().showMessage(AccountListPresenter.this.getString(StringResources.cloud_refresh_error) + CloudErrorMessages.getErrorMessage(error, AccountListPresenter.this.getView().getActivity()));
                    CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.update, 0L, false, CloudErrorMessages.getErrorMessage(error, AccountListPresenter.this.getView().getActivity()));
                }

                @Override
                public void onSuccess(Object t) {
                    AccountListPresenter.this.getView().showToast(AccountListPresenter.this.getString(StringResources.cloud_refresh_single_tip));
                    AccountListPresenter.this.getHandler().sendEmptyMessage(533);
                    CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.update, 0L, true, "");
                }
            });
        }
    }

    private void loadAccounts() {
        this.accountRepository.pullCloudAccounts(new SimpleCallback<List<CloudAccount>>() {
            @Override
            public void onSuccess(List<CloudAccount> data) {
                // finishView runs in both outcomes and ends the loading state shown at the end of
                // this method.
                AccountListPresenter.this.getView().finishView();
                AccountListPresenter.this.accounts.clear();
                AccountListPresenter.this.accounts.addAll(data);
                DelayUtils.delay(200);
                AccountListPresenter.this.updateDisplayedItems();
            }

            @Override
            public void onError(Throwable error) {
                AccountListPresenter.this.getView().finishView();
                AccountListPresenter.this.getView().showToast(CloudErrorMessages.getErrorMessage(error, AccountListPresenter.this.getView().getActivity()));
                Logger.error(AccountListPresenter.TAG, "pull cloud accounts fail......" + error.getMessage());
            }
        });
        this.getView().showLoading();
    }

    private void refreshAccounts() {
        this.accountRepository.requestRefreshCloudAccounts(new SimpleCallback() {
            @Override
            public void onError(Throwable error) {
                AccountListPresenter.this.getView().showMessage(AccountListPresenter.this.getString(StringResources.cloud_refresh_error) + CloudErrorMessages.getErrorMessage(error, AccountListPresenter.this.getView().getActivity()));
                CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.refresh, 0L, false, CloudErrorMessages.getErrorMessage(error, AccountListPresenter.this.getView().getActivity()));
            }

            @Override
            public void onSuccess(Object t) {
                // Success only schedules a reload through message 533; the list itself is redrawn
                // when loadAccounts completes.
                AccountListPresenter.this.getHandler().sendEmptyMessage(533);
                CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.refresh, 0L, true, "");
            }
        });
    }

    private List<CloudAccountDetail> buildAccountItems() {
        // Maps accounts one-to-one in order, so item i shows accounts.get(i); an empty account
        // list gives an empty item list.
        ArrayList<CloudAccountDetail> items = new ArrayList<>();

        for (int i = 0; i < this.accounts.size(); ++i) {
            CloudAccount account = this.accounts.get(i);
            CloudAccountDetail item = CloudUtils.toAccountView(AppContextHolder.getApplication(), account);
            items.add(item);
        }

        return items;
    }

    @Override
    protected Callback createObserver(String key) {
        // Each key returns a callback whose data is the clicked row index as an Integer; unknown
        // keys get null.
        switch (key) {
            case "notifyClickAccountInfo":
                return new Callback() {
                    @Override
                    public void invoke(Object data) {
                        int selectedIndex = (Integer) data;
                        AccountListPresenter.this.openAccountInfo(selectedIndex);
                    }
                };
            case "notifyClickAccountRemove":
                return new Callback() {
                    @Override
                    public void invoke(Object data) {
                        // Both the index and the account are kept, but the confirm step uses only
                        // the account's id.
                        AccountListPresenter.this.selectedIndex = (Integer) data;
                        AccountListPresenter.this.selectedAccount = AccountListPresenter.this.accounts.get(AccountListPresenter.this.selectedIndex);
                        AccountListPresenter.this.getView().showRemoveConfirm();
                    }
                };
            case "notifyClickAccountUpdate":
                return new Callback() {
                    @Override
                    public void invoke(Object data) {
                        int selectedIndex = (Integer) data;
                        AccountListPresenter.this.updateAccount(selectedIndex);
                    }
                };
            case "notifyClickConfirmRemove":
                return new Callback() {
                    @Override
                    public void invoke(Object data) {
                        // If no account has the stored id any more, the loop ends without removing
                        // anything.
                        for (int i = 0; i < AccountListPresenter.this.accounts.size(); ++i) {
                            if (AccountListPresenter.this.accounts.get(i).getId() == AccountListPresenter.this.selectedAccount.getId()) {
                                AccountListPresenter.this.removeAccount(i);
                                break;
                            }
                        }
                    }
                };
            default:
                return null;
        }
    }

    @Override
    protected void onStateChanged(boolean isHistoryBackMessage, BasePresenter.PresenterArgs args) {
        // Back-navigation messages are ignored.
        if (!isHistoryBackMessage) {
            try {
                // The caller is recognised by whether its class's string form contains the view's
                // simple name.
                if (args.getCallerViewClass().toString().contains(AccountView.class.getSimpleName())) {
                    CloudAccount account = (CloudAccount) args.getArgument("acc");

                    // Example: with ids [1,2,3] and a returned account with id 2, the list becomes
                    // [1,2',3] if "update" is set and [1,3] if it is not. An unknown id leaves the
                    // list unchanged, and it is redrawn in every case.
                    for (int i = 0; i < this.accounts.size(); ++i) {
                        if (this.accounts.get(i).getId() == account.getId()) {
                            this.accounts.remove(i);
                            if (args.hasArgument("update")) {
                                this.accounts.add(i, account);
                            }
                            break;
                        }
                    }

                    this.updateDisplayedItems();
                } else if (args.getCallerViewClass().toString().contains(RootView.class.getSimpleName())) {
                    // Only the first matching key is acted on, checked in the order hasData,
                    // refreshAll, removeAll, import; the hasData callback receives true when at
                    // least one account is loaded.
                    if (args.hasArgument("hasData")) {
                        ((Callback) args.getArgument("hasData")).invoke(!this.accounts.isEmpty());
                    } else if (args.hasArgument("refreshAll")) {
                        this.refreshAccounts();
                    } else if (args.hasArgument("removeAll")) {
                        this.removeAllAccounts();
                    } else if (args.hasArgument("import")) {
                        ArrayList<CloudAccount> accs = (ArrayList) args.getArgument("accs");
                        this.importAccounts(accs);
                    }
                }
            } catch (Exception e) {
                // Any exception here, such as a missing argument or a failed cast, is printed and
                // the message is dropped.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, Bundle arguments) {
        super.onViewCreated(savedInstanceState, arguments);
        // The first load goes through the handler message rather than a direct loadAccounts call.
        this.getHandler().sendEmptyMessage(533);
        this.observeAccountChanges();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean handleCustomMessage(Message msg) {
        // Returns true only for 533 to mark it handled; every other code returns false.
        if (msg.what == 533) {
            this.loadAccounts();
            return true;
        } else {
            return false;
        }
    }
}
