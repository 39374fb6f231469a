/*
 * Runs the packaged program under Robolectric with StandInServer answering its servers. The first
 * test follows started intents from the launcher: it starts each activity, acts as the user where
 * the screen waits, and advances the main looper's clock until Home opens. It then checks the
 * screen order, the expiry tip and the splash picture on a second start. The second test signs in,
 * opens Home through its route and compares the columns and first-column titles with the
 * standin.json resource. It then clicks the live column's poster and expects the live TV load
 * screen. start() turns each intent into a created, resumed activity.
 */
package com.cv.media.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.LoginState;
import com.cv.media.account.activity.LoginActivity;
import com.cv.media.account.activity.SessionLimitActivity;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.ui.DensityUtils;
import com.cv.media.m.account.databinding.LoginActivityBinding;
import com.cv.media.m.account.databinding.SessionLimitActivityBinding;
import com.cv.media.home.HomeStrings;
import com.cv.media.m.home.home.ui.HomeActivity;
import com.cv.media.m.home.home_subs.poster.ui.view.HomeSubPosterView;
import com.cv.media.m.home.home_subs.poster.ui.view.HomeSubTitleView;
import com.cv.media.m.home.splash.ui.SplashActivity;
import com.cv.media.m.settings.screensaver.ScreenSaverActivity;
import com.mm.droid.livetv.load.MfcLiveLoadActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The start, with Robolectric as the host: the manifest's application is created, the launcher
 * activity started, and each activity that the program starts in turn is created and resumed.
 * The servers the code names are answered by the stand-in (stubs/standin). On the screens that
 * wait for the user, the user does what a new user of the stand-in's account does. The screens
 * that open are printed; this is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {
    @Test
    public void launcherLeadsToTheSplashScreenAndOn() throws Exception {
        // Started first, so every request the program makes from here on has an answer.
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Confirms the manifest's application class was created.
        assertTrue(app instanceof MyApplication);
        // the user grants the storage permissions the splash screen asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's data partition, which the splash screen checks for free space (the host
        // has no /data, which would read as full)
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA",
                RuntimeEnvironment.getTempDirectory().create("data").toFile());
        // Class names in the order the screens opened; this list is what the order assertion
        // compares.
        List<String> opened = new ArrayList<>();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // fake time: each screen gets up to a minute to move on (a screen that keeps coming back
        // ends the start too)
        for (int idle = 0; idle < 60 && opened.size() < 12 && !opened.contains(HomeActivity.class.getName()); idle++) {
            // An intent without a component is implicit and meant for another app. It is only
            // logged, never started.
            if (next != null && next.getComponent() == null) {
                System.out.println("intent for another app: " + next.getAction());
            } else if (next != null) {
                Activity screen = start(next);
                opened.add(screen.getClass().getName());
                System.out.println("screen opened: " + opened.get(opened.size() - 1));
                actAsTheUser(screen);
                // Resetting here is what gives each new screen its own 60-round allowance.
                idle = 0;
            }
            // Moves the main looper's clock on by one second and runs whatever falls due.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // the servers' answers come on the program's worker threads
            Thread.sleep(100);
            // Returns null when nothing new started, so the next round only idles.
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("screens: " + opened);
        // the stand-in knows no account of this box: the set-up screen routes on to the login,
        // where the user signs in; the account is in use on one other device, which the user logs
        // out, and the screen lock asks for its password before Home
        assertEquals(Arrays.asList("com.cv.media.app.ui.SplashStub",
                "com.cv.media.m.home.splash.ui.SplashActivity",
                "com.cv.media.account.activity.SetUpBoxActivity",
                "com.cv.media.account.activity.LoginActivity",
                "com.cv.media.account.activity.SessionLimitActivity",
                "com.cv.media.account.activity.DataSyncActivity",
                "com.cv.media.m.settings.screensaver.ScreenSaverActivity",
                HomeActivity.class.getName()), opened);
        // the account's service has expired: Home tells so and offers the recharge
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue("Home shows the expiry tip", tip != null && tip.isShowing());
        List<String> texts = new ArrayList<>();
        // Collects only visible text views, so hidden texts in the dialog's layout cannot satisfy
        // the check.
        DensityUtils.traverseViews((ViewGroup) tip.getWindow().getDecorView(), new Callback<View>() {
            @Override
            public void call(View v) {
                if (v instanceof TextView && v.isShown()) {
                    texts.add(((TextView) v).getText().toString());
                }
            }
        });
        System.out.println("Home's tip: " + texts);
        // The collected texts are the failure message, which shows what the tip said instead.
        assertTrue(texts.toString(), texts.contains(app.getString(HomeStrings.home_tip_user_expired_recharge)));

        // the user starts the program again: the splash screen shows the picture of the stand-in's
        // first-screen notice, which the first start fetched after the sign-in, and its skip count
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what opened on Home
        }
        // The launch intent opens the first screen of the list, which starts the splash screen.
        // The next line starts that screen from its queued intent.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity splash = start(shadowOf(app).getNextStartedActivity());
        List<ImageView> pictures = new ArrayList<>();
        // Up to 40 rounds: the visible pictures are collected again each round until the first one
        // has a drawable.
        for (int i = 0; i < 40 && (pictures.isEmpty() || pictures.get(0).getDrawable() == null); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            pictures.clear();
            DensityUtils.traverseViews((ViewGroup) splash.findViewById(R.id.vBanner), new Callback<View>() {
                @Override
                public void call(View v) {
                    if (v instanceof ImageView && v.isShown()) {
                        pictures.add((ImageView) v);
                    }
                }
            });
        }
        assertEquals(SplashActivity.class, splash.getClass());
        // Exactly one visible picture under the banner.
        assertEquals(1, pictures.size());
        assertTrue("the ad's picture", pictures.get(0).getDrawable() != null);
        assertTrue("the ad's skip count", splash.findViewById(R.id.tvTime).isShown());
    }

    /**
     * What the user does on the screens that wait for the user: signs in with the stand-in's
     * account, logs the other device listed out and types a screen-lock password, then accepts
     * the statement.
     */
    private static void actAsTheUser(Activity screen) throws InterruptedException {
        ViewGroup content = screen.findViewById(android.R.id.content);
        if (screen instanceof LoginActivity) {
            LoginActivityBinding login = DataBindingUtil.getBinding(content.getChildAt(0));
            // The fields are filled directly and the button clicked; no keys are involved.
            login.tabView.accountInput.setText("viewer@standin.example");
            login.tabView.passwordInput.setText("secret");
            login.loginButton.performClick();
        } else if (screen instanceof SessionLimitActivity) {
            // Lets the session list lay out its rows before child 0 is read.
            ShadowLooper.idleMainLooper();
            SessionLimitActivityBinding sessions = DataBindingUtil.getBinding(content.getChildAt(0));
            // Selects the first listed session by its avatar; OK then logs that device out.
            sessions.containerRecycle.getChildAt(0).findViewById(com.cv.media.account.ViewIds.iv_avatar).performClick();
            sessions.btnOk.performClick();
        } else if (screen instanceof ScreenSaverActivity) {
            EditText password = screen.findViewById(com.cv.media.lib.settings.ViewIds.et_input_safe_pwd);
            password.setText("0000");
            // The password is confirmed through the editor action, not a button.
            password.onEditorAction(EditorInfo.IME_ACTION_DONE);
            View accept = null;
            // The accept button shows only after the password is taken, so it is looked for for up
            // to 50 rounds.
            for (int i = 0; i < 50 && accept == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
                accept = screen.findViewById(com.cv.media.lib.settings.ViewIds.settings_btn_ok);
            }
            accept.performClick();
        }
    }

    @Test
    public void signedInHomeShowsTheStandInsColumnsAndTitles() throws Exception {
        // begins behind the subscription check, with the paid state a login leaves
        LoginState.signIn();
        // Started after sign-in, so the paid state is already set when Home makes its requests.
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // (with this run's application: the router keeps the context of the class's first run)
        ARouter.getInstance().build("/home/home").navigation(app);
        // the route's interceptors run on a worker thread
        Intent started = null;
        // Up to 100 rounds, because the route's start arrives only after its interceptors finish.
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
        // Polls until the first page's fragment has a view with titled items. An adapter that is
        // missing or empty counts as not ready.
        for (int i = 0; i < 200 && titles.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Fragment page = pager.getAdapter() == null || pager.getAdapter().getCount() == 0 ? null
                    : ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
            if (page != null && page.getView() != null) {
                DensityUtils.traverseViews((ViewGroup) page.getView(), new Callback<View>() {
                    @Override
                    public void call(View v) {
                        // Only visible titles with text count, so empty placeholders are skipped.
                        if (v instanceof HomeSubTitleView && v.getVisibility() == View.VISIBLE
                                && ((TextView) v).getText().length() > 0) {
                            titles.add(((TextView) v).getText().toString());
                        }
                    }
                });
            }
        }
        List<String> tabs = new ArrayList<>();
        // Only text-view children are column tabs; any other child is skipped.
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
        // The tabs must match the configured titles in both content and order.
        assertEquals(expected, tabs);
        expected.clear();
        for (JsonElement meta : data.getAsJsonObject("/api/playlist/videos/v1").getAsJsonObject("result").getAsJsonArray("metas")) {
            expected.add(meta.getAsJsonObject().get("title").getAsString());
        }
        assertEquals(expected, titles);

        // the live column's poster opens live TV (Home routes it through /vod/root)
        int live = -1;
        JsonArray config = data.getAsJsonObject("/api/ui/cfg/v1").getAsJsonArray("result");
        for (int i = 0; i < config.size(); i++) {
            // Keeps the index of the last column whose uiKey is "LIVE"; it stays -1 if none is.
            live = "LIVE".equals(config.get(i).getAsJsonObject().get("uiKey").getAsString()) ? i : live;
        }
        List<View> posters = new ArrayList<>();
        for (int i = 0; i < 100 && posters.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(live).getView();
            if (page != null) {
                DensityUtils.traverseViews((ViewGroup) page, new Callback<View>() {
                    @Override
                    public void call(View v) {
                        if (v instanceof HomeSubPosterView) {
                            posters.add(v);
                        }
                    }
                });
            }
        }
        // Home's items route with no context, which ARouter takes from the class's first run
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        // Emptying the queue now means the first intent read after the click is the one the click
        // started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what opened before (the idle screen saver may start meanwhile)
        }
        // The first poster found on the live column's page.
        posters.get(0).performClick();
        ShadowLooper.idleMainLooper();
        // The click's intent opens the /vod/root screen, which then starts live TV.
        Activity root = start(shadowOf(app).getNextStartedActivity());
        Intent liveTv = null;
        for (int i = 0; i < 100 && liveTv == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The live TV start may be recorded on the root activity or on the application, so
            // both queues are checked each round.
            liveTv = shadowOf(root).getNextStartedActivity();
            liveTv = liveTv != null ? liveTv : shadowOf(app).getNextStartedActivity();
        }
        assertTrue("live TV not opened; toast " + ShadowToast.getTextOfLatestToast(), liveTv != null);
        assertEquals(MfcLiveLoadActivity.class.getName(), liveTv.getComponent().getClassName());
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
