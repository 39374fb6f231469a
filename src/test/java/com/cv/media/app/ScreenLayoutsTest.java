package com.cv.media.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.catchup.view.CatchUpConfig;

import com.cv.media.account.activity.PersonalActivity;
import com.cv.media.account.activity.RechargeActivity;
import com.cv.media.account.activity.SetUpBoxActivity;
import com.cv.media.m.feedback.activity.FeedBackActivity;
import com.cv.media.m.home.home.ui.HomeActivity;
import com.cv.media.m.message.activity.MessageActivity;
import com.cv.media.m.netdisk.ui.acclist.AccountListFragment;
import com.cv.media.m.netdisk.ui.guide.GuideFragment;
import com.cv.media.m.meta.vod.list.ui.activity.SpecialTopicActivity;
import com.cv.media.m.meta.vod.list.ui.activity.GenreVodListActivity;
import com.cv.media.m.meta.vod.list.ui.activity.LibVodListActivity;
import com.cv.media.m.meta.vod.list.ui.activity.VodListActivity;
import com.cv.media.m.meta.vod.search.ui.SearchActivity;
import com.cv.media.m.meta.vod.stars.ui.activity.VodStarsActivity;
import com.cv.media.m.netdisk.ui.root.RootActivity;
import com.cv.media.m.profile.activity.ProfileActivity;
import com.cv.media.m.player.play.ui.PlayActivity;
import com.cv.media.m.settings.activity.SettingsActivity;
import com.cv.media.m.settings.screensaver.ScreenSaverActivity;
import com.cv.media.player.service.PlayServiceImpl;
import com.cv.media.server.model.MetaItem;
import com.cv.media.server.model.PlayInfo;
import com.mm.droid.livetv.catchup.CatchUpUtils;
import com.mm.droid.livetv.catchup.player.CatchUpPlayerActivity;
import com.mm.droid.livetv.live.LiveNewActivity;
import com.mm.droid.livetv.live.LivePlayerActivity;
import com.mm.droid.livetv.load.LiveLoadActivity;
import com.mm.droid.livetv.load.MfcLiveLoadActivity;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The screens inflate their layouts, and their bindings find the views their code reads: the main
 * screens, the account, net disk, profile and settings pages, the live screens and the VOD lists,
 * stars, search and player, each opened with the extras its callers give.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLayoutsTest {
    @Test
    public void mainScreensInflateWithTheViewsTheirCodeFinds() {
        // the home binding reads twelve views; the bottom type row is one of them
        start(HomeActivity.class, R.id.ll_video_type_bottom);
        // the settings menu fragment goes into its container, which must be a view group
        View menu = start(SettingsActivity.class, R.id.fragment_menu);
        assertTrue(menu instanceof ViewGroup && ((ViewGroup) menu).getChildCount() > 0);
        start(SpecialTopicActivity.class, R.id.st_frame);
        start(SetUpBoxActivity.class, R.id.mfc_logo);
        // the message list loads through the message service's proxy as the screen starts
        start(MessageActivity.class, R.id.lv_message_list);
        // the personal pager's first page is the account page, bound to its MeViewModel
        start(PersonalActivity.class, R.id.tv_id);
        // the recharge code fragment and the screen saver's password fragment go into containers
        start(RechargeActivity.class, R.id.tvTitleRecharge);
        start(ScreenSaverActivity.class, R.id.et_input_safe_pwd);
        // the net disk root pages its fragments; feedback adds its fragment to its container
        start(RootActivity.class, R.id.contentViewPage);
        start(FeedBackActivity.class, R.id.fragment_container);
    }

    /** Starts the screen and returns its view with the given id, which must be there. */
    private static View start(Class<? extends Activity> cls, int keyView) {
        return start(cls, null, keyView);
    }

    /** Starts the screen with the intent its callers give (their extras), as above. */
    private static View start(Class<? extends Activity> cls, Intent intent, int keyView) {
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(cls.getSimpleName() + " stays open", screen.isFinishing());
        View view = screen.findViewById(keyView);
        assertNotNull(cls.getSimpleName() + " has " + screen.getResources().getResourceEntryName(keyView), view);
        return view;
    }

    @Test
    public void accountNetdiskProfileSettingsScreens() {
        // the profile screen, opened from the account page with its "id" extra, binds its container
        start(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                .putExtra("id", 0L), R.id.container);
        // the net disk root pages the account list, whose rows bind their buttons, and the guide,
        // which puts its web view into its frame
        FragmentActivity root = (FragmentActivity) start(RootActivity.class, R.id.contentViewPage).getContext();
        int pages = 0;
        for (Fragment page : root.getSupportFragmentManager().getFragments()) {
            if (page instanceof AccountListFragment && ++pages > 0) {
                RecyclerView list = page.getView().findViewById(R.id.rv_items);
                assertNotNull(list.getAdapter().createViewHolder(list, 0).itemView.findViewById(R.id.update));
            } else if (page instanceof GuideFragment && ++pages > 0) {
                ViewGroup frame = (ViewGroup) ((ViewGroup) page.getView()).getChildAt(0);
                assertTrue(frame.getChildAt(0) instanceof WebView);
            }
        }
        assertTrue(pages == 2);
        // the screen saver pages its pictures (the built-in one when the folder is empty)
        start(ScreenSaverActivity.class, R.id.viewpager_pic);
        // the settings menu's help entry opens the web view fragment in the body
        FragmentActivity settings = (FragmentActivity) start(SettingsActivity.class, R.id.fragment_menu).getContext();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("TAG_MENU"))
                .findPreference("help").performClick();
        ShadowLooper.idleMainLooper();
        View web = settings.getSupportFragmentManager().findFragmentByTag("TAG_BODY").getView();
        assertTrue(web instanceof LinearLayout && ((ViewGroup) web).getChildAt(0) instanceof WebView);
    }

    @Test
    public void liveScreensInflateWithTheViewsTheirCodeFinds() {
        // the live player binds its video view and stat line from the shared live layout
        start(LivePlayerActivity.class, R.id.main_videoview);
        // the live TV manager opens the MFC loader with the account's key and activation code
        start(MfcLiveLoadActivity.class, new Intent(RuntimeEnvironment.getApplication(), MfcLiveLoadActivity.class)
                .putExtra("accessKey", "key").putExtra("release_id", "r1").putExtra("app_id", "a1"), R.id.retry_pannel);
        // the loader adds its loading fragment to its root, which must be a view group
        View root = start(LiveLoadActivity.class, R.id.root);
        assertTrue(root instanceof ViewGroup && ((ViewGroup) root).getChildCount() > 0);
        // launch() hands the program over in static fields; the catch-up view finds its player
        CatchUpConfig program = new CatchUpConfig();
        program.setChannelId("1");
        program.setStartTime(System.currentTimeMillis() - 3600000L);
        program.setEndTime(System.currentTimeMillis() - 1800000L);
        CatchUpPlayerActivity.PlayParams.playInfo = program;
        CatchUpPlayerActivity.PlayParams.nextProvider = CatchUpUtils.toPlaybackMapper();
        start(CatchUpPlayerActivity.class, R.id.video_view);
        // without a login the live screen hands over to the loader and closes in onCreate (a device
        // then skips its onResume); its panels look their views up inside the root container
        while (launched() != null) {
        }
        Activity live = Robolectric.buildActivity(LiveNewActivity.class).create().get();
        assertTrue(live.isFinishing());
        assertEquals(LiveLoadActivity.class.getName(), launched().getComponent().getClassName());
        assertNotNull(live.findViewById(R.id.container).findViewById(R.id.program_prompt));
    }

    @Test
    public void catchUpPlayerKeepsItsProgramWhenRecreated() {
        CatchUpConfig program = new CatchUpConfig();
        program.setChannelId("1");
        program.setStartTime(System.currentTimeMillis() - 3600000L);
        program.setEndTime(System.currentTimeMillis() - 1800000L);
        CatchUpPlayerActivity.PlayParams.playInfo = program;
        CatchUpPlayerActivity.PlayParams.nextProvider = CatchUpUtils.toPlaybackMapper();
        ActivityController<CatchUpPlayerActivity> player = Robolectric.buildActivity(CatchUpPlayerActivity.class).setup();
        // the system kills the process in the background and recreates the screen from its saved state
        player.recreate();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(player.get().isFinishing());
    }

    @Test
    public void vodScreensOpenWithTheirCallersExtras() {
        // the list screens get the playlist as their launchers put it; the list versions give the
        // presenter their grid sizes, from which it takes a page size that fills whole rows
        MetaItem playlist = new MetaItem();
        playlist.setMetaId(42L);
        playlist.setTitle("Action");
        VodListActivity.launch(RuntimeEnvironment.getApplication(), "MOVIE_HOME", playlist);
        Activity list = (Activity) start(VodListActivity.class, launched(), R.id.vod_list).getContext();
        GenreVodListActivity.launch(RuntimeEnvironment.getApplication(), "MOVIE_HOME", playlist);
        start(GenreVodListActivity.class, launched(), R.id.vod_genre_list);
        LibVodListActivity.start(RuntimeEnvironment.getApplication(), "MOVIE_HOME", "7");
        start(LibVodListActivity.class, launched(), R.id.left_menu);
        // the stars screen as the list presenter opens it: a person id and a title
        VodStarsActivity.startByExPersonId(list, null, 5L, "Action");
        start(VodStarsActivity.class, launched(), R.id.starts_known_vod_list);
        start(SearchActivity.class, R.id.keyBordView);
        // the play service hands the play list over and starts the player with its index
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PlayInfo clip = new PlayInfo();
        clip.setVideoId(42L);
        clip.setTitle("Clip");
        new PlayServiceImpl().startPlay(caller, null, Collections.singletonList(clip), 0);
        start(PlayActivity.class, launched(), R.id.vod_media_seekbar);
    }

    /** The intent of the screen the code just started. */
    private static Intent launched() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
