package ext.image.loader.load;

/**
 * Where a loaded resource came from.
 */
public enum LoadSource {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE
}
