package app.dialog.actions;

import android.graphics.drawable.Drawable;

public class DrawableUiRunnable implements Runnable {

    public final ForegroundLoadListener listener;
    public final Drawable drawable;

    public DrawableUiRunnable(ForegroundLoadListener listener, Drawable drawable) {
        this.listener = listener;
        this.drawable = drawable;
    }

    // Adds the loaded drawable to the sticker view as a sticker.
    @Override
    public void run() {
        // The sticker is added to host.stickerView, so this must run on the UI thread.
        listener.host.stickerView.addSticker(new sticker.core.model.DrawableSticker(drawable) , 1);
    }
}
