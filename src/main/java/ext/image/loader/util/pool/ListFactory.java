package ext.image.loader.util.pool;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes empty lists for a list pool.
 */
public class ListFactory<T> implements FactoryPools.Factory<List<T>> {
    @Override
    public List<T> create() {
        return new ArrayList<>();
    }
}
