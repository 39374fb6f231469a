/*
 * Wraps androidx object pools so that acquire builds a new object through a factory whenever the
 * backing pool is empty, and release clears the object through a resetter before handing it back.
 * Objects that implement Poolable also have their state verifier flipped: they are marked not
 * recycled on acquire and recycled on release. simplePool pairs a pooled type with a no-op
 * resetter, while listPool builds ArrayLists and clears them on release.
 */
package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class ObjectPools {
  /**
   * One instance is shared across every generic type through noOpResetter, because a reset that
   * touches nothing needs no per-type copy.
   */
  private static final Resetter<Object> NO_OP_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };

  private static <T extends Poolable> Pools.Pool<T> wrap(Pools.Pool<T> pool,
      Factory<T> factory) {
    return create(pool, factory, ObjectPools.<T>noOpResetter());
  }

  private static <T> Pools.Pool<T> create(Pools.Pool<T> pool, Factory<T> factory,
      Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  private static <T> Resetter<T> noOpResetter() {
    // Casting is safe because reset() is a no-op.
    @SuppressWarnings("unchecked") Resetter<T> result = (Resetter<T>) NO_OP_RESETTER;
    return result;
  }

  @SuppressWarnings("unused")
  public static <T extends Poolable> Pools.Pool<T> simplePool(int size, Factory<T> factory) {
    return wrap(new Pools.SimplePool<T>(size), factory);
  }

  public static <T> Pools.Pool<List<T>> listPool() {
    // Default capacity of 20 lists.
    return listPool(20);
  }

  public static <T> Pools.Pool<List<T>> listPool(int size) {
    return create(new Pools.SimplePool<List<T>>(size), new Factory<List<T>>() {
      @Override
      public List<T> create() {
        return new ArrayList<T>();
      }
    }, new Resetter<List<T>>() {
      @Override
      public void reset(List<T> list) {
        // Clearing on release means an acquired list starts empty, whether it is freshly built or
        // reused.
        list.clear();
      }
    });
  }

  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Factory<T> factory;
    private final Resetter<T> resetter;
    private final Pools.Pool<T> pool;

    FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
      // A null from the backing pool means it is empty, so a new object is built instead of
      // returning null to the caller.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false);
      }
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true);
      }
      // The reset runs before the backing pool decides whether to keep the object; a full
      // SimplePool makes release return false and the cleared object is dropped.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  @SuppressWarnings("WeakerAccess")
  public interface Poolable {
    StateVerifier getVerifier();
  }

  @SuppressWarnings("WeakerAccess")
  public interface Factory<T> {
    T create();
  }

  @SuppressWarnings("WeakerAccess")
  public interface Resetter<T> {
    void reset(T object);
  }
}
