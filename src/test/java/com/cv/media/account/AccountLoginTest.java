/*
 * Drives the account screens of the TV app under Robolectric: login with a password (successful
 * and refused), the register link round trip, the mobile login QR page, and a background re-login
 * on a stale token. The two password tests start a loopback HttpServer through serve(). Its
 * handler runs on the server's thread and reads the volatile fields status, answer and
 * sessionAnswer that the test sets. It also records each oauth call in a queue that the test polls
 * in call order. Waits are loops of up to 200 rounds of 50 ms sleeps, each followed by idling the
 * main looper, which is about 10 seconds. tearDown clears the proxy properties and stops the
 * server.
 */
package com.cv.media.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.activity.DataSyncActivity;
import com.cv.media.account.activity.LoginActivity;
import com.cv.media.account.activity.QRCodeActivity;
import com.cv.media.account.activity.RegisterActivity;
import com.cv.media.account.login.LoginParams;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.account.LoginType;
import com.cv.media.c.account.viewmodel.QRCodeViewModel;
import com.cv.media.c.interfaces.service.account.AccountCallback;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.lib.common_utils.time.UserIdentity;
import com.cv.media.m.account.databinding.ActivityRegisterBinding;
import com.cv.media.m.account.databinding.LoginActivityBinding;
import com.cv.media.m.account.databinding.QRCodeActivityBinding;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Logging in with account and password on the login screen, after the splash screen's silent
 * login found no account (and loaded the account kinds the login screen offers). The hot flavor
 * signs in with an access key fetched for the account, then with a token login. The JVM's HTTP
 * proxy setting points the account hosts at a loopback server that answers as the account server
 * would. The request parameters travel encrypted by the licensed engine, which this tree lacks, so
 * the server sees the form with an empty payload; the answer uses the plain ("v":"0") envelope the
 * client reads.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private HttpServer server;
    /**
     * These fields are volatile because the server thread reads them for every request while the
     * test thread writes them.
     */
    private volatile int status;
    private volatile String answer;
    /**
     * This body goes only to the token login call, so the access key call and the token login can
     * answer differently.
     */
    private volatile String sessionAnswer;

    @After
    public void tearDown() {
        // Clearing the proxy properties keeps later tests in the same JVM from being routed to a
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void emailLoginStoresTheSessionAndLeavesTheLoginScreen() throws Exception {
        // The fields are set after serve() has started the server; that still applies, because the
        // handler reads them per request and no login call has been made yet.
        BlockingQueue<String> asked = serve();
        status = 200;
        // This is the access key answer for /api/oauth/login/v1, with "key-1" as its result.
        answer = "{\"retCode\":0,\"errCode\":0,\"message\":\"ok\",\"result\":\"key-1\"}";
        sessionAnswer = "{\"retCode\":0,\"errCode\":0,\"message\":\"ok\",\"result\":{\"token\":\"tok-1\",\"st\":\"st-1\","
                + "\"expireMS\":86400000,\"userInfo\":{\"uid\":42,\"accountId\":7,\"userStatus\":2}}}";
        LoginActivity activity = loginWith("viewer@example.com", "secret");

        // The queue holds the calls in the order the client made them: the access key login first,
        // then the token login. The form carries "m=" with an empty payload, and the Host is the
        // one the client addressed through the proxy.
        assertEquals("POST api.alpha.example:2052/api/oauth/login/v1 v=5&m=&s=", asked.poll(20, TimeUnit.SECONDS));
        assertEquals("POST api.alpha.example:2052/api/oauth/tokenLogin/v1 v=5&m=&s=", asked.poll(20, TimeUnit.SECONDS));
        // The test waits up to 10 seconds for the screen to finish after the session arrives.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AccountManager account = AccountManager.getInstance();
        assertTrue(account.isLoggedIn());
        assertEquals("tok-1", account.getUserToken());
        assertEquals(42L, account.getUserId());
        assertEquals(LoginType.EMAIL_LOGIN, account.getLoginType());
        assertEquals("viewer@example.com", account.getLoginRequest().getAccount());
        // the screen routes on and closes itself
        assertTrue(activity.isFinishing());
        // this flavor allows several devices, so the data sync screen comes next
        assertEquals(DataSyncActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsTheServersCodesAndMessage() throws Exception {
        BlockingQueue<String> asked = serve();
        // the account server answers a refused login with status 555 and the error status
        status = 555;
        // The expected toast "1-1003 wrong password" joins retCode, errCode and message from this
        // body.
        answer = "{\"retCode\":1,\"errCode\":1003,\"message\":\"wrong password\"}";
        LoginActivity activity = loginWith("viewer@example.com", "bad");

        // Only one call is awaited, because a refused access key login never reaches the token
        // login.
        assertNotNull(asked.poll(20, TimeUnit.SECONDS));
        // The test waits for the error toast to appear.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1-1003 wrong password", ShadowToast.getTextOfLatestToast());
        // After a refusal, the login screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerLinkOpensRegisterAndItsLoginLinkComesBack() {
        // a TV box: the links take the focus from the remote's keys, out of touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // setup() drives the activity through create, start and resume, so its layout and bindings
        // exist.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivityBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0));
        // With titleText focused, the centre key activates it, and the next started activity must
        // be the register screen.
        binding.titleText.requestFocus();
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        // The register screen is built from the intent the login screen sent, so it sees the same
        // extras as in the app.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        ActivityRegisterBinding registerBinding = DataBindingUtil.getBinding(
                ((ViewGroup) register.findViewById(android.R.id.content)).getChildAt(0));
        // With errorText focused, the centre key on the register screen takes its link back and
        // finishes the screen.
        registerBinding.errorText.requestFocus();
        register.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // opened from the login screen, Register closes back to it
        assertTrue(register.isFinishing());
    }

    /**
     * With the server stand-in: the login-on-mobile page loads the page the account server names
     * for the login code and makes the code's QR picture for it.
     */
    @Test
    public void mobileLoginPageLoadsTheLoginCodePage() throws Exception {
        StandInServer.start();
        // The page's binding is read from the first child of the content view, the root of the
        // data-bound layout.
        QRCodeActivity page = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        QRCodeActivityBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
        // The test polls until the web view has been told to load a page.
        for (int i = 0; i < 200 && shadowOf(binding.webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loaded URL doubles as the failure message, so a wrong page is named in the report.
        assertTrue(String.valueOf(shadowOf(binding.webView).getLastLoadedUrl()),
                String.valueOf(shadowOf(binding.webView).getLastLoadedUrl()).endsWith("/qrcode/en.html"));
        // viewModel is a private field of the activity, read by reflection.
        QRCodeViewModel model = ReflectionHelpers.getField(page, "viewModel");
        assertTrue(model.getImageData().getValue().startsWith("data:image/png;base64,"));
    }

    /**
     * With the server stand-in: a day on, the signed-in account's token has run out; a token read,
     * as a screen's request makes it, returns the current token while the stand-in is asked for a
     * new login in the background, after which the token is valid again.
     */
    @Test
    public void staleTokenReadLogsInAgainInTheBackground() throws Exception {
        StandInServer.start();
        // signIn leaves the token "t" with a one-day expiry, measured from the current server
        // time.
        LoginState.signIn();
        AccountManager account = AccountManager.getInstance();
        account.setLoginRequest(new LoginParams(false, "viewer@standin.example", null, "secret", "box",
                LoginType.EMAIL_LOGIN, "1"));
        // Moving the server clock 23 hours ahead makes the token count as invalid, as the next
        // assertion checks.
        UserIdentity.getInstance().setServerTimeMs(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(23));
        assertFalse(account.isTokenValid());

        // The read does not wait: it returns the old token "t" while the new login runs.
        assertEquals("t", ARouter.getInstance().navigation(IAccountSerivce.class).getAccountService().getToken());
        // the login ends when its result has come on the main thread
        for (int i = 0; i < 200 && account.isAutoLogin(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(account.isTokenValid());
        assertEquals("standin-token", account.getUserToken());
    }

    /**
     * Logs in silently as the splash screen does (the server asks for an account login, and none is
     * stored), opens the login screen, types the account and password and presses login.
     */
    private static LoginActivity loginWith(String name, String password) throws Exception {
        // The flag is atomic because the callback may run off the test thread. Success and error
        // both end the wait, since the silent login finds no stored account.
        AtomicBoolean done = new AtomicBoolean();
        // This is the silent login: the loopback server answers its login method question with a
        // fixed account login, and every other start-up call gets a 404.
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
        // The test waits up to 10 seconds for the silent login to report.
        for (int i = 0; i < 200 && !done.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // ARouter starts a route given no context from the application it was first started with;
        // in this JVM that may be an earlier test's
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"),
                "mContext", RuntimeEnvironment.getApplication());
        // The screen is built only after ARouter's context is reset, so the routes it starts are
        // recorded on this test's application.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The login layout's binding is read from the first child of the content view.
        LoginActivityBinding binding = DataBindingUtil.getBinding(content.getChildAt(0));
        // the user types both fields with the remote's keyboard
        assertTrue(binding.tabView.accountInput.isEnabled() && binding.tabView.passwordInput.isEnabled()
                && binding.tabView.passwordInput.isFocusable());
        // Both fields are filled before the click, so the login sends this account and password.
        binding.tabView.accountInput.setText(name);
        binding.tabView.passwordInput.setText(password);
        // The click only starts the login, which calls the server off the main thread; callers
        // poll the queue or the looper for its outcome.
        binding.loginButton.performClick();
        return activity;
    }

    /**
     * Answers the silent login's question with an account login, the access key call with the
     * current status and body and the token login with the session, in the plain envelope.
     */
    private BlockingQueue<String> serve() throws Exception {
        // The queue holds at most 8 recorded calls; add throws if it is full.
        BlockingQueue<String> asked = new ArrayBlockingQueue<>(8);
        // Port 0 lets the system pick a free port, which is read back for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context on "/" receives every path, and the handler branches on the path.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Status and body default to the test's current values, which only the access key path
            // keeps.
            int code = status;
            String body = answer;
            // The login method question always gets 200 with loginMethod 1, whatever status the
            // test set.
            if (path.equals("/api/uc/queryLoginMethod/v1")) {
                code = 200;
                body = "{\"retCode\":0,\"errCode\":0,\"result\":{\"loginMethod\":1}}";
            } else if (path.equals("/api/oauth/tokenLogin/v1")) {
                code = 200;
                body = sessionAnswer;
            } else if (!path.equals("/api/oauth/login/v1")) {
                // the program's other start-up traffic
                exchange.sendResponseHeaders(404, -1);
                // Closing the exchange after a 404 with no body ends the response.
                exchange.close();
                return;
            }
            // The request body is read fully before answering, and its text goes into the recorded
            // line.
            String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            // Only calls under /api/oauth/ are recorded, so the login method question under
            // /api/uc/ never enters the queue. An example entry is "POST
            // api.alpha.example:2052/api/oauth/login/v1 v=5&m=&s=".
            if (path.startsWith("/api/oauth/")) {
                asked.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + path
                        + " " + form);
            }
            // The body goes in as a JSON string inside the envelope: {"v":"0","m":"<escaped
            // body>"}.
            JsonObject envelope = new JsonObject();
            envelope.addProperty("v", "0");
            envelope.addProperty("m", body);
            byte[] bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length is the UTF-8 byte count, not the character count, so the declared length
            // matches what is written.
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // These properties send the client's plain HTTP through the loopback server, which then
        // sees the account host in the Host header.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return asked;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // The loop reads until read reports end of stream with -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
