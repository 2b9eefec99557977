package com.shashi.mysticker;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the sticker view library's icon (library not served here): a drawable shown at one
 * corner of the selected sticker (0 top left, 1 top right, 2 bottom left, 3 bottom right) whose
 * event iconEvent acts on that sticker when the icon is touched.
 */
public class BitmapStickerIcon {
    public final Drawable drawable;
    public final int corner;
    public StickerView.IconEvent iconEvent;
    /** Centre of the icon as last drawn, for touch tests. */
    public float x, y;

    public BitmapStickerIcon(Drawable drawable, int corner) {
        this.drawable = drawable;
        this.corner = corner;
    }
}
