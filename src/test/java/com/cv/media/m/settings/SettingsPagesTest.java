/*
 * Opens the settings screen under Robolectric and checks what each menu entry puts in its body.
 * open() clicks a preference in the TAG_MENU fragment, idles the main looper and asserts the class
 * of the TAG_BODY fragment; every test reads its pages through it, and url() reads the last
 * address a page's WebView loaded. The contact tests use either the local HttpServer from serve(),
 * reached through the JVM proxy properties and recording Host plus path, or StandInServer. The
 * admin test first sends 5-1-8-8 to HomeActivity. tearDown clears the proxy properties, logs out
 * and stops the server only if serve() created it.
 */
package com.cv.media.m.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.LoginState;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.interfaces.service.account.IAccountSerivce;
import com.cv.media.lib.settings.ViewIds;
import com.cv.media.lib.settings.databinding.FragmentContactUsBinding;
import com.cv.media.m.feedback.activity.FeedBackActivity;
import com.cv.media.m.home.home.ui.HomeActivity;
import com.cv.media.m.settings.about.SettingHelp;
import com.cv.media.m.settings.about.SettingPrivacy;
import com.cv.media.m.settings.about.SettingTerms;
import com.cv.media.m.settings.activity.SettingsActivity;
import com.cv.media.m.settings.fragment.ContactFragment;
import com.cv.media.m.settings.fragment.SettingAdministrator;
import com.cv.media.m.settings.general.SettingDeviceInfo;
import com.cv.media.m.settings.network.SettingTestSpeed;
import com.cv.media.server.model.UserGroup;
import com.sun.net.httpserver.HttpServer;

import app.settings.model.SettingItem;
import core.common.base.config.store.prefs.AppPrefs;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The settings menu ("/settings/p_setting"): each entry opens its page in the body; the web pages
 * load their address on the info server, the feedback entry opens the feedback screen, the contact
 * page lists the contacts of the info server's follow-us file, and the admin page, once 5-1-8-8 on
 * Home has turned admin mode on, opens the choice of each of its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    /**
     * Base the help, privacy and terms pages must prefix to their paths; the web tests compare the
     * full loaded address against it.
     */
    private static final String INFO = "http://info.media-one.example:2052";
    /**
     * One English entry holding two contacts, so the contact list must show 2 rows with "Mail us"
     * first.
     */
    private static final String FOLLOW_US = "[{\"id\":1,\"language\":\"en\",\"appConfigList\":["
            + "{\"insId\":\"1\",\"name\":\"Mail us\",\"webUrl\":\"http://mail.example/us\"},"
            + "{\"insId\":\"2\",\"name\":\"Chat\",\"webUrl\":\"http://chat.example/us\"}]}]";

    private HttpServer server;
    /**
     * Each entry is the request's Host header followed by its path, so a test can tell which host
     * the app asked.
     */
    private final BlockingQueue<String> asked = new LinkedBlockingQueue<>();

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
    public void menuEntriesOpenTheirPages() {
        LoginState.signIn();
        FragmentActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        assertEquals(INFO + "/webconfig/hot_box/help/help.html", url(open(settings, "help", SettingHelp.class)));
        assertEquals(INFO + "/webconfig/hot_box/privacy/privacy.html", url(open(settings, "privacy", SettingPrivacy.class)));
        assertEquals(INFO + "/webconfig/hot_box/terms/terms.html", url(open(settings, "terms", SettingTerms.class)));
        ListView info = open(settings, "device_info", SettingDeviceInfo.class).getView().findViewById(ViewIds.list);
        // The device-info page is expected to list exactly 7 rows.
        assertEquals(7, info.getAdapter().getCount());
        open(settings, "speed_test", SettingTestSpeed.class);

        // The feedback entry starts an activity instead of filling the body, so it is checked
        // through the settings activity's recorded intent rather than through open().
        menu(settings).findPreference("feedback").performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertNotNull("the feedback entry opens a screen", started);
        assertEquals(FeedBackActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void contactPageListsTheContactsOfTheInfoServer() throws Exception {
        serve();
        LoginState.signIn();
        FragmentActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // the first visit fetches the follow-us file and keeps it; the page shows what is kept, so
        // a later visit lists the contacts
        open(settings, "contact", ContactFragment.class);
        // poll() turns a missing request into the string "null", so endsWith fails with that
        // message instead of throwing.
        String request = poll();
        assertTrue(request, request.endsWith("/follow_us/follow_us.json"));
        RecyclerView list = null;
        // list is null on the first pass, so the loop reopens the page at least once. Each reopen
        // makes a new fragment that reads the kept file; it gives up after 20 rounds.
        for (int i = 0; i < 20 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            idle();
            list = open(settings, "contact", ContactFragment.class).getView().findViewById(ViewIds.recylerView);
            idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying the list out at 1000 by 1000 gives its rows bounds, so a view
        // holder exists at position 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Mail us", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(ViewIds.info_name)).getText().toString());
    }

    /**
     * With the server stand-in: an account that has no subscription email yet (status 3) types
     * one on the contact page and subscribes; the page then shows it.
     */
    @Test
    public void contactPageSubscribesTheTypedEmail() throws Exception {
        // This test doesn't call serve(), so server stays null and tearDown skips stopping it.
        StandInServer.start();
        LoginState.signIn();
        // Status 3 is set after sign-in but before the settings screen is built, so the contact
        // page sees it when created.
        AccountManager.getInstance().getAccountInfo().setUserStatus(3);
        FragmentActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // binding is private to the fragment and is read by reflection.
        FragmentContactUsBinding contact = ReflectionHelpers.getField(open(settings, "contact", ContactFragment.class), "binding");
        idle();
        assertTrue("the email form is shown", contact.editSubscribeEmail.isShown());
        contact.editSubscribeEmail.setText("viewer@standin.example");
        contact.btnSubscribe.performClick();
        // contentEquals compares the label's CharSequence directly; the loop idles up to 100 times
        // until the typed email appears.
        for (int i = 0; i < 100 && !"viewer@standin.example".contentEquals(contact.emailLabel.getText()); i++) {
            idle();
        }
        assertEquals("viewer@standin.example", contact.emailLabel.getText().toString());
    }

    @Test
    public void keys5188OnHomeTurnOnAdminModeAndAdminRowsOpenTheirChoices() throws Exception {
        LoginState.signIn();
        // The group is set before the keys are sent; the assert just below shows admin mode starts
        // off.
        AccountManager.getInstance().getAccountInfo().setGroup(UserGroup.INNER_TEST);
        IAccountSerivce accounts = ARouter.getInstance().navigation(IAccountSerivce.class);
        assertFalse(accounts.isAdminMode());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each key is sent as a down and then an up event through the window callback, the same
        // entry point key dispatch uses.
        for (int key : new int[] {KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_8}) {
            home.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            home.getWindow().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertTrue("5-1-8-8 turns admin mode on", accounts.isAdminMode());

        // the admin page: the CDN row opens the CDN choice, and the choice is kept
        FragmentActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView rows = open(settings, "admin", SettingAdministrator.class).getView().findViewById(ViewIds.list);
        // Waits up to 50 idles for at least 3 rows before searching for the CDN row.
        for (int i = 0; i < 50 && rows.getAdapter().getCount() < 3; i++) {
            idle();
        }
        // Layout gives the list child views, so getChildAt(at) has a view to pass to the click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        int at = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("CDN".equals(((SettingItem) rows.getAdapter().getItem(i)).getTitle())) {
                at = i;
            }
        }
        assertTrue("the admin page lists the CDN row", at >= 0);
        rows.performItemClick(rows.getChildAt(at), at, at);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the CDN row opens its choice", choice);
        ListView choices = choice.getListView();
        int cf = -1;
        // cf keeps the index of the last choice whose text is "CF".
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if ("CF".equals(String.valueOf(choices.getAdapter().getItem(i)))) {
                cf = i;
            }
        }
        choices.performItemClick(choices.getChildAt(cf), cf, cf);
        // The choice is read back from AppPrefs, so picking it must have stored it and not only
        // closed the dialog.
        assertEquals("CF", AppPrefs.getInstance().getStreamCdn());
    }

    private static PreferenceFragmentCompat menu(FragmentActivity settings) {
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("TAG_MENU");
    }

    /** Picks the menu entry and returns the page it opened in the body. */
    private static Fragment open(FragmentActivity settings, String key, Class<? extends Fragment> page) {
        menu(settings).findPreference(key).performClick();
        ShadowLooper.idleMainLooper();
        Fragment body = settings.getSupportFragmentManager().findFragmentByTag("TAG_BODY");
        assertEquals(key, page, body.getClass());
        return body;
    }

    /**
     * Takes the page's root as a ViewGroup with its WebView as first child; the shadow returns the
     * last address passed to loadUrl.
     */
    private static String url(Fragment page) {
        WebView web = (WebView) ((ViewGroup) page.getView()).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * 100 ms of looper time plus 50 ms of real sleep, giving the server's replies time to arrive
     * between looper passes.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(50);
    }

    /**
     * Up to 100 rounds of 100 ms looper time and a 100 ms wait; String.valueOf makes a missing
     * request the text "null".
     */
    private String poll() throws InterruptedException {
        String request = null;
        for (int i = 0; i < 100 && request == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            request = asked.poll(100, TimeUnit.MILLISECONDS);
        }
        return String.valueOf(request);
    }

    /** The info server: answers the follow-us file, whichever of its folders is asked. */
    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (!path.endsWith("/follow_us/follow_us.json")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // A client going through the proxy keeps the target host in the Host header, so the
            // recorded entry shows the host the app aimed at.
            asked.add(exchange.getRequestHeaders().getFirst("Host") + path);
            byte[] bytes = FOLLOW_US.getBytes(StandardCharsets.UTF_8);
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
