/*
 * Drives the splash screen as a numbered sequence of steps held in step, publishing the steps that
 * need the screen through stepState and the end state through uiState. goToStep only moves
 * forward, and the automatic steps chain through nextStep until a step waits, such as low storage
 * or the background prepare task. A three-second timer started in onInit and step 6 both call
 * tryRunPending, and whichever arrives second runs the finish task.
 */
package com.cv.mobile.m.home.splash;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;

import androidx.lifecycle.MutableLiveData;

import com.cv.media.lib.common.ad.AdCacheLoadTask;
import com.cv.media.lib.common.ad.AdLoader;
import com.cv.media.lib.common.ad.AdRequestTask;
import com.cv.media.lib.common.ad.AdResponse;
import com.cv.media.lib.common.executor.CommonExecutor;
import com.cv.media.lib.common_utils.utils.storage.StorageUtils;
import com.cv.media.lib.common_utils.viewmodel.BaseViewModel;
import com.cv.media.lib.log.Logger;
import com.cv.mobile.m.home.startup.SplashFinishTask;
import com.cv.mobile.m.home.startup.SplashPrepareTask;

import java.util.List;
import java.util.Objects;

public class SplashModel extends BaseViewModel implements AdLoader.Listener {

    /**
     * Current step, starting at 1; goToStep rejects any lower value, so the sequence never goes
     * back.
     */
    public int step = 1;

    public MutableLiveData<List<String>> listState = new MutableLiveData<>();

    public MutableLiveData<Integer> stepState = new MutableLiveData<>();

    /**
     * Holds the SplashFinishTask queued by the first tryRunPending call, so that the second call
     * can run it.
     */
    public Runnable pendingTask;

    public SplashModel(Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
        // Re-enters the current step, which passes the backward check because it equals step.
        goToStep(step);
    }

    @Override
    public void onInit() {
        AdLoader loader = AdLoader.getInstance();
        loader.handler.post(new AdCacheLoadTask(loader, this));

        // after 3 seconds, run the pending task if one has been queued
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs the finish task only if step 6 has already queued it; otherwise this call
                // queues it for step 6.
                if (tryRunPending()) {
                    uiState.postValue(false);
                }
            }
        }, 3000);
    }

    @Override
    public void onAdLoaded(AdResponse response) {

    }

    /**
     * Synchronized so the timer and step 6 cannot both see null and both queue the task.
     */
    public synchronized boolean tryRunPending() {
        if (pendingTask != null) {
            pendingTask.run();
            return true;
        } else {
            pendingTask = new SplashFinishTask(this);
            return false;
        }
    }

    public void goToStep(int step) {
        if (step < this.step) {
            return;
        }
        this.step = step;
        switch (step) {
            case 1:
                stepState.setValue(1);
                break;
            case 2:
                String tag = StorageUtils.TAG;
                // Free bytes divided twice by 1024 give whole megabytes: 400 shows step 2 and
                // stops here, while 2048 chains on through steps 3 and 4 to step 5.
                int freeSpace = (int) (Environment.getDataDirectory().getFreeSpace() / 1024 / 1024);
                Logger.f(StorageUtils.TAG, "freeSpace : " + freeSpace + "M");
                if (freeSpace < 500) {
                    stepState.setValue(2);
                } else {
                    nextStep();
                }
                break;
            case 3:
                nextStep();
                break;
            case 4:
                AdLoader loader = AdLoader.getInstance();
                Objects.requireNonNull(loader);
                loader.handler.post(new AdRequestTask(loader, this));
                nextStep();
                break;
            case 5:
                // Step 5 does not call nextStep, so step 6 is reached only when goToStep or
                // nextStep is called again from elsewhere.
                CommonExecutor.EXECUTOR.execute(new SplashPrepareTask(this));
                break;
            case 6:
                // If the timer has not fired yet, this call queues the task and posts true
                // instead.
                if (!tryRunPending()) {
                    uiState.postValue(true);
                }
                break;
            default:
                break;
        }
    }

    public void nextStep() {
        goToStep(step + 1);
    }
}
