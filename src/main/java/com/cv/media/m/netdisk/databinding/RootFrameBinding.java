/*
 * Wraps a bare FrameLayout layout that has no looked-up children.
 */
package com.cv.media.m.netdisk.databinding;

import android.view.View;
import android.widget.FrameLayout;

import java.util.Objects;

public final class RootFrameBinding {
  private final FrameLayout rootView;

  public final FrameLayout root;

  private RootFrameBinding(FrameLayout rootView, FrameLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  public static RootFrameBinding bind(View rootView) {
    // Without this check a null view would pass the cast, because casting null never throws, and
    // would produce a binding with null fields.
    Objects.requireNonNull(rootView, "rootView");

    FrameLayout root = (FrameLayout) rootView;

    return new RootFrameBinding((FrameLayout) rootView, root);
  }
}
