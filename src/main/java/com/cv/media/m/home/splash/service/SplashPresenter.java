/*
 * Concrete splash presenter that adds nothing to BaseSplashPresenter and passes the view straight
 * through.
 */
package com.cv.media.m.home.splash.service;

import com.cv.media.m.home.splash.SplashView;

/**
 * 程序进入Splash页面的Presenter
 */
public class SplashPresenter extends BaseSplashPresenter {

    public SplashPresenter(SplashView view) {
        super(view);
    }
}
