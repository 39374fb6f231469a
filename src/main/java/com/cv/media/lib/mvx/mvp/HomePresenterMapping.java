/*
 * Registers the home module's view-to-presenter pairs into a shared map, keyed by view interface.
 */
package com.cv.media.lib.mvx.mvp;

import com.cv.media.m.home.crash.CrashView;
import com.cv.media.m.home.crash.presenter.CrashPresenter;
import com.cv.media.m.home.home.HomeView;
import com.cv.media.m.home.home.presenter.ExpiryHomePresenter;
import com.cv.media.m.home.home_subs.list.netdisk.NetdiskListView;
import com.cv.media.m.home.home_subs.list.netdisk.presenter.NetdiskListPresenter;
import com.cv.media.m.home.home_subs.list.vod.VodListView;
import com.cv.media.m.home.home_subs.list.vod.presenter.VodListPresenter;
import com.cv.media.m.home.home_subs.poster.PosterHomeSubPageView;
import com.cv.media.m.home.home_subs.poster.presenter.PosterHomeSubPagePresenter;
import com.cv.media.m.home.splash.SplashView;
import com.cv.media.m.home.splash.service.SplashPresenter;

import java.util.HashMap;

public final class HomePresenterMapping implements PresenterMapping {

    @Override
    public void registerMappings(HashMap<Class<? extends BaseView>, Class<? extends BasePresenter>> mapping) {
        // HashMap.put replaces any earlier presenter for the same view key, so whichever mapping
        // registers a view last wins. A null map makes the first put throw, and the catch leaves
        // nothing registered.
        try {
            mapping.put(NetdiskListView.class, NetdiskListPresenter.class);
            mapping.put(PosterHomeSubPageView.class, PosterHomeSubPagePresenter.class);
            // Keys are view interfaces, so anything that looks up HomeView in the map finds the
            // presenter class given here.
            mapping.put(HomeView.class, ExpiryHomePresenter.class);
            mapping.put(SplashView.class, SplashPresenter.class);
            mapping.put(VodListView.class, VodListPresenter.class);
            mapping.put(CrashView.class, CrashPresenter.class);
        } catch (Exception ignored) {
        }
    }
}
