package app.dialog.actions;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class BackgroundTarget extends CustomTarget {

    public BackgroundTarget(BackgroundChangeFragment backgroundChangeFragment) {

    }

    // Uses the loaded drawable as the background of the main image view.
    @Override
    public void onResourceReady(Object o, Transition transition) {
        Drawable resource = (Drawable) o;
        // Writes to the static BackgroundChangeFragment.mainImageView, which must already hold a
        // view.
        BackgroundChangeFragment.mainImageView.setBackground(resource);

    }

    @Override
    public void onLoadCleared(Drawable drawable) {

    }

}
