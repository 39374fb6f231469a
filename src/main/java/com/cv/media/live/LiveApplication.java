/*
 * Registers a scheduled task at application start. The task is tagged with LiveTvManager, and its
 * condition hands live-TV initialisation to a background thread. The release hooks do nothing.
 */
package com.cv.media.live;

import android.app.Application;

import com.cv.media.lib.common_utils.task.SituationTask;
import com.cv.media.lib.common_utils.task.TaskFactory;
import com.cv.media.lib.common_utils.task.TaskScheduler;
import com.cv.media.lib.common_utils.thread.ThreadUtils;
import com.cv.media.lib.mvx.mvp.Releasable;

import java.util.concurrent.Callable;

public class LiveApplication extends Application implements Releasable {
    @Override
    public void onCreate() {
        super.onCreate();
        // The condition returns TRUE as soon as initialisation is queued, not when it finishes.
        // The scheduler therefore sees success at once, and initLiveTv catches and logs its own
        // errors.
        TaskScheduler.getInstance().addTask(((SituationTask) TaskFactory.createSituationTask().setTag(LiveTvManager.class))
                .setCondition(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                LiveTvManager.initLiveTv(LiveApplication.this);
                            }
                        });
                        return Boolean.TRUE;
                    }
                }));
    }

    public void cleanUp() {
    }

    @Override
    public void release() {
    }


}
