/*
 * A launcher activity that opens the "/home/splash" route through ARouter and then finishes
 * itself, leaving no screen behind.
 */
package com.cv.mobile.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import com.alibaba.android.arouter.launcher.ARouter;

public class MainActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        (ARouter.getInstance().build("/home/splash")).navigation(this);
        finish();
    }
}
