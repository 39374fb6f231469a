package com.cv.media.m.netdisk.contract;

import android.util.Pair;

import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.BaseView;

import java.io.File;
import java.util.List;

public interface RootView extends BaseView {

    @ViewCallback
    void notifyClickAddNew(Callback<Object> cloudSites);

    @ViewCallback
    void notifyClickPackage(Callback<Object> currentPackage);

    @ViewCallback
    void notifyClickImportPackage(Callback<Integer> authorize);

    @ViewCallback
    void notifyClickAccounts(Callback<Object> accounts);

    @ViewCallback
    void notifyClickImportFromNet(Callback<Object> obj);

    @ViewCallback
    void notifyClickConfirmActiveCode(Callback<String> code);

    /**
     * The handler receives the list of files the user chose.
     */
    @ViewCallback
    void notifyChoiceUsbFile(Callback<List<File>> files);

    @ViewCallback
    void notifyClickUserGuide(Callback<Object> obj);

    @ViewCallback
    void notifyClickRefreshAll(Callback<Object> obj);

    /**
     * Refresh-all and remove-all each have a first click and a separate confirmation callback, so
     * the operation runs only after the confirmation.
     */
    @ViewCallback
    void notifyClickConfirmRefreshAll(Callback<Object> obj);

    @ViewCallback
    void notifyClickRemoveAll(Callback<Object> obj);

    @ViewCallback
    void notifyClickConfirmRemoveAll(Callback<Object> obj);

    void showHome();

    void showUserGuide();

    /**
     * Each menu entry is given as a pair of strings.
     */
    void showMenuItems(List<Pair<String, String>> raw);

    void hideMenu();

    void showDialog();

    void hideDialog();

    void showOptions(CharSequence[] items);

    void clearCache();

    void removeAccount(long recordId);

    void updateAccount(long recordId);

    /**
     * Its last argument is a record id, unlike the account id that the other contracts pass to
     * saveAccount.
     */
    void saveAccount(int type, String username, long recordId);

    void refreshList();
}
