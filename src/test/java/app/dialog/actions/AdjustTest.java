/*
 * Robolectric tests that reach the Adjust screen from the home screen with an 80x60 image, choose
 * an adjustment, move the seek bar through the fragment's own listener, and then check
 * SharedImageState, the preview bitmap and which bar is visible. Each test starts through
 * Home.start, which resets the progress fields to 1000, 1000, 1000, 0 and 255, so the tests do not
 * depend on their order. AdjustFragment's views are read as static fields, so they refer to the
 * fragment that was shown last.
 */
package app.dialog.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import app.state.SharedImageState;

import com.galberia.effect.photoeditor.freefilter.Activities.MainActivity;
import com.galberia.effect.photoeditor.freefilter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Adjust and its rules: AdjustSeekListener, OK, the reset dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h720dp")
public class AdjustTest {
    private MainActivity activity;
    private AdjustFragment adjust;

    /**
     * Home.idle runs the fragment transaction; without it, Home.shown would still return the home
     * fragment and the cast would fail.
     */
    private void openAdjust() {
        activity = Home.start(Home.image(80, 60));
        Home.tapTool(activity, "Adjust");
        Home.idle();
        adjust = (AdjustFragment) Home.shown(activity);
    }

    /** The user drags the seek bar to progress. */
    private static void slide(int progress) {
        // Calling the listener with fromUser true is what makes this count as a drag. A bare
        // setProgress reaches the listener with fromUser false, and the seek test shows that case
        // is ignored.
        AdjustFragment.seekBar.setProgress(progress);
        shadowOf(AdjustFragment.seekBar).getOnSeekBarChangeListener()
                .onProgressChanged(AdjustFragment.seekBar, progress, true);
    }

    /**
     * Reads the bitmap the preview view holds, so assertSame can tell the source, an edited copy
     * and a restored image apart by identity.
     */
    private static Bitmap shown() {
        return ((BitmapDrawable) AdjustFragment.photoView.getDrawable()).getBitmap();
    }

    @Test
    public void adjust_previewOkNextAndBack() {
        openAdjust();
        Bitmap source = SharedImageState.currentBitmap;
        assertSame(source, shown());
        Home.tap(activity, R.id.brightnessButton);
        assertEquals("Brightness", AdjustFragment.upperText.getText().toString());
        assertEquals(View.VISIBLE, AdjustFragment.bottomBarItem.getVisibility());
        // Brightness opens at the centre value of 1000, the value Home.start stored.
        assertEquals(1000, AdjustFragment.seekBar.getProgress());
        // 1500 is 500 above the centre, so the listener builds a new bitmap; adjust.editedBitmap
        // holds it and the preview shows it.
        slide(1500);
        Bitmap edited = adjust.editedBitmap;
        assertNotSame(source, edited);
        assertSame(edited, shown());
        // OK stores the progress, keeps the edited bitmap as workingBitmap, hides the item bar and
        // shows the main bar. Next then passes workingBitmap on as currentBitmap.
        Home.tap(activity, R.id.okButton);
        assertEquals(1500, SharedImageState.brightnessProgress);
        assertSame(edited, SharedImageState.workingBitmap);
        assertEquals(View.VISIBLE, AdjustFragment.bottomBar.getVisibility());
        assertEquals(View.GONE, AdjustFragment.bottomBarItem.getVisibility());
        Home.tap(activity, R.id.nextButton);
        assertTrue(Home.shown(activity) instanceof MainFragment);
        assertSame(edited, SharedImageState.currentBitmap);

        Home.tapTool(activity, "Adjust"); // back leaves without the preview
        Home.idle();
        Home.tap(activity, R.id.opacityButton);
        // 500 is half of the 1000 centre, a clear move for opacity.
        slide(1000 / 2);
        Home.tap(activity, R.id.backButton);
        assertSame(edited, shown());
        assertEquals(View.GONE, AdjustFragment.bottomBarItem.getVisibility());
        Home.tap(activity, R.id.nextButton); // the preview cancelled with Back is not passed on
        assertSame(edited, SharedImageState.currentBitmap);
        Home.tapTool(activity, "Adjust");
        Home.idle();
        Home.tap(activity, R.id.opacityButton);
        slide(1000 / 2);
        // backButtonMain leaves the Adjust screen entirely, so currentBitmap is still the one
        // accepted earlier with OK and Next.
        Home.tap(activity, R.id.backButtonMain);
        assertTrue(Home.shown(activity) instanceof MainFragment);
        assertSame(edited, SharedImageState.currentBitmap);
    }

    /**
     * Native graphics mode is set so that getPixel returns the colours actually drawn, which the
     * saturation check compares.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void seekListener_appliesOnlyUserMovesAwayFromTheCentreInsideEachWindow() {
        openAdjust();
        Home.tap(activity, R.id.saturationButton);
        Bitmap before = adjust.editedBitmap;
        slide(1000); // the centre
        assertSame(before, adjust.editedBitmap);
        AdjustFragment.seekBar.setProgress(2000); // not from the user
        assertSame(before, adjust.editedBitmap);
        slide(1500); // saturation follows the bar between its ends
        assertNotEquals(before.getPixel(0, 0), adjust.editedBitmap.getPixel(0, 0));

        Home.tap(activity, R.id.backButton);
        Home.tap(activity, R.id.contrastButton);
        before = adjust.editedBitmap;
        slide(325); // contrast (progress / 1000) applies only above 0.326
        assertSame(before, adjust.editedBitmap);
        // 327 / 1000 = 0.327, which is above 0.326, so a new bitmap appears.
        slide(327);
        assertNotSame(before, adjust.editedBitmap);

        Home.tap(activity, R.id.backButton);
        Home.tap(activity, R.id.smootnessButton);
        before = adjust.editedBitmap;
        slide(1600); // smoothness only for offsets strictly between -600 and 600
        // 1600 - 1000 = 600 and 400 - 1000 = -600 are both on the excluded bounds, so neither move
        // changes the bitmap.
        slide(400);
        assertSame(before, adjust.editedBitmap);
        // 1599 gives an offset of 599, inside the window.
        slide(1599);
        assertNotSame(before, adjust.editedBitmap);
        before = adjust.editedBitmap;
        // 401 gives an offset of -599, also inside, so yet another bitmap is made.
        slide(401);
        assertNotSame(before, adjust.editedBitmap);
    }

    @Test
    public void ok_storesEachAdjustmentsProgress() {
        openAdjust();
        // The two arrays pair up by index. Adjustment i gets progress 1100 + i, so each stored
        // value from 1100 to 1104 shows which field that OK wrote.
        int[] buttons = {R.id.brightnessButton, R.id.contrastButton, R.id.saturationButton, R.id.smootnessButton, R.id.opacityButton};
        String[] names = {"brightness", "contrast", "saturation", "smoothness", "opacity"};
        for (int i = 0; i < buttons.length; i++) {
            Home.tap(activity, buttons[i]);
            slide(1100 + i);
            Home.tap(activity, R.id.okButton);
            assertEquals(names[i], SharedImageState.lastAdjustment);
            // After OK the selection is cleared to the empty string, while lastAdjustment keeps
            // the name.
            assertEquals("", SharedImageState.selectedAdjustment);
        }
        assertEquals(1100, SharedImageState.brightnessProgress);
        assertEquals(1101, SharedImageState.contrastProgress);
        assertEquals(1102, SharedImageState.saturationProgress);
        assertEquals(1103, SharedImageState.smoothnessProgress);
        assertEquals(1104, SharedImageState.opacityProgress);
        assertTrue(SharedImageState.brightnessChanged && SharedImageState.contrastChanged
                && SharedImageState.saturationChanged && SharedImageState.smoothnessChanged && SharedImageState.opacityChanged);
        Home.tap(activity, R.id.contrastButton); // a stored value comes back on the bar
        // Reopening contrast puts its stored 1101 on the bar instead of the centre value.
        assertEquals(1101, AdjustFragment.seekBar.getProgress());
    }

    @Test
    public void resetDialog_yesRestoresTheStartValuesAndImage_noKeepsThem() {
        openAdjust();
        Bitmap source = SharedImageState.currentBitmap;
        Home.tap(activity, R.id.contrastButton);
        slide(1500);
        Home.tap(activity, R.id.okButton);
        Home.tap(activity, R.id.resetButton);
        // No closes the dialog and leaves the stored 1500 as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertEquals(1500, SharedImageState.contrastProgress);

        Home.tap(activity, R.id.resetButton);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title_text);
        assertEquals("Reset changes", title.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Yes restores each progress to the start value Home.start set. It also restores the
        // bitmap that was current when the screen opened, as workingBitmap, as the edited bitmap
        // and in the preview.
        assertEquals(1000, SharedImageState.brightnessProgress);
        assertEquals(1000, SharedImageState.contrastProgress);
        assertEquals(1000, SharedImageState.saturationProgress);
        assertEquals(0, SharedImageState.smoothnessProgress);
        assertEquals(255, SharedImageState.opacityProgress);
        assertSame(source, SharedImageState.workingBitmap);
        assertSame(source, adjust.editedBitmap);
        assertSame(source, shown());
        assertEquals(View.GONE, AdjustFragment.bottomBarItem.getVisibility());
    }
}
