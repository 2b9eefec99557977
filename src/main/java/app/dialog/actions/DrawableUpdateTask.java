/*
 * A Runnable that stores the drawable as BackgroundChangeFragment's static background drawable and
 * then adds it as a new DrawableSticker to the owner's host sticker view.
 */
package app.dialog.actions;

import android.graphics.drawable.Drawable;

public class DrawableUpdateTask implements Runnable {
    public final ViewBackgroundListener owner;
    public final Drawable drawable;

    @Override
    public void run() {
        BackgroundChangeFragment.backgroundDrawable = this.drawable;
        this.owner.host.stickerView.addSticker(new sticker.core.model.DrawableSticker(this.drawable), 1);
    }

    public DrawableUpdateTask(ViewBackgroundListener owner, Drawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }
}
