package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import d.n.a.r.d_2;
import d.n.a.r.e_2;
import d.n.a.r.g_2;
import d.n.a.r.h_2;

import f.a.k_2;

/**
 * Builds on LifecycleEventsObservable and a table that gives, for each event, the event that ends
 * its scope.
 */
public final class b_2 implements g_2<Lifecycle.Event> {

  // Maps each lifecycle event to the event that ends its scope.
  private static final d_2<Lifecycle.Event> a_5 = event -> {
    switch (event) {
      case ON_CREATE:
        return Lifecycle.Event.ON_DESTROY;
      case ON_START:
        return Lifecycle.Event.ON_STOP;
      case ON_RESUME:
        return Lifecycle.Event.ON_PAUSE;
      // A pause is ended by the stop that follows it, not by a resume.
      case ON_PAUSE:
        return Lifecycle.Event.ON_STOP;

      // ON_STOP, ON_DESTROY and ON_ANY have no later end event, so looking one up throws with that
      // event in the message.
      default:
        throw new e_2("Lifecycle has ended! Last event was " + event);
    }
  };

  private final LifecycleEventsObservable c;
  private final d_2<Lifecycle.Event> b;

  private b_2(
      Lifecycle lifecycle, d_2<Lifecycle.Event> correspondingEvents) {
    this.c = new LifecycleEventsObservable(lifecycle);
    this.b = correspondingEvents;
  }

  public static b_2 e(Lifecycle lifecycle) {
    return f(lifecycle, a_5);
  }

  /**
   * Lets a caller supply its own end-event table instead of the default.
   */
  public static b_2 f(
      Lifecycle lifecycle, d_2<Lifecycle.Event> correspondingEvents) {
    return new b_2(lifecycle, correspondingEvents);
  }

  public static b_2 g(LifecycleOwner owner) {
    return e(owner.getLifecycle());
  }

  @Override
  public k_2<Lifecycle.Event> b() {
    return c;
  }

  @Override
  public d_2<Lifecycle.Event> c() {
    return b;
  }

  @Override
  public f.a.d_2 d() {
    return h_2.c(this);
  }

  @Override
  public Lifecycle.Event a() {
    c.q0();
    return c.r0();
  }
}
