package bitmap.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Stand-in for the bitmap filter helper of the photo library (not served here): each filter draws
 * the bitmap through a ColorMatrix into a new bitmap and leaves the source as it was.
 */
public final class BitmapFilters {

    /** Brightness: adds the offset (e.g. -100 to 100) to red, green and blue. */
    public static Bitmap brightness(Bitmap src, int offset) {
        return apply(src, new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0}));
    }

    /** Hue: turns the colours round the grey axis by the given degrees, keeping luminance. */
    public static Bitmap hue(Bitmap src, float degrees) {
        float cos = (float) Math.cos(Math.toRadians(degrees));
        float sin = (float) Math.sin(Math.toRadians(degrees));
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return apply(src, new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
                lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
                lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Contrast: scales each channel about the middle grey; 1 leaves the image as it is. */
    public static Bitmap contrast(Bitmap src, float contrast) {
        float shift = 128 * (1 - contrast);
        return apply(src, new ColorMatrix(new float[]{
                contrast, 0, 0, 0, shift,
                0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift,
                0, 0, 0, 1, 0}));
    }

    /** Saturation: the value is added to the normal saturation, so 0 keeps it and -1 gives grey. */
    public static Bitmap saturation(Bitmap src, float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(1 + value);
        return apply(src, matrix);
    }

    private static Bitmap apply(Bitmap src, ColorMatrix matrix) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(src, 0, 0, paint);
        return result;
    }
}
