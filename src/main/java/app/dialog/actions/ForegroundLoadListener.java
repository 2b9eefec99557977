package app.dialog.actions;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ForegroundLoadListener implements RequestListener {

    public final BackgroundChangeFragment host;

    public ForegroundLoadListener(BackgroundChangeFragment host) {
        this.host = host;
    }

    // Hands the loaded drawable to the UI thread to be added as a sticker.
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource source, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // The drawable is posted through host.getActivity().runOnUiThread, because adding a sticker touches
        // views. True is returned after posting.
        host.getActivity().runOnUiThread( new DrawableUiRunnable(this , drawable));
        return true;
    }



    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // A failed load only returns false.
        return false;
    }
}
