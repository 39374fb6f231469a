/*
 * Builds the handler passed to retryWhen. Each error of the source is paired with an attempt
 * number and becomes either a delayed resubscription or the final error.
 */
package com.cv.media.m.netdisk.util2;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Retry rules for the net disk requests, for use with retryWhen.
 */
public final class RequestHelper {

    private RequestHelper() {
    }

    /**
     * Retries a failed request up to maxRetries times, waiting delaySeconds before each retry.
     * After that the last error is passed on.
     */
    public static Function<Observable<Throwable>, ObservableSource<?>> retryWithDelay(int maxRetries, long delaySeconds) {
        // Attempts are numbered 1 to maxRetries + 1. With maxRetries 3, errors 1 to 3 each wait
        // delaySeconds and then resubscribe, and the fourth error ends the stream. With 0, the
        // first error is passed on at once.
        return errors -> errors
                .zipWith(Observable.range(1, maxRetries + 1), (error, attempt) -> new Object[]{error, attempt})
                .flatMap(pair -> {
                    Throwable error = (Throwable) pair[0];
                    int attempt = (Integer) pair[1];
                    if (attempt > maxRetries) {
                        return Observable.error(error);
                    }
                    // Only the timer's emission matters: it tells retryWhen to resubscribe.
                    return Observable.timer(delaySeconds, TimeUnit.SECONDS);
                });
    }
}
