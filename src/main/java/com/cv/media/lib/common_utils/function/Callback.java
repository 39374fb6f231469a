/*
 * Adapts a result callback for main-thread delivery: called off the main looper, asMainThread
 * returns a wrapper that posts each result through one shared main-looper Handler to the wrapped
 * callback. On the main thread it returns the callback unchanged.
 */
package com.cv.media.lib.common_utils.function;

import android.os.Handler;
import android.os.Looper;

public abstract class Callback<T>
{
  Callback<T> next;

  public abstract void onResult(T info);

  private static Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

  public Callback()
  {
    super();
  }

  private Callback(Callback<T> next)
  {
    this.next = next;
  }

  public Callback<T> asMainThread()
  {
    if (Looper.myLooper() == Looper.getMainLooper())
    {
      return this;
    }
    else
    {
      return new Callback<T>(this)
      {
        @Override
        public void onResult(final T result)
        {
          MAIN_HANDLER.post(new Runnable()
          {
            @Override
            public void run()
            {
              if (next != null)
              {
                next.onResult(result);
                // Cleared after use, so only the first posted result reaches the wrapped callback.
                next = null;
              }
            }
          });
        }
      };
    }
  }
}
