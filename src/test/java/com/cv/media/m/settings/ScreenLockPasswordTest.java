/*
 * Checks the screen-lock password under Robolectric against a local HttpServer that the app
 * reaches through the JVM proxy properties. serve() records each /api/user/ path in asked and
 * answers in request order, refusing only the first unlock. poll() takes the next recorded path,
 * and idle() gives replies time to reach the main thread. The single test must reset the password
 * before it opens the screen saver, because the unlock counter treats the first unlock as the
 * wrong password. tearDown clears the proxy properties, logs out and stops the server.
 */
package com.cv.media.m.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.LoginState;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.settings.SettingsStringResources;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.m.settings.activity.SettingsActivity;
import com.cv.media.m.settings.screensaver.SafePwdInputFragment;
import com.cv.media.m.settings.screensaver.SafeStatementFragment;
import com.cv.media.m.settings.screensaver.ScreenSaverActivity;
import com.sun.net.httpserver.HttpServer;

import app.settings.model.SettingItem;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The screen-lock password: the settings' password page resets it on the auth server, and the
 * screen saver opened by its route stays until the password typed into it is the one the server
 * holds. The auth hosts are plain HTTP and reached through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockPasswordTest {
    private HttpServer server;
    /**
     * Paths the server answered, in arrival order; filled on the server's thread and drained by
     * poll() on the test thread.
     */
    private final BlockingQueue<String> asked = new LinkedBlockingQueue<>();
    /** Unlock requests the auth server has had. */
    private int unlocks;

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        AccountManager.getInstance().logout();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void passwordSetInSettingsIsTheOneThatUnlocksTheScreenSaver() throws Exception {
        serve();
        LoginState.signIn();

        // settings > password: the reset row opens the dialog, whose button sends the new password
        FragmentActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("TAG_MENU"))
                .findPreference("password").performClick();
        // Idling lets the click's fragment transaction commit, so TAG_BODY holds the password page
        // before its list is read.
        ShadowLooper.idleMainLooper();
        ListView rows = settings.getSupportFragmentManager().findFragmentByTag("TAG_BODY").getView()
                .findViewById(ViewIds.list);
        String reset = settings.getString(SettingsStringResources.setting_reset_password);
        // at keeps the index of the last row titled with the reset string; if no row matches it
        // stays -1 and the assert below fails.
        int at = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (reset.equals(((SettingItem) rows.getAdapter().getItem(i)).getTitle())) {
                at = i;
            }
        }
        assertTrue("the password page lists the reset row", at >= 0);
        // A null view is passed and only the position matters, so the list's item-click listener
        // gets position at.
        rows.performItemClick(null, at, at);
        // The latest dialog is the one the reset row just showed; both fields get the same value,
        // "4711", which the unlock later has to match.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.new_password)).setText("4711");
        ((EditText) dialog.findViewById(ViewIds.new_password_repeat)).setText("4711");
        dialog.findViewById(ViewIds.reset_btn).performClick();
        // The reset is the first request. It is not an unlock, so unlocks stays 0 and the server
        // answers success.
        assertEquals("/api/user/resetScreenPwd/v1", poll());
        idle();
        // The toast is read only after idle() has let the reply reach the main thread.
        assertEquals(settings.getString(SettingsStringResources.settings_reset_password_success),
                String.valueOf(ShadowToast.getTextOfLatestToast()));

        // the screen saver, opened by its route as the lifecycle watcher opens it
        ARouter.getInstance().build("/settings/p_screen_saver").navigation();
        // navigation() without a context is recorded on the application's shadow, which is why the
        // intent is read there and the activity built from it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScreenSaverActivity.class.getName(), started.getComponent().getClassName());
        ScreenSaverActivity saver = Robolectric.buildActivity(ScreenSaverActivity.class, started).setup().get();

        // a wrong password keeps the password entry up
        submit(saver, "1234");
        // First unlock: ++unlocks gives 1, which is not above 1, so the reply is retCode 1 with
        // errCode 3001.
        assertEquals("/api/user/unLockScreen/v1", poll());
        idle();
        // After the refusal the activity is not finishing and the password-entry fragment is still
        // in the container.
        assertFalse(saver.isFinishing());
        assertTrue(saver.getSupportFragmentManager().findFragmentById(ViewIds.screen_saver_safe_fragment)
                instanceof SafePwdInputFragment);

        // the right one goes on to the statement a new account still has to accept
        submit(saver, "4711");
        // Second unlock: unlocks becomes 2, which is above 1, so the server answers success.
        assertEquals("/api/user/unLockScreen/v1", poll());
        idle();
        assertTrue(saver.getSupportFragmentManager().findFragmentById(ViewIds.screen_saver_safe_fragment)
                instanceof SafeStatementFragment);
    }

    /**
     * Types the password, then sends the done editor action to the field, as pressing done on the
     * soft keyboard would.
     */
    private static void submit(ScreenSaverActivity saver, String password) {
        EditText input = saver.findViewById(ViewIds.et_input_safe_pwd);
        input.setText(password);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Ten rounds of 100 ms of looper time and 50 ms of real sleep, about half a second in all,
     * with no early exit.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /**
     * Up to 100 rounds, each advancing the looper 100 ms and waiting 100 ms for a path; returns
     * null if none came, which assertEquals reports.
     */
    private String poll() throws InterruptedException {
        String request = null;
        for (int i = 0; i < 100 && request == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            request = asked.poll(100, TimeUnit.MILLISECONDS);
        }
        return request;
    }

    /** The auth server: takes the reset, refuses the first unlock (the wrong password), takes the next. */
    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith("/api/user/")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // the query goes out in the encrypted form body (no key here, so it is empty): the
            // replies follow the order of the requests, the first unlock being the wrong password
            boolean ok = !path.equals("/api/user/unLockScreen/v1") || ++unlocks > 1;
            // The path is recorded after the reply is chosen, so poll() returns it once the server
            // has counted it.
            asked.add(path);
            byte[] bytes = (ok ? "{\"retCode\":0,\"errCode\":0}" : "{\"retCode\":1,\"errCode\":3001}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }
}
