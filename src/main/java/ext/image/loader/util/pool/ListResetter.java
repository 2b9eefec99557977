package ext.image.loader.util.pool;

import java.util.List;

/**
 * Empties a list before it goes back to the pool.
 */
public class ListResetter<T> implements FactoryPools.Resetter<List<T>> {
    @Override
    public void reset(List<T> list) {
        list.clear();
    }
}
