package d.m.a;

import android.graphics.drawable.Drawable;

import com.shashi.mysticker.StickerView;

/**
 * Stand-in for the sticker view library's icon (library not served here): a drawable shown at one
 * corner of the selected sticker (0 top left, 1 top right, 2 bottom left, 3 bottom right) whose
 * event p acts on that sticker when the icon is touched.
 */
public class a_2 {
    public final Drawable drawable;
    public final int corner;
    public StickerView.IconEvent p;
    /** Centre of the icon as last drawn, for touch tests. */
    public float x, y;

    public a_2(Drawable drawable, int corner) {
        this.drawable = drawable;
        this.corner = corner;
    }
}
