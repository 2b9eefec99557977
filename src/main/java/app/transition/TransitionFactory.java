package app.transition;

import ext.image.loader.load.LoadSource;

/**
 * Picks the transition for each loaded resource from where it came from.
 */
public interface TransitionFactory<R> {
    /**
     * @param dataSource The {@link LoadSource} the returned resource was
     *                   loaded from.
     */
    Transition<R> build(LoadSource dataSource, boolean isFirstResource);
}
