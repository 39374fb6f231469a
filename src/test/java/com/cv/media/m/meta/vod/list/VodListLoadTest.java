package com.cv.media.m.meta.vod.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.LoginState;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.interfaces.service.vod.IMetaService;
import com.cv.media.m.meta.vod.list.ui.activity.LibVodListActivity;
import com.cv.media.m.meta.vod.list.ui.activity.SpecialTopicActivity;
import com.cv.media.m.meta.vod.list.ui.activity.VodListActivity;
import com.cv.media.m.meta.vod.list.ui.fragment.VodListFragment;
import com.cv.media.m.meta.vod.list.ui.fragment.VodListFragmentV1;
import com.cv.media.m.meta.vod.list.ui.fragment.VodListFragmentV2;
import com.cv.media.m.meta.vod.view2.VodListView;
import com.cv.media.meta.R;
import com.cv.media.module.meta.vod.detail.VodDetailActivity;
import com.cv.media.server.model.MetaItem;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * Browsing a VOD list: the list screen opened as the home pages open it loads the first page of
 * its playlist from the meta server (the V1 list its menu first), asking for a page size that
 * fills whole rows of both grids of its list version, and the items reach the grid's adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class VodListLoadTest {
    private static final String MENU = "{\"retCode\":0,\"errCode\":0,\"result\":{\"playlist\":{\"metaId\":42,"
            + "\"name\":\"ByGenre\",\"title\":\"Action\"},\"metas\":[{\"metaId\":7,\"title\":\"Thrillers\","
            + "\"metaType\":\"PLAYLIST\"}]}}";
    private static final String PAGE = "{\"retCode\":0,\"errCode\":0,\"totalCount\":3,\"pageNo\":1,\"result\":{"
            + "\"playlist\":{\"metaId\":7,\"title\":\"Thrillers\",\"canFilter\":1},\"metas\":["
            + movie(101, "One") + "," + movie(102, "Two") + "," + movie(103, "Three") + "]}}";

    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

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
    public void menuListLoadsTheSelectedPlaylistPageIntoTheGrid() throws Exception {
        // the menu of the playlist the screen was opened with comes first, then the page
        serve(MENU, PAGE);
        LoginState.signIn();
        VodListActivity screen = open(null);
        VodListFragment<?, ?> fragment = waitForItems(screen);
        assertTrue(fragment instanceof VodListFragmentV1);
        assertEquals(2, requests.get());
        // the page of the selected menu entry, sized for grids of 3 and 6 columns: lcm 6, doubled
        // up to 96
        VodListView presenter = ReflectionHelpers.getField(screen, "presenter");
        assertEquals(7L, presenter.getCurrentPlaylistId());
        assertEquals(96, (int) ReflectionHelpers.getField(presenter, "pageSize"));
        assertShown(screen, fragment);
    }

    @Test
    public void plainListLoadsItsPlaylistPageIntoTheGrid() throws Exception {
        serve(PAGE, PAGE);
        LoginState.signIn();
        VodListActivity screen = open("TYPE_LIST_V3");
        VodListFragment<?, ?> fragment = waitForItems(screen);
        assertTrue(fragment instanceof VodListFragmentV2);
        assertEquals(1, requests.get());
        // grids of 4 and 7 columns: lcm 28, doubled to 56
        VodListView presenter = ReflectionHelpers.getField(screen, "presenter");
        assertEquals(42L, presenter.getCurrentPlaylistId());
        assertEquals(56, (int) ReflectionHelpers.getField(presenter, "pageSize"));
        assertShown(screen, fragment);
    }

    @Test
    public void accountWithoutServiceGetsTheHintAndNoList() throws Exception {
        serve(MENU, PAGE);
        VodListActivity screen = open(null);
        VodListFragment<?, ?> fragment = waitForItems(screen);
        assertEquals(0, requests.get());
        assertEquals(0, fragment.getVodAdapter().getItemCount());
    }

    /**
     * A playlist picked in the menu while the page of the one before is still on its way gets its
     * own page: it is asked for, it fills the grid, and the late page of the one before is dropped.
     */
    @Test
    public void playlistPickedWhileTheLastPageLoadsGetsItsOwnPage() throws Exception {
        String menu = MENU.replace("}]}}", "},{\"metaId\":8,\"title\":\"Comedies\",\"metaType\":\"PLAYLIST\"}]}}");
        String comedies = "{\"retCode\":0,\"errCode\":0,\"totalCount\":2,\"pageNo\":1,\"result\":{"
                + "\"playlist\":{\"metaId\":8,\"title\":\"Comedies\",\"canFilter\":1},\"metas\":["
                + movie(201, "Four") + "," + movie(202, "Five") + "]}}";
        CountDownLatch firstPageHeld = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/playlist/videos/v1", exchange -> {
            int n = requests.incrementAndGet();
            try {
                firstPageHeld.await(n == 2 ? 10 : 0, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] bytes = (n == 1 ? menu : n == 2 ? PAGE : comedies).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        LoginState.signIn();
        VodListActivity screen = open(null);
        RecyclerView list = screen.findViewById(R.id.left_menu);
        for (int i = 0; i < 60 && (requests.get() < 2 || list.getChildCount() < 2); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // the first playlist's page is asked for and held; the user picks the second entry
        list.getChildAt(1).performClick();
        firstPageHeld.countDown();
        VodListFragment<?, ?> fragment = (VodListFragment<?, ?>) screen.getSupportFragmentManager()
                .findFragmentById(R.id.vod_list_fragment_cont);
        RecyclerView grid = screen.findViewById(R.id.vod_list);
        String first = null;
        for (int i = 0; i < 60 && !"Four".equals(first); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(0);
            first = row == null ? null : ((TextView) row.itemView.findViewById(R.id.video_name)).getText().toString();
        }
        VodListView presenter = ReflectionHelpers.getField(screen, "presenter");
        assertEquals(8L, presenter.getCurrentPlaylistId());
        assertEquals(3, requests.get());
        assertEquals("Four", first);
        assertEquals(2, fragment.getVodAdapter().getItemCount());
    }

    /**
     * With the server stand-in: a cloud drive's library lists the drive's genres in its menu, and
     * a genre picked there loads its titles into the grid.
     */
    @Test
    public void libraryListsTheDrivesGenresAndAGenrePickedLoadsItsTitles() throws Exception {
        StandInServer.start();
        LoginState.signIn();
        ARouter.getInstance().navigation(IMetaService.class);
        LibVodListActivity.start(RuntimeEnvironment.getApplication(), "LIBRARY", "9");
        Intent launched = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VodListActivity screen = Robolectric.buildActivity(LibVodListActivity.class, launched).setup().get();
        RecyclerView menu = screen.findViewById(R.id.left_menu);
        for (int i = 0; i < 60 && menu.getAdapter().getItemCount() < 2; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertEquals("Thriller", ((TextView) menu.getChildAt(1).findViewById(R.id.menu_item)).getText().toString());
        VodListFragment<?, ?> fragment = waitForItems(screen);
        RecyclerView grid = screen.findViewById(R.id.vod_list);
        // the first genre's titles fill the grid (not the genres themselves), the title bar
        // counting them; so do those of the genre picked
        assertListsTheTitles(screen, fragment, grid);
        // the genre picked loads its page into the grid, whose adapter is told of it; the
        // stand-in gives both genres the same two titles, so they are read once it has been
        AtomicInteger changes = new AtomicInteger();
        fragment.getVodAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });
        menu.getChildAt(1).performClick();
        VodListView presenter = ReflectionHelpers.getField(screen, "presenter");
        assertEquals(502L, presenter.getCurrentPlaylistId());
        for (int i = 0; i < 60 && changes.get() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("the grid is given the picked genre's page", changes.get() > 0);
        assertListsTheTitles(screen, fragment, grid);
    }

    /**
     * With the server stand-in: the playlist kept in Favourites opens the special topic page with
     * the intent the Favourites page builds for it; the page's grid shows the playlist's two titles,
     * and a click on one opens its detail.
     */
    @Test
    public void favouritePlaylistOpensTheSpecialTopicPageWithItsTitles() throws Exception {
        StandInServer.start();
        LoginState.signIn();
        ARouter.getInstance().navigation(IMetaService.class);
        ARouter.getInstance().build("/vod/special").withLong("ID", 71L).withString("Name", "Featured")
                .withString("Description", "Featured").withString("TYPE", "PLAYLIST")
                .navigation(RuntimeEnvironment.getApplication());
        Intent launched = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SpecialTopicActivity page = Robolectric.buildActivity(SpecialTopicActivity.class, launched).setup().get();
        RecyclerView grid = page.findViewById(R.id.st_detail);
        for (int i = 0; i < 60 && grid.getChildCount() < 2; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("The Long Harbour", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.video_name)).getText().toString());
        assertEquals("Night Shift", ((TextView) second.findViewById(R.id.video_name)).getText().toString());
        second.performClick();
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VodDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(201L, detail.getLongExtra("VIDEO_ID", 0));
    }

    /** The grid lists the genre's two titles, and the title bar's count (its subtitle) is theirs. */
    private static void assertListsTheTitles(VodListActivity screen, VodListFragment<?, ?> fragment,
                                             RecyclerView grid) throws Exception {
        String first = null;
        for (int i = 0; i < 60 && !(fragment.getVodAdapter().getItemCount() == 2 && "The Long Harbour".equals(first)); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(0);
            first = row == null ? null : ((TextView) row.itemView.findViewById(R.id.video_name)).getText().toString();
        }
        assertEquals(2, fragment.getVodAdapter().getItemCount());
        assertEquals("The Long Harbour", first);
        TextView count = (TextView) ((ViewGroup) screen.findViewById(R.id.view_vod_list_title)).getChildAt(2);
        assertEquals(screen.getString(R.string.vod_type_details_sum) + ": 2", count.getText().toString());
    }

    /** The meta server: the program moves its query into an encrypted form body (no key here, so
     * it goes out empty), so the replies follow the order of the requests. */
    private void serve(String first, String later) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/playlist/videos/v1", exchange -> {
            byte[] bytes = (requests.incrementAndGet() == 1 ? first : later).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // the program's meta hosts are reached through the JVM's proxy setting
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Opens the list of playlist 42 as the home pages do, with the list version they pass. */
    private static VodListActivity open(String displayType) {
        // the home screens, which open the lists, get the meta service through ARouter first
        ARouter.getInstance().navigation(IMetaService.class);
        MetaItem playlist = new MetaItem();
        playlist.setMetaId(42L);
        playlist.setTitle("Action");
        Map<String, String> extra = new HashMap<>();
        if (displayType != null) {
            extra.put("displayType", displayType);
        }
        playlist.setExtra(extra);
        VodListActivity.launch(RuntimeEnvironment.getApplication(), "MOVIE_HOME", playlist);
        Intent launched = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(VodListActivity.class, launched).setup().get();
    }

    private static VodListFragment<?, ?> waitForItems(VodListActivity screen) throws Exception {
        VodListFragment<?, ?> fragment = (VodListFragment<?, ?>) screen.getSupportFragmentManager()
                .findFragmentById(R.id.vod_list_fragment_cont);
        for (int i = 0; i < 60 && fragment.getVodAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return fragment;
    }

    /** The page's items are in the grid's adapter and its first row shows the first title. */
    private static void assertShown(VodListActivity screen, VodListFragment<?, ?> fragment) {
        assertEquals(3, fragment.getVodAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        RecyclerView grid = screen.findViewById(R.id.vod_list);
        assertEquals(View.VISIBLE, grid.getVisibility());
        TextView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_name);
        assertEquals("One", first.getText().toString());
    }

    private static String movie(long id, String title) {
        return "{\"metaId\":" + id + ",\"title\":\"" + title + "\",\"metaType\":\"MOVIE\"}";
    }
}
