package app.transition;

import com.bumptech.glide.load.DataSource;

/**
 * Picks the transition for each loaded resource from where it came from.
 */
public interface TransitionFactory<R> {
    /**
     * @param dataSource The {@link DataSource} the returned resource was
     *                   loaded from.
     */
    Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
