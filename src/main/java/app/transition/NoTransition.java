/*
 * Supplies a do-nothing transition and a factory that hands it out, each held as one shared static
 * instance; the unchecked casts work for any R because transition never touches its arguments.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;

public class NoTransition<R> implements Transition<R> {

    public static final NoTransition<?> noTransition =
            new NoTransition<Object>();
    public static final TransitionFactory<?> noTransitionFactory =
            new NoTransitionFactory<Object>();

    @Override
    public boolean transition(R current, ViewAdapter adapter) {
        // Returns false to report that no animation ran, and leaves the view as it is.
        return false;
    }

    /**
     * A factory that always returns {@link NoTransition#noTransition}.
     */
    public static class NoTransitionFactory<R> implements TransitionFactory<R> {

        @SuppressWarnings("unchecked")
        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) NoTransition.noTransition;
        }
    }
}
