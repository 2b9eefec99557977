package app.state;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The app's shared state, kept in statics so it outlives every screen. The home screen loads
 * currentBitmap, each tool starts from it, and each tool's Next or download hands its result back
 * in it.
 */
public class SharedImageState {
    public static Bitmap currentBitmap;
    public static Bitmap originalBitmap;
    public static Bitmap thumbnail;
    public static Bitmap defaultBitmap;
    public static boolean hasImage;
    public static Uri imageUri;
    public static String imagePath;
    public static String lastSource;
    public static int imageSize;
    public static String category;

    // Cut out: the erase seek bar starts at 50 (stored doubled) and the offset seek bar at 100
    // (stored tripled in hand-crop mode).
    public static int strokeSize = 100;
    public static int touchOffsetY = 300;

    // Adjust: the progress values start where the reset dialog puts them.
    public static Bitmap workingBitmap;
    public static String selectedAdjustment = "";
    public static String lastAdjustment;
    public static int brightnessProgress = 1000;
    public static int contrastProgress = 1000;
    public static int saturationProgress = 1000;
    public static int smoothnessProgress = 0;
    public static int opacityProgress = 255;
    public static boolean brightnessChanged;
    public static boolean contrastChanged;
    public static boolean saturationChanged;
    public static boolean smoothnessChanged;
    public static boolean opacityChanged;
}
