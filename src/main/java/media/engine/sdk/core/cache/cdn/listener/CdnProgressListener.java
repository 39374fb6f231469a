/*
 * Each callback receives only the task, so a listener reads progress, speed and size from the
 * CdnTask itself.
 */
package media.engine.sdk.core.cache.cdn.listener;

import media.engine.sdk.core.cache.cdn.model.CdnTask;

/**
 * The state changes and progress of a CDN task.
 */
public interface CdnProgressListener {
    void onStart(CdnTask cdnTask);

    void onPause(CdnTask cdnTask);

    void onResume(CdnTask cdnTask);

    void onStop(CdnTask cdnTask);

    void onError(CdnTask cdnTask);

    void onFinish(CdnTask cdnTask);

    void onRetry(CdnTask cdnTask);

    void onCancel(CdnTask cdnTask);

    void onQueue(CdnTask cdnTask);

    void onIdle(CdnTask cdnTask);

    void onProgress(CdnTask cdnTask);
}
