/*
 * Drives the code-recharge flow of the account screen against a loopback HttpServer that the JVM's
 * proxy properties route the app's HTTP client to. Each test calls serve() to start the server,
 * sets the status and body the recharge call should answer with, signs in, and uses submit() to
 * open the screen and press submit. The server handler records each recharge or confirm request as
 * one line in a queue, and each test polls that line before idling the main looper until the
 * screen reaches its expected state. The mutable fields are shared between the test thread and the
 * server's handler thread, and tearDown() resets them after every test.
 */
package com.cv.media.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.cv.media.account.activity.RechargeActivity;
import com.cv.media.account.fragment.RechargeCodeFragment;
import com.cv.media.account.login.ShareCodeInfo;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.account.viewmodel.RechargeViewModel;
import com.cv.media.m.account.databinding.RechargeCodeFragmentBinding;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Recharging with a recharge code: a signed-in user opens the recharge screen, types a code and
 * presses submit; the code goes to the account server (a loopback stand-in reached through the
 * JVM's HTTP proxy setting) as a plain form post, which the client reads back without the
 * envelope of its other calls, and the screen shows what the answer means. Opening the screen
 * also loads the plans and the share code.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeCodeTest {
    /**
     * A fixed millisecond timestamp that goes into the server's answers and into the expected hint
     * text, so both sides format the same instant.
     */
    private static final long EXPIRY = 1893456000000L;

    private HttpServer server;
    /**
     * Volatile because the handler reads these on the server's thread while the test thread sets
     * them before submitting.
     */
    private volatile int status;
    private volatile String answer;
    private volatile String confirmAnswer;
    /**
     * Paths of the plan and share-code loads in arrival order; add() throws once eight are queued.
     */
    private final BlockingQueue<String> loads = new ArrayBlockingQueue<>(8);

    @After
    public void tearDown() {
        // Clearing the proxy keeps later tests from sending traffic to a server that has already
        // stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        AccountManager.getInstance().logout();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void acceptedCodeShowsTheSuccessStateWithTheNewExpiry() throws Exception {
        BlockingQueue<String> asked = serve();
        // With status 200 the handler sends the body exactly as set: a plain form post's answer,
        // not wrapped in the envelope.
        status = 200;
        answer = "{\"retCode\":0,\"errCode\":0,\"result\":{\"code\":0,\"cardId\":\"c-9\",\"currentPlanId\":3,"
                + "\"currentPlanName\":\"Gold\",\"currentExpireTs\":" + EXPIRY + ",\"currentRenewing\":0}}";
        LoginState.signIn();
        RechargeCodeFragmentBinding binding = submit("ABCD-EFGH-1234-5678");

        // The dashes typed by the user are gone from the posted code, and uid=5 shows that the
        // form held the signed-in account's id between other fields.
        assertEquals("POST api.alpha.example:2052/api/user/charge/rc/recharge/v1 code=ABCDEFGH12345678 uid=5",
                asked.poll(20, TimeUnit.SECONDS));
        // Polls for up to 200 rounds of 50 ms, about ten seconds, idling the main looper each time
        // so the UI updates posted from the network thread run.
        for (int i = 0; i < 200 && binding.successLayout.getRoot().getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, binding.successLayout.getRoot().getVisibility());
        assertEquals(View.GONE, binding.codeLayout.getRoot().getVisibility());
        assertEquals("Gold", binding.successLayout.messageText.getText().toString());
        // The expected hint is EXPIRY formatted as dd/MM/yyyy in the JVM's default time zone, so
        // it matches whatever day that instant falls on locally.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date(EXPIRY)),
                binding.successLayout.hintText.getText().toString());
    }

    @Test
    public void refusedCodeShowsTheServersMessage() throws Exception {
        BlockingQueue<String> asked = serve();
        // the account server answers a refused request with status 555 and the error status
        status = 555;
        // The toast checked below joins retCode, errCode and message as "1-2001 code not valid".
        answer = "{\"retCode\":1,\"errCode\":2001,\"message\":\"code not valid\"}";
        LoginState.signIn();
        RechargeCodeFragmentBinding binding = submit("ABCD-EFGH-1234-5678");

        assertEquals("POST api.alpha.example:2052/api/user/charge/rc/recharge/v1 code=ABCDEFGH12345678 uid=5",
                asked.poll(20, TimeUnit.SECONDS));
        // A refusal gives no layout change to wait for, so the loop waits for the first toast
        // instead.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1-2001 code not valid", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, binding.codeLayout.getRoot().getVisibility());
        assertEquals(View.GONE, binding.successLayout.getRoot().getVisibility());
    }

    @Test
    public void codeForAnotherPlanIsConfirmedBeforeTheSuccessState() throws Exception {
        BlockingQueue<String> asked = serve();
        status = 200;
        // the code is for a plan other than the running one: the server asks for a confirmation
        answer = "{\"retCode\":0,\"errCode\":0,\"result\":{\"code\":20004,\"cardId\":\"c-9\","
                + "\"currentPlanName\":\"Basic\",\"currentExpireTs\":" + EXPIRY + ",\"upgradedPlanId\":4,"
                + "\"upgradedPlanName\":\"Gold\"}}";
        // Sent only for the confirm call, which the handler recognises by a form starting with
        // "v=5&" and wraps in the envelope.
        confirmAnswer = "{\"retCode\":0,\"errCode\":0,\"result\":{\"code\":0,\"currentPlanId\":4,"
                + "\"currentPlanName\":\"Gold\",\"currentExpireTs\":" + EXPIRY + "}}";
        LoginState.signIn();
        RechargeCodeFragmentBinding binding = submit("ABCD-EFGH-1234-5678");

        assertEquals("POST api.alpha.example:2052/api/user/charge/rc/recharge/v1 code=ABCDEFGH12345678 uid=5",
                asked.poll(20, TimeUnit.SECONDS));
        for (int i = 0; i < 200 && binding.confirmLayout.getRoot().getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, binding.confirmLayout.getRoot().getVisibility());
        assertEquals(View.GONE, binding.successLayout.getRoot().getVisibility());
        // Clicking the confirm title sends the second request; before it, only the recharge call
        // has been made.
        binding.confirmLayout.confirmTitleText.performClick();

        // The confirm call's first form field is v=5 and no "&uid=5&" appears in its form, so the
        // line has no uid suffix.
        assertEquals("POST api.alpha.example:2052/api/user/charge/rc/recharge/confirm/v1 v=5",
                asked.poll(20, TimeUnit.SECONDS));
        for (int i = 0; i < 200 && binding.successLayout.getRoot().getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, binding.successLayout.getRoot().getVisibility());
        assertEquals(View.GONE, binding.confirmLayout.getRoot().getVisibility());
        assertEquals("Gold", binding.successLayout.messageText.getText().toString());
    }

    @Test
    public void codeForAHigherPlanNamesTheCurrentPlanInItsConfirmation() throws Exception {
        BlockingQueue<String> asked = serve();
        status = 200;
        // the code is for a higher plan than the running one, Basic: the server asks for a confirmation
        answer = "{\"retCode\":0,\"errCode\":0,\"result\":{\"code\":20005,\"cardId\":\"c-9\","
                + "\"currentPlanName\":\"Basic\",\"currentExpireTs\":" + EXPIRY + ",\"upgradedPlanId\":4,"
                + "\"upgradedPlanName\":\"Gold\"}}";
        LoginState.signIn();
        RechargeCodeFragmentBinding binding = submit("ABCD-EFGH-1234-5678");

        assertEquals("POST api.alpha.example:2052/api/user/charge/rc/recharge/v1 code=ABCDEFGH12345678 uid=5",
                asked.poll(20, TimeUnit.SECONDS));
        for (int i = 0; i < 200 && binding.confirmLayout.getRoot().getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Flushes pending data-binding work so the confirm text is set before it is read.
        binding.executePendingBindings();
        TextView message = binding.confirmLayout.submitText;
        // Code 20005 selects the higher-plan string, with the current plan's name (Basic) filled
        // into its placeholder.
        assertEquals(message.getResources().getString(R.string.account_recharge_highplan, "Basic"),
                message.getText().toString());
    }

    @Test
    public void openingTheScreenLoadsThePlansAndTheShareCode() throws Exception {
        serve();
        LoginState.signIn();
        Robolectric.buildActivity(RechargeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The handler answers both loads with 404, so this test only checks that they were asked
        // for, plan list first.
        assertEquals("/api/user/pay/getPlanList/v1", loads.poll(20, TimeUnit.SECONDS));
        assertEquals("/api/proxy/getShareCode/v1", loads.poll(20, TimeUnit.SECONDS));
    }

    /**
     * With the server stand-in: the screen reads the account's plans (so it offers online payment)
     * and the share code of the language.
     */
    @Test
    public void openingTheScreenReadsThePlansAndTheShareCode() throws Exception {
        StandInServer.start();
        LoginState.signIn();
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The view model and its LiveData fields are private, so they are read by reflection under
        // their field names.
        RechargeViewModel recharge = ReflectionHelpers.getField(activity.getSupportFragmentManager()
                .findFragmentById(ViewIds.fragment_container), "rechargeViewModel");
        LiveData<String> paymentMode = ReflectionHelpers.getField(recharge, "paymentMode");
        LiveData<ShareCodeInfo> shareCode = ReflectionHelpers.getField(recharge, "shareCodeInfo");
        // Waits until both values have arrived, with the same ten-second limit as the other loops.
        for (int i = 0; i < 200 && (paymentMode.getValue() == null || shareCode.getValue() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("online", paymentMode.getValue());
        assertEquals("en", shareCode.getValue().getLanguage());
    }

    /** Opens the recharge screen, types the code and presses submit. */
    private static RechargeCodeFragmentBinding submit(String code) {
        // setup() runs create, start and resume, and idling the looper lets the fragment
        // transaction finish so the fragment can be looked up.
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RechargeCodeFragment fragment = (RechargeCodeFragment) activity.getSupportFragmentManager()
                .findFragmentById(ViewIds.fragment_container);
        RechargeCodeFragmentBinding binding = (RechargeCodeFragmentBinding) fragment.binding;
        binding.codeLayout.codeEditText.setText(code);
        // Flushes pending binding work so the typed code is in place before the submit click reads
        // it.
        binding.executePendingBindings();
        binding.codeLayout.submitText.performClick();
        return binding;
    }

    /**
     * Answers the recharge call with the current status and body; other calls get 404, and the
     * plan and share code loads are queued.
     */
    private BlockingQueue<String> serve() throws Exception {
        // Holds one line per recharge or confirm request, so tests can poll them in order.
        BlockingQueue<String> asked = new ArrayBlockingQueue<>(8);
        // Port 0 lets the system pick a free port, which serve() then reads back for the proxy
        // setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The body is read before any branch, so every request is fully consumed even when it
            // gets a 404.
            String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            if (path.startsWith("/api/user/pay/") || path.startsWith("/api/proxy/")) {
                // the plans and the share code the screen loads as it opens
                loads.add(path);
            }
            // Every path outside the recharge prefix gets 404 with no body; a length of -1 means
            // no response body.
            if (!path.startsWith("/api/user/charge/rc/recharge/")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // Through the proxy the Host header still names the app's configured host, for example
            // api.alpha.example:2052, so the line shows where the client meant to send the
            // request.
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + path
                    + " " + form.split("&")[0] + (form.contains("&uid=5&") ? " uid=5" : ""));
            byte[] bytes;
            // Only the confirm call's form starts with v=5, so the recharge post always gets the
            // plain answer.
            if (form.startsWith("v=5&")) {
                // a query call, moved by the client into the (empty) encrypted form: the answer
                // goes back in the plain "v":"0" envelope
                JsonObject envelope = new JsonObject();
                envelope.addProperty("v", "0");
                envelope.addProperty("m", confirmAnswer);
                bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                // the code travels in a plain form post, which the client sends and reads as it is
                bytes = answer.getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The content length is sent up front, matching the bytes written next.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Setting the proxy after start() means requests go only to a server that is already
        // listening.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return asked;
    }

    /**
     * Copies the stream in 8 KB chunks until read() reports the end.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
