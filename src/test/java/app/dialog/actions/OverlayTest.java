/*
 * Drives the Overlay tool end to end on a 600 x 720 dp screen. It opens the tool from the home
 * screen, checks the default overlay and transparency, and picks another overlay. It then changes
 * and resets the transparency, closes without changes, and finally reopens the tool and applies
 * the blend. SharedImageState.currentBitmap is the shared state checked throughout: closing must
 * leave it as the same object, while Next must replace it with a bitmap the size of the overlay
 * frame.
 */
package app.dialog.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.state.SharedImageState;

import com.galberia.effect.photoeditor.freefilter.Activities.MainActivity;
import com.galberia.effect.photoeditor.freefilter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h720dp")
public class OverlayTest {

    /**
     * Waits until the overlay fragment is shown and its static photoView holds a drawable, so the
     * asserts that follow never read that view before it has an image.
     */
    private static OverlayFragment openOverlay(MainActivity activity) {
        Home.tapTool(activity, "Overlay");
        Home.waitFor(() -> Home.shown(activity) instanceof OverlayFragment && OverlayFragment.photoView.getDrawable() != null);
        return (OverlayFragment) Home.shown(activity);
    }

    @Test
    public void overlay_chooseBlendResetCloseAndNext() {
        MainActivity activity = Home.start(Home.image(80, 60));
        Bitmap source = SharedImageState.currentBitmap;
        OverlayFragment overlay = openOverlay(activity);
        // The photo sits on top as the very same bitmap object, with the overlay drawn as the
        // view's background.
        assertSame(source, ((BitmapDrawable) OverlayFragment.photoView.getDrawable()).getBitmap());
        assertEquals(R.drawable.overlay_2, shadowOf(OverlayFragment.photoView.getBackground()).getCreatedFromResId());
        // The default image alpha is 180, so the overlay shows through the photo.
        assertEquals(180, OverlayFragment.photoView.getImageAlpha());

        Home.tap(activity, R.id.overlay3);
        assertEquals(R.drawable.new_overlay_8, shadowOf(OverlayFragment.photoView.getBackground()).getCreatedFromResId());
        overlay.alphaSeekBar.setProgress(20);
        // Progress 20 gives alpha 215, which is 255 minus twice the progress.
        assertEquals(255 - 40, OverlayFragment.photoView.getImageAlpha());
        // Reset restores full opacity and puts the seek bar back at 50; both are checked because,
        // by the rule above, progress 50 alone would give 155, not 255.
        Home.tap(activity, R.id.resetAllButton1);
        assertEquals(255, OverlayFragment.photoView.getImageAlpha());
        assertEquals(50, overlay.alphaSeekBar.getProgress());

        Home.tap(activity, R.id.closeButton1);
        assertTrue(Home.shown(activity) instanceof MainFragment);
        // Closing must leave the shared bitmap untouched, as the same object as before.
        assertSame(source, SharedImageState.currentBitmap);

        overlay = openOverlay(activity);
        // Records the frame size before Next, because the blend is expected to match the frame
        // rather than the 80 x 60 source.
        String frame = overlay.frameLayout.getWidth() + "x" + overlay.frameLayout.getHeight();
        overlay.nextButton.performClick();
        Bitmap blend = SharedImageState.currentBitmap;
        assertEquals(frame, blend.getWidth() + "x" + blend.getHeight()); // the image with the overlay behind it
        // Lets posted work run, so the switch back to the main fragment has happened before the
        // check.
        Home.idle();
        assertTrue(Home.shown(activity) instanceof MainFragment);
    }
}
