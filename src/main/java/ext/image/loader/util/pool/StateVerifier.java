package ext.image.loader.util.pool;

/**
 * Tracks whether a pooled object is in use.
 */
public abstract class StateVerifier {

    /**
     * Set by FactoryPools: true while the object sits in the pool.
     */
    public static final class FlagStateVerifier extends StateVerifier {
        public volatile boolean released;
    }
}
