/*
 * Contract between a single-account screen and its presenter. The presenter registers handlers for
 * the update, remove and remove-confirm clicks, then drives the view by showing account details,
 * running account operations, toggling the refresh indicator and asking for removal confirmation.
 */
package com.cv.media.m.netdisk.contract;

import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.BaseView;
import com.cv.media.m.netdisk.model.CloudAccountDetail;

public interface AccountView extends BaseView {
    @ViewCallback
    void notifyClickUpdate(Callback<Object> username);

    @ViewCallback
    void notifyClickRemove(Callback<Object> accountId);

    @ViewCallback
    void notifyConfirmRemove(Callback<Object> accountId);

    void showAccountInfo(CloudAccountDetail accountDetail);

    void updateAccount(long recordId);

    void removeAccount(long recordId);

    void saveAccount(int type, String parseAccountFrom, long accountId);

    /**
     * true shows the refresh indicator and false hides it.
     */
    void setRefreshing(boolean refreshing);

    void showRemoveConfirm();
}
