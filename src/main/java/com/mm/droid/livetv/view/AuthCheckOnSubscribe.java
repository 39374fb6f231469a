package com.mm.droid.livetv.view;

import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.server.ApiClient;

import o.e_2;
import o.k_2;
import o.o.b_2;

/**
 * Maps ping2 into the checker result. Any ping value counts as a pass, and failures become errors
 * carrying the check_auth message.
 */
class AuthCheckOnSubscribe implements e_2.a_2<Boolean> {

  final NetworkStatusChecker checker;

  int messageId;

  AuthCheckOnSubscribe(NetworkStatusChecker checker) {
    this.checker = checker;
    this.messageId = ResourceIds2.check_auth;
  }

  @Override
  public void call(final k_2<? super Boolean> subscriber) {
    ApiClient.getInstance().ping2().Q(new b_2<Boolean>() {
      @Override
      public void call(Boolean aBoolean) {
        checker.emitResult(subscriber, true);
      }
    }, new b_2<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        checker.emitError(subscriber, throwable, messageId);
      }
    });
  }

}
