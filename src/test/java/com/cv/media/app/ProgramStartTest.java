package com.cv.media.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The start, with Robolectric as the host: the manifest's application is created, the launcher
 * activity started, and each activity that the program starts in turn is created and resumed.
 * The servers the code names are answered by the stand-in (stubs/standin). The screens that
 * open are printed; this is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStartTest {
    @Test
    public void launcherLeadsToTheSplashScreenAndOn() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // the user grants the storage permissions the splash screen asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's data partition, which the splash screen checks for free space (the host
        // has no /data, which would read as full)
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA",
                RuntimeEnvironment.getTempDirectory().create("data").toFile());
        List<String> opened = new ArrayList<>();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // fake time: each screen gets up to a minute to move on
        for (int idle = 0; idle < 60 && opened.size() < 5; idle++) {
            if (next != null && next.getComponent() == null) {
                System.out.println("intent for another app: " + next.getAction());
            } else if (next != null) {
                opened.add(start(next).getClass().getName());
                System.out.println("screen opened: " + opened.get(opened.size() - 1));
                idle = 0;
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("screens: " + opened);
        assertEquals("com.cv.media.app.ui.SplashStub", opened.get(0));
        assertEquals("com.cv.media.m.home.splash.ui.SplashActivity", opened.get(1));
        // offline, the silent login fails and the flow gives the box set-up screen
        assertTrue("the splash screen leads on", opened.size() > 2);
        assertEquals("com.cv.media.account.activity.SetUpBoxActivity", opened.get(2));
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
