package com.cv.media.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cv.media.account.activity.PersonalActivity;
import com.cv.media.account.activity.RechargeActivity;
import com.cv.media.account.activity.SetUpBoxActivity;
import com.cv.media.m.feedback.activity.FeedBackActivity;
import com.cv.media.m.home.home.ui.HomeActivity;
import com.cv.media.m.message.activity.MessageActivity;
import com.cv.media.m.meta.vod.list.ui.activity.SpecialTopicActivity;
import com.cv.media.m.netdisk.ui.root.RootActivity;
import com.cv.media.m.settings.activity.SettingsActivity;
import com.cv.media.m.settings.screensaver.ScreenSaverActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screens that open without extras inflate their layouts, and their bindings find the
 * views their code reads: home, settings, a VOD list, the account setup screen and the messages.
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
        Activity screen = Robolectric.buildActivity(cls).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(cls.getSimpleName() + " stays open", screen.isFinishing());
        View view = screen.findViewById(keyView);
        assertNotNull(cls.getSimpleName() + " has " + screen.getResources().getResourceEntryName(keyView), view);
        return view;
    }
}
