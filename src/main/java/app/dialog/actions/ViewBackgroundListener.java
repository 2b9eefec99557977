package app.dialog.actions;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ViewBackgroundListener implements RequestListener {

    public final BackgroundChangeFragment host;

    public ViewBackgroundListener(BackgroundChangeFragment host) {
        this.host = host;
    }

    // Hands the loaded drawable to the UI thread.
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource source, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // The drawable is posted through host.getActivity().runOnUiThread so the view update runs on the UI
        // thread. True is returned once it is posted.
        this.host.getActivity().runOnUiThread( new DrawableUpdateTask(this , drawable));
        return true;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // A failed load only returns false and changes nothing.
        return false;
    }
}
