package com.cv.media.lib.mvx.mvp;

import com.cv.media.m.netdisk.contract.AccountListView;
import com.cv.media.m.netdisk.contract.AccountView;
import com.cv.media.m.netdisk.contract.ImportFromNetView;
import com.cv.media.m.netdisk.contract.MessageView;
import com.cv.media.m.netdisk.contract.RootView;
import com.cv.media.m.netdisk.presenter.AccountPresenter;
import com.cv.media.netdisk.account.AccountListPresenter;
import com.cv.media.m.netdisk.presenter.guide.CloudGuidePresenter;
import com.cv.media.m.netdisk.presenter.importnet.ImportFromNetPresenter;
import com.cv.media.m.netdisk.presenter.pack.CloudPackagePresenter;

import java.util.HashMap;

/**
 * Adds the netdisk module's view-to-presenter pairs to the shared view-keyed map.
 */
public final class NetdiskPresenterMapping implements PresenterMapping {

    @Override
    public void registerMappings(HashMap<Class<? extends BaseView>, Class<? extends BasePresenter>> mapping) {
        // Each put overwrites an earlier entry for the same view. A null map throws on the first
        // put, and the catch swallows it, so no pair is added.
        try {
            mapping.put(AccountView.class, AccountPresenter.class);
            mapping.put(ImportFromNetView.class, ImportFromNetPresenter.class);
            mapping.put(RootView.class, CloudPackagePresenter.class);
            mapping.put(MessageView.class, CloudGuidePresenter.class);
            mapping.put(AccountListView.class, AccountListPresenter.class);
        } catch (Exception ignored) {
        }
    }
}
