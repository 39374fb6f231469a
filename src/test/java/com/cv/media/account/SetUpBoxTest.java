/*
 * Routes start-up through three login outcomes in one test. The loopback server answers each path
 * from the answers map, and the test changes entries between phases, so one server covers every
 * case. Each phase runs the account service's silent login through ARouter, waits for it to end,
 * then opens SetUpBoxActivity and checks which activity it started through nextScreen().
 */
package com.cv.media.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.activity.DataSyncActivity;
import com.cv.media.account.activity.LoginActivity;
import com.cv.media.account.activity.SetUpBoxActivity;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.account.LoginType;
import com.cv.media.c.interfaces.service.account.AccountCallback;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.m.account.databinding.SetupActivityBinding;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start-up router: the splash screen's silent login, then the box set-up screen, which opens
 * the screen the login's outcome leads to. A loopback server answers as the account server would
 * (reached through the JVM's HTTP proxy setting); paths it does not know get 404.
 */
@RunWith(RobolectricTestRunner.class)
public class SetUpBoxTest {
    private HttpServer server;
    /**
     * Maps a request path to its body. It is concurrent because the handler thread reads it while
     * the test thread replaces entries between phases.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void eachLoginOutcomeLeadsToItsScreen() throws Exception {
        serve();
        // no account: the server asks for an account login and none is stored
        answers.put("/api/uc/queryLoginMethod/v1", "{\"retCode\":0,\"errCode\":0,\"result\":{\"loginMethod\":1}}");
        // The first phase only checks where the set-up screen leads; the activity itself is not
        // inspected.
        SetUpBoxActivity setUp = silentLoginThenSetUp();
        assertEquals(LoginActivity.class.getName(), nextScreen());

        // a device login: the licensed engine refuses, and the screen shows the error
        answers.put("/api/uc/queryLoginMethod/v1", "{\"retCode\":0,\"errCode\":0,\"result\":{\"loginMethod\":0}}");
        setUp = silentLoginThenSetUp();
        ViewGroup content = setUp.findViewById(android.R.id.content);
        SetupActivityBinding binding = DataBindingUtil.getBinding(content.getChildAt(0));
        assertFalse(binding.optionTwoView.getText().toString().isEmpty());
        // nextScreen() removes the intent it reads, so this null covers only starts after the
        // previous check. A device-login failure starts nothing and leaves the screen open.
        assertNull(nextScreen());
        assertFalse(setUp.isFinishing());

        // the account a former login left signs in again, and the flow routes on
        answers.put("/api/uc/queryLoginMethod/v1", "{\"retCode\":0,\"errCode\":0,\"result\":{\"loginMethod\":1}}");
        // The key from the first call feeds the token login, whose userInfo uid 42 is checked at
        // the end.
        answers.put("/api/oauth/login/v1", "{\"retCode\":0,\"errCode\":0,\"result\":\"key-1\"}");
        answers.put("/api/oauth/tokenLogin/v1", "{\"retCode\":0,\"errCode\":0,\"result\":{\"token\":\"tok-1\","
                + "\"expireMS\":86400000,\"userInfo\":{\"uid\":42,\"accountId\":7,\"userStatus\":2}}}");
        LoginState.signIn();
        // Stores an earlier login request so the silent login has an account to sign in with
        // again.
        AccountManager.getInstance().setLoginRequest(new LoginParams(false, "viewer@example.com", null, "secret",
                "hot_live@hot_live", LoginType.EMAIL_LOGIN, "1"));
        setUp = silentLoginThenSetUp();
        assertEquals(DataSyncActivity.class.getName(), nextScreen());
        assertTrue(setUp.isFinishing());
        // The uid from the token login answer becomes the account manager's user id.
        assertEquals(42L, AccountManager.getInstance().getUserId());
    }

    /** Logs in silently as the splash screen does, then opens the box set-up screen. */
    private static SetUpBoxActivity silentLoginThenSetUp() throws InterruptedException {
        // Atomic because the callback may run on a worker thread while this thread polls.
        AtomicBoolean done = new AtomicBoolean();
        ARouter.getInstance().navigation(IAccountSerivce.class).login(new AccountCallback() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(Throwable e) {
                done.set(true);
            }
        });
        // Success and error both end the wait, since each phase judges the outcome from the screen
        // that follows. About ten seconds at most.
        for (int i = 0; i < 200 && !done.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the silent login ends", done.get());
        SetUpBoxActivity activity = Robolectric.buildActivity(SetUpBoxActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String nextScreen() {
        // Robolectric's getNextStartedActivity removes the intent it returns, and gives null when
        // none is waiting.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Answers each known path with its body in the plain envelope; other paths get 404. */
    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // Only the path is looked up; the method, query and body do not affect the answer.
            String answer = answers.get(exchange.getRequestURI().getPath());
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            JsonObject envelope = new JsonObject();
            envelope.addProperty("v", "0");
            envelope.addProperty("m", answer);
            byte[] bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // Every known path is answered with status 200; failures come only from the body or
            // from the 404 for unknown paths.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }
}
