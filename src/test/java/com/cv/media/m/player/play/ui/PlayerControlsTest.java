package com.cv.media.m.player.play.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cv.media.account.LoginState;
import com.cv.media.account.session.AccountManager;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.c.player.MediaVideoView;
import com.cv.media.c.interfaces.service.play.IPlayService;
import com.cv.media.m.player.play.dialog.EpisodeDialog;
import com.cv.media.m.player.play.dialog.MenuDialogFragment;
import com.cv.media.m.player.play.dialog.ResourceDialog;
import com.cv.media.m.player.play.dialog.SubShiftDialog;
import com.cv.media.m.player.subtitle.local.FileListFragment;
import com.cv.media.m.player.subtitle.local.LocalSubDialogFragment;
import com.cv.media.m.player.subtitle.view.AdminSubtitleDialog;
import com.cv.media.player.subtitle.newsub.SubDialogFragment;
import com.cv.media.m.player.util.PlaySourceHelper;
import com.cv.media.m.meta.vod.detail.source.PlaySourceDialog;
import com.cv.media.module.meta.vod.detail.HotDetailDialogFragment;
import com.cv.media.module.meta.vod.detail.VodDetailActivity;
import com.cv.media.module.player.reportlog.ErrorReportDialogFragment;
import com.cv.media.player.PlayerIds;
import com.cv.media.server.model.CloudPlaySource;
import com.cv.media.server.model.PlayInfo;
import com.cv.media.server.model.UserGroup;
import com.cv.media.subtitle.model.SubtitleInfo;
import com.sun.net.httpserver.HttpServer;

import api.model.Season;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The VOD player's own controls, on a series of two local episodes started as the detail screen
 * starts the player after its detail: the report button opens the problem-report dialog, the remote's guide,
 * source and MENU keys open the episode picker, the source dialog (which asks the meta server
 * for the sources) and the title's detail dialog. With the server stand-in, its series' episode
 * picked in the detail plays, and the player goes on to the next episode.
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
    private static final String TWO_SUBTITLES = "{\"v\":\"0\",\"m\":\"{\\\"status\\\":0,\\\"totalCount\\\":2,"
            + "\\\"result\\\":[{\\\"id\\\":\\\"s1\\\",\\\"filename\\\":\\\"Show.S01E01.en.srt\\\",\\\"language\\\":\\\"en\\\","
            + "\\\"fileCharset\\\":\\\"UTF-8\\\"},{\\\"id\\\":\\\"s2\\\",\\\"filename\\\":\\\"Show.S01E01.sdh.srt\\\","
            + "\\\"language\\\":\\\"en\\\",\\\"fileCharset\\\":\\\"UTF-8\\\"}]}\"}";
    private static final String SRT = "1\n00:00:01,000 --> 00:00:02,500\nSay my name.\n\n";

    private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
    private HttpServer server;
    /** The subtitle server's answer to a search. */
    private volatile String subtitleList = SUBTITLES;
    /** The player screen play() started. */
    private ActivityController<PlayActivity> player;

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
        signIn();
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
        signIn();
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
     * fetches its file, and a vote reaches the server. The menu's time shift lists the file's
     * captions; the one picked there is blue on white. On a TV's screen, where the list has room.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    public void subtitlesKeySearchesFetchesAndVotes() throws Exception {
        serve();
        signIn();
        AccountManager.getInstance().getAccountInfo().setGroup(UserGroup.INNER_TEST);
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
        // the caption picked there shows its blue words on a white ground
        idle(200);
        captions.findViewHolderForAdapterPosition(0).itemView.findViewById(PlayerIds.pure_player_sub_items_list_item).performClick();
        idle(200);
        TextView picked = captions.findViewHolderForAdapterPosition(0).itemView.findViewById(PlayerIds.pure_player_sub_items_list_item);
        assertEquals(Color.BLUE, picked.getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) picked.getBackground().getCurrent()).getColor());
        assertFalse(screen.isFinishing());
    }

    /**
     * The second of two subtitles picked, a search that lists only one leaves nothing picked in
     * the list: the good-feedback button then votes for nothing and the player stays.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    public void feedbackAfterAShorterSearchVotesForNothing() throws Exception {
        serve();
        signIn();
        AccountManager.getInstance().getAccountInfo().setGroup(UserGroup.INNER_TEST);
        subtitleList = TWO_SUBTITLES;
        PlayActivity screen = play();
        press(screen, KeyEvent.KEYCODE_CAPTIONS);
        AdminSubtitleDialog dialog = waitFor(screen, AdminSubtitleDialog.class);
        RecyclerView languages = dialog.getView().findViewById(PlayerIds.recycleView);
        ListView list = dialog.getView().findViewById(PlayerIds.pure_player_sub_list);
        languages.findViewHolderForAdapterPosition(0).itemView.findViewById(PlayerIds.language_type_btn).performClick();
        for (int i = 0; i < 60 && list.getAdapter().getCount() < 2; i++) {
            idle(100);
        }
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitForRequest("/api/st/get/v2");
        subtitleList = SUBTITLES;
        languages.findViewHolderForAdapterPosition(0).itemView.findViewById(PlayerIds.language_type_btn).performClick();
        for (int i = 0; i < 60 && list.getAdapter().getCount() != 1; i++) {
            idle(100);
        }
        assertEquals(1, list.getAdapter().getCount());
        dialog.getView().findViewById(PlayerIds.pure_player_sub_feedback_good).performClick();
        idle(300);
        assertFalse(requests.containsKey("/api/st/adjust/v1"));
        assertFalse(screen.isFinishing());
    }

    /**
     * The subtitle list's languages scrolled to their last, that language picked: once its
     * subtitles are listed, its button has the focus.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    public void lastLanguagePickedInTheScrolledListKeepsTheFocus() throws Exception {
        serve();
        signIn();
        AccountManager.getInstance().getAccountInfo().setGroup(UserGroup.INNER_TEST);
        PlayActivity screen = play();
        press(screen, KeyEvent.KEYCODE_CAPTIONS);
        AdminSubtitleDialog dialog = waitFor(screen, AdminSubtitleDialog.class);
        RecyclerView languages = dialog.getView().findViewById(PlayerIds.recycleView);
        ListView list = dialog.getView().findViewById(PlayerIds.pure_player_sub_list);
        int last = languages.getAdapter().getItemCount() - 1;
        languages.scrollToPosition(last);
        idle(200);
        languages.findViewHolderForAdapterPosition(last).itemView.findViewById(PlayerIds.language_type_btn).performClick();
        for (int i = 0; i < 60 && list.getAdapter().getCount() == 0; i++) {
            idle(100);
        }
        assertEquals(1, list.getAdapter().getCount());
        idle(200);
        assertTrue(languages.findViewHolderForAdapterPosition(last).itemView.hasFocus());
    }

    /** The remote's play/pause key pauses the title and resumes it; its stop key pauses at the start. */
    @Test
    public void playPauseAndStopKeysPauseAndResume() throws Exception {
        serve();
        signIn();
        PlayActivity screen = play();
        VodMediaPlayer player = started(screen);
        press(screen, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // the checker polls each second and reports the pause
        idle(3000);
        assertFalse(player.isPlaying());
        press(screen, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        idle(3000);
        assertTrue(player.isPlaying());
        press(screen, KeyEvent.KEYCODE_MEDIA_STOP);
        idle(3000);
        assertFalse(player.isPlaying());
        assertTrue(player.getCurrentPosition() < 1000);
        assertFalse(screen.isFinishing());
    }

    /** A title paused with the pause key stays paused when the player screen comes back. */
    @Test
    public void pauseKeyKeepsTheTitlePausedWhenThePlayerComesBack() throws Exception {
        serve();
        signIn();
        PlayActivity screen = play();
        VodMediaPlayer video = started(screen);
        press(screen, KeyEvent.KEYCODE_MEDIA_PAUSE);
        player.pause().resume();
        idle(1500);
        assertFalse(video.isPlaying());
    }

    /**
     * From the source key's list the user picks the stand-in's MEGA .mmr source: the cloud gateway
     * names its MPS file, which plays through the MPS proxy.
     */
    @Test
    public void withTheStandInTheMegaSourceFromTheSourceListPlays() throws Exception {
        serve();
        signIn();
        PlayActivity screen = play();
        VodMediaPlayer player = started(screen);
        // from here the stand-in answers: the play sources and the cloud gateway
        server.stop(0);
        StandInServer.start();
        press(screen, KeyEvent.KEYCODE_TV_INPUT);
        ResourceDialog dialog = waitFor(screen, ResourceDialog.class);
        ListView list = dialog.getView().findViewById(PlayerIds.resource_recyclerview);
        for (int i = 0; i < 60 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        int mega = 0;
        while (!((CloudPlaySource) list.getAdapter().getItem(mega)).getResName().endsWith(".mmr")) {
            mega++;
        }
        list.performItemClick(list.getAdapter().getView(mega, null, list), mega, mega);
        // the stand-in's MP4 states two minutes; the local episode was a nominal minute
        for (int i = 0; i < 200 && (player.getDuration() != 120000 || !player.isPlaying()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertFalse("player closed; toast " + ShadowToast.getTextOfLatestToast(), screen.isFinishing());
        assertEquals(120000, player.getDuration());
        assertTrue(player.isPlaying());
    }

    /**
     * A subtitle picked from the captions key's list shows its caption while the position is
     * within it, and the caption goes when the position passes its end.
     */
    @Test
    public void onlineSubtitleShowsTheCaptionOfThePosition() throws Exception {
        serve();
        signIn();
        AccountManager.getInstance().getAccountInfo().setGroup(UserGroup.INNER_TEST);
        PlayActivity screen = play();
        started(screen);
        press(screen, KeyEvent.KEYCODE_CAPTIONS);
        AdminSubtitleDialog dialog = waitFor(screen, AdminSubtitleDialog.class);
        RecyclerView languages = dialog.getView().findViewById(PlayerIds.recycleView);
        ListView list = dialog.getView().findViewById(PlayerIds.pure_player_sub_list);
        languages.findViewHolderForAdapterPosition(0).itemView.findViewById(PlayerIds.language_type_btn).performClick();
        for (int i = 0; i < 60 && list.getAdapter().getCount() == 0; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitForRequest("/api/st/get/v2");
        captionsFollowThePosition(screen, "Say my name.");
    }

    /** A local .srt picked from the menu's local subtitle browser shows the caption of the position. */
    @Test
    public void localSrtShowsTheCaptionOfThePosition() throws Exception {
        serve();
        signIn();
        AccountManager.getInstance().getAccountInfo().setGroup(UserGroup.INNER_TEST);
        File srt = new File(Environment.getExternalStorageDirectory(), "Show.S01E01.srt");
        srt.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(srt)) {
            out.write("1\n00:00:01,000 --> 00:00:02,500\nFrom the disk.\n\n".getBytes(StandardCharsets.UTF_8));
        }
        PlayActivity screen = play();
        started(screen);
        // the menu (key 5 held), its local subtitle row, the local disk, the file, its charset
        screen.getPlayer().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5, 2));
        ListView menu = waitFor(screen, MenuDialogFragment.class).getView()
                .findViewById(PlayerIds.pure_player_media_controler_menu);
        menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
        LocalSubDialogFragment local = waitFor(screen, LocalSubDialogFragment.class);
        ShadowLooper.idleMainLooper();
        ListView files = null;
        for (Fragment page : local.getChildFragmentManager().getFragments()) {
            files = page instanceof FileListFragment ? ((FileListFragment) page).getListView() : files;
        }
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        int at = 0;
        while (!srt.getName().equals(((TextView) files.getAdapter().getView(at, null, files)
                .findViewById(PlayerIds.file_name)).getText().toString())) {
            at++;
        }
        files.performItemClick(files.getAdapter().getView(at, null, files), at, at);
        ShadowLooper.idleMainLooper();
        ListView charsets = ShadowAlertDialog.getLatestAlertDialog().getListView();
        charsets.performItemClick(charsets.getAdapter().getView(6, null, charsets), 6, 6);
        captionsFollowThePosition(screen, "From the disk.");
    }

    /**
     * 17 s into the title, BACK closes the player; started again from its detail, opened from Home
     * by its id as before, the title is handed to the player with the point where it stopped (the
     * player offers to resume from there).
     */
    @Test
    public void titleStartedAgainResumesWhereBackLeftIt() throws Exception {
        serve();
        signIn();
        PlayActivity screen = play();
        // the device's compositor makes the video's surface available
        MediaVideoView video = screen.getPlayer().getMediaVideoView();
        for (int i = 0; i < video.getChildCount(); i++) {
            if (video.getChildAt(i) instanceof TextureView) {
                ((TextureView) video.getChildAt(i)).getSurfaceTextureListener().onSurfaceTextureAvailable(null, 1280, 720);
            }
        }
        for (int i = 0; i < 100 && !screen.getPlayer().isPlaying(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(17, TimeUnit.SECONDS);
        // BACK, and BACK again as the hint asks, leaves the player
        for (int k = 0; k < 2 && !screen.isFinishing(); k++) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen.isFinishing());
        // the player stores the point in the history as it closes
        player.pause().stop().destroy();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the detail's source button plays the title
        Activity host = openDetail("tt0903747");
        ((HotDetailDialogFragment) waitForDetail(host)).getView().findViewById(com.cv.media.meta.R.id.iv_changeSrc).performClick();
        Dialog sources = null;
        for (int i = 0; i < 60 && sources == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            sources = ShadowDialog.getLatestDialog() instanceof PlaySourceDialog ? ShadowDialog.getLatestDialog() : null;
        }
        ListView list = sources.findViewById(com.cv.media.meta.ViewIds.listView);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent launched = null;
        for (int i = 0; i < 60 && launched == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            for (Intent next; launched == null && (next = Shadows.shadowOf(host).getNextStartedActivity()) != null; ) {
                launched = PlayActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
        }
        assertNotNull("player not started; requests " + requests, launched);
        PlayInfo again = PlaySourceHelper.getPlayInfoList().get(launched.getIntExtra("PLAY_INDEX", 0));
        assertEquals(17, again.getResumeTime() / 1000);
    }

    /**
     * For a normal user (no VIP, no admin mode) the captions key, and the menu's Subtitles row
     * (key 5 held, after its Episodes row), open the subtitle settings of the stand-in's episode.
     * With +1.0 s set there, the settings opened again and closed with BACK leave the captions
     * showing, 1 s after their time.
     */
    @Test
    public void captionsKeyAndSubtitlesRowOpenTheSubtitleSettings() throws Exception {
        PlayActivity screen = playStandInsSeries();
        started(screen);
        press(screen, KeyEvent.KEYCODE_CAPTIONS);
        SubDialogFragment settings = waitFor(screen, SubDialogFragment.class);
        assertNotNull(settings);
        settings.getView().findViewById(PlayerIds.pure_play_plus).performClick();
        settings.getView().findViewById(PlayerIds.pure_play_plus).performClick();
        settings.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settings.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(300);
        press(screen, KeyEvent.KEYCODE_CAPTIONS);
        settings = waitFor(screen, SubDialogFragment.class);
        settings.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settings.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        press(screen, KeyEvent.KEYCODE_MEDIA_STOP);
        idle(300);
        press(screen, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        TextView captions = screen.getPlayer().findViewById(PlayerIds.vod_media_player_subtitle_view);
        for (int i = 0; i < 100 && !"Good evening.".equals(captions.getText().toString()); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals("Good evening.", captions.getText().toString());
        assertTrue(screen.getPlayer().getCurrentPosition() >= 2000);

        screen.getPlayer().dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5, 2));
        ListView menu = waitFor(screen, MenuDialogFragment.class).getView()
                .findViewById(PlayerIds.pure_player_media_controler_menu);
        assertEquals("Episodes", menu.getAdapter().getItem(0));
        assertEquals("Subtitles", menu.getAdapter().getItem(1));
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        assertNotNull(waitFor(screen, SubDialogFragment.class));
        assertFalse(screen.isFinishing());
    }

    /** Subtitles switched off and on again in their settings keep their list: the server is not asked again. */
    @Test
    public void subtitlesSwitchedOffAndOnAskTheServerForNoList() throws Exception {
        serve();
        signIn();
        PlayActivity screen = play();
        started(screen);
        press(screen, KeyEvent.KEYCODE_CAPTIONS);
        View toggle = waitFor(screen, SubDialogFragment.class).getView().findViewById(PlayerIds.pure_player_sub_switch);
        idle(1000);
        int asked = requests.get("/api/st/query/v2").get();
        toggle.performClick();
        toggle.performClick();
        idle(1000);
        assertEquals(asked, requests.get("/api/st/query/v2").get());
    }

    /** Episode 2 picked in the guide key's episode list plays, with the source the server names for it. */
    @Test
    public void episodePickedInTheGuideListPlays() throws Exception {
        PlayActivity screen = playStandInsSeries();
        press(screen, KeyEvent.KEYCODE_GUIDE);
        AbsListView episodes = waitFor(screen, EpisodeDialog.class).getView().findViewById(PlayerIds.pure_player_video_list);
        episodes.performItemClick(episodes.getAdapter().getView(1, null, episodes), 1, 1);
        started(nextPlayer(2));
    }

    /** With auto-play on, episode 1 played to its end (a seek near it) goes on to episode 2. */
    @Test
    public void episodeEndPlaysTheNextEpisode() throws Exception {
        VodMediaPlayer video = started(playStandInsSeries());
        video.seekTo((int) video.getDuration() - 2000);
        started(nextPlayer(2));
    }

    /**
     * With the server stand-in: its series' first episode, picked in the detail dialog as the user
     * does, plays in the player the detail starts (the detail closes behind it).
     */
    private PlayActivity playStandInsSeries() throws Exception {
        StandInServer.start();
        signIn();
        // the player starts the next episode from the application the program first met; in this
        // JVM that may be an earlier test's
        ReflectionHelpers.setStaticField(AppContextHolder.class, "application", RuntimeEnvironment.getApplication());
        View dialog = waitForDetail(openDetail("tt9000201")).getView();
        // the seasons are listed last first
        GridView seasons = dialog.findViewById(com.cv.media.meta.R.id.details_key_series)
                .findViewById(com.cv.media.meta.R.id.gv_details_key_grid_season);
        int first = ((Season) seasons.getAdapter().getItem(0)).getSeasonNo() == 1 ? 0 : 1;
        seasons.performItemClick(null, first, first);
        GridView episodes = dialog.findViewById(com.cv.media.meta.R.id.details_key_episode)
                .findViewById(com.cv.media.meta.R.id.gv_details_key_grid_season);
        episodes.performItemClick(null, 0, 0);
        return nextPlayer(1);
    }

    /** The player screen started next, on the given episode; the screen before it is left. */
    private PlayActivity nextPlayer(int episode) throws Exception {
        Intent launched = null;
        for (int i = 0; i < 1000 && launched == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            for (Intent next; launched == null
                    && (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                launched = PlayActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
        }
        assertNotNull("player not started; toast " + ShadowToast.getTextOfLatestToast(), launched);
        if (player != null) {
            player.pause().stop().destroy();
        }
        assertEquals(episode, PlaySourceHelper.getPlayInfoList().get(launched.getIntExtra("PLAY_INDEX", -1)).getEpisode());
        return showPlayer(launched);
    }

    /**
     * Opens the title's detail screen as the home screen does, then starts the player on two
     * local episodes through the play service, as the detail screen does.
     */
    private PlayActivity play() throws Exception {
        Activity host = openDetail("tt0903747");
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
        PlayActivity screen = showPlayer(launched);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse("player closed; toast " + ShadowToast.getTextOfLatestToast(), screen.isFinishing());
        return screen;
    }

    /**
     * The stop key takes the title back to its start, paused; play/pause plays it on, a twentieth
     * of a second a step: the caption of 1 to 2.5 s shows, and is gone once the position passed it.
     */
    private static void captionsFollowThePosition(PlayActivity screen, String caption) throws Exception {
        press(screen, KeyEvent.KEYCODE_MEDIA_STOP);
        idle(300);
        press(screen, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        TextView view = screen.getPlayer().findViewById(PlayerIds.vod_media_player_subtitle_view);
        for (int i = 0; i < 200 && !caption.equals(view.getText().toString()); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals(caption, view.getText().toString());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(screen.getPlayer().getCurrentPosition() >= 1000);
        for (int i = 0; i < 200 && !view.getText().toString().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals("", view.getText().toString());
        assertTrue(screen.getPlayer().getCurrentPosition() >= 2500);
    }

    /** The signed-in, activated account the player plays for. */
    private static void signIn() {
        LoginState.signIn();
        AccountManager.getInstance().setLoggedIn(true);
        AccountManager.getInstance().setUserActivated(true);
    }

    /** The device's compositor gives the player its surface; the title plays. */
    private static VodMediaPlayer started(PlayActivity screen) throws Exception {
        VodMediaPlayer player = screen.getPlayer();
        MediaVideoView video = player.getMediaVideoView();
        for (int i = 0; i < video.getChildCount(); i++) {
            if (video.getChildAt(i) instanceof TextureView) {
                ((TextureView) video.getChildAt(i)).getSurfaceTextureListener().onSurfaceTextureAvailable(null, 1280, 720);
            }
        }
        for (int i = 0; i < 40 && !player.isPlaying(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("not playing; toast " + ShadowToast.getTextOfLatestToast(), player.isPlaying());
        return player;
    }

    /** Opens the title's detail screen as the home screen does. */
    private static Activity openDetail(String imdbId) {
        Bundle args = new Bundle();
        args.putString("IMDB_ID", imdbId);
        args.putBoolean("IS_5188", true);
        ARouter.getInstance().build("/vod/detail").with(args).navigation(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(VodDetailActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** The player screen of the given start; the title's detail dialog that opens with it is closed to reach the controls. */
    private PlayActivity showPlayer(Intent launched) {
        player = Robolectric.buildActivity(PlayActivity.class, launched).setup();
        PlayActivity screen = player.get();
        for (Fragment shown : screen.getSupportFragmentManager().getFragments()) {
            if (shown instanceof HotDetailDialogFragment) {
                ((HotDetailDialogFragment) shown).dismissAllowingStateLoss();
            }
        }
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

    private static void idle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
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
                    : path.equals("/api/st/query/v2") ? subtitleList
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
