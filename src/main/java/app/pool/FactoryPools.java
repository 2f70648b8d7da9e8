/*
 * Wraps androidx SynchronizedPool instances so an empty pool makes new objects through a Factory,
 * and each released object goes through a Resetter first. The returned TrackingPool also flips the
 * released flag of any Poolable's PoolItemState, so use-after-release can be caught.
 * createListPool supplies an ArrayList factory and a clearing resetter, while createPool uses a
 * resetter that does nothing.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public abstract class FactoryPools {
    /**
     * Shared do-nothing resetter for pools whose objects carry no state that has to be cleared.
     */
    private static final Resetter noOpResetter = new Resetter() {
        @Override
        public void reset(Object object) {
        }
    };

    private static Pools.Pool withFactory(Pools.Pool pool, Factory factory) {
        return withFactoryAndResetter(pool, factory, defaultResetter());
    }

    private static Pools.Pool withFactoryAndResetter(Pools.Pool pool, Factory factory, Resetter resetter) {
        return new TrackingPool(pool, factory, resetter);
    }

    private static Resetter defaultResetter() {
        return noOpResetter;
    }

    public static Pools.Pool createPool(int maxPoolSize, Factory factory) {
        return withFactory(new Pools.SynchronizedPool(maxPoolSize), factory);
    }

    /**
     * Uses a fixed capacity of 20 lists.
     */
    public static Pools.Pool createDefaultListPool() {
        return createListPool(20);
    }

    /**
     * Released lists are cleared before they go back, so a later acquire always gets an empty
     * list.
     */
    public static Pools.Pool createListPool(int maxPoolSize) {
        return withFactoryAndResetter(new Pools.SynchronizedPool(maxPoolSize), new Factory() {
            @Override
            public List create() {
                return new ArrayList();
            }
        }, new Resetter() {
            @Override
            public void reset(Object object) {
                resetList((List) object);
            }

            public void resetList(List list) {
                list.clear();
            }
        });
    }

    /**
     * Objects implementing this have their state tracker marked on every acquire and release
     * through a TrackingPool.
     */
    public interface Poolable {
        PoolItemState getStateTracker();
    }

  /** A factory class that creates new instances for use in a pool. */
  public interface Factory {

    /** Create a new instance. */
    Object create();
  }

  /** Resets an instance before it is returned to the pool, to allow it to be reused. */
  public interface Resetter {

    /**
     * Resets the instance.
     *
     * @param object The instance to reset.
     */
    void reset(Object object);
  }

    /**
     * acquire and release both handle the released flag, and release resets before handing the
     * object to the delegate.
     */
    private static final class TrackingPool implements Pools.Pool {
        private final Pools.Pool delegate;
        private final Factory factory;
        private final Resetter resetter;

        TrackingPool(Pools.Pool delegate, Factory factory, Resetter resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override // androidx.core.util.Pools.Pool
        public Object acquire() {
            // The delegate returns null when it holds no free instance, and then the factory makes
            // a fresh one.
            Object acquire = this.delegate.acquire();
            if (acquire == null) {
                acquire = this.factory.create();
                // Level 2 is Log.VERBOSE, so object creation is logged only when verbose logging
                // is enabled for this tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + acquire.getClass());
                }
            }
            // Cleared for both reused and newly created objects, so checkNotReleased passes once
            // the object is handed out.
            if (acquire instanceof Poolable) {
                ((Poolable) acquire).getStateTracker().setReleased(false);
            }
            return acquire;
        }

        @Override // androidx.core.util.Pools.Pool
        public boolean release(Object instance) {
            // The object is marked released and reset even if the delegate then declines it.
            // SynchronizedPool returns false when it is full, and the object is then simply not
            // kept.
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateTracker().setReleased(true);
            }
            this.resetter.reset(instance);
            return this.delegate.release(instance);
        }
    }
}
