/*
 * Chooses how a loaded drawable appears: memory-cache hits get the shared no-op transition, and
 * every other source gets a single CrossFadeTransition that the factory creates on first need and
 * then reuses.
 */
package app.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class DrawableTransitionFactory implements TransitionFactory<Drawable> {

    public final boolean crossFadeEnabled;
    public final int duration;
    /**
     * Created lazily by build and shared by all later loads that are not from the memory cache;
     * isFirstResource does not affect the choice.
     */
    public CrossFadeTransition crossFadeTransition;

    public DrawableTransitionFactory(int duration, boolean isCrossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = isCrossFadeEnabled;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        Transition<Drawable> transition;
        // Resources served from the memory cache are shown without animation.
        if (dataSource == DataSource.MEMORY_CACHE) {
            transition = (Transition<Drawable>) NoTransition.noTransition;
        } else {
            if (crossFadeTransition == null) {
                crossFadeTransition =
                        new CrossFadeTransition(
                                duration, crossFadeEnabled);
            }
            transition = crossFadeTransition;
        }
        return transition;
    }
}
