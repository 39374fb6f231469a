/*
 * Drives the cloud account root screen, turning named view events from createObserver into package
 * imports, account-list broadcasts and dialog changes. Importing has two stages. importFiles
 * parses package files into the packages list and shows them as a menu. onPackageSelected then
 * either imports at once or, for remembered logins, keeps selectedPackage until a code arrives
 * through notifyClickConfirmActiveCode. importPackage pushes the package behind a placeholder
 * account row keyed by a timestamp id, broadcasts the successful accounts to AccountListView and
 * reports timing through CloudTracker. fromPackageFile and the two start times decide which
 * tracker event and duration are reported.
 */
package com.cv.media.m.netdisk.presenter.pack;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.Pair;

import com.cv.media.lib.common_utils.event.Callback;
import com.cv.media.lib.common_utils.utils.storage.FileCollector;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.lib.mvx.mvp.BasePresenter;
import com.cv.media.lib.mvx.mvp.ProgressCallback;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.netdisk.StringResources;
import com.cv.media.m.netdisk.contract.AccountListView;
import com.cv.media.m.netdisk.contract.RootView;
import com.cv.media.m.netdisk.error.NetdiskArgumentException;
import com.cv.media.m.netdisk.error.NetdiskAuthException;
import com.cv.media.m.netdisk.error.NetdiskFailureException;
import com.cv.media.m.netdisk.error.NetdiskStateException;
import com.cv.media.m.netdisk.model.CloudAccount;
import com.cv.media.m.netdisk.model.CloudLoginInfo;
import com.cv.media.m.netdisk.model.ImportResult;
import com.cv.media.m.netdisk.model.StorageVolume;
import com.cv.media.m.netdisk.respack.ResPackApi;
import com.cv.media.m.netdisk.respack.ResPackPresenter;
import com.cv.media.m.netdisk.util2.CloudTracker;
import com.cv.media.m.netdisk.util2.DelayUtils;
import com.cv.media.m.netdisk.util2.StorageVolumeScanner;

import app.analytics.HotTrackerEvents;
import app.error.ErrorMessages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CloudPackagePresenter extends BasePresenter<RootView> {
    private static final String TAG = CloudPackagePresenter.class.getSimpleName();

    /**
     * Message sent once from onViewCreated; handleCustomMessage answers it by refreshing the
     * account list.
     */
    private final int MSG_INIT = 1861;

    private ResPackApi model = new ResPackPresenter();
    /**
     * Parsed packages in the same order as the menu items built in importFiles, so a menu index
     * from notifyClickImportPackage indexes straight into this list.
     */
    private final ArrayList<Pair<String, CloudLoginInfo>> packages = new ArrayList<>();
    /**
     * Pairs from the last non-empty push result, including failed ones, which showOptions receives
     * in full.
     */
    private final ArrayList<Pair<CloudAccount, ImportResult>> importedAccounts = new ArrayList<>();
    /**
     * Only set by onPackageSelected, for packages whose login info is remembered. The active-code
     * event does nothing while this is null.
     */
    private Pair<String, CloudLoginInfo> selectedPackage;
    /**
     * Set to true only inside the legacy-storage scan task and set back to false after a push
     * result is logged for it. It picks importPkg rather than importNet tracking.
     */
    private boolean fromPackageFile = false;
    /**
     * Start times come from SystemClock.elapsedRealtime, so the logged durations are not affected
     * by wall-clock changes.
     */
    private long importPkgStartTime;
    private long importNetStartTime;

    public CloudPackagePresenter(RootView v) {
        super(v);
    }

    @Override
    protected Callback createObserver(String name) {
        // Each case wraps one view event; an unknown name returns null.
        switch (name) {
            case "notifyClickAccounts":
                return new Callback() {
                    @Override
                    public void invoke(Object v) {
                        getView().refreshList();
                    }
                };
            case "notifyClickPackage":
                return new Callback() {
                    @Override
                    public void invoke(Object v) {
                        // Timing starts before the file choice, so the importPkg duration includes
                        // scanning and parsing.
                        importPkgStartTime = SystemClock.elapsedRealtime();
                        choosePackageFile();
                    }
                };
            case "notifyClickImportPackage":
                return new Callback() {
                    @Override
                    public void invoke(Object v) {
                        // The value is the menu position, unboxed from an Integer and used as an
                        // index into packages.
                        int index = (int) v;
                        onPackageSelected(index);
                    }
                };
            case "notifyClickConfirmActiveCode":
                return new Callback() {
                    @Override
                    public void invoke(Object v) {
                        if (selectedPackage != null) {
                            String code = (String) v;
                            importPackage(selectedPackage, code);
                        }
                    }
                };
            case "notifyClickImportFromNet":
                return new Callback() {
                    @Override
                    public void invoke(Object v) {
                        // Clearing the flag makes the next push result log as importNet, timed
                        // from this click.
                        fromPackageFile = false;
                        importNetStartTime = SystemClock.elapsedRealtime();
                        getView().hideDialog();
                    }
                };
            case "notifyClickRefreshAll":
                return new Callback() {
                    @Override
                    public void invoke(Object v) {
                        // AccountListView answers through the "hasData" callback. Home is shown
                        // only when accounts exist; otherwise a no-account toast appears.
                        broadcastArgs(AccountListView.class, createArguments()
                                .putArgument("hasData", new Callback<Boolean>() {
                                    @Override
                                    public void invoke(Boolean v) {
                                        if (v) {
                                            getView().showHome();
                                        } else {
                                            getView().showToast(getString(StringResources.cloud_no_cloud_account_tip));
                                        }
                                    }
                                }));
                    }
                };

            case "notifyClickConfirmRefreshAll":
                return new Callback() {
                    @Override
                    public void invoke(Object v) {
                        // Sent only after the user confirms; only the key matters here, since the
                        // value is an empty string.
                        broadcastArgs(AccountListView.class, createArguments()
                                .putArgument("refreshAll", ""));
                    }
                };
            case "notifyClickRemoveAll":
                return new Callback() {
                    @Override
                    public void invoke(Object v) {
                        // Same existence check as refresh-all, but a positive answer leads to the
                        // clear-cache prompt instead of home.
                        broadcastArgs(AccountListView.class, createArguments()
                                .putArgument("hasData", new Callback<Boolean>() {
                                    @Override
                                    public void invoke(Boolean v) {
                                        if (v) {
                                            getView().clearCache();
                                        } else {
                                            getView().showToast(getString(StringResources.cloud_no_cloud_account_tip));
                                        }
                                    }
                                }));
                    }
                };

            case "notifyClickConfirmRemoveAll":
                return new Callback() {
                    @Override
                    public void invoke(Object v) {
                        broadcastArgs(AccountListView.class, createArguments()
                                .putArgument("removeAll", ""));
                    }
                };

            case "notifyClickAddNew":
                return new Callback() {
                    @Override
                    public void invoke(Object v) {
                        getView().showUserGuide();
                    }
                };

            case "notifyClickUserGuide":
                return new Callback() {
                    @Override
                    public void invoke(Object v) {
                        getView().showDialog();
                    }
                };

            case "notifyChoiceUsbFile":
                return new Callback<List<File>>() {
                    @Override
                    public void invoke(List<File> files) {
                        // Files chosen from USB go straight to importFiles; this path does not
                        // change fromPackageFile or either start time.
                        importFiles(files);
                    }
                };
        }
        return null;
    }

    private void importPackage(Pair<String, CloudLoginInfo> value, String code) {
        // The current time in milliseconds becomes the id of a placeholder row. Removing any row
        // with that id first keeps saveAccount from adding a duplicate.
        long id = System.currentTimeMillis();
        getView().removeAccount(id);
        // The placeholder starts at progress 5 with the import label and is updated in place by
        // onProgress.
        getView().saveAccount(5, getString(StringResources.cloud_pack_imp_import), id);
        model.pushResPack(value, code, new ProgressCallback<List<Pair<CloudAccount,
                ImportResult>>>() {
            @Override
            public void onProgress(int progress) {
                getView().saveAccount(progress, getString(StringResources.cloud_pack_imp_import), id);
            }

            @Override
            public void onSuccess(List<Pair<CloudAccount, ImportResult>> pairs) {
                // A null or empty result shows the "none" message, and no tracker event is logged
                // on this branch.
                if (pairs != null && !pairs.isEmpty()) {
                    ArrayList<CloudAccount> accounts = new ArrayList<>();
                    importedAccounts.clear();
                    importedAccounts.addAll(pairs);
                    getView().showOptions(
                            DelayUtils.buildImportOptions(importedAccounts, value.second, getView().getActivity()));
                    // Only IMPORT_SUCCESS accounts are broadcast. For example, three pairs with
                    // two successes give showOptions all three but put two accounts in "accs".
                    for (Pair<CloudAccount, ImportResult> pair : importedAccounts) {
                        if (pair.second == ImportResult.IMPORT_SUCCESS) {
                            accounts.add(pair.first);
                        }
                    }

                    // The placeholder row is finalised before the list refresh and the broadcast
                    // to AccountListView.
                    getView().updateAccount(id);
                    getView().refreshList();
                    broadcastArgs(AccountListView.class, createArguments()
                            .putArgument("import", "")
                            .putArgument("accs", accounts));
                    // Only the package-file path resets fromPackageFile; the network path leaves
                    // it false.
                    if (fromPackageFile) {
                        CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.importPkg,
                                SystemClock.elapsedRealtime() - importPkgStartTime, true, "");
                        fromPackageFile = false;
                    } else {
                        CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.importNet,
                                SystemClock.elapsedRealtime() - importNetStartTime, true, "");
                    }
                } else {
                    getView().showMessage(getString(StringResources.cloud_pack_imp_none));
                }
            }

            @Override
            public void onError(Throwable e) {
                getView().updateAccount(id);
                String errMsg;
                // Errors map to messages as follows: NetdiskFailureException shows the busy text,
                // NetdiskStateException shows "none", and any other error's ErrorMessages text is
                // both shown and logged as the tracker reason.
                if (e instanceof NetdiskFailureException) {
                    getView().showMessage(getString(StringResources.cloud_can_not_refresh));
                    errMsg = "CloudServiceBusy";
                } else if (e instanceof NetdiskStateException) {
                    getView().showMessage(getString(StringResources.cloud_pack_imp_none));
                    errMsg = "NoCloudAccountImport";
                } else {
                    getView().showMessage(ErrorMessages.toMessage(e, getView().getActivity()));
                    errMsg = ErrorMessages.toMessage(e, getView().getActivity());
                }
                if (fromPackageFile) {
                    CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.importPkg,
                            SystemClock.elapsedRealtime() - importPkgStartTime, false, errMsg);
                    fromPackageFile = false;
                } else {
                    CloudTracker.logCloudOperation(HotTrackerEvents.AccountAction.importNet,
                            SystemClock.elapsedRealtime() - importNetStartTime, false, errMsg);
                }
            }
        });
    }

    private void showAccounts() {
        getView().refreshList();
    }

    private void choosePackageFile() {
        // On legacy storage, volumes are scanned for zip files in a task run by the model.
        // Otherwise the system document picker opens for any type, with request code 10 for
        // matching the activity result.
        if (StoragePaths.isLegacyStorage()) {
            model.runTask(new Runnable() {
                @Override
                public void run() {
                    // The flag is set inside the task, right before importFiles, so the push that
                    // follows is logged as importPkg.
                    fromPackageFile = true;
                    List<File> files = collectZipFiles();
                    importFiles(files);
                }
            });
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");

            getView().getActivity().startActivityForResult(intent, 10);
        }
    }

    /**
     * Collects every file with the "zip" extension under each volume path into one list. If there
     * are no volumes, it shows the not-found message and returns an empty list, and importFiles
     * then also shows "none".
     */
    private List<File> collectZipFiles() {
        final List<File> zipFiles = new ArrayList<>();
        final List<StorageVolume> volumes = StorageVolumeScanner.listStorageVolumes();
        if (volumes != null && !volumes.isEmpty()) {
            for (int i = 0; i < volumes.size(); i++) {
                final StorageVolume volume = volumes.get(i);
                final ArrayList<File> files = new ArrayList<>();
                FileCollector.collectFiles(volume.path, "zip", files);
                zipFiles.addAll(files);
            }
        } else {
            getView().showMessage(getString(StringResources.cloud_package_not_found));
        }
        return zipFiles;
    }

    /**
     * Public entry point that ImportFromNetPresenter also uses after a download. A null or empty
     * list shows "none" without starting the loading indicator.
     */
    public void importFiles(List<File> files) {
        if (files == null || files.isEmpty()) {
            getView().showMessage(getString(StringResources.cloud_pack_imp_none));
            return;
        }
        getView().showLoading();
        model.importResPkg(getView().getActivity(), files,
                new SimpleCallback<List<Pair<String, CloudLoginInfo>>>() {
                    @Override
                    public void onSuccess(List<Pair<String, CloudLoginInfo>> list) {
                        // The previous packages are replaced, keeping their order aligned with the
                        // menu built below.
                        packages.clear();
                        packages.addAll(list);
                        getView().hideLoading();
                        ArrayList<Pair<String, String>> accounts = new ArrayList<>();
                        for (Pair<String, CloudLoginInfo> pair : list) {
                            // Each menu item pairs the user id with a readable description of the
                            // login info.
                            accounts.add(new Pair<>(pair.second.getUserId(),
                                    DelayUtils.describeAccount(getView().getActivity(), pair.second)));
                        }
                        // An empty parse result shows not-found instead of an empty menu.
                        if (accounts.size() > 0) {
                            getView().showMenuItems(accounts);
                        } else {
                            getView().showMessage(getString(StringResources.cloud_package_not_found));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().hideLoading();
                        // Authentication and argument errors are reported as package not found;
                        // every other error is reported as an import failure.
                        if (e instanceof NetdiskAuthException ||
                                e instanceof NetdiskArgumentException) {
                            getView().showMessage(getString(StringResources.cloud_package_not_found));
                        } else {
                            getView().showMessage(
                                    getString(StringResources.cloud_pack_imp_failed));
                        }
                    }
                });
    }

    @Override
    protected void onStateChanged(boolean created, PresenterArgs args) {

    }

    @Override
    protected boolean handleCustomMessage(Message msg) {
        if (msg.what == MSG_INIT) {
            showAccounts();
            return true;
        }

        return false;
    }

    @Override
    public void onViewCreated(Bundle presenterState, Bundle viewState) {
        super.onViewCreated(presenterState, viewState);

        // Sending through the handler queues the list refresh to run after onViewCreated returns,
        // instead of running it inline.
        getHandler().sendEmptyMessage(MSG_INIT);
    }


    private void onPackageSelected(int index) {
        // The index must be within packages. A remembered login waits for an activation code; any
        // other login is pushed at once with a null code.
        Pair<String, CloudLoginInfo> pair = packages.get(index);
        CloudLoginInfo loginInfo = pair.second;
        if (loginInfo.isRemember()) {
            selectedPackage = pair;
            getView().hideMenu();
        } else {
            importPackage(packages.get(index), null);
        }
    }

}
