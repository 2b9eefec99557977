/*
 * Animates a newly loaded drawable into an ImageView by stacking the view's current drawable and
 * the new one in a TransitionDrawable, starting it, and setting it on the view; the duration and
 * cross-fade mode are fixed at construction.
 */
package app.transition;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import ext.image.loader.request.target.ImageViewTarget;
import ext.image.loader.request.target.ViewTarget;

public class CrossFadeTransition implements Transition {

    /**
     * When true, the old layer fades out while the new one fades in; when false, the new layer
     * fades in over an old layer drawn fully opaque.
     */
    public final boolean crossFadeEnabled;
    public final int duration;

    public CrossFadeTransition(int duration, boolean isCrossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = isCrossFadeEnabled;
    }

    @Override
    public boolean transition(Object obj, Transition.ViewAdapter adapter) {
        // obj must be a Drawable and adapter an ImageViewTarget whose view is an ImageView;
        // anything else fails with a ClassCastException.
        Drawable drawable = (Drawable) obj;
        ViewTarget viewAdapter = (ImageViewTarget) adapter;
        Drawable currentDrawable = ((ImageView) viewAdapter.view).getDrawable();

        // Without a current drawable, fade in from a transparent one.
        if (currentDrawable == null) {
            currentDrawable = new ColorDrawable(0);
        }

        TransitionDrawable transitionDrawable =
                new TransitionDrawable(new Drawable[] { currentDrawable, drawable });
        transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
        transitionDrawable.startTransition(duration);
        ((ImageView) viewAdapter.view).setImageDrawable(transitionDrawable);

        // Always true, since every call starts an animation, even when the old layer is the
        // transparent placeholder.
        return true;
    }
}
