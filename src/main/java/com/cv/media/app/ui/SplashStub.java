/*
 * Opens /home/splash, a path in the home group that ARouter_Root_m_home maps, then finishes
 * itself.
 */
package com.cv.media.app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Launcher activity: it only forwards to the splash route and closes itself, so it never stays in
 * the back stack. The application registers it as the splash screen of ActivityRoutes and
 * AppLifecycleManager.
 */
public class SplashStub extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing the activity as context lets the router start the target in this task without a
        // new-task flag.
        ARouter.getInstance().build("/home/splash").navigation(this);
        finish();
    }
}
