/*
 * Lifecycle callbacks a presenter receives. BasePresenter implements all of them, registering
 * events in onStart, flushing queued events in onResume and detaching in onDestroy.
 */
package com.cv.media.lib.mvx.mvp;

import android.content.Intent;
import android.os.Bundle;

/**
 * Presenter 生命周期接口
 */
public interface PresenterLifecycle {

    void onActivityResult(int requestCode, int resultCode, Intent viewResult) ;
    void onSaveInstanceState(Bundle viewPersist);
    void onRestoreInstanceState(Bundle viewPersist);
    void onCreate() ;
    void onDestroy() ;
    void onPause() ;
    void onResume() ;
    void onStart();
    void onStop();
    void onViewCreated(Bundle inState, Bundle outState);
}
