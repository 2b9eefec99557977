/*
 * A sticker listener that holds its fragment; it adds no methods or behaviour here.
 */
package app.dialog.actions;

import com.shashi.mysticker.StickerView;

public class StickerCallback implements StickerView.StickerListener {
    public final BackgroundChangeFragment owner;

    public StickerCallback(BackgroundChangeFragment owner) {
        this.owner = owner;
    }
}
