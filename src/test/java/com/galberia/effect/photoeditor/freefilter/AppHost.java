/*
 * Boots a single activity by class name under Robolectric with native graphics, optionally seeding
 * the shared image state first. It then renders the decor view into a bitmap, saves it as a PNG
 * and prints the tree of visible views. start reads the system properties and does the rendering,
 * while print walks the hierarchy recursively with growing indentation.
 */
package com.galberia.effect.photoeditor.freefilter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.actions.MainFragment;
import app.state.SharedImageState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The app's host here: starts one activity under Robolectric (-Dactivity=Testing.CropActivity picks
 * another than the launcher; -Dimage=photo.png loads an image first, as a pick does), writes a PNG of its screen (-Dscreen=...) and prints the visible views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class AppHost {

    @Test
    public void start() throws Exception {
        // The property names a class relative to this test's package, so the default resolves to
        // Activities.MainActivity under the app package; asSubclass throws ClassCastException for
        // a class that is not an Activity.
        String name = System.getProperty("activity", "Activities.MainActivity");
        Class<? extends Activity> type = Class.forName(getClass().getPackage().getName() + "." + name)
                .asSubclass(Activity.class);
        String image = System.getProperty("image");
        // The image is placed in the shared state before the activity is built, so it is already
        // there at creation; decodeFile returns null for an unreadable file, and getWidth then
        // throws.
        if (image != null) {
            SharedImageState.currentBitmap = SharedImageState.originalBitmap = BitmapFactory.decodeFile(image);
            SharedImageState.hasImage = true;
            MainFragment.imageWidth = SharedImageState.currentBitmap.getWidth();
            MainFragment.imageHeight = SharedImageState.currentBitmap.getHeight();
        }
        // setup takes the activity through create, start and resume with a visible window; idling
        // the main looper then runs posted work, so the screen is laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either size
        // is zero.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        String file = System.getProperty("screen", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 changes nothing.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + " shown; screen written to " + file);
        print(root, "");
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped together with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        // getResourceEntryName throws for an id that has no resource entry, such as one generated
        // at runtime, so the raw number is printed instead.
        try {
            id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException generatedId) {
            id = " #" + view.getId();
        }
        System.out.println(indent + view.getClass().getSimpleName() + id);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces, so the indentation shows nesting depth.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
