/*
 * Robolectric tests of the home screen, each backed by its own loopback HttpServer. The JVM's
 * http.proxyHost and http.proxyPort properties send the app's HTTP traffic to that server, which
 * answers by request path with canned JSON or a 404. Each test builds HomeActivity, then polls,
 * sleeping for real and idling the main looper, until the pages it checks are filled. It then
 * asserts on the tabs, the page fragments and the views they inflate, the intents that clicks
 * start, trailer visibility or the expiry dialog. The server field, the proxy properties and the
 * signed-in account are shared state, and tearDown resets all three after every test.
 */
package com.cv.media.m.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cv.media.account.LoginState;
import com.cv.media.account.activity.RechargeActivity;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.ui.play.FocusPlayView;
import com.cv.media.app.R;
import com.mm.droid.livetv.load.MfcLiveLoadActivity;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.ui.DensityUtils;
import com.cv.media.m.home.home.ui.HomeActivity;
import com.cv.media.m.home.home_subs.list.BaseListHomeSubPageView;
import com.cv.media.m.home.home_subs.list.meta.ui.ListHomeSubPageFragment;
import com.cv.media.m.home.home_subs.list.mycloud.ui.MyCloudListHomeSubPageFragment;
import com.cv.media.m.home.home_subs.poster.ui.PosterHomeSubPageFragment;
import com.cv.media.m.home.home_subs.poster.ui.view.HomeSubPosterView;
import com.cv.media.m.home.home_subs.poster.ui.view.HomeSubTitleView;
import com.cv.media.m.meta.vod.list.ui.activity.GenreVodListActivity;
import com.cv.media.m.meta.vod.list.ui.activity.LibVodListActivity;
import com.cv.media.m.meta.vod.root.MetaRootActivity;
import com.cv.media.meta.service.MetaServiceImpl;
import com.cv.media.module.meta.vod.detail.VodDetailActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home screen's columns come from the meta server's UI config: one tab and one sub page per
 * column the server gives, of the kind its layout names. The JVM's HTTP proxy setting points the
 * meta host at a loopback server that answers as it would.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeColumnsTest {
    /**
     * Set by each test before the activity is built, and stopped in tearDown. It stays null if a
     * test throws before creating it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // Proxy settings are JVM-wide, so they are cleared here. Otherwise a later test in the
        // same JVM would route through this test's stopped port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Undoes LoginState.signIn, which three of the tests call, so account state does not leak
        // between tests.
        AccountManager.getInstance().logout();
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void homeShowsOneTabAndPageForEachColumnOfTheServersUiConfig() throws Exception {
        // Port 0 lets the OS pick a free port, and a backlog of 0 takes the system default. The
        // real port is read back from getAddress() below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at "/" receives every path, so one handler decides all replies.
        server.createContext("/", exchange -> {
            // Through a proxy, every request arrives here whatever its target. The Host header is
            // what tells the meta host's requests apart from the rest.
            String host = exchange.getRequestHeaders().getFirst("Host");
            String path = exchange.getRequestURI().getPath();
            String body = "";
            // Any other host keeps the empty body and so gets a 404 below.
            if (!host.startsWith("meta.streamhost.example")) {
                // the program's other start-up traffic
            } else if (path.equals("/api/ui/cfg/v1")) {
                // listed out of order (sortNo orders them); an unknown key gets the one-big layout,
                // an admin-only column is left out for a normal account
                body = "{\"retCode\":0,\"errCode\":0,\"result\":["
                        + "{\"name\":\"recent\",\"title\":\"Recent\",\"uiKey\":\"RECENT\",\"uiVal\":\"3\",\"sortNo\":3},"
                        + "{\"name\":\"home\",\"title\":\"Home\",\"uiKey\":\"RECOMMEND_HOME\",\"uiVal\":\"71\",\"sortNo\":1},"
                        + "{\"name\":\"odd\",\"title\":\"Odd\",\"uiKey\":\"NO_SUCH_KEY\",\"uiVal\":\"72\",\"sortNo\":2},"
                        + "{\"name\":\"admin\",\"title\":\"Admin\",\"uiKey\":\"MOVIE_HOME\",\"uiVal\":\"8\",\"sortNo\":4,\"uiOnlyInAdmin\":1},"
                        + "{\"name\":\"cloud\",\"title\":\"Cloud\",\"uiKey\":\"LIBRARY\",\"uiVal\":\"5\",\"sortNo\":5},"
                        + "{\"name\":\"movie\",\"title\":\"Movie\",\"uiKey\":\"MOVIE_HOME\",\"uiVal\":\"76\",\"sortNo\":6},"
                        + "{\"name\":\"discover\",\"title\":\"Discover\",\"uiKey\":\"DISCOVER_HOME\",\"uiVal\":\"77\",\"sortNo\":7},"
                        + "{\"name\":\"genre\",\"title\":\"Genre\",\"uiKey\":\"GENRE\",\"uiVal\":\"78\",\"sortNo\":8}]}";
            } else if (path.equals("/api/playlist/videos/v1")) {
                // the client moves its query into an encrypted form body; every list gets these
                body = "{\"retCode\":0,\"errCode\":0,\"result\":{\"metas\":["
                        + "{\"metaId\":11,\"title\":\"Alpha\"},{\"metaId\":12,\"title\":\"Beta\"}]}}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // With com.sun.net.httpserver, a length of -1 means no response body and 0 would mean
            // chunked. An empty reply therefore goes out as a bodiless 404, and a filled one as a
            // 200 of exact length.
            exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            // For a 404 this writes an empty array, which sends nothing.
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        // The server starts before the proxy port is published, so the port read next is the one
        // actually bound.
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

        // the home screen loads its columns as it resumes
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // vpPost holds one fragment page per column.
        ViewPager pager = home.findViewById(R.id.vpPost);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // This polls at most 200 times, up to about 10 s of real sleep. Pages 0, 1 and 6 (Home,
        // Odd, Genre) are the poster pages whose titles are checked below. The loop ends quietly
        // on timeout and leaves failure to the asserts.
        for (int i = 0; i < 200 && (pages.getCount() == 0 || titles(pages, 0).isEmpty()
                || titles(pages, 1).isEmpty() || titles(pages, 6).isEmpty()); i++) {
            // The real sleep lets the network threads run; idling then runs whatever they posted
            // to the main looper.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // one tab per column, in sortNo order
        List<String> tabs = new ArrayList<>();
        ViewGroup columns = home.findViewById(R.id.vColumns);
        for (int i = 0; i < columns.getChildCount(); i++) {
            // Only TextView children of vColumns count as tabs; any other child is skipped.
            if (columns.getChildAt(i) instanceof TextView) {
                tabs.add(((TextView) columns.getChildAt(i)).getText().toString());
            }
        }
        // In sortNo order: 1 Home, 2 Odd, 3 Recent, 5 Cloud, 6 Movie, 7 Discover, 8 Genre. Admin,
        // at sortNo 4 and marked uiOnlyInAdmin, is absent, leaving 7 of the 8 columns served.
        assertEquals(Arrays.asList("Home", "Odd", "Recent", "Cloud", "Movie", "Discover", "Genre"), tabs);
        // and one page each, of the kind its layout names: the two lists, and poster pages with
        // the slots of their layout (2B_5M, 1B, 4B, 3B_2M, 2B_3M_5S), one title each
        assertEquals(7, pages.getCount());
        // Index 2 is Recent (RECENT) and index 3 is Cloud (LIBRARY), the two list-style pages.
        assertTrue(pages.getItem(2) instanceof ListHomeSubPageFragment);
        assertTrue(pages.getItem(3) instanceof MyCloudListHomeSubPageFragment);
        // Each pair is a page index and its slot count, matching the layouts named above in order.
        // Home 2B_5M gives 2+5=7, Odd 1B gives 1, Movie 4B gives 4, Discover 3B_2M gives 3+2=5,
        // and Genre 2B_3M_5S gives 2+3+5=10.
        int[][] slots = {{0, 7}, {1, 1}, {4, 4}, {5, 5}, {6, 10}};
        for (int[] page : slots) {
            assertTrue(pages.getItem(page[0]) instanceof PosterHomeSubPageFragment);
            // The tab title is the assert message, so a failure names the page.
            assertEquals(tabs.get(page[0]), page[1], count(pages.getItem(page[0]).getView(), HomeSubPosterView.class));
            assertEquals(tabs.get(page[0]), page[1], count(pages.getItem(page[0]).getView(), HomeSubTitleView.class));
        }
        // each poster page asked for its own column's playlist (the meta service keeps the last
        // one of each id) and shows its titles
        assertNotNull(MetaServiceImpl.getInstance().getCachedDetail(71));
        assertNotNull(MetaServiceImpl.getInstance().getCachedDetail(72));
        assertNotNull(MetaServiceImpl.getInstance().getCachedDetail(78));
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(pages, 0));
        // The server gives two titles, but Odd's 1B layout has a single slot, so only Alpha shows.
        assertEquals(Arrays.asList("Alpha"), titles(pages, 1));
        // Genre has 10 title slots but shows two, because titles() skips slots left hidden or
        // empty.
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(pages, 6));
        // the two list pages inflate a menu row and an item row for what they are given
        for (int i = 2; i <= 3; i++) {
            // Both list fragments are driven through the shared BaseListHomeSubPageView contract,
            // so one loop covers them.
            BaseListHomeSubPageView list = (BaseListHomeSubPageView) pages.getItem(i);
            list.showMenus(Collections.singletonList("menu"));
            list.showItems(Collections.singletonList(new BaseListHomeSubPageView.ItemData()), 1);
            // The second of idle time lets both RecyclerViews lay out their new rows before
            // children are read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View page = pages.getItem(i).getView();
            // rvLeft holds the menu rows and rvRight the item rows; their first children are the
            // rows fed just above.
            assertEquals("menu", ((TextView) ((RecyclerView) page.findViewById(R.id.rvLeft)).getChildAt(0)).getText().toString());
            assertNotNull(((RecyclerView) page.findViewById(R.id.rvRight)).getChildAt(0).findViewById(R.id.fpvPostFirst));
        }
    }

    @Test
    public void homeItemsOpenTheirDetailListOrLiveTv() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Unlike the first test, there is no Host check: every request is matched by path
            // alone.
            String path = exchange.getRequestURI().getPath();
            String body = "";
            if (path.equals("/api/ui/cfg/v1")) {
                body = "{\"retCode\":0,\"errCode\":0,\"result\":["
                        + "{\"name\":\"home\",\"title\":\"Home\",\"uiKey\":\"RECOMMEND_HOME\",\"uiVal\":\"71\",\"sortNo\":1},"
                        + "{\"name\":\"live\",\"title\":\"Live\",\"uiKey\":\"LIVE\",\"uiVal\":\"73\",\"sortNo\":2},"
                        + "{\"name\":\"recent\",\"title\":\"Recent\",\"uiKey\":\"RECENT\",\"uiVal\":\"3\",\"sortNo\":3},"
                        + "{\"name\":\"cloud\",\"title\":\"Cloud\",\"uiKey\":\"LIBRARY\",\"uiVal\":\"5\",\"sortNo\":4}]}";
            } else if (path.equals("/api/playlist/videos/v1") || path.equals("/api/playlist/cloudMetas/v1")) {
                // every list (and the cloud drive's titles) gets a movie and a playlist
                body = "{\"retCode\":0,\"errCode\":0,\"totalCount\":2,\"result\":" + (path.contains("cloud") ? "" : "{\"metas\":")
                        + "[{\"metaId\":11,\"title\":\"Alpha\",\"metaType\":\"MOVIE\",\"poster\":\"/p/alpha.jpg\","
                        + "\"previewTrailer\":\"http://trailer.example/alpha.mp4\"},"
                        + "{\"metaId\":12,\"title\":\"Beta\",\"metaType\":\"PLAYLIST\"}]" + (path.contains("cloud") ? "}" : "}}");
            } else if (path.equals("/api/cloud/queryList/v2")) {
                // One drive with cid 9, the value later expected as CLOUD_CID and key_cid.
                body = "{\"retCode\":0,\"totalCount\":1,\"result\":[{\"cid\":9,\"site\":\"S\",\"acct\":\"me@drive.example\",\"acctAlias\":\"Drive\"}]}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // This test runs with a signed-in account, which the first one does not.
        LoginState.signIn();
        // ARouter starts a route given no context from the application it was first started with;
        // in this JVM that may be an earlier test's
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"),
                "mContext", RuntimeEnvironment.getApplication());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.vpPost)).getAdapter();
        // Only page 0's titles are awaited here. The list pages are awaited later through
        // waitForRows.
        for (int i = 0; i < 200 && (pages.getCount() == 0 || titles(pages, 0).isEmpty()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // a poster of a title opens its detail, a poster of a playlist its genre list
        Intent detail = open(home, posters(pages, 0).get(0));
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(11L, detail.getLongExtra("VIDEO_ID", 0));
        // Poster 1 is Beta, a PLAYLIST. Its genre list carries the column's uiKey as homePage and
        // the meta serialised as BASE_META.
        Intent genre = open(home, posters(pages, 0).get(1));
        assertEquals(GenreVodListActivity.class.getName(), genre.getComponent().getClassName());
        assertEquals("RECOMMEND_HOME", genre.getStringExtra("homePage"));
        assertTrue(genre.getStringExtra("BASE_META").contains("\"metaId\":12"));
        // the live column's poster opens live TV
        Intent live = open(home, posters(pages, 1).get(0));
        assertEquals(MfcLiveLoadActivity.class.getName(), live.getComponent().getClassName());
        // a list row opens its title, the list's "more" the whole playlist
        View list = waitForRows(pages, 2);
        assertRowShowsItsTitle(list);
        // fpvPostFirst is the poster in the row's first slot, and clicking it opens metaId 11.
        Intent row = open(home, ((RecyclerView) list.findViewById(R.id.rvRight)).getChildAt(0).findViewById(R.id.fpvPostFirst));
        assertEquals(11L, row.getLongExtra("VIDEO_ID", 0));
        Intent more = open(home, list.findViewById(R.id.tvMore));
        assertEquals(GenreVodListActivity.class.getName(), more.getComponent().getClassName());
        assertTrue(more.getStringExtra("extra").contains("TYPE_LIST_V3"));
        // a "My cloud" row opens its title with the drive's id, its "more" the drive's library
        View cloud = waitForRows(pages, 3);
        assertRowShowsItsTitle(cloud);
        Intent cloudRow = open(home, ((RecyclerView) cloud.findViewById(R.id.rvRight)).getChildAt(0).findViewById(R.id.fpvPostFirst));
        assertEquals(11L, cloudRow.getLongExtra("VIDEO_ID", 0));
        // The drive's cid from queryList travels with the title as a String extra.
        assertEquals("9", cloudRow.getStringExtra("CLOUD_CID"));
        Intent library = open(home, cloud.findViewById(R.id.tvMore));
        assertEquals(LibVodListActivity.class.getName(), library.getComponent().getClassName());
        assertEquals("9", library.getStringExtra("key_cid"));
    }

    @Test
    public void focusedListPosterShowsItsTrailerOnceItsFirstFrameRenders() throws Exception {
        // Only a RECENT column is configured, so page 0 is a list page with a single row.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] bytes = new byte[0];
            if (path.equals("/api/ui/cfg/v1")) {
                bytes = ("{\"retCode\":0,\"errCode\":0,\"result\":[{\"name\":\"recent\",\"title\":\"Recent\","
                        + "\"uiKey\":\"RECENT\",\"uiVal\":\"3\",\"sortNo\":1}]}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/api/playlist/videos/v1")) {
                bytes = ("{\"retCode\":0,\"errCode\":0,\"totalCount\":1,\"result\":{\"metas\":[{\"metaId\":11,"
                        + "\"title\":\"Alpha\",\"metaType\":\"MOVIE\",\"previewTrailer\":\"http://trailer.example/alpha.mp4\"}]}}")
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/alpha.mp4")) {
                // The trailer URL's host, trailer.example, is proxied here too. This path answers
                // with 100,000 bytes, all zero.
                bytes = new byte[100_000];
            }
            // No Content-Type is set in this handler, unlike the other tests.
            exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        LoginState.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.vpPost)).getAdapter();
        // This waits only for the page to exist; waitForRows then waits for its row.
        for (int i = 0; i < 200 && pages.getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        FocusPlayView poster = ((RecyclerView) waitForRows(pages, 0).findViewById(R.id.rvRight)).getChildAt(0)
                .findViewById(R.id.fpvPostFirst);
        // Asserted, so the test stops here if the poster cannot take focus.
        assertTrue(poster.requestFocus());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the device's compositor makes the trailer's surface available
        SurfaceView surface = (SurfaceView) ((ViewGroup) poster.findViewById(R.id.c_ui_video_focus_play)).getChildAt(0);
        // Robolectric's fake holder never calls its callbacks itself, so each registered callback
        // gets surfaceCreated by hand.
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // once its first frame is drawn the trailer takes the backdrop's place
        for (int i = 0; i < 200 && poster.getImageView().getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.GONE, poster.getImageView().getVisibility());
    }

    @Test
    public void expiryTipsRechargeButtonOpensRecharge() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Home's start-up traffic; the tip needs none of it
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        LoginState.signIn();
        // the account's own near-expiry state: its base service ends within the service's time line
        AccountManager.getInstance().getAccountInfo().getBizs().get(0).setExpireTimeLine(TimeUnit.DAYS.toMillis(2));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Without arguments, this runs only the tasks already due on the main looper.
        ShadowLooper.idleMainLooper();
        // getLatestDialog returns the last dialog shown, expected to be the expiry tip.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // the button the remote focuses holds the recharge label
        View recharge = tip.findViewById(R.id.lv_dialog_confirm);
        assertEquals(home.getString(R.string.home_tip_user_expired_recharge),
                ((TextView) recharge.findViewById(R.id.tv_dialog_confirm)).getText().toString());
        // Focusing the button makes the DPAD_CENTER key below go to it.
        assertTrue(recharge.requestFocus());
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedActivity removes each intent it returns, so this empty loop drains the
        // queue until null.
        while (app.getNextStartedActivity() != null) {
            // drop what opened before (the idle screen saver may start meanwhile)
        }
        // Both halves of the key press are sent, down then up, as a remote sends them.
        tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        ShadowLooper.idleMainLooper();
        // After the drain, the first activity started is the one the button opened.
        assertEquals(RechargeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    /** Clicks the item as the remote's OK key does; Home routes it to /vod/root, which opens the
     * screen this returns. */
    private static Intent open(HomeActivity home, View item) {
        // The same drain as in the expiry test, so the next started intent comes from this click.
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // drop what opened before (the idle screen saver may start meanwhile)
        }
        item.performClick();
        ShadowLooper.idleMainLooper();
        Intent root = app.getNextStartedActivity();
        // Every item routes through MetaRootActivity first.
        assertEquals(MetaRootActivity.class.getName(), root.getComponent().getClassName());
        // The root screen is built with the intent it was started with, so it can forward on.
        MetaRootActivity screen = Robolectric.buildActivity(MetaRootActivity.class, root).setup().get();
        // It must already be finishing after setup: it forwards to the target screen and closes.
        assertTrue(screen.isFinishing());
        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        // The forwarded start is looked for first on the root activity's shadow, then on the
        // application's, since either may have recorded it.
        return next != null ? next : app.getNextStartedActivity();
    }

    /** A list row names its title under the poster, which previews the title's trailer. */
    private static void assertRowShowsItsTitle(View list) {
        // The first child of rvRight is the row checked.
        View row = ((RecyclerView) list.findViewById(R.id.rvRight)).getChildAt(0);
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.tvTitleFirst)).getText().toString());
        // The trailer URL is read by reflection from the poster view's trailerUrl field.
        assertEquals("http://trailer.example/alpha.mp4",
                ReflectionHelpers.getField(row.findViewById(R.id.fpvPostFirst), "trailerUrl"));
    }

    /**
     * Polls up to 100 times, about 5 s of real sleep, until the page has a view and rvRight has a
     * row. It may return a view still without rows, and callers then fail on getChildAt(0).
     */
    private static View waitForRows(FragmentPagerAdapter pages, int page) throws Exception {
        for (int i = 0; i < 100 && (pages.getItem(page).getView() == null || ((RecyclerView) pages.getItem(page)
                .getView().findViewById(R.id.rvRight)).getChildCount() == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return pages.getItem(page).getView();
    }

    private static List<View> posters(FragmentPagerAdapter pages, int page) {
        List<View> posters = new ArrayList<>();
        // Collects every HomeSubPosterView in the order traverseViews visits them; the tests take
        // index 0 and 1 as the first two slots.
        DensityUtils.traverseViews((ViewGroup) pages.getItem(page).getView(), new Callback<View>() {
            @Override
            public void call(View v) {
                if (v instanceof HomeSubPosterView) {
                    posters.add(v);
                }
            }
        });
        return posters;
    }

    /** The poster titles a page shows, in slot order. */
    private static List<String> titles(FragmentPagerAdapter pages, int page) {
        List<String> titles = new ArrayList<>();
        View view = pages.getItem(page).getView();
        // A page whose fragment has no view yet yields an empty list, which keeps the polling
        // loops waiting.
        if (view != null) {
            DensityUtils.traverseViews((ViewGroup) view, new Callback<View>() {
                @Override
                public void call(View v) {
                    // Hidden or empty title views are unfilled slots and are left out. This is why
                    // a ten-slot page with two titles gives ["Alpha", "Beta"].
                    if (v instanceof HomeSubTitleView && v.getVisibility() == View.VISIBLE
                            && ((TextView) v).getText().length() > 0) {
                        titles.add(((TextView) v).getText().toString());
                    }
                }
            });
        }
        return titles;
    }

    private static int count(View root, Class<?> kind) {
        // A one-element array, because the anonymous callback cannot assign a captured local.
        int[] n = {0};
        DensityUtils.traverseViews((ViewGroup) root, new Callback<View>() {
            @Override
            public void call(View v) {
                // isInstance also counts subclasses of kind.
                n[0] += kind.isInstance(v) ? 1 : 0;
            }
        });
        return n[0];
    }
}
