package com.mm.droid.livetv.view;

import android.content.Context;

import com.mm.droid.livetv.exception.AppRuntimeException;
import com.mm.droid.livetv.util.NetworkUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import o.e_2;
import o.k_2;

final class NetworkStatusChecker implements NetworkStatusDialogFragment.NetworkChecker {

  final Context context;

  NetworkStatusChecker(Context context) {
    this.context = context;
  }

  /**
   * AppRuntimeException is passed through unchanged so the dialog can treat it as a business
   * error. Other errors are wrapped with a localized message.
   */
  final void emitError(k_2<? super Boolean> subscriber, Throwable t, int messageId) {
    try {
      if (t instanceof AppRuntimeException) {
        subscriber.onError(t);
      } else {
        subscriber.onError(new Exception(context.getString(messageId), t));
      }
    } catch (Throwable tt) {
      // ignore
    }
  }

  final void emitResult(k_2<? super Boolean> subscriber, boolean result) {
    try {
      subscriber.onNext(Boolean.valueOf(result));
    } catch (Throwable t) {
      // ignore
    }
  }

  /**
   * Checks only local connectivity, synchronously at the time the method is called.
   */
  @Override
  public e_2<Boolean> checkBoxToHub() {
    return e_2.t(NetworkUtils.isConnected(context));
  }

  @Override
  public e_2<Boolean> checkInternet() {
    // Emits false on an IO failure and true on any HTTP response, including error status codes; it
    // never completes.
    return e_2.c(new e_2.a_2<Boolean>() {

      @Override
      public void call(final k_2<? super Boolean> subscriber) {
        subscriber.d();
        k.z.b_2 builder = new k.z.b_2();
        // 10-second limits on the request, with a fixed User-Agent header.
        builder.n(10000L, TimeUnit.MILLISECONDS)
            .f(10000L, TimeUnit.MILLISECONDS).d()
            .a(new k.c0.a_2().a("User-Agent", "stagefright/1.2 (Linux;Android 4.2.2)")
                .i("http://www.bing.com").b())
            .G(new k.f_2() {

              @Override
              public void d(k.e_2 call, IOException e) {
                emitResult(subscriber, false);
              }

              @Override
              public void c(k.e_2 call, k.e0 response) {
                emitResult(subscriber, true);
              }
            });
      }
    });
  }

  @Override
  public e_2<Boolean> checkServer() {
    return e_2.c(new AuthCheckOnSubscribe(this));
  }
}
