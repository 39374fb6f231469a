/*
 * Pulls TrailerTasks from a queue one at a time and hands each to a TrailerDownloader. A
 * two-second RxJava interval drives it. A tick does work only when the preloader has started, is
 * idle, has network, and downloads are allowed. The idle flag is cleared before resolve and set
 * again in both callback branches, so at most one task is in flight. start runs only once, and
 * only while StorageChecker reports enough space.
 */
package app.trailer.cache;

import app.trailer.cache.storage.TrailerStorageAdapter;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TrailerPreloader {
    /**
     * This is the initial list capacity only; it does not bound the queue.
     */
    private final int maxQueueSize = 15;

    private boolean started = false;
    private boolean idle = true;
    private boolean networkReady = true;
    private boolean allowed = true;
    private Disposable timer;

    /**
     * Tasks are taken from index 0, so the queue is processed in insertion order.
     */
    private List<TrailerTask> queue = new ArrayList<>(maxQueueSize);

    private final TrailerResolver resolver;

    public TrailerPreloader() {
        resolver = new TrailerDownloader(new TrailerStorageAdapter());
    }

    /**
     * The tick value is ignored; the result depends only on the four flags.
     */
    private boolean canStart(Long aLong) {
        return started && idle && networkReady && allowed;
    }

    private void onTick(Long aLong) {
        processNext();
    }

    private void scheduleTick() {
        // Returns early while a live timer exists, so repeated calls never stack intervals.
        if (timer != null && !timer.isDisposed()) {
            return;
        }

        // interval emits on RxJava's computation scheduler, and the filter runs there. Work that
        // passes the filter moves to the io scheduler, so the blocking resolve never runs on the
        // timer thread. Errors are swallowed.
        timer = Observable.interval(2, TimeUnit.SECONDS)
                .filter(aLong -> canStart(aLong))
                .observeOn(Schedulers.io())
                .subscribe(aLong -> onTick(aLong),
                        throwable -> {

                        });
    }


    /**
     * synchronized keeps two ticks from removing the same task. An empty queue returns without
     * touching idle.
     */
    private synchronized void processNext() {
        if (queue.size() == 0) {
            return;
        }

        TrailerTask task = queue.remove(0);

        idle = false;

        resolver.resolve(task, new DownloadCallback() {
            @Override
            public void onSuccess(String localFilepath) {
                idle = true;
            }

            @Override
            public void onError(Throwable t) {
                idle = true;
            }
        });
    }

    public void setNetworkReady(boolean networkReady) {
        this.networkReady = networkReady;
    }

    public void setDownloadAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    /**
     * When storage is low, started stays false, so a later call can try again.
     */
    public void start() {
        if (started) {
            return;
        }

        if (StorageChecker.hasEnoughStorage()) {
            started = true;
            scheduleTick();
        }
    }
}
