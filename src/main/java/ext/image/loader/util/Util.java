package ext.image.loader.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;

import com.bumptech.glide.load.model.Model;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;

public final class Util {

    public static final char[] hexDigits = "0123456789abcdef".toCharArray();
    public static final char[] tempHexChars = new char[64];

    /**
     * Pixel count times bytes per pixel, with a null config counted as ARGB_8888. Example: 100x50
     * in RGB_565 gives 5000 * 2 = 10000 bytes.
     */
    public static int getBitmapByteSize(int width, int height, Bitmap.Config config) {
        int size = width * height;
        switch (config == null ? Bitmap.Config.ARGB_8888 : config) {
            case ALPHA_8:
                size *= 1;
                break;
            case RGB_565:
            case ARGB_4444:
                size *= 2;
                break;
            case RGBA_F16:
                size *= 8;
                break;
            case ARGB_8888:
            default:
                size *= 4;
                break;
        }
        return size;
    }

    public static int hashFloat(float value) {
        // floatToIntBits maps every NaN to the same bits, so all NaNs hash alike.
        return Float.floatToIntBits(value) + 527;
    }

    /**
     * Null equals only null. When the first argument is a Model, its isEquivalentTo decides,
     * whatever the second argument is.
     */
    public static boolean areEqual(Object a, Object b) {
        if (a == null) {
            return b == null;
        } else if (a instanceof Model) {
            return ((Model) a).isEquivalentTo(b);
        } else {
            return a.equals(b);
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first: 0xA7 gives "a7". The shared
     * 64-char buffer takes at most 32 bytes. The lock stops concurrent callers from overwriting
     * each other's digits.
     */
    public static String bytesToHex(byte[] bytes) {
        synchronized (tempHexChars) {
            char[] chars = tempHexChars;
            for (int j = 0; j < bytes.length; j++) {
                // Masking turns the signed byte into 0..255, so the shift carries no sign bits.
                int v = bytes[j] & 0xFF;
                chars[j * 2] = hexDigits[v >>> 4];
                chars[j * 2 + 1] = hexDigits[v & 0x0F];
            }
            return new String(chars);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getBitmapByteSize(Bitmap bitmap) {
        // A recycled bitmap cannot be measured, so this throws instead of returning a size.
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("Cannot obtain size for recycled Bitmap: "
                    + bitmap
                    + "["
                    + bitmap.getWidth()
                    + "x"
                    + bitmap.getHeight()
                    + "] "
                    + bitmap.getConfig());
        }
        // From KitKat the allocation size is used, which counts any extra space of a reused
        // bitmap. On older releases, or if that call throws NullPointerException, the size is
        // height times row stride.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (NullPointerException e) {
                // Fall back to the row-based size below.
            }
        }
        int result = bitmap.getHeight() * bitmap.getRowBytes();
        return result;
    }

    /**
     * Returns the result of a rolling multiplication of the hash code of the given object.
     *
     * <p>If the object is null, uses 0 as the hash code.
     */
    public static int combineHashCodes(Object object, int previousHashCode) {
        // Example: a previous hash of 1 and an object hash of 5 give 1 * 31 + 5 = 36.
        return previousHashCode * 31 + (object != null ? object.hashCode() : 0);
    }

    // Integer.MIN_VALUE is accepted as a special size value.
    public static boolean isValidDimensions(int width, int height) {
        // Zero and every other negative value are rejected.
        return (width > 0 || width == Integer.MIN_VALUE)
                && (height > 0 || height == Integer.MIN_VALUE);
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Throws an {@link IllegalArgumentException} if called on a background thread.
     */
    public static void assertMainThread() {
        if (!isOnMainThread()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }

    public static boolean isOnBackgroundThread() {
        return !isOnMainThread();
    }

    /**
     * Returns a copy of the given Collection with all null elements removed.
     */
    public static <T> List<T> getNonNullElements(Collection<T> elements) {
        // Presized to the input, so the copy never grows the list. An empty input gives an empty
        // list.
        List<T> result = new ArrayList<>(elements.size());
        for (T element : elements) {
            if (element != null) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Creates an {@link ArrayDeque} with the given initial capacity.
     */
    public static <T> Queue<T> newQueue(int size) {
        return new ArrayDeque<>(size);
    }

    public static boolean objectsEqual(Object a, Object b) {
        // Unlike areEqual, this ignores Model and uses plain equals.
        return a == null ? b == null : a.equals(b);
    }
}
