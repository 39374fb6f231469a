/*
 * Supplies the three network probes the diagnostic dialog runs in sequence: a local connectivity
 * query, an HTTP request to an outside site, and the server ping through AuthCheckOnSubscribe.
 * Each probe emits one Boolean. emitResult and emitError are shared helpers that deliver a value
 * or an error to the subscriber and swallow anything the subscriber throws.
 */
package com.mm.droid.livetv.view;

import android.content.Context;

import com.mm.droid.livetv.exception.AppRuntimeException;
import com.mm.droid.livetv.util.NetworkUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.Subscriber;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.Callback;


final class NetworkStatusChecker implements NetworkStatusDialogFragment.NetworkChecker {

  final Context context;

  NetworkStatusChecker(Context context) {
    this.context = context;
  }

  /**
   * AppRuntimeException passes through unchanged so the dialog can tell it apart. Any other
   * throwable is wrapped in an Exception whose message is the string resource messageId, with the
   * original kept as cause.
   */
  final void emitError(Subscriber<? super Boolean> subscriber, Throwable t, int messageId) {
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

  final void emitResult(Subscriber<? super Boolean> subscriber, boolean result) {
    try {
      subscriber.onNext(Boolean.valueOf(result));
    } catch (Throwable t) {
      // ignore
    }
  }

  @Override
  public Observable<Boolean> checkBoxToHub() {
    // isConnected is read when this method is called, which the dialog does once per run inside
    // concatMap.
    return Observable.just(NetworkUtils.isConnected(context));
  }

  @Override
  public Observable<Boolean> checkInternet() {
    return Observable.create(new Observable.OnSubscribe<Boolean>() {

      @Override
      public void call(final Subscriber<? super Boolean> subscriber) {
        subscriber.onStart();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS)
            .connectTimeout(10000L, TimeUnit.MILLISECONDS).build()
            .newCall(new Request.Builder().addHeader("User-Agent", "stagefright/1.2 (Linux;Android 4.2.2)")
                .url("http://www.bing.com").build())
            .enqueue(new Callback() {

              @Override
              public void onFailure(Call call, IOException e) {
                emitResult(subscriber, false);
              }

              // Any response counts as reachable, whatever its HTTP status. Only an IOException
              // reported to onFailure, such as a ten-second timeout, yields false.
              @Override
              public void onResponse(Call call, Response response) {
                emitResult(subscriber, true);
              }
            });
      }
    });
  }

  @Override
  public Observable<Boolean> checkServer() {
    return Observable.create(new AuthCheckOnSubscribe(this));
  }
}
