package app.transition;

/**
 * Shows a loaded resource in a target view, with or without animation.
 */
public interface Transition<R> {
    /**
     * Shows the given R in the view wrapped by the given {@link ViewAdapter}.
     *
     * @param current The R that was loaded.
     * @param adapter A wrapper for the target view.
     * @return {@code true} if an animation occurred, and {@code false} if no animation occurred.
     */
    boolean transition(R current, ViewAdapter adapter);

    /**
     * Wrapper for the target view. It declares no methods.
     */
    interface ViewAdapter {
    }
}
