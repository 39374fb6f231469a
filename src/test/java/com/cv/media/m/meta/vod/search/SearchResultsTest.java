/*
 * Drives the VOD search screen under Robolectric against a loopback HttpServer, reached because
 * the JVM's HTTP proxy properties route the program's meta requests to it. serve() installs two
 * handlers told apart by path. Each counts its requests in an AtomicInteger; one always answers
 * RECOMMEND and the other answers with the body the test hands it. Tests build the activity, press
 * keys on its on-screen keyboard through press(), and wait with waitFor(), which advances the main
 * looper so network callbacks reach the views. tearDown() undoes the proxy setting, the login and
 * the server after each test.
 */
package com.cv.media.m.meta.vod.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cv.media.account.session.AccountManager;
import com.cv.media.m.meta.vod.search.keyboard.HotKeyBordView;
import com.cv.media.m.meta.vod.search.ui.SearchActivity;
import com.cv.media.meta.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Searching VOD: the search screen shows the recommendation playlist the meta server gives, a word
 * typed on its on-screen keyboard is searched with the GO key, and the server's results reach the
 * result grid in place of the recommendations.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {
    /**
     * Two titles under a playlist object; the first test expects exactly these 2 rows in the
     * recommendation list.
     */
    private static final String RECOMMEND = "{\"retCode\":0,\"errCode\":0,\"totalCount\":2,\"pageNo\":1,\"result\":{"
            + "\"playlist\":{\"metaId\":3373,\"title\":\"Popular\"},\"metas\":[" + movie(11, "Hot One") + ","
            + movie(12, "Hot Two") + "]}}";
    /**
     * Three titles in a plain result array, the 3 rows the result grid must show after the search.
     */
    private static final String RESULTS = "{\"retCode\":0,\"errCode\":0,\"totalCount\":3,\"pageNo\":1,"
            + "\"result\":[" + movie(101, "Dune") + "," + movie(102, "Dune Two") + "," + movie(103, "Dunkirk") + "]}";

    /**
     * Incremented on the server's thread and read on the test thread, hence atomic; each test gets
     * a new instance, so counts start at zero.
     */
    private final AtomicInteger recommendRequests = new AtomicInteger();
    private final AtomicInteger searchRequests = new AtomicInteger();
    private HttpServer server;

    @After
    public void tearDown() {
        // The proxy properties are JVM-wide; left set, a later test's requests would be sent to
        // this server's port after it has stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // The account singleton outlives the test instance, so its login is undone for the next
        // test.
        AccountManager.getInstance().logout();
        // Zero delay: the server stops at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void wordTypedOnTheKeyboardBringsTheServersResultsIntoTheGrid() throws Exception {
        // The server must be up before the activity is built, since the screen asks for
        // recommendations during setup.
        serve(RESULTS);
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView recommended = screen.findViewById(R.id.popular_tags_data);
        // The recommendation load is asynchronous; the adapter count turning positive marks that
        // the answer has arrived.
        waitFor(() -> recommended.getAdapter().getItemCount() > 0);
        assertEquals(1, recommendRequests.get());
        assertEquals(2, recommended.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.popular_tags_layout).getVisibility());

        HotKeyBordView keyboard = screen.findViewById(R.id.keyBordView);
        // The letters build the word in the edit text before GO submits it, so the labels are
        // pressed in this order.
        for (String key : new String[] {"d", "u", "n", "e", "GO"}) {
            press(keyboard, key);
        }
        assertEquals("dune", ((EditText) screen.findViewById(R.id.editText)).getText().toString());
        RecyclerView results = screen.findViewById(R.id.search_result_data);
        // The search answer arrives on another thread; waiting for a positive count lets the grid
        // receive it before the assertions.
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(1, searchRequests.get());
        assertEquals(3, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_result_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.popular_tags_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.search_result_empty).getVisibility());
        // the first row of layout_vod_search_result_item shows the first title the server gave
        ShadowLooper.idleMainLooper();
        TextView first = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_video_name);
        assertEquals("Dune", first.getText().toString());
    }

    @Test
    public void recommendationWithoutAPlaylistIsClickedWithoutACrash() throws Exception {
        serve(RESULTS);
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView recommended = screen.findViewById(R.id.popular_tags_data);
        waitFor(() -> recommended.getAdapter().getItemCount() > 0);
        // Lays out the recommendation rows so that position 0 has a view holder to click.
        ShadowLooper.idleMainLooper();
        // the server's recommendations are titles with no playlist of their own
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click must leave the activity running: an uncaught failure in the click would not
        // let the test reach this check.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void searchWithNothingFoundShowsTheEmptyHint() throws Exception {
        // An empty result array with totalCount 0, the nothing-found answer.
        serve("{\"retCode\":0,\"errCode\":0,\"totalCount\":0,\"result\":[]}");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        HotKeyBordView keyboard = screen.findViewById(R.id.keyBordView);
        press(keyboard, "x");
        press(keyboard, "GO");
        View empty = screen.findViewById(R.id.search_result_empty);
        // Both conditions together: the hint must be visible after at least one search request was
        // served, not merely before it.
        waitFor(() -> searchRequests.get() > 0 && empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.search_result_layout).getVisibility());
    }

    @Test
    public void searchAnsweredWithoutAResultListShowsTheEmptyHintAndCanBeSearchedAgain() throws Exception {
        // An answer with no result field at all, unlike the previous test's empty array.
        serve("{\"retCode\":0,\"errCode\":0,\"totalCount\":0}");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        HotKeyBordView keyboard = screen.findViewById(R.id.keyBordView);
        press(keyboard, "x");
        press(keyboard, "GO");
        View empty = screen.findViewById(R.id.search_result_empty);
        waitFor(() -> searchRequests.get() > 0 && empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // GO again with the same text must reach the server a second time, showing that the screen
        // still searches after that answer.
        press(keyboard, "GO");
        waitFor(() -> searchRequests.get() > 1);
        assertEquals(2, searchRequests.get());
    }

    /** Clicks the key with this label, as the remote's OK key does on a focused key. */
    private static void press(HotKeyBordView keyboard, String label) {
        // The keyboard is walked as rows of TextView keys; the first key whose text equals the
        // label is clicked, so a duplicate label further on is never reached.
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) keyboard.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                TextView key = (TextView) row.getChildAt(k);
                if (label.contentEquals(key.getText())) {
                    key.performClick();
                    return;
                }
            }
        }
        // Reached only when no key matches, failing the test at the press instead of at a later
        // wait.
        throw new AssertionError("no key " + label);
    }

    /** The meta server: the recommendation playlist and the text search, told apart by path. */
    private void serve(String results) throws Exception {
        // Port 0 lets the system choose a free port, read back below for the proxy setting; the
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // HttpServer matches contexts by path prefix, so each handler also takes longer paths
        // under its own.
        server.createContext("/api/playlist/videos/v1", exchange -> {
            recommendRequests.incrementAndGet();
            reply(exchange, RECOMMEND);
        });
        server.createContext("/api/playlist/searchText/v1", exchange -> {
            searchRequests.incrementAndGet();
            reply(exchange, results);
        });
        server.start();
        // the program's meta hosts are reached through the JVM's proxy setting
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // The declared length is the UTF-8 byte count, which can differ from the string's char
        // count for non-ASCII titles.
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 60 rounds, each advancing the main looper 100 ms and sleeping 50 ms so the server
        // thread can answer: about 3 s real at most. It returns without failing; the caller's next
        // assertion reports a timeout.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static String movie(long id, String title) {
        // Titles are inserted unescaped, so a title must hold no quote or backslash.
        return "{\"metaId\":" + id + ",\"title\":\"" + title + "\",\"metaType\":\"MOVIE\"}";
    }
}
