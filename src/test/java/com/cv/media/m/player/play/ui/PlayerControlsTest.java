package com.cv.media.m.player.play.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.LoginState;
import com.cv.media.account.session.AccountManager;
import com.cv.media.c.interfaces.service.play.IPlayService;
import com.cv.media.m.player.play.dialog.EpisodeDialog;
import com.cv.media.m.player.play.dialog.MenuDialogFragment;
import com.cv.media.m.player.play.dialog.ResourceDialog;
import com.cv.media.m.player.play.dialog.SubShiftDialog;
import com.cv.media.m.player.subtitle.view.AdminSubtitleDialog;
import com.cv.media.module.meta.vod.detail.HotDetailDialogFragment;
import com.cv.media.module.meta.vod.detail.VodDetailActivity;
import com.cv.media.module.player.reportlog.ErrorReportDialogFragment;
import com.cv.media.player.PlayerIds;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.server.model.UserGroup;
import com.cv.media.subtitle.model.SubtitleInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The VOD player's own controls, on a series of two local episodes started as the detail screen
 * starts the player after its detail: the report button opens the problem-report dialog, the remote's guide,
 * source and MENU keys open the episode picker, the source dialog (which asks the meta server
 * for the sources) and the title's detail dialog.
 */
@RunWith(RobolectricTestRunner.class)
// the report dialog's issues come from the web config's first poll, which the first test (with
// the server stand-in) sees
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayerControlsTest {
    private static final String SHOW = "{\"retCode\":0,\"errCode\":0,\"result\":{\"metaId\":202,"
            + "\"metaId2\":\"tt0903747\",\"imdbId\":\"tt0903747\",\"title\":\"Show\",\"metaType\":\"MOVIE\","
            + "\"linked\":1,\"plot\":\"A chemist.\",\"rating\":9.5}}";
    private static final String SOURCES = "{\"retCode\":0,\"errCode\":0,\"result\":[{\"cid\":9,\"site\":\"S\","
            + "\"acct\":\"a\",\"acctKey\":\"k\",\"resId\":\"r1\",\"resName\":\"Show.S01E01.mkv\",\"resKey\":\"x\","
            + "\"resolution\":\"1080P\",\"videoLangs\":[\"EN\"]}]}";

    private static final String SUBTITLES = "{\"v\":\"0\",\"m\":\"{\\\"status\\\":0,\\\"totalCount\\\":1,"
            + "\\\"result\\\":[{\\\"id\\\":\\\"s1\\\",\\\"filename\\\":\\\"Show.S01E01.en.srt\\\","
            + "\\\"language\\\":\\\"en\\\",\\\"fileCharset\\\":\\\"UTF-8\\\"}]}\"}";
    private static final String SRT = "1\n00:00:01,000 --> 00:00:02,500\nSay my name.\n\n";

    private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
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
    public void controlsOpenThePlayersDialogs() throws Exception {
        serve();
        LoginState.signIn();
        AccountManager.getInstance().setLoggedIn(true);
        AccountManager.getInstance().setUserActivated(true);
        PlayActivity screen = play();

        screen.findViewById(PlayerIds.btn_report).performClick();
        assertNotNull(waitFor(screen, ErrorReportDialogFragment.class));

        press(screen, KeyEvent.KEYCODE_GUIDE);
        assertNotNull(waitFor(screen, EpisodeDialog.class));

        press(screen, KeyEvent.KEYCODE_TV_INPUT);
        assertNotNull(waitFor(screen, ResourceDialog.class));
        waitForRequest("/api/media/playSource/v1");

        // MENU shows the detail of the title the detail screen opened
        press(screen, KeyEvent.KEYCODE_MENU);
        HotDetailDialogFragment detail = waitFor(screen, HotDetailDialogFragment.class);
        assertNotNull(detail);
        TextView name = detail.getView().findViewById(com.cv.media.meta.R.id.tv_details_name);
        assertEquals("Show", name.getText().toString());
        assertFalse(screen.isFinishing());
    }

    /** With the server stand-in: the report button's dialog lists the web config's playback issues. */
    @Test
    public void bugReportDialogListsTheWebConfigsPlaybackIssues() throws Exception {
        StandInServer.start();
        LoginState.signIn();
        AccountManager.getInstance().setLoggedIn(true);
        AccountManager.getInstance().setUserActivated(true);
        PlayActivity screen = play();

        screen.findViewById(PlayerIds.btn_report).performClick();
        ErrorReportDialogFragment report = waitFor(screen, ErrorReportDialogFragment.class);
        RecyclerView issues = report.getView().findViewById(PlayerIds.recycleView);
        for (int i = 0; i < 40 && issues.getAdapter().getItemCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(issues.getAdapter().getItemCount() > 0);
    }

    /**
     * With the admin user group, the remote's captions key opens the subtitle list; a language
     * asks the subtitle server for the playing title's subtitles and lists its answer; picking one
     * fetches its file, and a vote reaches the server.
     */
    @Test
    public void subtitlesKeySearchesFetchesAndVotes() throws Exception {
        serve();
        LoginState.signIn();
        AccountManager.getInstance().getAccountInfo().setGroup(UserGroup.INNER_TEST);
        AccountManager.getInstance().setLoggedIn(true);
        AccountManager.getInstance().setUserActivated(true);
        PlayActivity screen = play();

        press(screen, KeyEvent.KEYCODE_CAPTIONS);
        AdminSubtitleDialog dialog = waitFor(screen, AdminSubtitleDialog.class);
        assertNotNull(dialog);
        RecyclerView languages = dialog.getView().findViewById(PlayerIds.recycleView);
        ListView list = dialog.getView().findViewById(PlayerIds.pure_player_sub_list);
        assertEquals(0, list.getAdapter().getCount());

        languages.findViewHolderForAdapterPosition(0).itemView.findViewById(PlayerIds.language_type_btn).performClick();
        waitForRequest("/api/st/query/v2");
        for (int i = 0; i < 60 && list.getAdapter().getCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Show.S01E01.en.srt", ((SubtitleInfo) list.getAdapter().getItem(0)).getFilename());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitForRequest("/api/st/get/v2");
        // once the file is loaded, the list opens again with the subtitles on
        Switch on = null;
        for (int i = 0; i < 40 && (on == null || !on.isChecked()); i++) {
            Thread.sleep(50);
            press(screen, KeyEvent.KEYCODE_CAPTIONS);
            dialog = waitFor(screen, AdminSubtitleDialog.class);
            on = dialog.getView().findViewById(PlayerIds.pure_player_sub_switch);
        }
        assertTrue(on.isChecked());
        dialog.getView().findViewById(PlayerIds.pure_player_sub_feedback_good).performClick();
        waitForRequest("/api/st/adjust/v1");
        dialog.dismissAllowingStateLoss();

        // the menu's time-shift row (key 5 held) lists the captions of the fetched file
        screen.getPlayer().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5, 2));
        ListView menu = waitFor(screen, MenuDialogFragment.class).getView()
                .findViewById(PlayerIds.pure_player_media_controler_menu);
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        SubShiftDialog shift = waitFor(screen, SubShiftDialog.class);
        assertNotNull(shift);
        RecyclerView captions = shift.getView().findViewById(PlayerIds.pure_player_subshift_item_list);
        assertEquals(1, captions.getAdapter().getItemCount());
        assertFalse(screen.isFinishing());
    }

    /**
     * Opens the title's detail screen as the home screen does, then starts the player on two
     * local episodes through the play service, as the detail screen does.
     */
    private PlayActivity play() throws Exception {
        Bundle args = new Bundle();
        args.putString("IMDB_ID", "tt0903747");
        args.putBoolean("IS_5188", true);
        ARouter.getInstance().build("/vod/detail").with(args).navigation(RuntimeEnvironment.getApplication());
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity host = Robolectric.buildActivity(VodDetailActivity.class, detail).setup().get();
        assertNotNull(waitForDetail(host));
        List<PlayInfo> episodes = new ArrayList<>();
        for (int e = 1; e <= 2; e++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "S01E0" + e + ".mkv");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[4096]);
            }
            PlayInfo info = new PlayInfo("tt0903747", 202L, "SERIES", e, "Show", e, 1, true, 0L, "", "",
                    new ArrayList<>());
            info.setLocalFile(true);
            info.setUrl(file.getAbsolutePath());
            episodes.add(info);
        }
        ARouter.getInstance().navigation(IPlayService.class).startPlay(host, null, episodes, 0);
        Intent launched = Shadows.shadowOf(host).getNextStartedActivity();
        // other screens (the idle screen saver) may start meanwhile; the player is the one
        while (!PlayActivity.class.getName().equals(launched.getComponent().getClassName())) {
            launched = Shadows.shadowOf(host).getNextStartedActivity();
        }
        PlayActivity screen = Robolectric.buildActivity(PlayActivity.class, launched).setup().get();
        // the title's detail dialog opens with the player; it is closed to reach the controls
        for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
            if (shown instanceof HotDetailDialogFragment) {
                ((HotDetailDialogFragment) shown).dismissAllowingStateLoss();
            }
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse("player closed; toast " + ShadowToast.getTextOfLatestToast(), screen.isFinishing());
        return screen;
    }

    private static Fragment waitForDetail(Activity host) throws Exception {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            List<Fragment> shown = ((VodDetailActivity) host).getSupportFragmentManager().getFragments();
            if (!shown.isEmpty()) {
                return shown.get(0);
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void press(PlayActivity screen, int key) {
        screen.getPlayer().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        screen.getPlayer().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    private static <T extends Fragment> T waitFor(PlayActivity screen, Class<T> type) throws Exception {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(shown)) {
                    return type.cast(shown);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private void waitForRequest(String path) throws Exception {
        for (int i = 0; i < 60 && !requests.containsKey(path); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(path + " not asked; requests " + requests, requests.containsKey(path));
    }

    /** The meta server's detail and play sources and the subtitle server; other paths not found. */
    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            String body = path.equals("/api/media/detail/v1") ? SHOW
                    : path.equals("/api/st/query/v2") ? SUBTITLES
                    : path.equals("/api/st/get/v2") ? SRT
                    : path.equals("/api/st/adjust/v1") ? "true"
                    : path.equals("/api/media/playSource/v1") ? SOURCES : null;
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }
}
