package ext.image.loader.request.target;

import android.widget.ImageView;

import app.transition.Transition;

/**
 * An ImageView target, handed to transitions as their view adapter.
 */
public class ImageViewTarget extends ViewTarget<ImageView> implements Transition.ViewAdapter {

    public ImageViewTarget(ImageView view) {
        super(view);
    }
}
