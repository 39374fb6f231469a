/*
 * Splash screen routed at /home/splash that drives SplashModel's step machine. initView hooks
 * SplashStepObserver to stepState and SplashImagesObserver to listState, and wires the ad view's
 * skip button to viewModel.nextStep.
 */
package com.cv.mobile.m.home.splash;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cv.media.lib.mvx.mvvm.MVVMBaseActivity;
import com.cv.mobile.m.home.R;
import com.cv.mobile.m.home.databinding.HomeActivitySplashBinding;
import com.cv.mobile.m.home.startup.SplashImagesObserver;
import com.cv.mobile.m.home.startup.SplashStepObserver;

@Route(path = "/home/splash")
public class SplashActivity extends MVVMBaseActivity<SplashModel, HomeActivitySplashBinding> {

    public static final int defaultIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.home_activity_splash;
    }

    @Override
    public int initVariableId() {
        return SplashActivity.defaultIndex;
    }

    @Override
    public void initView() {
        viewModel.stepState.observe(this, new SplashStepObserver(this));
        viewModel.listState.observe(this, new SplashImagesObserver(this));
        // Each skip tap calls nextStep, which moves to step + 1 and runs that step's action at
        // once.
        binding.adView.setOnClickSkip(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.nextStep();
            }
        });
    }
}
