package com.mm.droid.livetv.view;

import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.server.ApiClient;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;


/**
 * Maps ping into the checker result. Any ping value counts as a pass, and failures become errors
 * carrying the check_auth message.
 */
class AuthCheckOnSubscribe implements Observable.OnSubscribe<Boolean> {

  final NetworkStatusChecker checker;

  int messageId;

  AuthCheckOnSubscribe(NetworkStatusChecker checker) {
    this.checker = checker;
    this.messageId = ResourceIds2.check_auth;
  }

  @Override
  public void call(final Subscriber<? super Boolean> subscriber) {
    ApiClient.getInstance().ping().subscribe(new Action1<Boolean>() {
      @Override
      public void call(Boolean aBoolean) {
        checker.emitResult(subscriber, true);
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        checker.emitError(subscriber, throwable, messageId);
      }
    });
  }

}
