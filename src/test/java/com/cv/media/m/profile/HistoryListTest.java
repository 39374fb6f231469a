package com.cv.media.m.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.activity.PersonalActivity;
import com.cv.media.account.LoginState;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.m.player.download.CloudDownloadTransferManager;
import com.cv.media.m.account.databinding.PersonalActivityBinding;
import com.cv.media.m.profile.binding.ProfileFragmentHistoryBinding;
import com.cv.media.m.profile.binding.UserHistoryItemBinding;
import com.cv.media.module.meta.vod.detail.VodDetailActivity;
import com.cv.media.profile2.StringIds;
import com.cv.media.profile.fragment.HistoryFragment;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Watch history: the account page, opened as the home screen opens it, holds the profile's history
 * page (MeFragment's own "/profile/p_profile" screen is an empty frame); turning to it loads the
 * history from the profile server and the entries reach its list; deleting one, as the side menu
 * offers, removes the row and asks the server to delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryListTest {
    private static final String SECOND = "{\"metaId\":202,\"accountId\":0,\"subAccountId\":1,"
            + "\"title\":\"Second\",\"videoType\":\"MOVIE\",\"playedTime\":1000}";
    /** Entries of the signed-in account's main profile (sub-account 1, as the session sends). */
    private static final String HISTORY = "{\"retCode\":0,\"errCode\":0,\"totalCount\":2,\"result\":["
            + "{\"metaId\":201,\"accountId\":0,\"subAccountId\":1,\"title\":\"First\",\"videoType\":\"MOVIE\",\"playedTime\":2000},"
            + SECOND + "]}";
    /** The detail of the first entry, which the server now lists as linked. */
    private static final String DETAIL = "{\"retCode\":0,\"errCode\":0,\"result\":{\"metaId\":201,"
            + "\"title\":\"First\",\"metaType\":\"MOVIE\",\"linked\":1}}";
    private static final String AFTER_DELETE = "{\"retCode\":0,\"errCode\":0,\"totalCount\":1,\"result\":["
            + SECOND + "]}";

    private HttpServer server;
    /** Set once the server was asked to delete the first entry. */
    private volatile boolean deleted;
    private final BlockingQueue<String> asked = new LinkedBlockingQueue<>();
    /** The first history page, when it is not HISTORY; later pages hold the entry SECOND. */
    private volatile String firstPage;
    private int historyPages;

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
    public void historyPageShowsTheServerHistory() throws Exception {
        serve();
        LoginState.signIn();
        HistoryFragment history = openHistoryTab(2);
        RecyclerViewTV list = history.getListView();
        // the hot strategy the profile module's start task picks lists and deletes through v1
        assertEquals("/api/profile/history/metaList/v1", pollFor("/api/profile/history/metaList/"));
        UserHistoryItemBinding row = DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("First", row.titleView.getText().toString());

        // delete one: a long press opens the side menu, its first entry turns on delete mode, and a
        // click on the row then deletes it, here and on the server
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerViewTV menu = history.getMenuView();
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // delete mode shows its mark on the tile
        assertEquals(View.VISIBLE, row.selectionIcon.getVisibility());
        assertNotNull(row.selectionIcon.getDrawable());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("/api/profile/history/delete", pollFor("/api/profile/history/delete"));
        // the pages loaded since keep the entry out
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, list.getAdapter().getItemCount());
        row = DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("Second", row.titleView.getText().toString());
    }

    /**
     * More entries than a page (50): scrolling to the end of the list asks for the second page,
     * whose entry joins the list.
     */
    @Test
    public void scrollingToTheEndLoadsTheNextHistoryPage() throws Exception {
        StringBuilder page = new StringBuilder("{\"retCode\":0,\"errCode\":0,\"totalCount\":51,\"result\":[");
        for (int i = 0; i < 50; i++) {
            page.append(i == 0 ? "" : ",").append("{\"metaId\":").append(300 + i)
                    .append(",\"accountId\":0,\"subAccountId\":1,\"title\":\"T").append(i)
                    .append("\",\"videoType\":\"MOVIE\",\"playedTime\":").append(5000 - i).append("}");
        }
        firstPage = page.append("]}").toString();
        serve();
        LoginState.signIn();
        Application app = RuntimeEnvironment.getApplication();
        HistoryFragment history = openHistoryTab(50);
        RecyclerViewTV list = history.getListView();
        // the title counts the server's total, not the page
        TextView total = ReflectionHelpers.getField(((ProfileFragmentHistoryBinding)
                ReflectionHelpers.getField(history, "binding")).albumLayout, "titleText");
        assertEquals(String.format(app.getString(StringIds.profile_title_total), 51), total.getText().toString());
        // the list is told the joining entry was inserted, not only that rows changed
        List<String> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        list.smoothScrollToPosition(49);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 51; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertEquals(51, list.getAdapter().getItemCount());
        assertTrue("the entry at 50 is reported inserted: " + inserted, inserted.contains("50+1"));
    }

    /**
     * An entry the server lists as not linked opens its detail, where the title is linked now: the
     * detail rewrites the entry, which stays the title's one row with its name.
     */
    @Test
    public void openingAnEntrysDetailKeepsTheEntry() throws Exception {
        serve();
        LoginState.signIn();
        AccountManager.getInstance().setLoggedIn(true);
        AccountManager.getInstance().setUserActivated(true);
        Application app = RuntimeEnvironment.getApplication();
        HistoryFragment history = openHistoryTab(2);
        RecyclerViewTV list = history.getListView();
        // the entry the detail writes again reaches the list as the history is read again: the
        // list's adapter is told of it
        AtomicInteger changes = new AtomicInteger();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count) {
                changes.incrementAndGet();
            }

            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Robolectric.buildActivity(VodDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals("/api/profile/history/add", pollFor("/api/profile/history/add"));
        // the detail writes the entry locally, then sends the add request; the list's reload of
        // the written history may come after the request: the rows are read once it has come and
        // is laid out
        for (int i = 0; i < 100 && (changes.get() == 0 || list.hasPendingAdapterUpdates() || list.isLayoutRequested()); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertTrue("the list is told of the entry written again", changes.get() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        UserHistoryItemBinding row = DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("First", row.titleView.getText().toString());
    }

    /**
     * With the account signed in, opens the personal centre through its route and its history tab,
     * and waits for the list's rows.
     */
    private static HistoryFragment openHistoryTab(int rows) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // the account service reports the login: the start tasks waiting for an account run (the
        // download manager the cache page asks for among them)
        TaskScheduler.getInstance().observeAccount(Observable.just(true));
        waitForStartTasks();
        ARouter.getInstance().build("/account/p_personal").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        PersonalActivity screen = Robolectric.buildActivity(PersonalActivity.class, started).setup().get();
        // the header's second tab turns to the history page
        PersonalActivityBinding binding = ReflectionHelpers.getField(screen, "binding");
        binding.vipText.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, binding.pager.getCurrentItem());
        HistoryFragment history = (HistoryFragment) screen.getSupportFragmentManager().getFragments().get(1);
        RecyclerViewTV list = history.getListView();
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < rows; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertEquals(rows, list.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        return history;
    }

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

    /** The next request whose path starts with the prefix; the list's page requests come in between. */
    private String pollFor(String prefix) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            String request = asked.poll(200, TimeUnit.MILLISECONDS);
            if (request != null && request.startsWith(prefix)) {
                return request;
            }
        }
        return null;
    }

    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith("/api/profile/") && !path.equals("/api/media/detail/v1")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            asked.add(path);
            deleted |= path.startsWith("/api/profile/history/delete");
            // the page number goes out encrypted: the first history request gets the first page
            String list = firstPage == null ? (deleted ? AFTER_DELETE : HISTORY)
                    : path.contains("/history/") && historyPages++ == 0 ? firstPage : AFTER_DELETE;
            byte[] bytes = (path.contains("/metaList/") ? list : path.contains("/detail/") ? DETAIL : "{\"retCode\":0,\"errCode\":0}")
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
