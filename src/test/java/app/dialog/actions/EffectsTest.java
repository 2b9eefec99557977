/*
 * Robolectric tests of the Effects screen with an 80x60 image. They cover choosing a preset row,
 * refresh and download, the preset switches of ImageFilterTask and FilterTask called directly
 * through doInBackground, and the toast shown when filtering yields no bitmap. A bitmap counts as
 * filtered when its shadow description contains "ColorMatrixColorFilter", the entry Robolectric
 * records when a colour matrix filter is drawn.
 */
package app.dialog.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.image.task.FilterTask;
import app.state.SharedImageState;

import com.galberia.effect.photoeditor.freefilter.Activities.MainActivity;
import com.galberia.effect.photoeditor.freefilter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Effects and its rules: the preset switches of ImageFilterTask and FilterTask, a null result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h720dp")
public class EffectsTest {
    private MainActivity activity;
    private EffectsFragment effects;

    private void openEffects() {
        activity = Home.start(Home.image(80, 60));
        Home.tapTool(activity, "Effects");
        Home.idle();
        effects = (EffectsFragment) Home.shown(activity);
    }

    private static boolean filtered(Drawable drawable) {
        // Only a BitmapDrawable qualifies; its bitmap's record shows whether a colour matrix
        // filter was drawn into it.
        return drawable instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) drawable).getBitmap()).getDescription().contains("ColorMatrixColorFilter");
    }

    @Test
    public void effects_chooseRefreshAndDownload() {
        openEffects();
        Bitmap source = SharedImageState.currentBitmap;
        // There are 17 rows, matching presets 0 to 16 tested below.
        assertEquals(17, effects.recyclerView.getAdapter().getItemCount());
        assertSame(source, ((BitmapDrawable) effects.photoView.getDrawable()).getBitmap());

        // Row 6 filters off the main thread, so the test waits for the result; the progress view
        // is hidden by the time it shows.
        effects.recyclerView.findViewHolderForAdapterPosition(6).itemView.performClick();
        Home.waitFor(() -> filtered(effects.photoView.getDrawable()));
        assertEquals(View.GONE, effects.progressView.getVisibility());

        // Refresh brings back the unfiltered source bitmap itself.
        Home.tap(activity, R.id.toolbar_refresh_button);
        assertSame(source, ((BitmapDrawable) effects.photoView.getDrawable()).getBitmap());

        effects.recyclerView.findViewHolderForAdapterPosition(6).itemView.performClick();
        Home.waitFor(() -> filtered(effects.photoView.getDrawable()));
        Home.tap(activity, R.id.toolbar_download_button);
        assertTrue(Home.shown(activity) instanceof MainFragment);
        assertTrue(shadowOf(SharedImageState.currentBitmap).getDescription().contains("ColorMatrixColorFilter"));
    }

    @Test
    public void presets_filterOneToSixteen_noneAtZero_otherValuesDefault() {
        openEffects();
        Bitmap source = SharedImageState.currentBitmap;
        effects.resizedBitmap = source; // as onEffectSelected sets it
        EffectsFragment.ImageFilterTask full = effects.new ImageFilterTask();
        FilterTask preview = new FilterTask(new ImageView(activity));
        // Preset 0 returns its input unchanged: the source object for the full task, and the
        // preview's own thumbnail for FilterTask.
        assertSame(source, full.doInBackground(0));
        assertSame(preview.thumbnail, preview.doInBackground(new Object[]{0}));
        // Each preset from 1 to 16 draws through a colour matrix. The full task keeps the 80 pixel
        // width, and the preview returns a new thumbnail 150 pixels wide.
        for (int preset = 1; preset <= 16; preset++) {
            Bitmap image = full.doInBackground(preset);
            assertEquals(80, image.getWidth());
            assertTrue(shadowOf(image).getDescription().contains("ColorMatrixColorFilter"));
            Bitmap thumbnail = (Bitmap) preview.doInBackground(new Object[]{preset});
            assertNotSame(preview.thumbnail, thumbnail);
            assertEquals(150, thumbnail.getWidth());
        }
        // 17 falls outside the switch: the full task yields null, while the preview falls back to
        // its thumbnail.
        assertNull(full.doInBackground(17));
        assertSame(preview.thumbnail, preview.doInBackground(new Object[]{17}));
    }

    @Test
    public void nullResult_showsTheToastAndHidesTheProgress() {
        openEffects();
        Drawable before = effects.photoView.getDrawable();
        // With preset 17 the task returns null. The fragment answers with the toast, hides the
        // progress view and leaves the drawable unchanged.
        effects.onEffectSelected(effects.photoView, 17);
        Home.waitFor(() -> "Something gone wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, effects.progressView.getVisibility());
        assertSame(before, effects.photoView.getDrawable());

        // An image known only by its URI: no bitmap to filter, the same toast
        ShadowToast.reset();
        // With no bitmap, only a URI, the same failure path runs even for the valid preset 6.
        SharedImageState.currentBitmap = null;
        SharedImageState.imageUri = Uri.parse("content://media/external/images/media/1");
        effects.onEffectSelected(effects.photoView, 6);
        Home.waitFor(() -> "Something gone wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, effects.progressView.getVisibility());
    }
}
