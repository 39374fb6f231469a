/*
 * Supplies the four checks the network status dialog runs, each as an Observable of CheckResult.
 * The router and internet checks probe the network directly. The server and stream checks are
 * handed to emitter classes that ask the host activity. Those emitters signal through notifyNext
 * and notifyError, so a throwing subscriber becomes an error signal instead of escaping.
 */
package com.cv.media.m.player.play.dialog;

import android.app.Activity;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.player.StringResIds;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import core.common.lib.base.net.probe.RouterProbe;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import io.reactivex.Observable;
import okhttp3.Call;
import okhttp3.Callback;

class NetworkProbe implements NetworkStatusDialog.StatusChecks {

    /**
     * Host activity, read by the server and stream emitters to see whether it implements
     * CheckSource.
     */
    final Activity activity;
    NetworkProbe(Activity activity) {
        this.activity = activity;
    }

    /**
     * Wraps the cause in a new Exception with the same message; anything onError itself throws is
     * discarded.
     */
    final void notifyError(ObservableEmitter<NetworkStatusDialog.CheckResult> emitter, final Throwable thr) {
        try {
            emitter.onError(new Exception(thr.getMessage(), thr));
        } catch (Throwable ignored) {
        }
    }

    /**
     * If delivery throws, for example from a downstream operator, the throwable is signalled
     * through notifyError.
     */
    final void notifyNext(ObservableEmitter<NetworkStatusDialog.CheckResult> emitter, NetworkStatusDialog.CheckResult checkResult) {
        try {
            emitter.onNext(checkResult);
        } catch (Throwable thr) {
            notifyError(emitter, thr);
        }
    }

    @Override
    public Observable<NetworkStatusDialog.CheckResult> checkRouter() {
        // Runs when checkRouter() is called, not on subscription, since Observable.just takes a
        // ready value.
        final boolean ok = RouterProbe.isReachable();
        return Observable.just(ok ?
                new NetworkStatusDialog.CheckResult(NetworkStatusDialog.CheckStatus.PASSED, "") :
                new NetworkStatusDialog.CheckResult(NetworkStatusDialog.CheckStatus.FAILED,
                        AppContextHolder.getContext().getString(StringResIds.pure_video_view_error_text_router_failed)));
    }

    @Override
    public Observable<NetworkStatusDialog.CheckResult> checkInternet() {
        return Observable.create(new ObservableOnSubscribe<NetworkStatusDialog.CheckResult>() {
            @Override
            public void subscribe(final ObservableEmitter<NetworkStatusDialog.CheckResult> tEmitter) {
                // Each subscription builds its own client with 10 s connect and read timeouts.
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .readTimeout(10000, TimeUnit.MILLISECONDS)
                        .connectTimeout(10000, TimeUnit.MILLISECONDS)
                        .build();
                Request.Builder rb = new Request.Builder()
                        .addHeader("User-Agent", "stagefright/1.2 (Linux;Android 4.2.2)")
                        .url("http://www.bing.com");
                // Enqueued asynchronously, so the callbacks run on the HTTP library's thread. Any
                // HTTP response counts as PASSED whatever its status code, and only a transport
                // failure such as a timeout gives FAILED, delivered as a result rather than as an
                // Observable error.
                FirebasePerfOkHttpClient.enqueue(httpClient.newCall(rb.build()), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        notifyNext(tEmitter, new NetworkStatusDialog.CheckResult(NetworkStatusDialog.CheckStatus.FAILED,
                                AppContextHolder.getContext().getString(StringResIds.pure_video_view_error_text_connect_internet_failed)));
                        tEmitter.onComplete();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        notifyNext(tEmitter, new NetworkStatusDialog.CheckResult(NetworkStatusDialog.CheckStatus.PASSED, ""));
                        tEmitter.onComplete();
                        // The result is already emitted, so a failure while closing the body,
                        // including a null body, is ignored.
                        try {
                            response.body().close();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        });
    }

    @Override
    public Observable<NetworkStatusDialog.CheckResult> checkServer() {
        return Observable
                .create(new ServerCheckEmitter(this));
    }

    @Override
    public Observable<NetworkStatusDialog.CheckResult> checkStreamServer() {
        return Observable.create(new StreamCheckEmitter(this));
    }
}
