/*
 * Concrete home screen routed at /home/home. It maps bottom navigation items to page indexes,
 * builds the five tab fragments from the home UI configs through ARouter services, and opens
 * recharge. The index returned for a menu item must match the position where createFragments adds
 * that fragment, from home at 0 to profile at 4.
 */
package com.cv.mobile.m.home.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.c.data.bean.home.HomeUiConfig;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.c.interfaces.service.live.ILiveService;
import com.cv.media.c.interfaces.service.profile.IProfileService;
import com.cv.media.c.interfaces.service.vod.IMetaService;
import com.cv.media.c.tracker.HomeTracker;
import com.cv.media.c.tracker.TrackerConfig;
import com.cv.media.c.tracker.TrackerProvider;
import com.cv.media.c.tracker.TrackerSession;
import com.cv.mobile.m.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Route(path = "/home/home")
public class HomeActivity extends BaseHomeActivity {

    @Override
    public int onNavigationItemSelected(MenuItem item) {
        // Each tab also sets its page title and reports the click to HomeTracker; an unknown item
        // returns -1.
        if (item.getItemId() == R.id.menu_home) {
            setPageTitle("Home");

            TrackerProvider.INSTANCE.get(HomeTracker.class).onHomeTabClick();

            return 0;

        } else if (item.getItemId() == R.id.home_genres) {
            setPageTitle("Genre");
            TrackerProvider.INSTANCE.get(HomeTracker.class).onGenresTabClick();

            return 1;
        } else if (item.getItemId() == R.id.home_live) {
            setPageTitle("Live");

            TrackerProvider.INSTANCE.get(HomeTracker.class).onLiveTabClick();
            return 2;
        } else if (item.getItemId() == R.id.home_favorite) {
            setPageTitle("Favorite");
            TrackerProvider.INSTANCE.get(HomeTracker.class).onFavoriteTabClick();
            return 3;
        } else if (item.getItemId() == R.id.home_me) {
            setPageTitle("Me");
            TrackerProvider.INSTANCE.get(HomeTracker.class).onMeTabClick();
            return 4;
        }
        return -1;
    }

    @Override
    public List<Fragment> createFragments(List<HomeUiConfig> data) {
        // Always returns five fragments in menu order. Home and genres fall back to
        // EmptyHomeFragment, which offers a reload, while live, favorite and profile fall back to
        // a plain Fragment. An exception from any service is swallowed and leads to the fallback.
        Fragment home = null;
        List<Fragment> fragments = new ArrayList<>();
        // 初始化主页
        if (data != null && data.size() > 0) {
            try {
                IMetaService service = ARouter.getInstance().navigation(IMetaService.class);

                // The home value comes from the first uiKey matching mobile_tab_home, ignoring
                // case, or is "0" when none matches. For example, [{MOBILE_TAB_GENRES, "12"}]
                // calls getHomeFragment("0", "12").
                String homeTabName = "0";
                for (HomeUiConfig tab : data) {
                    if ("mobile_tab_home".equalsIgnoreCase(tab.getUiKey())) {
                        homeTabName = tab.getUiVal();
                        break;
                    }
                }
                home = service.getHomeFragment(homeTabName, findGenresValue(data));
            } catch (Exception e) {
            }
        }
        if (home == null) {
            home = new EmptyHomeFragment();
        }
        fragments.add(home);
        Fragment genres = null;
        // With null or empty data, getGenresFragment is never called and genres becomes an
        // EmptyHomeFragment.
        if (data != null && data.size() > 0) {
            try {
                genres = ARouter.getInstance().navigation(IMetaService.class).getGenresFragment(findGenresValue(data));
            } catch (Exception e) {
            }
        }
        if (genres == null) {
            genres = new EmptyHomeFragment();
        }
        fragments.add(genres);
        Fragment live = null;
        try {
            live = ARouter.getInstance().navigation(ILiveService.class).getLiveFragment();
        } catch (Exception e) {
        }
        if (live == null) {
            live = new Fragment();
        }
        fragments.add(live);

        Fragment favorite = null;
        try {
            favorite = ARouter.getInstance().navigation(IProfileService.class).getFavoriteFragment();
        } catch (Exception e) {
        }
        if (favorite == null) {
            favorite = new Fragment();
        }
        fragments.add(favorite);
        Fragment profile = null;
        try {
            profile = ARouter.getInstance().navigation(IAccountSerivce.class).getProfileFragment();
        } catch (Exception e) {
        }
        if (profile == null) {
            profile = new Fragment();
        }

        fragments.add(profile);
        return fragments;
    }

    @Override
    public void navigateToRecharge() {
        ARouter.getInstance().build("/account/p_recharge")
                .navigation(this);
    }

    /**
     * Scans for the first uiKey equal to mobile_tab_genres, ignoring case, and returns its uiVal,
     * or "0" when none matches; data must not be null.
     */
    public final String findGenresValue(List<HomeUiConfig> data) {
        String genresValue = "0";
        for (HomeUiConfig tab : data) {
            if ("mobile_tab_genres".equalsIgnoreCase(tab.getUiKey())) {
                genresValue = tab.getUiVal();
                break;
            }
        }
        return genresValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Throws NullPointerException before any tracking if either singleton getInstance returns
        // null.
        Objects.requireNonNull(TrackerConfig.getInstance());
        Objects.requireNonNull(TrackerSession.getInstance());


        // The create event is reported before super.onCreate runs.
        TrackerProvider.INSTANCE.get(HomeTracker.class).onHomeCreate();
        super.onCreate(savedInstanceState);
    }
}
