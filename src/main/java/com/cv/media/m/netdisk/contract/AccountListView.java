/*
 * Contract between the account list screen and its presenter. The @ViewCallback methods let the
 * presenter register handlers for row info, update and remove clicks, which receive the row
 * position, and for the remove confirmation. The other methods are commands the presenter sends:
 * show or hide loading, show the list with a DiffUtil result, and open detail or confirm dialogs.
 */
package com.cv.media.m.netdisk.contract;

import androidx.recyclerview.widget.DiffUtil;

import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.BaseView;
import com.cv.media.m.netdisk.model.CloudAccountDetail;

import java.util.List;

public interface AccountListView extends BaseView {

    @ViewCallback
    void notifyClickAccountInfo(Callback<Integer> position);

    @ViewCallback
    void notifyClickAccountUpdate(Callback<Integer> position);

    @ViewCallback
    void notifyClickAccountRemove(Callback<Integer> position);

    @ViewCallback
    void notifyClickConfirmRemove(Callback<Object> position);

    void showLoading();

    /**
     * The DiffResult lets the view apply only the changes to the new list instead of redrawing
     * every row.
     */
    void showAccounts(List<CloudAccountDetail> accountDetails,DiffUtil.DiffResult type);

    void hideLoading();

    /** Opens the account detail screen. */
    void openAccountDetail();

    /** Asks to confirm removing the account. */
    void showRemoveConfirm();

    /**
     * These account operations take the record's id, while saveAccount takes the account type,
     * username and account id.
     */
    void updateAccount(long recordId);

    void removeAccount(long recordId);

    void saveAccount(int type, String username, long accountId);
}
