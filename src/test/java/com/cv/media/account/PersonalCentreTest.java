/*
 * Drives the personal centre screens under Robolectric as a signed-in user: the account page's
 * fields and refresh, the switch and log-out buttons, focus moves by the remote, and the avatar
 * picker. openMePage signs in, lets the account start tasks run, opens PersonalActivity through
 * its ARouter route and returns its MeFragment. refreshed clicks the refresh icon and waits for
 * the success toast. Account calls reach either StandInServer or the loopback server from serve,
 * which the JVM http.proxyHost and http.proxyPort properties point the app at. tearDown clears
 * those properties, logs out and stops the server, so no state carries into the next test.
 */
package com.cv.media.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.activity.AvatarListActivity;
import com.cv.media.account.activity.LoginActivity;
import com.cv.media.account.activity.PersonalActivity;
import com.cv.media.account.activity.SubAccountActivity;
import com.cv.media.account.fragment.MeFragment;
import com.cv.media.account.session.AccountManager;
import com.cv.media.account.util.AvatarResources;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.common_utils.ui.DensityUtils;
import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.m.account.databinding.MeBinding;
import com.cv.media.m.account.databinding.PersonalActivityBinding;
import com.cv.media.m.player.download.CloudDownloadTransferManager;
import com.cv.media.profile.fragment.HistoryFragment;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The personal centre of a signed-in user: the account page shows the account's id, plan and
 * expiry, and its refresh icon reloads them from the account server (a loopback stand-in reached
 * through the JVM's HTTP proxy setting).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    /**
     * Epoch milliseconds, served as expireTS and formatted with dd/MM/yyyy in the default time
     * zone to give the expected expiry text. The assertions format the app's own date the same
     * way.
     */
    private static final long EXPIRY = 1893456000000L;

    private HttpServer server;

    @After
    public void tearDown() {
        // The properties are cleared so a later test's HTTP calls do not go to this test's stopped
        // port. logout resets the AccountManager singleton, which outlives each test instance.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        AccountManager.getInstance().logout();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void accountPageShowsTheAccountAndRefreshesIt() throws Exception {
        // serve must run before the page opens so that the proxy properties are already set. The
        // returned queue records each user info request the server answers.
        BlockingQueue<String> asked = serve();
        MeFragment me = openMePage();
        View page = me.getView();
        // Before the refresh, the id reads A0 and the status is not the signed-out text. The
        // expiry shown after the label prefix is whatever date AccountManager already holds.
        assertEquals(me.getString(R.string.account_id) + "A0", text(page, R.id.tv_id));
        assertFalse(text(page, R.id.tv_service_status).contains(me.getString(R.string.account_userstate_no_login)));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(AccountManager.getInstance().getAccountInfo()
                .getServiceExpiredDate()), text(page, R.id.tv_expire_date)
                .substring(me.getString(R.string.account_expire_date).length()));

        // the refresh icon spins and the account is read again
        MeBinding binding = ReflectionHelpers.getField(me, "binding");
        // A non-null animation on the icon is how the spin is detected. poll waits up to 20 s for
        // the handler thread to record the POST.
        binding.settingsIcon.performClick();
        assertNotNull(binding.settingsIcon.getAnimation());
        assertEquals("POST /api/user/userinfo/v1", asked.poll(20, TimeUnit.SECONDS));
        // Up to 200 rounds of 50 ms, about 10 s in all. The reply is handled off the main thread,
        // so the looper is idled each round to run the posted toast.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Account refreshed", ShadowToast.getTextOfLatestToast());
        // Flushes data binding so the text views carry the refreshed values: accountId 7 shows as
        // A7, plan.en as Gold and expireTS as EXPIRY's date.
        binding.executePendingBindings();
        assertEquals(me.getString(R.string.account_id) + "A7", text(page, R.id.tv_id));
        assertEquals(me.getString(R.string.account_plan) + "Gold", text(page, R.id.tv_plan));
        assertEquals(me.getString(R.string.account_expire_date) + new SimpleDateFormat("dd/MM/yyyy").format(new Date(EXPIRY)),
                text(page, R.id.tv_expire_date));
    }

    @Test
    public void switchButtonOpensTheSubAccountsToSwitch() throws Exception {
        // a TV box: the buttons take the focus from the remote's keys, out of touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MeFragment me = openMePage();
        MeBinding binding = ReflectionHelpers.getField(me, "binding");
        // requestFocus succeeds here only because touch mode is off. The DPAD_CENTER down and up
        // pair then clicks the focused button through the activity's key dispatch.
        assertTrue(binding.btnSwitch.requestFocus());
        me.requireActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        me.requireActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // The shadow records started activities instead of launching them. The recorded intent
        // must name SubAccountActivity and carry switch_sub as true.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubAccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("switch_sub", false));
    }

    /**
     * With the server stand-in: refreshed from the account server, the account page of its account
     * offers the recharge and email binding buttons and, on its account button, the log out.
     */
    @Test
    public void standInAccountsPageOffersRechargeBindingAndLogout() throws Exception {
        // StandInServer answers the account calls in this test. Once refreshed, its account is the
        // one that shows the recharge and bind email buttons.
        StandInServer.start();
        MeFragment me = openMePage();
        MeBinding binding = refreshed(me);
        assertEquals(View.VISIBLE, binding.rechargeButton.getVisibility());
        assertEquals(View.VISIBLE, binding.bindEmailButton.getVisibility());
        assertEquals(me.getString(R.string.account_logout), text(me.getView(), R.id.btn_confirm_text));
        // The click posts the dialog, so the main looper is idled to let it show before
        // ShadowDialog is asked for the latest one.
        binding.accountLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog logout = ShadowDialog.getLatestDialog();
        assertTrue("the account button asks to log out", logout != null && logout.isShowing());
        List<String> texts = new ArrayList<>();
        // Collects the text of every TextView in the dialog, so the hint is found wherever it
        // sits. The list is printed if the check fails.
        DensityUtils.traverseViews((ViewGroup) logout.getWindow().getDecorView(), new Callback<View>() {
            @Override
            public void call(View v) {
                if (v instanceof TextView) {
                    texts.add(((TextView) v).getText().toString());
                }
            }
        });
        assertTrue(texts.toString(), texts.contains(me.getString(R.string.account_logout_hint)));
    }

    /** Logging out on the account page ends the session: the login screen opens, no session is left. */
    @Test
    public void loggingOutEndsTheSession() throws Exception {
        StandInServer.start();
        MeFragment me = openMePage();
        refreshed(me).accountLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // btn_positive confirms the log out. The login activity is started asynchronously, so the
        // loop idles the looper for up to about 10 s until an intent appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the shadow's queue, so the loop stops at
            // the first one found and keeps it.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Besides the change of screen, the AccountManager session must also be gone.
        assertFalse(AccountManager.getInstance().isSessionValid());
    }

    /**
     * With the remote: from the control that takes the focus as the page opens, the down key
     * reaches each button the account page listens on, each shown on screen with its label.
     */
    @Test
    public void remoteReachesEachButtonOfTheAccountPage() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        StandInServer.start();
        MeFragment me = openMePage();
        // the stand-in's account, refreshed, offers the recharge and email binding buttons
        MeBinding binding = refreshed(me);
        List<View> reached = new ArrayList<>();
        // Eight rounds record the focus before each key press: the view focused at the start, then
        // the result of each of the first seven DPAD_DOWN presses. Each view is counted once, and
        // only if some part of it is on screen.
        for (int i = 0; i < 8; i++) {
            View focus = me.requireActivity().getWindow().getDecorView().findFocus();
            if (focus != null && !reached.contains(focus) && focus.getGlobalVisibleRect(new Rect())) {
                reached.add(focus);
            }
            me.requireActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            me.requireActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each of the five controls must have been focused and must carry a label. The label is a
        // TextView's text, the confirm text for the account button, or else the content
        // description.
        for (View button : new View[] {binding.btnSwitch, binding.settingsIcon, binding.bindEmailButton,
                binding.rechargeButton, binding.accountLayout}) {
            assertTrue(button + " reached", reached.contains(button));
            CharSequence label = button instanceof TextView ? ((TextView) button).getText()
                    : button == binding.accountLayout ? binding.btnConfirmText.getText() : button.getContentDescription();
            assertFalse(TextUtils.isEmpty(label));
        }
    }

    /**
     * With the remote: LEFT on the history page's first title reaches the tab column and the
     * history page stays shown (the pager does not turn back to the account page).
     */
    @Test
    public void leftFromTheFirstHistoryTitleReachesTheTabColumn() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        StandInServer.start();
        PersonalActivity activity = (PersonalActivity) openMePage().requireActivity();
        PersonalActivityBinding binding = ReflectionHelpers.getField(activity, "binding");
        // The vip tab click turns the pager to its second item. The fragment at index 1 is cast to
        // HistoryFragment to get its list.
        binding.vipText.performClick();
        RecyclerViewTV list = ((HistoryFragment) activity.getSupportFragmentManager().getFragments().get(1)).getListView();
        // Waits for the history list to lay out its first row, for up to 100 rounds of 1 s of
        // looper time plus 100 ms of real time.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertTrue(list.getChildAt(0).requestFocus());
        // Keys go through ViewRootImpl after the window is marked focused, so the focus search
        // runs as it does for real input. The other tests use the activity's dispatchKeyEvent
        // instead.
        ViewRootImpl window = activity.getWindow().getDecorView().getViewRootImpl();
        window.windowFocusChanged(true);
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        ShadowLooper.idleMainLooper();
        // The newly focused view must be a child of menuLayout, the tab column, and the pager must
        // stay on item 1.
        assertEquals(binding.menuLayout, activity.getWindow().getDecorView().findFocus().getParent());
        assertEquals(1, binding.pager.getCurrentItem());
    }

    /**
     * On the avatar list, picking another avatar moves the selection marker to it at once: the
     * row shows one avatar at a time, so the list is scrolled to the second one and back.
     */
    @Test
    public void pickingAnotherAvatarMovesTheMarkerToIt() {
        // Set before the activity is built so the list opens with that avatar marked.
        AvatarResources.setSelectedAvatarId(101L);
        AvatarListActivity activity = Robolectric.buildActivity(AvatarListActivity.class).setup().get();
        List<View> rows = ReflectionHelpers.getField(activity, "avatarViews");
        RecyclerView row = rows.get(0).findViewById(R.id.line_recyclerView);
        // The row shows one avatar at a time, so position 1 must be scrolled in and laid out by
        // idling the looper before its holder exists to be clicked.
        row.scrollToPosition(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, marker(row, 1));
        // Position 0's holder is rebound on scrolling back. Its marker must now be hidden, since
        // the selection moved to position 1.
        row.scrollToPosition(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, marker(row, 0));
    }

    /**
     * Returns the visibility of the select_view in the holder at that adapter position. The holder
     * must already be laid out, which is why the callers scroll and idle first.
     */
    private static int marker(RecyclerView row, int position) {
        return row.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.select_view).getVisibility();
    }

    /** The account page's binding after its refresh icon has read the account from the server again. */
    private static MeBinding refreshed(MeFragment me) throws InterruptedException {
        // Same refresh and toast wait as the first test, but without checking the request. It
        // fails if the toast is not the success text.
        MeBinding binding = ReflectionHelpers.getField(me, "binding");
        binding.settingsIcon.performClick();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Account refreshed", ShadowToast.getTextOfLatestToast());
        binding.executePendingBindings();
        return binding;
    }

    /** Signs in, opens the personal centre through its route and returns its account page. */
    private static MeFragment openMePage() throws InterruptedException {
        // LoginState.signIn must come first so the account that the tasks wait for exists.
        // Observable.just(true) emits a single true to the scheduler.
        LoginState.signIn();
        // the account service reports the login: the start tasks waiting for an account run (the
        // download manager the cache page asks for among them)
        TaskScheduler.getInstance().observeAccount(Observable.just(true));
        waitForStartTasks();
        Application app = RuntimeEnvironment.getApplication();
        // Navigating with the application context only records the intent on the shadow.
        // buildActivity with that intent and setup then creates, starts and resumes the activity.
        ARouter.getInstance().build("/account/p_personal").navigation(app);
        PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The root view's binding is the activity's header. Its level text must not show the
        // signed-out text, which proves the sign-in took effect.
        PersonalActivityBinding header = DataBindingUtil.getBinding(content.getChildAt(0));
        assertFalse(header.levelText.getText().toString().contains(activity.getString(R.string.account_userstate_no_login)));
        MeFragment me = null;
        // Scans every attached fragment. If several are MeFragment the last one wins, and null is
        // returned if none is attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MeFragment) {
                me = (MeFragment) fragment;
            }
        }
        return me;
    }

    /**
     * CloudDownloadTransferManager.getInstance throws a RuntimeException until a start task has
     * created it. There are up to 100 tries, each advancing looper time by 1 s and sleeping 100
     * ms; after the last failure the method returns without error.
     */
    private static void waitForStartTasks() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            try {
                CloudDownloadTransferManager.getInstance();
                return;
            } catch (RuntimeException notYet) {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                Thread.sleep(100);
            }
        }
    }

    /**
     * Casts without a check, so id must name a TextView in page.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Answers the user info call in the plain envelope; other calls get 404. */
    private BlockingQueue<String> serve() throws Exception {
        // Capacity 8: add throws IllegalStateException once eight user info calls are queued and
        // none have been taken.
        BlockingQueue<String> asked = new ArrayBlockingQueue<>(8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read to its end before any reply, whatever the path.
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            if (!path.equals("/api/user/userinfo/v1")) {
                // -1 means no response body, so a 404 carries headers only.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            asked.add(exchange.getRequestMethod() + " " + path);
            JsonObject envelope = new JsonObject();
            // The envelope holds the payload as a JSON string in m. Its quotes are escaped here,
            // and gson escapes them again when it serialises the envelope.
            envelope.addProperty("v", "0");
            envelope.addProperty("m", "{\"retCode\":0,\"errCode\":0,\"result\":{\"uid\":5,\"accountId\":7,"
                    + "\"userStatus\":2,\"plan\":{\"en\":\"Gold\"},\"bizs\":[{\"bizType\":0,\"expireTS\":" + EXPIRY + "}]}}");
            byte[] bytes = envelope.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Set after start, once the bound port is known. The app's HTTP client is expected to send
        // its calls to this port as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return asked;
    }
}
