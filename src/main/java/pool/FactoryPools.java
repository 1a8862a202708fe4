/*
 * Wraps an androidx SynchronizedPool so that a miss creates a new object through a Factory and
 * every release runs a Resetter first. Objects that implement Poolable also have their pool
 * state's recycled flag set on release and cleared on acquire.
 */
package pool;

import android.util.Log;

import androidx.core.util.Pools;

public final class FactoryPools {

  public interface Poolable {
    StateTracker.PoolState getPoolState();
  }

  public interface Factory<T> {

    T create();
  }

  public interface Resetter<T> {

    void reset(T object);
  }

  public static final Resetter<Object> noOpResetter =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };

  public static final class FactoryPool<T> implements Pools.Pool<T> {

    public final Factory<T> factory;
    public final Resetter<T> resetter;
    public final Pools.SynchronizedPool pool;

    public FactoryPool(
        Pools.SynchronizedPool pool,
        Factory<T> factory,
        Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public boolean release(T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getPoolState().recycled = true;
      }
      // The flag and the reset happen before the pool is asked, so they apply even when the pool
      // is full and release returns false.
      resetter.reset(instance);
      return pool.release(instance);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T acquire() {
      // The pool is raw-typed, which is why this cast is unchecked.
      T result = (T) pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result).getPoolState().recycled = false;
      }
      return result;
    }
  }

  @SuppressWarnings("unchecked")
  public static <T> FactoryPool<T> createPool(int size, Factory<T> factory) {
    // size is the most objects the pool keeps. The no-op resetter never touches its argument, so
    // casting it to any Resetter<T> works.
    return new FactoryPool<>(new Pools.SynchronizedPool<>(size), factory, (Resetter<T>) noOpResetter);
  }
}
