package sticker.core.model;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Stand-in for the sticker view library's sticker (library not served here): something of a
 * fixed size drawn through its own matrix, which the sticker view moves, zooms and flips.
 */
public abstract class Sticker {
    public final Matrix matrix = new Matrix();
    /** Where StickerView first places it (1 the centre, 2 the top centre); -1 once placed. */
    public int position = -1;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker in its own coordinates; the caller has applied the matrix. */
    public abstract void draw(Canvas canvas);
}
