package app.dialog.actions;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.state.SharedImageState;

import com.bumptech.glide.Glide;
import com.galberia.effect.photoeditor.freefilter.Activities.MainActivity;
import com.galberia.effect.photoeditor.freefilter.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Test helper: starts the home screen with a given shared image and drives it. */
public final class Home {
    private Home() {
    }

    /** A w x h image of one colour. */
    public static Bitmap image(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(120, 100, 90));
        return bitmap;
    }

    /** Starts the launcher as the user does, with image (or none) already loaded. */
    public static MainActivity start(Bitmap image) {
        return start(image, image);
    }

    /** Starts the launcher with a shared image and the original it came from. */
    public static MainActivity start(Bitmap image, Bitmap original) {
        Glide.tearDown();
        SharedImageState.currentBitmap = image;
        SharedImageState.originalBitmap = original;
        SharedImageState.hasImage = false;
        SharedImageState.imageUri = null;
        SharedImageState.imagePath = null;
        SharedImageState.selectedAdjustment = "";
        SharedImageState.brightnessProgress = SharedImageState.contrastProgress = SharedImageState.saturationProgress = 1000;
        SharedImageState.smoothnessProgress = 0;
        SharedImageState.opacityProgress = 255;
        SharedImageState.brightnessChanged = SharedImageState.contrastChanged = SharedImageState.saturationChanged = false;
        SharedImageState.smoothnessChanged = SharedImageState.opacityChanged = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the home screen's tool row with this title (its screen opens on the next idle). */
    public static void tapTool(MainActivity activity, String title) {
        RecyclerView tools = activity.findViewById(R.id.rvConstraintTools);
        for (int i = 0; i < tools.getChildCount(); i++) {
            View row = tools.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.txtTool)).getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no tool " + title);
    }

    public static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (background work such as Glide posts to it). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
