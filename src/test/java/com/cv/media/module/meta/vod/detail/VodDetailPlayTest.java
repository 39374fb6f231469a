/*
 * Robolectric tests that open the VOD detail screen through its ARouter route and follow it to the
 * player, the favourites, rating and source dialogs, the star page and the profile's Cache tab.
 * Most tests start a local HttpServer and make it the JVM's HTTP proxy, so every request the
 * program sends to its hosts reaches one handler, which counts the request by path and answers
 * with canned JSON or title bytes. The other tests call StandInServer.start() instead, and their
 * answers come from that server. Screens load on background threads, so each wait loop advances
 * the main looper's clock and also sleeps in real time until the expected view, intent or request
 * count appears, giving up after a fixed number of rounds. The requests map, the detail field and
 * server are shared between a test, its handler threads and tearDown, which removes the proxy
 * setting and logs out after every test.
 */
package com.cv.media.module.meta.vod.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.LoginState;
import com.cv.media.account.session.AccountManager;
import com.cv.media.account.activity.PersonalActivity;
import com.cv.media.lib.common_utils.callback.Callback;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.common_utils.ui.DensityUtils;
import com.cv.media.lib.ui.recyclerview.RecyclerViewTV;
import com.cv.media.m.account.databinding.PersonalActivityBinding;
import com.cv.media.m.profile.binding.UserCacheItemBinding;
import com.cv.media.profile.fragment.CacheFragment;
import com.cv.media.lib.common_utils.utils.storage.StoragePaths;
import com.cv.media.m.meta.vod.detail.source.PlaySourceDialog;
import com.cv.media.m.player.download.CloudDownloadTransferManager;
import com.cv.media.meta.R;
import com.cv.media.m.meta.vod.stars.ui.activity.VodStarsActivity;
import com.cv.media.m.player.play.ui.PlayActivity;
import com.cv.media.m.player.play.ui.VodMediaPlayer;
import com.cv.media.m.player.util.PlaySourceHelper;
import com.cv.media.server.model.PlayInfo;
import api.model.MediaDetail;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The VOD detail screen: opened with a video id as the list screens open it, it asks the meta
 * server for the detail, then for the play sources of the title, picks one and hands the title on
 * to the player; opened as the home screen opens it, the detail reaches the detail dialog's views.
 */
@RunWith(RobolectricTestRunner.class)
public class VodDetailPlayTest {
    /**
     * Detail answer for the movie: metaId 101 matches the VIDEO_ID the list-screen test passes,
     * and imdbId tt0113277 matches the IMDB_ID of the home tests. The 8.3 here is not the rating
     * the home test reads back; that comes from the rating query's answer.
     */
    private static final String MOVIE = "{\"retCode\":0,\"errCode\":0,\"result\":{\"metaId\":101,"
            + "\"metaId2\":\"tt0113277\",\"imdbId\":\"tt0113277\",\"title\":\"Heat\",\"metaType\":\"MOVIE\","
            + "\"linked\":1,\"plot\":\"A heist.\",\"rating\":8.3}}";
    /** The title the media host serves: 2.5 MB in 1 MB blocks. */
    private static final byte[] TITLE = new byte[5 * 512 * 1024];
    /**
     * Block size of the served title: 1,048,576 bytes, so the 2,621,440-byte TITLE splits into
     * blocks 0 and 1 of 1,048,576 bytes each and a last block 2 of 524,288 bytes.
     */
    private static final int BLOCK = 1024 * 1024;
    /**
     * Play-source answer with a single source, r1 in EN, which the list-screen test expects to be
     * played. resLength is built from TITLE.length, so TITLE must be declared above this field;
     * Java rejects the forward reference otherwise.
     */
    private static final String SOURCES = "{\"retCode\":0,\"errCode\":0,\"result\":[{\"cid\":9,\"site\":\"MEGA\","
            + "\"acct\":\"a\",\"acctKey\":\"k\",\"resId\":\"r1\",\"resName\":\"Heat.mkv\",\"resKey\":\"\","
            + "\"resLength\":" + TITLE.length + ","
            + "\"resolution\":\"1080P\",\"videoLangs\":[\"EN\"]}]}";

    /**
     * Series detail with two seasons, 211 and 212, which fill the season grid of the series dialog
     * tests.
     */
    private static final String SERIES = "{\"retCode\":0,\"errCode\":0,\"result\":{\"metaId\":201,"
            + "\"metaId2\":\"tt0903747\",\"title\":\"Breaking\",\"metaType\":\"SERIES\",\"linked\":1,"
            + "\"seasons\":[{\"metaId\":211,\"seasonNo\":1,\"name\":\"Season 1\",\"metaType\":\"SEASON\"},"
            + "{\"metaId\":212,\"seasonNo\":2,\"name\":\"Season 2\",\"metaType\":\"SEASON\"}]}}";
    /**
     * Episode answer, sent for every episode request whatever season was asked for, because the
     * handler looks only at the path.
     */
    private static final String EPISODES = "{\"retCode\":0,\"errCode\":0,\"totalCount\":2,\"result\":["
            + "{\"metaId\":221,\"title\":\"Pilot\",\"season\":1,\"episode\":1,\"linked\":1},"
            + "{\"metaId\":222,\"title\":\"Cat\",\"season\":1,\"episode\":2,\"linked\":1}]}";

    /**
     * Detail body the handler sends; each request reads it again, so a test sets it to SERIES
     * before it opens the screen.
     */
    private String detail = MOVIE;
    static {
        // Byte i holds (i * 13 + 5) mod 256, for example byte 0 is 5 and byte 1 is 18. The pattern
        // repeats every 256 bytes, so every block starts with the same bytes.
        for (int i = 0; i < TITLE.length; i++) {
            TITLE[i] = (byte) (i * 13 + 5);
        }
    }

    /**
     * Request count per URI path, updated on the HttpServer's handler threads and read on the test
     * thread, so it needs a concurrent map and atomic counters.
     */
    private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
    /**
     * Null in tests that never call serve(); JUnit makes a new instance for each test, so tearDown
     * never stops a server left from an earlier test.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // Without this the proxy setting from serve() would stay in the JVM and send a later
        // test's requests to a stopped port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // Undoes signIn so the next test starts logged out.
        AccountManager.getInstance().logout();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void listScreenOpenPlaysTheTitleWithTheServersSource() throws Exception {
        // The server and proxy go up before the screen opens, so the screen's first requests
        // already reach the handler.
        serve();
        signIn();
        Bundle args = new Bundle();
        // A numeric VIDEO_ID with no IMDB_ID is how this test opens the path that goes straight to
        // the player.
        args.putLong("VIDEO_ID", 101L);
        VodDetailActivity screen = open(args);
        waitForPlayer(screen);
        // Exactly one request each shows the screen fetched the detail and the sources once, with
        // no retry or second load.
        assertEquals(1, count("/api/media/detail/v1"));
        assertEquals(1, count("/api/media/playSource/v1"));
        // The player gets its list through PlaySourceHelper's shared state, not through the
        // intent, so the test reads it there.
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
    public void listScreenOpenOfASeriesPlaysItsSeasonsEpisodes() throws Exception {
        // Set before serve() and open() so the first detail request already gets the series.
        detail = SERIES;
        serve();
        signIn();
        Bundle args = new Bundle();
        args.putLong("VIDEO_ID", 201L);
        waitForPlayer(open(args));
        // the player's episode list holds the season's episodes, not the series as one item
        List<PlayInfo> playlist = PlaySourceHelper.getPlayInfoList();
        // Two entries, one per episode in EPISODES, in episode order 1 then 2.
        assertEquals(2, playlist.size());
        assertEquals(1, playlist.get(0).getEpisode());
        assertEquals(2, playlist.get(1).getEpisode());
    }

    @Test
    public void homeOpenShowsTheDetailInTheDialog() throws Exception {
        serve();
        signIn();
        Bundle args = new Bundle();
        args.putString("IMDB_ID", "tt0113277");
        // With IMDB_ID and IS_5188 the screen shows the detail dialog rather than starting the
        // player, as the zero play-source count below confirms.
        args.putBoolean("IS_5188", true);
        VodDetailActivity screen = open(args);
        Fragment dialog = null;
        // Up to 60 rounds of 100 ms on the looper clock plus 50 ms of real sleep, about 6 s in
        // all, until a fragment is attached; the first one is taken as the dialog.
        for (int i = 0; i < 60 && dialog == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            List<Fragment> shown = screen.getSupportFragmentManager().getFragments();
            dialog = shown.isEmpty() ? null : shown.get(0);
        }
        assertNotNull("no detail dialog; requests " + requests + ", toast "
                + ShadowToast.getTextOfLatestToast(), dialog);
        // The dialog has to be this class for the view ids looked up below to exist.
        assertTrue(dialog instanceof HotDetailDialogFragment);
        assertEquals(1, count("/api/media/detail/v1"));
        // Opening the dialog must not ask for play sources; those are fetched only when something
        // is played.
        assertEquals(0, count("/api/media/playSource/v1"));
        TextView name = dialog.getView().findViewById(R.id.tv_details_name);
        assertEquals("Heat", name.getText().toString());
        TextView plot = dialog.getView().findViewById(R.id.tv_describe);
        assertEquals("A heist.", plot.getText().toString());
        // a movie has no season or episode panel
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.details_key_series).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.details_key_episode).getVisibility());
        // the user never rated the title (the rating answer has no myRating): it opens with the rating 0
        assertEquals(1, count("/api/profile/rating/queryRating4App"));
        assertEquals(Double.valueOf(0), VodDetailHelper.getInstance().getRating());
        // its rating button shows its word, and the remote walks down the dialog to the button row and along it
        TextView rate = dialog.getView().findViewById(R.id.b_details_ratings);
        assertEquals(dialog.getString(R.string.vod_btn_rating), rate.getText().toString());
        ViewRootImpl window = remote(dialog);
        View buttons = dialog.getView().findViewById(R.id.layout_detail_button_group);
        // At most five presses down, stopping as soon as focus is anywhere inside the button row.
        for (int i = 0; i < 5 && !buttons.hasFocus(); i++) {
            press(window, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        // Then at most three presses right, stopping when the rating button itself holds focus.
        for (int i = 0; i < 3 && !rate.isFocused(); i++) {
            press(window, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // Being focused is not enough; the button must also be on screen, which
        // getGlobalVisibleRect reports.
        assertTrue(rate.isFocused() && rate.getGlobalVisibleRect(new Rect()));
        // right of it, in the same row, the source button
        press(window, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(dialog.getView().findViewById(R.id.iv_changeSrc).isFocused());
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
        // One grid cell per season in SERIES.
        assertEquals(2, seasonGrid.getAdapter().getCount());
        // picking a season asks for its episodes and shows them
        seasonGrid.performItemClick(null, 0, 0);
        View episodes = dialog.getView().findViewById(R.id.details_key_episode);
        GridView episodeGrid = episodes.findViewById(R.id.gv_details_key_grid_season);
        // The episode grid's adapter may still be null until the answer arrives, so the loop
        // checks for null first and then waits for exactly 2 items, for up to 200 rounds.
        for (int i = 0; i < 200 && (episodeGrid.getAdapter() == null || episodeGrid.getAdapter().getCount() != 2); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Picking the season sent one episode request.
        assertEquals(1, count("/api/media/episode/v2"));
        assertEquals(View.VISIBLE, episodes.getVisibility());
        assertEquals(2, episodeGrid.getAdapter().getCount());
    }

    @Test
    public void clickingTheSecondEpisodePlaysTheSecondEpisode() throws Exception {
        detail = SERIES;
        serve();
        signIn();
        Fragment dialog = openDialog("tt0903747");
        ((GridView) dialog.getView().findViewById(R.id.details_key_series).findViewById(R.id.gv_details_key_grid_season))
                .performItemClick(null, 0, 0);
        GridView episodeGrid = dialog.getView().findViewById(R.id.details_key_episode).findViewById(R.id.gv_details_key_grid_season);
        for (int i = 0; i < 200 && (episodeGrid.getAdapter() == null || episodeGrid.getAdapter().getCount() != 2); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The test does not assume the grid's order: it picks the position that holds episode 2.
        // If item 0 is episode 1, second becomes 1.
        int second = ((MediaDetail) episodeGrid.getAdapter().getItem(0)).getEpisode() == 2 ? 0 : 1;
        episodeGrid.performItemClick(null, second, second);
        Intent play = waitForPlayer(dialog.getActivity());
        // PLAY_INDEX is the position in the player's list where play starts; if it were missing,
        // -1 would make get throw.
        PlayInfo playing = PlaySourceHelper.getPlayInfoList().get(play.getIntExtra("PLAY_INDEX", -1));
        assertEquals(2, playing.getEpisode());
    }

    @Test
    public void favouriteButtonAddsATitleAndASecondPressRemovesIt() throws Exception {
        serve();
        signIn();
        Fragment dialog = openDialog("tt0113277");
        TextView favourite = dialog.getView().findViewById(R.id.b_details_favorite);
        // Before any press the button shows the "not in favourites" text, because nothing has
        // marked the title as a favourite yet.
        assertEquals(dialog.getString(R.string.vod_detail_btn_notin_favorite), favourite.getText().toString());
        favourite.performClick();
        // Polls until the handler has counted the add request, for up to 100 rounds.
        for (int i = 0; i < 100 && count("/api/profile/favor/add") == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // One more idle runs the main-thread callbacks of the answer that set the text and the
        // toast.
        ShadowLooper.idleMainLooper();
        assertEquals(1, count("/api/profile/favor/add"));
        assertEquals(0, count("/api/profile/favor/delete"));
        assertEquals(dialog.getString(R.string.vod_detail_btn_in_favorite), favourite.getText().toString());
        assertEquals(dialog.getString(R.string.vod_detail_added_to_favorite), ShadowToast.getTextOfLatestToast());

        // a second press finds the title in favourites and removes it, a third adds it again
        for (int press = 1; press <= 2; press++) {
            favourite.performClick();
            // The loop waits while the total of add and delete requests still equals press. On
            // press 1 the total is 1 (one add) until the delete arrives and makes it 2; on press 2
            // it is 2 until the second add makes it 3.
            for (int i = 0; i < 100 && count("/api/profile/favor/delete") + count("/api/profile/favor/add") == press; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            ShadowLooper.idleMainLooper();
            // Both rounds expect one delete: press 1 sent it, and press 2 must add again, not
            // delete a second time.
            assertEquals(1, count("/api/profile/favor/delete"));
            assertEquals(press, count("/api/profile/favor/add"));
        }
        // After add, delete and add, the title ends up in favourites.
        assertEquals(dialog.getString(R.string.vod_detail_btn_in_favorite), favourite.getText().toString());
    }

    /** The player screen the given screen starts. */
    private Intent waitForPlayer(android.app.Activity screen) throws Exception {
        // The loop gives up after 60 rounds, about 6 s on the looper clock, and then fails with
        // the request counts and the last toast.
        Intent play = null;
        for (int i = 0; i < 60 && play == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // other screens (the idle screen saver) may start meanwhile; the player is the one
            for (Intent next; play == null
                    && (next = Shadows.shadowOf(screen).getNextStartedActivity()) != null; ) {
                // Intents for other activities are taken off the queue and dropped, so the next
                // round sees only newer starts.
                if (PlayActivity.class.getName().equals(next.getComponent().getClassName())) {
                    play = next;
                }
            }
        }
        assertNotNull("player not started; requests " + requests + ", toast "
                + ShadowToast.getTextOfLatestToast(), play);
        return play;
    }

    /**
     * With the server stand-in: an episode of its series, picked in the detail dialog, is played
     * from the play server's MPS file, which is longer than what the player loads before it starts.
     */
    @Test
    public void episodeOfTheStandInsSeriesPlays() throws Exception {
        // The answers come from the server this starts, not from serve(), so no request is counted
        // here.
        StandInServer.start();
        signIn();
        Fragment dialog = openDialog("tt9000201");
        ((GridView) dialog.getView().findViewById(R.id.details_key_series).findViewById(R.id.gv_details_key_grid_season))
                .performItemClick(null, 0, 0);
        GridView episodes = dialog.getView().findViewById(R.id.details_key_episode).findViewById(R.id.gv_details_key_grid_season);
        // Waits only until the grid has any items, because this test does not fix the episode
        // count.
        for (int i = 0; i < 100 && (episodes.getAdapter() == null || episodes.getAdapter().getCount() == 0); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        episodes.performItemClick(null, 0, 0);
        Intent play = waitForPlayer(dialog.requireActivity());
        // Builds the player from the intent the detail started and takes it through create, start
        // and resume.
        ActivityController<PlayActivity> player = Robolectric.buildActivity(PlayActivity.class, play).setup();
        PlayActivity screen = player.get();
        // the device's compositor makes the video surface available
        DensityUtils.traverseViews((ViewGroup) screen.getWindow().getDecorView(), new Callback<View>() {
            @Override
            public void call(View v) {
                if (v instanceof TextureView) {
                    ((TextureView) v).getSurfaceTextureListener().onSurfaceTextureAvailable(null, 1280, 720);
                }
            }
        });
        VodMediaPlayer video = screen.getPlayer();
        // Each round advances the looper clock 1 s, for up to 60 rounds, until 30,000 ms have
        // played.
        for (int i = 0; i < 60 && video.getCurrentPosition() < 30000; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        assertTrue("toast " + ShadowToast.getTextOfLatestToast(), video.isPlaying());
        assertTrue(video.getCurrentPosition() >= 30000);
        // Duration above the position shows the title is longer than what has played, so the
        // player has not just run to its end.
        assertTrue(video.getDuration() > video.getCurrentPosition());
        // the user leaves the player, which stops the title's download
        player.pause().stop().destroy();
    }

    /**
     * With the server stand-in: the rating button's dialog shows the user's rating of the title
     * from the profile server, and a new rating picked with the remote is sent and shown.
     */
    @Test
    public void ratingButtonShowsTheUsersRatingAndSendsANewOne() throws Exception {
        StandInServer.start();
        signIn();
        Fragment dialog = openDialog("tt9000201");
        TextView rating = dialog.getView().findViewById(R.id.b_details_ratings);
        // The rating dialog opens on the main thread during the click; the idle below runs what it
        // posted.
        rating.performClick();
        ShadowLooper.idleMainLooper();
        Dialog stars = ShadowDialog.getLatestDialog();
        TextView score = stars.findViewById(com.cv.media.meta.ViewIds.tv_details_video_rating_score);
        // The user's earlier rating of the title, as the profile server answers it.
        assertEquals("4.0", score.getText().toString());
        // dark on the dialog's light ground
        assertTrue(Color.luminance(score.getCurrentTextColor()) < .2f);
        // the remote: one star more, then OK
        stars.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // DPAD_RIGHT raised the stars from 4 to 5; OK sends that rating.
        stars.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        String done = dialog.getString(R.string.vod_detail_rating_success);
        for (int i = 0; i < 100 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        // The button now shows the rating that was sent, 5.0.
        assertEquals("5.0", rating.getText().toString());
    }

    /**
     * With the server stand-in: "Video source" lists the title's two sources, each row's words
     * reading on its ground (the selected row's dark one, the others on the dialog's light one),
     * and the remote picks the second.
     */
    @Test
    public void sourceListRowsReadAndTheRemotePicksTheSecond() throws Exception {
        StandInServer.start();
        signIn();
        Fragment dialog = openDialog("tt9000201");
        ViewRootImpl window = remote(dialog);
        // Focus is set directly on the source button rather than reached by moving through the
        // dialog.
        dialog.getView().findViewById(R.id.iv_changeSrc).requestFocus();
        press(window, KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog sources = waitForSourceDialog();
        ListView list = sources.findViewById(com.cv.media.meta.ViewIds.listView);
        ViewRootImpl keys = sources.getWindow().getDecorView().getViewRootImpl();
        // The source dialog is a separate window; it must have window focus before dispatched keys
        // reach its list.
        keys.windowFocusChanged(true);
        press(keys, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, list.getCount());
        // One press down moved the selection from row 0 to row 1.
        assertEquals(1, list.getSelectedItemPosition());
        // Luminance above .8 is light text for the selected row; below .2 is dark text for the row
        // that is not selected.
        assertTrue(Color.luminance(((TextView) list.getChildAt(1).findViewById(com.cv.media.meta.ViewIds.ItemFile)).getCurrentTextColor()) > .8f);
        assertTrue(Color.luminance(((TextView) list.getChildAt(0).findViewById(com.cv.media.meta.ViewIds.ItemFile)).getCurrentTextColor()) < .2f);
        press(keys, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent play = waitForPlayer(dialog.requireActivity());
        // The second source, r2, is the one the player got.
        assertEquals("r2", PlaySourceHelper.getPlayInfoList().get(play.getIntExtra("PLAY_INDEX", -1)).getResourceId());
    }

    /**
     * With the server stand-in: the detail shows its cast line and its uploader, and OK on the
     * cast line opens the star page of its actor.
     */
    @Test
    public void starsOpenTheActorsStarPage() throws Exception {
        StandInServer.start();
        signIn();
        Fragment dialog = openDialog("tt9000201");
        TextView stars = dialog.getView().findViewById(R.id.tv_details_stars);
        assertTrue(stars.isShown());
        // The cast line shows the actor's name as the server's detail gives it.
        assertEquals("Mara Lindqvist", stars.getText().toString());
        assertEquals(dialog.getString(R.string.vod_upload_by) + " Harbour Lane Media",
                ((TextView) dialog.getView().findViewById(R.id.tv_upload_by)).getText().toString());
        ViewRootImpl window = remote(dialog);
        stars.requestFocus();
        press(window, KeyEvent.KEYCODE_DPAD_CENTER);
        // the stars page opens once the title's cast has come
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            for (Intent next; started == null
                    && (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started = VodStarsActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
        }
        assertNotNull("no star page", started);
        // The star page loads the person itself, so its name view stays empty until its own
        // request answers.
        VodStarsActivity page = Robolectric.buildActivity(VodStarsActivity.class, started).setup().get();
        TextView name = page.findViewById(R.id.person_name);
        for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("Mara Lindqvist", name.getText().toString());
    }

    /** The dialog's window, taking the keys of the remote (no touch mode). */
    private static ViewRootImpl remote(Fragment dialog) {
        // In touch mode key presses would not move focus the way a remote moves it.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ViewRootImpl window = ((DialogFragment) dialog).getDialog().getWindow().getDecorView().getViewRootImpl();
        // The window must have focus before dispatchInputEvent delivers keys to its focused view.
        window.windowFocusChanged(true);
        return window;
    }

    /** Waits (up to 6 s) for the source list dialog to show. */
    private static Dialog waitForSourceDialog() throws InterruptedException {
        Dialog sources = null;
        for (int i = 0; i < 60 && sources == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // Any other dialog shown meanwhile counts as not yet shown, so the loop keeps waiting.
            sources = ShadowDialog.getLatestDialog() instanceof PlaySourceDialog ? ShadowDialog.getLatestDialog() : null;
        }
        assertNotNull("no source dialog; toast " + ShadowToast.getTextOfLatestToast(), sources);
        return sources;
    }

    /** A press of the remote's key on the window. */
    private static void press(ViewRootImpl window, int key) {
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        // Down and up are both sent because some views act only on the key's release.
        window.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        // Runs the focus moves and clicks the key events posted, so the caller sees their result
        // right away.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the detail as the home screen does and waits for its dialog. */
    private Fragment openDialog(String imdbId) throws Exception {
        Bundle args = new Bundle();
        args.putString("IMDB_ID", imdbId);
        args.putBoolean("IS_5188", true);
        VodDetailActivity screen = open(args);
        Fragment dialog = null;
        // Same wait as in the home-screen test: up to about 6 s on the looper clock for the first
        // fragment.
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

    /**
     * "Cache this title" from the detail dialog: the user picks the source, the play server names
     * an MPS file, the download manager fetches its list and first block through the MPS proxy,
     * and the title is listed in the profile's Cache tab. (The download writes the cache file
     * through CipherKeys, whose key this tree does not hold, so it ends there as failed.)
     */
    @Test
    public void cacheButtonCachesTheTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        serve();
        signIn();
        // the account service reports the login: the start tasks waiting for an account run (the
        // download manager and its loop among them)
        TaskScheduler.getInstance().observeAccount(Observable.just(true));
        // the device's free space, which the cache checks before it adds a title (in the folder of
        // the application the program holds: an earlier test's in this JVM)
        ShadowStatFs.registerStats(StoragePaths.getRootDir(AppContextHolder.getContext()),
                1 << 20, 1 << 19, 1 << 19);
        // Waits until the download manager exists, advancing the looper clock 1 s per round.
        for (int i = 0; i < 100 && !downloadsReady(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        Fragment dialog = openDialog("tt0113277");
        dialog.getView().findViewById(R.id.b_details_cache).performClick();
        Dialog sources = waitForSourceDialog();
        ListView list = sources.findViewById(com.cv.media.meta.ViewIds.listView);
        // A newly made view for row 0 is passed with the click, as a real tap would pass the row's
        // view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The request for the first block is the last step the test waits for, for up to 300
        // rounds.
        for (int i = 0; i < 300 && count("/b/0") == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals(app.getString(R.string.m_meta_vod_detail_added_to_cache), ShadowToast.getTextOfLatestToast());
        // the download asked the play server for the title and read its list and first block
        assertTrue(count("/api/playMagnetMpq/v5/index.mpq") >= 1);
        // The magnet URL carries ?id=1, but the handler counts getPath(), which drops the query,
        // so the key is plain /v/film.mps.
        assertEquals(1, count("/v/film.mps"));
        assertEquals(1, count("/b/0"));

        // the account page's Cache tab lists the title
        ARouter.getInstance().build("/account/p_personal").navigation(app);
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class,
                Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        // The binding is private, so it is read by reflection.
        PersonalActivityBinding binding = ReflectionHelpers.getField(personal, "binding");
        binding.mobileText.performClick();
        ShadowLooper.idleMainLooper();
        // The tab click moves the pager to item 3, the Cache tab.
        assertEquals(3, binding.pager.getCurrentItem());
        // Fragment index 3 is taken to be the Cache tab, in the same order as the pager's items.
        CacheFragment cache = (CacheFragment) personal.getSupportFragmentManager().getFragments().get(3);
        RecyclerViewTV rows = cache.getListView();
        for (int i = 0; i < 100 && rows.getAdapter().getItemCount() < 1; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
        assertEquals(1, rows.getAdapter().getItemCount());
        ShadowLooper.idleMainLooper();
        UserCacheItemBinding row = DataBindingUtil.getBinding(rows.findViewHolderForAdapterPosition(0).itemView);
        // Without this the row's data binding might not have written its texts yet.
        row.executePendingBindings();
        // On failure the message shows the row's status text.
        assertEquals("status " + row.extraText.getText(), "Heat", row.subtitleText.getText().toString());
    }

    /**
     * CloudDownloadTransferManager.getInstance throws a RuntimeException until the manager exists,
     * so a throw means not ready yet.
     */
    private static boolean downloadsReady() {
        try {
            CloudDownloadTransferManager.getInstance();
            return true;
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    private int count(String path) {
        AtomicInteger n = requests.get(path);
        // A path never requested has no counter yet and counts as 0.
        return n == null ? 0 : n.get();
    }

    /** The meta server: the detail and the play sources; every other path is not found. */
    private void serve() throws Exception {
        // Port 0 lets the OS choose a free port; base() and the proxy setting read it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Requests come in through the proxy setting with absolute URIs, and getPath keeps
            // only the path, so one handler answers for every host the program calls.
            String path = exchange.getRequestURI().getPath();
            // Every request is counted before the route is chosen, including 404s and title
            // requests.
            requests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            String body = path.equals("/api/media/detail/v1") ? detail
                    : path.equals("/api/media/playSource/v1") ? SOURCES
                    : path.equals("/api/media/episode/v2") ? EPISODES
                    : path.startsWith("/api/profile/favor/") ? "{\"retCode\":0,\"errCode\":0}"
                    : path.equals("/api/profile/rating/queryRating4App") ? "{\"retCode\":0,\"errCode\":0,\"result\":{}}"
                    : path.equals("/api/playMagnetMpq/v5/index.mpq") ? magnet() : null;
            // Title paths are answered separately with Range support; their body from the chain
            // above is always null.
            if (path.startsWith("/v/") || path.startsWith("/b/")) {
                serveTitle(exchange, path);
                return;
            }
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Unknown paths get 404 with no body; -1 tells HttpServer that no body follows.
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

    /** The play server's answer: the title is an MPS file on the media host. */
    private String magnet() {
        // The result is a string: the magnet prefix followed by escaped JSON naming the MPS URL on
        // this server, its format and a hash.
        return "{\"status\":0,\"serverId\":\"1\",\"result\":\"magnet:?{\\\"url\\\":\\\"" + base()
                + "/v/film.mps?id=1\\\",\\\"format\\\":\\\"MPS\\\",\\\"sha1\\\":\\\"ab12\\\"}\"}";
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The MPS list at /v/film.mps (enveloped), its 1 MB blocks at /b/0, /b/1, ...; Range honoured. */
    private void serveTitle(com.sun.net.httpserver.HttpExchange exchange, String path) throws java.io.IOException {
        byte[] body;
        if (path.startsWith("/v/")) {
            // The MPS text sits inside a JSON string, so line breaks are written as the two
            // characters backslash and n, which become real newlines when the JSON is parsed.
            StringBuilder mps = new StringBuilder("#EXTM3U\\n#EXT-X-SIZE:" + TITLE.length + "\\n");
            // One EXTINF line per block, giving that block's length. For TITLE this gives
            // 1,048,576, 1,048,576 and 524,288, for /b/0 to /b/2.
            for (int off = 0, i = 0; off < TITLE.length; off += BLOCK, i++) {
                mps.append("#EXTINF:").append(Math.min(BLOCK, TITLE.length - off)).append(",\\n")
                        .append(base()).append("/b/").append(i).append("\\n");
            }
            body = ("{\"v\":\"0\",\"m\":\"" + mps + "\"}").getBytes(StandardCharsets.UTF_8);
        } else {
            // /b/2 gives off = 2 * 1,048,576 = 2,097,152, and the copy stops at TITLE.length,
            // which leaves 524,288 bytes.
            int off = Integer.parseInt(path.substring(3)) * BLOCK;
            body = Arrays.copyOfRange(TITLE, off, Math.min(TITLE.length, off + BLOCK));
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = body.length - 1;
        if (range != null && range.startsWith("bytes=")) {
            // The limit of -1 keeps an empty end, so "bytes=100-" gives ["100", ""] and to stays
            // at the last byte of the body.
            String[] p = range.substring(6).split("-", -1);
            from = Integer.parseInt(p[0].trim());
            if (p.length > 1 && !p[1].trim().isEmpty()) {
                // An end past the body is cut to its last byte: "bytes=0-99" on /b/0 sends bytes 0
                // to 99, 100 bytes in all.
                to = Math.min(to, Integer.parseInt(p[1].trim()));
            }
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        // Any Range header gets a 206 status, and the length sent is always exactly the bytes
        // written below.
        exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
        exchange.getResponseBody().write(body, from, to - from + 1);
        exchange.close();
    }

    /** The state a login leaves, with the user activated as the activation check wants. */
    private static void signIn() {
        // All three steps are needed: the global login state, then the account manager's flags.
        LoginState.signIn();
        AccountManager.getInstance().setLoggedIn(true);
        AccountManager.getInstance().setUserActivated(true);
    }

    /** Opens the detail route with the extras its caller passes, as ARouter starts it. */
    private static VodDetailActivity open(Bundle args) {
        // ARouter only queues the start intent on the application's shadow; the activity itself is
        // built by Robolectric on the next lines.
        ARouter.getInstance().build("/vod/detail").with(args).navigation(RuntimeEnvironment.getApplication());
        Intent launched = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup takes the screen through create, start and resume, so its loading begins before it
        // returns.
        return Robolectric.buildActivity(VodDetailActivity.class, launched).setup().get();
    }
}
