package ext.image.loader.util.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

import java.util.List;

/**
 * Pools that create instances on demand and reset them on release.
 */
public final class FactoryPools {

    public static final Resetter<Object> EMPTY_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(Object object) {
                    // Do nothing.
                }
            };

    /**
     * Returns a new pool of the given size that creates missing instances with the given
     * factory and does not reset released instances.
     *
     * @param factory       The factory to use to create new instances if the pool is empty.
     * @param <T>           The type of object that will be stored in the pool.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pool<T> create(
            int size, Factory<T> factory) {
        // The no-op resetter is cast to T, which holds because it never touches the object.
        return create(new SimplePool<T>(size), factory, (Resetter<T>) (Resetter<?>) EMPTY_RESETTER);
    }

    /**
     * Returns a new pool backed by the given pool, creating missing instances with the given
     * factory and resetting released instances with the given resetter.
     *
     * @param pool       The pool to back this factory pool.
     * @param factory    The factory to use to create new instances if the pool is empty.
     * @param resetter   The resetter to use to reset used instances.
     * @param <T>        The type of object that will be stored in the pool.
     */
    public static <T> Pool<T> create(Pool<T> pool, Factory<T> factory,
                                                            Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    /**
     * Returns a factory pool that stores {@link List} instances.
     */
    public static <T> Pool<List<T>> createListPool() {
        // Backed by a SimplePool of size 20, with a list factory and a list resetter.
        return create(new SimplePool<List<T>>(20),
                new ListFactory(), new ListResetter());
    }

    /**
     * Wraps a backing pool. Acquire falls back to the factory when the pool returns nothing.
     * Release resets the instance before handing it back.
     */
    public static final class FactoryPool<T> implements Pool<T> {
        public final Pool<T> pool;
        public final Resetter<T> resetter;
        public final Factory<T> factory;

        public FactoryPool(Pool<T> pool, Factory<T> factory,
                           Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // A null from the backing pool means it had no idle instance.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", new StringBuilder("Created new ")
                            .append(result.getClass()).toString());
                }
            }
            // A Poolable is marked in use. Its verifier must be a FlagStateVerifier, or the cast
            // throws ClassCastException.
            if (result instanceof Poolable) {
                ((StateVerifier.FlagStateVerifier) ((Poolable) result).getVerifier())
                        .released = false;
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            // The instance is marked released and reset before the backing pool sees it. This
            // happens even when that pool declines to keep it, and the pool's result is returned
            // as is.
            if (instance instanceof Poolable) {
                ((StateVerifier.FlagStateVerifier) ((Poolable) instance).getVerifier())
                        .released = true;
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    /**
     * An interface for objects whose pooled state is tracked by a {@link StateVerifier}.
     */
    public interface Poolable {
        StateVerifier getVerifier();
    }

    /**
     * An interface for resetting objects before they are returned to the pool.
     */
    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Called by acquire only when the backing pool is empty.
     */
    public interface Factory<T> {
        T create();
    }
}
