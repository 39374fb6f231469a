/*
 * Exercises the cloud-drive root screen, its add page and its import pages under Robolectric. Two
 * tests are answered by StandInServer; one is answered by a local HttpServer from serve(), which
 * answers only the hot-key list and the terms page, records each of those requests' Host header
 * plus path in configAsked, and gives 404 to everything else. The JVM proxy properties route the
 * program's plain HTTP there, so the recorded host is the one the program aimed at. Every wait
 * advances the main looper while the test thread sleeps, letting background network work post its
 * results; tearDown() resets the proxy, the login and any server.
 */
package com.cv.media.m.netdisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.LoginState;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.m.netdisk.ui.add.AddCloudAccountActivity;
import com.cv.media.m.netdisk.ui.root.RootActivity;
import com.cv.media.m.netdisk.view.ServiceTermsDialog;
import com.cv.media.netdisk.R;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Managing cloud-drive accounts: once an account has signed in, the "/net_disk/p_root" screen, as
 * the home screen opens it, lists the cloud accounts the cloud server (queryList) gives in its
 * account list page, one row per account, each to be refreshed or removed (once confirmed); the add
 * page signs up a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountListTest {
    /**
     * Two keywords, the first of type 0 and the second carrying a url; the import test expects two
     * chips with westerns first.
     */
    private static final String HOT_KEYS = "{\"retCode\":0,\"errCode\":0,\"result\":["
            + "{\"keyword\":\"westerns\",\"type\":0},{\"keyword\":\"archive\",\"type\":1,\"url\":\"http://archive.example/\"}]}";

    /** The hot-key and terms requests. */
    private final BlockingQueue<String> configAsked = new LinkedBlockingQueue<>();
    private HttpServer server;

    @After
    public void tearDown() {
        // These properties are JVM-wide and would otherwise send later tests' requests to a
        // stopped port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        AccountManager.getInstance().logout();
        // Only the test calling serve() creates a server; the StandInServer tests leave it null.
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The stand-in's own account is listed, refreshed and removed; one added on the add page (the
     * site it offers first, MEGA) is signed up and listed.
     */
    @Test
    public void standInAccountIsListedRefreshedRemovedAndAdded() throws Exception {
        // StandInServer answers this test's requests; signing in follows so that the screen loads
        // an account list.
        StandInServer.start();
        LoginState.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // the account service reports the login: the start tasks waiting for an account run
        TaskScheduler.getInstance().observeAccount(Observable.just(true));
        // ARouter's start is only recorded in the shadow application; the activity is then built
        // from that recorded intent, so it gets whatever extras the route adds.
        ARouter.getInstance().build("/net_disk/p_root").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), started.getComponent().getClassName());
        RootActivity screen = Robolectric.buildActivity(RootActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_items);
        // The account list loads asynchronously; waitForCount polls until its single row is there.
        waitForCount(list, 1);
        assertEquals("library", rowText(list, 0, R.id.cloud_item_account));

        // Refresh: the toast, then the screen reloads its list (queryList again) and lays the row
        // out anew; the row's buttons are taken from the reloaded row
        Object shown = items(list);
        // The old item list was captured just before this click; captured after it, it could
        // already be the reloaded one and waitForReload would wait in vain.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.update).performClick();
        waitForToast(app.getString(R.string.cloud_refresh_single_tip));
        waitForReload(list, shown);
        assertEquals("library", rowText(list, 0, R.id.cloud_item_account));

        // the remote's RIGHT on Remove, the row's last button, keeps the focus on it (the pager
        // does not turn to the next page)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Touch mode was switched off above so that requestFocus behaves as with a remote; the
        // view must be attached to take focus.
        View remove = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove);
        assertTrue("the row's Remove is on the screen", remove.isAttachedToWindow());
        assertTrue(remove.requestFocus());
        // Key events go through the window's ViewRootImpl so focus search and the pager see them
        // as real input. The window is marked focused first, as a window receiving keys would be.
        ViewRootImpl window = screen.getWindow().getDecorView().getViewRootImpl();
        window.windowFocusChanged(true);
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Drains the queued input handling before focus is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(remove.isFocused());

        // The confirm dialog is built on the click and shown after the idle, so its button exists
        // for the next line.
        remove.performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_confirm).performClick();
        // The confirmed removal reloads the list, which must end with no rows.
        waitForCount(list, 0);

        // Add records a start of AddCloudAccountActivity, which is built from that intent on the
        // next line.
        screen.findViewById(R.id.ll_add).performClick();
        AddCloudAccountActivity add = Robolectric.buildActivity(AddCloudAccountActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The add page opens its site list as a dialog during setup; position 0 is the first site
        // it offers.
        ListView sites = ShadowDialog.getLatestDialog().findViewById(R.id.lv_cloud_site_list);
        sites.performItemClick(null, 0, 0);
        ((TextView) add.findViewById(R.id.et_cloud_account)).setText("viewer@mail.example");
        ((TextView) add.findViewById(R.id.et_cloud_password)).setText("secret");
        ((TextView) add.findViewById(R.id.et_cloud_alias)).setText("Films");
        ((CheckBox) add.findViewById(R.id.cb_cloud_terms)).setChecked(true);
        // Save is pressed with all four fields filled and the terms box checked. The completed
        // toast and the page closing follow the sign-up answer.
        add.findViewById(R.id.btn_cloud_save).performClick();
        waitForToast(app.getString(R.string.cloud_refresh_completed));
        assertTrue("the add page closes", add.isFinishing());
        // The root screen is still alive and its list gains the newly added account.
        waitForCount(list, 1);
    }

    /**
     * The import page lists the meta server's hot keys; "add" opens the add-account page, whose
     * terms link loads the cloud terms from the info server and shows them.
     */
    @Test
    public void importPageShowsTheHotKeysAndAddPageShowsTheCloudTerms() throws Exception {
        // The server starts before sign-in so the requests that follow the login reach it.
        serve();
        LoginState.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // Reporting an account lets the start tasks waiting for one run, as after a real login.
        TaskScheduler.getInstance().observeAccount(Observable.just(true));
        RootActivity screen = Robolectric.buildActivity(RootActivity.class).setup().get();

        screen.findViewById(R.id.ll_import_net).performClick();
        // Opening import asks for the hot keys; poll returns the first recorded request, its host
        // as the Host header names it.
        assertEquals("meta.streamhost.example:8880/api/search/hotKeyword/list", poll(configAsked));
        ViewGroup hotKeys = screen.findViewById(R.id.flexLayout);
        // Up to 100 rounds of 100 ms looper time and a 50 ms sleep, until both chips are added.
        for (int i = 0; i < 100 && hotKeys.getChildCount() < 2; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(2, hotKeys.getChildCount());
        assertEquals("westerns", ((TextView) hotKeys.getChildAt(0)).getText().toString());

        screen.findViewById(R.id.ll_add).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AddCloudAccountActivity.class.getName(), started.getComponent().getClassName());
        AddCloudAccountActivity add = Robolectric.buildActivity(AddCloudAccountActivity.class, started).setup().get();
        add.findViewById(R.id.tv_cloud_terms_read).performClick();
        // The terms link asks a second host; the recorded host tells it apart from the hot-key
        // request.
        assertEquals("info.primary.example:2052/webconfig/hot_box/cloud_terms/en.html", poll(configAsked));
        // The terms dialog appears only once the page body has arrived.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof ServiceTermsDialog); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("the terms are shown", ShadowDialog.getLatestDialog() instanceof ServiceTermsDialog);
    }

    /**
     * Importing a resource package: the zip the user picks in the document picker is read and its
     * package offered in the package menu.
     */
    @Test
    public void pickingAPackageZipShowsThePackageMenu() throws Exception {
        StandInServer.start();
        LoginState.signIn();
        RootActivity screen = Robolectric.buildActivity(RootActivity.class).setup().get();

        // Import starts a document picker for a result; the test answers that request itself
        // below.
        screen.findViewById(R.id.ll_import).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        // A zip holding one text entry of key:value lines; the menu is expected to show its
        // createTime value as the package's description.
        File zip = new File(RuntimeEnvironment.getTempDirectory().create("picked").toFile(), "family.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("family.txt"));
            out.write("name:family\ncreateTime:Family films\nisProtected:0\n".getBytes(StandardCharsets.UTF_8));
        }
        // Delivers RESULT_OK with the zip's file Uri as the picked document, matched to the
        // request by its intent.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        // The zip is read asynchronously; the loop polls until an AlertDialog is the latest
        // dialog.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the package menu opens", menu);
        // One entry in the zip gives one menu item, a map whose ItemDesc holds the description.
        assertEquals(1, menu.getListView().getAdapter().getCount());
        assertEquals("Family films", ((Map<?, ?>) menu.getListView().getAdapter().getItem(0)).get("ItemDesc"));
        assertFalse("the screen stays open", screen.isFinishing());
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row not laid out, so callers wait on
        // the list first.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Waits until a toast with this text has been shown in this test. Not only the latest toast
     * counts: another may follow it, such as "Could not connect to the server" from the account
     * list of the earlier test's screen, whose load (its server answers no account list) fails
     * only after its retry, about three seconds later, when this test may already run.
     */
    private static void waitForToast(String text) throws InterruptedException {
        // Up to 100 rounds, each moving the looper clock a full second and sleeping 100 ms, so
        // retries and timed work in the screen run on: up to 100 s of looper time, about 10 s
        // real.
        for (int i = 0; i < 100 && !ShadowToast.showedToast(text); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        // The message names the latest toast so a failure shows what was shown instead.
        assertTrue("toast " + text + " shown; latest " + ShadowToast.getTextOfLatestToast(),
                ShadowToast.showedToast(text));
    }

    private static String poll(BlockingQueue<String> queue) throws InterruptedException {
        String request = null;
        // Up to 100 rounds, each advancing the looper 1 s and waiting up to 200 ms for the server
        // thread to record a request; null after about 20 s real without one.
        for (int i = 0; i < 100 && request == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            request = queue.poll(200, TimeUnit.MILLISECONDS);
        }
        return request;
    }

    private static void waitForCount(RecyclerView list, int count) throws InterruptedException {
        // Stops at the first exact match of the count, after at most 100 rounds.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        // One more idle after the count matches runs the layout of the new rows before callers
        // read them.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(count, list.getAdapter().getItemCount());
    }

    /** The item list the list's adapter shows; each load of the screen hands it a new one. */
    private static Object items(RecyclerView list) {
        // The cast holds only while the screen's adapter is a ListDelegationAdapter.
        return ((ListDelegationAdapter<?>) list.getAdapter()).getItems();
    }

    /**
     * Waits until the screen has handed the list a newer item list than {@code shown} (a reload
     * has come) and the list has laid it out, its first row among its children.
     */
    private static void waitForReload(RecyclerView list, Object shown) throws InterruptedException {
        // Loops while the adapter still holds the same list instance or the rows have not settled.
        // Identity, not equality, tells a reload, since a reloaded list may hold equal items.
        for (int i = 0; i < 100 && (items(list) == shown || !laidOut(list)); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertNotSame("the list is reloaded", shown, items(list));
        assertTrue("the reloaded list is laid out", laidOut(list));
    }

    private static boolean laidOut(RecyclerView list) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Settled means no pending adapter updates, no requested layout, no running animation, and
        // row 0's view attached straight to the list; a row being removed or recycled fails the
        // last check.
        return !list.hasPendingAdapterUpdates() && !list.isLayoutRequested() && !list.isAnimating()
                && row != null && row.itemView.getParent() == list;
    }

    /** Records host and path of the hot-key and terms requests and answers them. */
    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context catches every path; the answer is chosen from the path inside the
        // handler.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The hot-key path must match exactly while the terms path is a prefix, so a terms
            // page in any language matches; null means the path is not served.
            String answer = path.equals("/api/search/hotKeyword/list") ? HOT_KEYS
                    : path.startsWith("/webconfig/hot_box/cloud_terms/") ? "<p>Terms of the cloud drive</p>" : null;
            if (answer != null) {
                // The Host header holds the host and port the program aimed at, because the proxy
                // setting sends the request here with its original host.
                configAsked.add(exchange.getRequestHeaders().getFirst("Host") + path);
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
                return;
            }
            // other traffic of the program
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }
}
