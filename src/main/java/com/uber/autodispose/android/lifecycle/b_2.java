/*
 * Supplies an AutoDispose lifecycle scope backed by an Android Lifecycle: the observable c emits
 * lifecycle events, and b tells which later event ends a scope begun at a given event. The
 * factories e and g use the default mapping a_5, while f accepts a custom one; requestScope hands
 * this provider to LifecycleScopes to resolve when the scope completes.
 */
package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.lifecycle.CorrespondingEventsFunction;
import com.uber.autodispose.lifecycle.LifecycleEndedException;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;
import com.uber.autodispose.lifecycle.LifecycleScopes;

import io.reactivex.Observable;

public final class b_2 implements LifecycleScopeProvider<Lifecycle.Event> {

  // Maps each lifecycle event to the event that ends its scope.
  private static final CorrespondingEventsFunction<Lifecycle.Event> a_5 = event -> {
    switch (event) {
      case ON_CREATE:
        return Lifecycle.Event.ON_DESTROY;
      case ON_START:
        return Lifecycle.Event.ON_STOP;
      case ON_RESUME:
        return Lifecycle.Event.ON_PAUSE;
      case ON_PAUSE:
        return Lifecycle.Event.ON_STOP;

      // ON_STOP, ON_DESTROY and ON_ANY have no later end event, so starting a scope after them
      // fails with LifecycleEndedException.
      default:
        throw new LifecycleEndedException("Lifecycle has ended! Last event was " + event);
    }
  };

  private final LifecycleEventsObservable c;
  private final CorrespondingEventsFunction<Lifecycle.Event> b;

  private b_2(
      Lifecycle lifecycle, CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents) {
    this.c = new LifecycleEventsObservable(lifecycle);
    this.b = correspondingEvents;
  }

  public static b_2 e(Lifecycle lifecycle) {
    return f(lifecycle, a_5);
  }

  public static b_2 f(
      Lifecycle lifecycle, CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents) {
    return new b_2(lifecycle, correspondingEvents);
  }

  public static b_2 g(LifecycleOwner owner) {
    return e(owner.getLifecycle());
  }

  @Override
  public Observable<Lifecycle.Event> lifecycle() {
    return c;
  }

  @Override
  public CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents() {
    return b;
  }

  @Override
  public io.reactivex.CompletableSource requestScope() {
    return LifecycleScopes.resolveScopeFromLifecycle(this);
  }

  @Override
  public Lifecycle.Event peekLifecycle() {
    // Backfills the observable before reading it so the peeked event reflects the lifecycle's
    // current state even if nothing has been emitted yet.
    c.backfillEvents();
    return c.getValue();
  }
}
