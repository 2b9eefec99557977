package ext.image.loader.request.target;

import android.view.View;

/**
 * A load target that is a view.
 */
public class ViewTarget<T extends View> {
    public final T view;

    public ViewTarget(T view) {
        this.view = view;
    }
}
