/*
 * Contract between the splash presenter and its screen. Plain methods show ads and the permission,
 * network, storage and exit dialogs, or move to login. Methods marked @ViewCallback hand the
 * screen a callback to fire on clicks or when an ad is seen.
 */
package com.cv.media.m.home.splash;

import com.cv.media.lib.anotation.ViewCallback;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.mvx.mvp.BaseView;

import java.util.List;

public interface SplashView extends BaseView {

    void showAds(List<String> urls);

    void showPermissionDenied();

    void showNoNetwork();

    void showStorageLess();

    void showExitDialog();

    @ViewCallback
    void notifyClickStorageLessIgnore(Callback<Object> callback);

    @ViewCallback
    void notifyClickStorageLessConfirm(Callback<Object> callback);

    @ViewCallback
    void notifyClickPermissionFailedConfirm(Callback<Object> callback);

    @ViewCallback
    void notifyClickSkipAd(Callback<Object> callback);

    @ViewCallback
    void notifyClickNoNetConfirm(Callback<Object> callback);

    /**
     * The Integer is the position of the seen ad in the url list given to showAds; the presenter
     * uses it to index its own ad list.
     */
    @ViewCallback
    void notifyUserSawAd(Callback<Integer> callback);

    void toLoginPage();

    void setChannel(String channel);
}
