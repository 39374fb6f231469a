/*
 * Declares the presenter contract for cloud accounts: removing one or all, pulling the account
 * list, and refreshing all or one account. Each call reports back through a caller-supplied
 * callback.
 */
package com.cv.media.m.netdisk.account;

import com.cv.media.lib.mvx.mvp.IPresenter;
import com.cv.media.lib.mvx.mvp.ProgressCallback;
import com.cv.media.lib.mvx.mvp.SimpleCallback;
import com.cv.media.m.netdisk.model.CloudAccount;

import java.util.List;

public interface CloudAccountApi extends IPresenter {

    void removeCloudAccount(CloudAccount cloudAccount, ProgressCallback callback);

    void pullCloudAccounts(SimpleCallback<List<CloudAccount>> callback);

    void removeAllCloudAccounts(ProgressCallback callback);

    void requestRefreshCloudAccounts(SimpleCallback callback);

    void requestRefreshCloudAccount(CloudAccount cloudAccount, SimpleCallback callback);
}
