package com.cv.media.module.meta.vod.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.LoginState;
import com.cv.media.account.session.AccountManager;
import com.cv.media.meta.R;
import com.cv.media.m.player.play.ui.PlayActivity;
import com.cv.media.m.player.util.PlaySourceHelper;
import com.cv.media.server.model.PlayInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
import org.robolectric.shadows.ShadowToast;

/**
 * The VOD detail screen: opened with a video id as the list screens open it, it asks the meta
 * server for the detail, then for the play sources of the title, picks one and hands the title on
 * to the player; opened as the home screen opens it, the detail reaches the detail dialog's views.
 */
@RunWith(RobolectricTestRunner.class)
public class VodDetailPlayTest {
    private static final String MOVIE = "{\"retCode\":0,\"errCode\":0,\"result\":{\"metaId\":101,"
            + "\"metaId2\":\"tt0113277\",\"imdbId\":\"tt0113277\",\"title\":\"Heat\",\"metaType\":\"MOVIE\","
            + "\"linked\":1,\"plot\":\"A heist.\",\"rating\":8.3}}";
    private static final String SOURCES = "{\"retCode\":0,\"errCode\":0,\"result\":[{\"cid\":9,\"site\":\"S\","
            + "\"acct\":\"a\",\"acctKey\":\"k\",\"resId\":\"r1\",\"resName\":\"Heat.mkv\",\"resKey\":\"x\","
            + "\"resolution\":\"1080P\",\"videoLangs\":[\"EN\"]}]}";

    private static final String SERIES = "{\"retCode\":0,\"errCode\":0,\"result\":{\"metaId\":201,"
            + "\"metaId2\":\"tt0903747\",\"title\":\"Breaking\",\"metaType\":\"SERIES\",\"linked\":1,"
            + "\"seasons\":[{\"metaId\":211,\"seasonNo\":1,\"name\":\"Season 1\"},"
            + "{\"metaId\":212,\"seasonNo\":2,\"name\":\"Season 2\"}]}}";
    private static final String EPISODES = "{\"retCode\":0,\"errCode\":0,\"totalCount\":2,\"result\":["
            + "{\"metaId\":221,\"title\":\"Pilot\",\"season\":1,\"episode\":1,\"linked\":1},"
            + "{\"metaId\":222,\"title\":\"Cat\",\"season\":1,\"episode\":2,\"linked\":1}]}";

    private String detail = MOVIE;
    private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        AccountManager.getInstance().logout();
        server.stop(0);
    }

    @Test
    public void listScreenOpenPlaysTheTitleWithTheServersSource() throws Exception {
        serve();
        signIn();
        Bundle args = new Bundle();
        args.putLong("VIDEO_ID", 101L);
        VodDetailActivity screen = open(args);
        Intent play = null;
        for (int i = 0; i < 60 && play == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // other screens (the idle screen saver) may start meanwhile; the player is the one
            for (Intent next; play == null
                    && (next = Shadows.shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (PlayActivity.class.getName().equals(next.getComponent().getClassName())) {
                    play = next;
                }
            }
        }
        assertNotNull("player not started; requests " + requests + ", toast "
                + ShadowToast.getTextOfLatestToast(), play);
        assertEquals(1, count("/api/media/detail/v1"));
        assertEquals(1, count("/api/media/playSource/v1"));
        List<PlayInfo> playlist = PlaySourceHelper.getPlayInfoList();
        assertEquals(1, playlist.size());
        assertEquals("Heat", playlist.get(0).getTitle());
        assertEquals(101L, playlist.get(0).getVideoId());
        // the source the server gave is the one played, in its language
        assertEquals("r1", playlist.get(0).getResourceId());
        assertEquals("EN", playlist.get(0).getAudioLanguage());
        // the screen closes once the player is on its way
        assertTrue(screen.isFinishing());
    }

    @Test
    public void homeOpenShowsTheDetailInTheDialog() throws Exception {
        serve();
        signIn();
        Bundle args = new Bundle();
        args.putString("IMDB_ID", "tt0113277");
        args.putBoolean("IS_5188", true);
        VodDetailActivity screen = open(args);
        Fragment dialog = null;
        for (int i = 0; i < 60 && dialog == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            List<Fragment> shown = screen.getSupportFragmentManager().getFragments();
            dialog = shown.isEmpty() ? null : shown.get(0);
        }
        assertNotNull("no detail dialog; requests " + requests + ", toast "
                + ShadowToast.getTextOfLatestToast(), dialog);
        assertTrue(dialog instanceof HotDetailDialogFragment);
        assertEquals(1, count("/api/media/detail/v1"));
        assertEquals(0, count("/api/media/playSource/v1"));
        TextView name = dialog.getView().findViewById(R.id.tv_details_name);
        assertEquals("Heat", name.getText().toString());
        TextView plot = dialog.getView().findViewById(R.id.tv_describe);
        assertEquals("A heist.", plot.getText().toString());
        // a movie has no season or episode panel
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.details_key_series).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.details_key_episode).getVisibility());
    }

    @Test
    public void homeOpenOfASeriesShowsItsSeasonsAndASeasonsEpisodes() throws Exception {
        detail = SERIES;
        serve();
        signIn();
        Fragment dialog = openDialog("tt0903747");
        assertEquals("Breaking", ((TextView) dialog.getView().findViewById(R.id.tv_details_name)).getText().toString());
        View seasons = dialog.getView().findViewById(R.id.details_key_series);
        assertEquals(View.VISIBLE, seasons.getVisibility());
        GridView seasonGrid = seasons.findViewById(R.id.gv_details_key_grid_season);
        assertEquals(2, seasonGrid.getAdapter().getCount());
        // picking a season asks for its episodes and shows them
        seasonGrid.performItemClick(null, 0, 0);
        View episodes = dialog.getView().findViewById(R.id.details_key_episode);
        GridView episodeGrid = episodes.findViewById(R.id.gv_details_key_grid_season);
        for (int i = 0; i < 200 && (episodeGrid.getAdapter() == null || episodeGrid.getAdapter().getCount() != 2); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(1, count("/api/media/episode/v2"));
        assertEquals(View.VISIBLE, episodes.getVisibility());
        assertEquals(2, episodeGrid.getAdapter().getCount());
    }

    @Test
    public void favouriteButtonOfATitleNotInFavouritesAddsIt() throws Exception {
        serve();
        signIn();
        Fragment dialog = openDialog("tt0113277");
        TextView favourite = dialog.getView().findViewById(R.id.b_details_favorite);
        assertEquals(dialog.getString(R.string.vod_detail_btn_notin_favorite), favourite.getText().toString());
        favourite.performClick();
        for (int i = 0; i < 100 && count("/api/profile/favor/add") == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("/api/profile/favor/add"));
        assertEquals(0, count("/api/profile/favor/delete"));
        assertEquals(dialog.getString(R.string.vod_detail_btn_in_favorite), favourite.getText().toString());
        assertEquals(dialog.getString(R.string.vod_detail_added_to_favorite), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the detail as the home screen does and waits for its dialog. */
    private Fragment openDialog(String imdbId) throws Exception {
        Bundle args = new Bundle();
        args.putString("IMDB_ID", imdbId);
        args.putBoolean("IS_5188", true);
        VodDetailActivity screen = open(args);
        Fragment dialog = null;
        for (int i = 0; i < 60 && dialog == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            List<Fragment> shown = screen.getSupportFragmentManager().getFragments();
            dialog = shown.isEmpty() ? null : shown.get(0);
        }
        assertNotNull("no detail dialog; requests " + requests + ", toast "
                + ShadowToast.getTextOfLatestToast(), dialog);
        return dialog;
    }

    private int count(String path) {
        AtomicInteger n = requests.get(path);
        return n == null ? 0 : n.get();
    }

    /** The meta server: the detail and the play sources; every other path is not found. */
    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            String body = path.equals("/api/media/detail/v1") ? detail
                    : path.equals("/api/media/playSource/v1") ? SOURCES
                    : path.equals("/api/media/episode/v2") ? EPISODES
                    : path.startsWith("/api/profile/favor/") ? "{\"retCode\":0,\"errCode\":0}" : null;
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        server.start();
        // the program's meta hosts are reached through the JVM's proxy setting
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** The state a login leaves, with the user activated as the activation check wants. */
    private static void signIn() {
        LoginState.signIn();
        AccountManager.getInstance().setLoggedIn(true);
        AccountManager.getInstance().setUserActivated(true);
    }

    /** Opens the detail route with the extras its caller passes, as ARouter starts it. */
    private static VodDetailActivity open(Bundle args) {
        ARouter.getInstance().build("/vod/detail").with(args).navigation(RuntimeEnvironment.getApplication());
        Intent launched = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(VodDetailActivity.class, launched).setup().get();
    }
}
