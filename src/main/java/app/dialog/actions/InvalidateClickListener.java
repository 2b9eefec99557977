/*
 * A click listener that only invalidates the host fragment's sticker view, so it redraws on the
 * next frame.
 */
package app.dialog.actions;

import android.view.View;

public class InvalidateClickListener implements View.OnClickListener {
    public final BackgroundChangeFragment host;

    @Override
    public void onClick(View view) {
        this.host.stickerView.invalidate();
    }

    public InvalidateClickListener(BackgroundChangeFragment host) {
        this.host = host;
    }
}
