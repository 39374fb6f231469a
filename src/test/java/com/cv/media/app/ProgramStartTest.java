package com.cv.media.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.LoginState;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.ui.DensityUtils;
import com.cv.media.m.home.home.ui.HomeActivity;
import com.cv.media.m.home.home_subs.poster.ui.view.HomeSubTitleView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The start, with Robolectric as the host: the manifest's application is created, the launcher
 * activity started, and each activity that the program starts in turn is created and resumed.
 * The servers the code names are answered by the stand-in (stubs/standin). The screens that
 * open are printed; this is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {
    @Test
    public void launcherLeadsToTheSplashScreenAndOn() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // the user grants the storage permissions the splash screen asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's data partition, which the splash screen checks for free space (the host
        // has no /data, which would read as full)
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA",
                RuntimeEnvironment.getTempDirectory().create("data").toFile());
        List<String> opened = new ArrayList<>();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // fake time: each screen gets up to a minute to move on
        for (int idle = 0; idle < 60 && opened.size() < 5; idle++) {
            if (next != null && next.getComponent() == null) {
                System.out.println("intent for another app: " + next.getAction());
            } else if (next != null) {
                opened.add(start(next).getClass().getName());
                System.out.println("screen opened: " + opened.get(opened.size() - 1));
                idle = 0;
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("screens: " + opened);
        assertEquals("com.cv.media.app.ui.SplashStub", opened.get(0));
        assertEquals("com.cv.media.m.home.splash.ui.SplashActivity", opened.get(1));
        // the stand-in knows no account of this box: the set-up screen routes on to the login
        assertTrue("the splash screen leads on", opened.size() > 3);
        assertEquals("com.cv.media.account.activity.SetUpBoxActivity", opened.get(2));
        assertEquals("com.cv.media.account.activity.LoginActivity", opened.get(3));
    }

    @Test
    public void signedInHomeShowsTheStandInsColumnsAndTitles() throws Exception {
        // begins behind the subscription check, with the paid state a login leaves
        LoginState.signIn();
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // (with this run's application: the router keeps the context of the class's first run)
        ARouter.getInstance().build("/home/home").navigation(app);
        // the route's interceptors run on a worker thread
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertTrue("/home/home starts a screen", started != null);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        HomeActivity home = (HomeActivity) start(started);
        ViewGroup columns = home.findViewById(R.id.vColumns);
        ViewPager pager = home.findViewById(R.id.vpPost);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 200 && titles.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Fragment page = pager.getAdapter() == null || pager.getAdapter().getCount() == 0 ? null
                    : ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
            if (page != null && page.getView() != null) {
                DensityUtils.traverseViews((ViewGroup) page.getView(), new Callback<View>() {
                    @Override
                    public void call(View v) {
                        if (v instanceof HomeSubTitleView && v.getVisibility() == View.VISIBLE
                                && ((TextView) v).getText().length() > 0) {
                            titles.add(((TextView) v).getText().toString());
                        }
                    }
                });
            }
        }
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < columns.getChildCount(); i++) {
            if (columns.getChildAt(i) instanceof TextView) {
                tabs.add(((TextView) columns.getChildAt(i)).getText().toString());
            }
        }
        System.out.println("home columns: " + tabs);
        System.out.println("first column's titles: " + titles);
        // the columns and the playlist titles of the stand-in's data file
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("standin.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> expected = new ArrayList<>();
        for (JsonElement column : data.getAsJsonObject("/api/ui/cfg/v1").getAsJsonArray("result")) {
            expected.add(column.getAsJsonObject().get("title").getAsString());
        }
        assertEquals(expected, tabs);
        expected.clear();
        for (JsonElement meta : data.getAsJsonObject("/api/playlist/videos/v1").getAsJsonObject("result").getAsJsonArray("metas")) {
            expected.add(meta.getAsJsonObject().get("title").getAsString());
        }
        assertEquals(expected, titles);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
