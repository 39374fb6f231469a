package com.cv.media.m.player.play.dialog;

import android.app.Activity;

import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.player.StringResIds;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import core.common.lib.base.net.probe.RouterProbe;

import f.a.m_2;
import f.a.n_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import k.c0;
import k.e0;
import k.z;

/**
 * Default StatusChecks. The server and stream checks are delegated to the activity when it
 * implements CheckSource.
 */
class NetworkProbe implements NetworkStatusDialog.StatusChecks {

    final Activity activity;
    NetworkProbe(Activity activity) {
        this.activity = activity;
    }

    /**
     * Wraps the error so that its message survives. Any failure to deliver, for example after
     * disposal, is swallowed.
     */
    final void notifyError(m_2<NetworkStatusDialog.CheckResult> emitter, final Throwable thr) {
        try {
            emitter.onError(new Exception(thr.getMessage(), thr));
        } catch (Throwable ignored) {
        }
    }

    final void notifyNext(m_2<NetworkStatusDialog.CheckResult> emitter, NetworkStatusDialog.CheckResult checkResult) {
        try {
            emitter.onNext(checkResult);
        } catch (Throwable thr) {
            notifyError(emitter, thr);
        }
    }

    @Override
    public f.a.k_2<NetworkStatusDialog.CheckResult> checkRouter() {
        // Runs synchronously when checkRouter is called, on the caller's thread, not on
        // subscription.
        final boolean ok = RouterProbe.isReachable();
        return f.a.k_2.F(ok ?
                new NetworkStatusDialog.CheckResult(NetworkStatusDialog.CheckStatus.PASSED, "") :
                new NetworkStatusDialog.CheckResult(NetworkStatusDialog.CheckStatus.FAILED,
                        AppContextHolder.getContext().getString(StringResIds.pure_video_view_error_text_router_failed)));
    }

    @Override
    public f.a.k_2<NetworkStatusDialog.CheckResult> checkInternet() {
        return f.a.k_2.j(new n_2<NetworkStatusDialog.CheckResult>() {
            @Override
            public void a(final m_2<NetworkStatusDialog.CheckResult> tEmitter) {
                // Uses a new client per check, with 10-second timeouts, so an unreachable network
                // fails in about 10 s.
                z httpClient = new z.b_2()
                        .n(10000, TimeUnit.MILLISECONDS)
                        .f(10000, TimeUnit.MILLISECONDS)
                        .d();
                c0.a_2 rb = new c0.a_2()
                        .a("User-Agent", "stagefright/1.2 (Linux;Android 4.2.2)")
                        .i("http://www.bing.com");
                FirebasePerfOkHttpClient.enqueue(httpClient.a(rb.b()), new k.f_2() {
                    @Override
                    public void d(k.e_2 call, IOException e) {
                        notifyNext(tEmitter, new NetworkStatusDialog.CheckResult(NetworkStatusDialog.CheckStatus.FAILED,
                                AppContextHolder.getContext().getString(StringResIds.pure_video_view_error_text_connect_internet_failed)));
                        tEmitter.onComplete();
                    }

                    @Override
                    public void c(k.e_2 call, e0 response) {
                        // Any HTTP response, even an error status, counts as internet reachable.
                        // Only an IOException fails the check.
                        notifyNext(tEmitter, new NetworkStatusDialog.CheckResult(NetworkStatusDialog.CheckStatus.PASSED, ""));
                        tEmitter.onComplete();
                        try {
                            response.c().close();
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        });
    }

    @Override
    public f.a.k_2<NetworkStatusDialog.CheckResult> checkServer() {
        return f.a.k_2
                .j(new ServerCheckEmitter(this));
    }

    @Override
    public f.a.k_2<NetworkStatusDialog.CheckResult> checkStreamServer() {
        return f.a.k_2.j(new StreamCheckEmitter(this));
    }
}
