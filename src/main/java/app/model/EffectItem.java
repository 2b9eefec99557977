package app.model;

import android.graphics.Bitmap;

/**
 * One row of the effects list: the filter's name and its preview bitmap.
 */
public class EffectItem {
    public String name;
    public Bitmap bitmap;

    public EffectItem(String name, Bitmap bitmap) {
        this.name = name;
        this.bitmap = bitmap;
    }
}
