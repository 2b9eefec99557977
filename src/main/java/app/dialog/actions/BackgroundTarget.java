package app.dialog.actions;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class BackgroundTarget extends CustomTarget {
    public final BackgroundChangeFragment fragment;

    public BackgroundTarget(BackgroundChangeFragment backgroundChangeFragment) {
        this.fragment = backgroundChangeFragment;
    }

    // Uses the loaded drawable as the background of the main image view.
    @Override
    public void onResourceReady(Object o, Transition transition) {
        Drawable resource = (Drawable) o;
        // Writes to the fragment's mainImageView, which must already hold a view.
        fragment.mainImageView.setBackground(resource);

    }

    @Override
    public void onLoadCleared(Drawable drawable) {

    }

}
