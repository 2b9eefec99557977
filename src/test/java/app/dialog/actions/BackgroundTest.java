/*
 * Robolectric tests of the Background screen, reached from home with a 60x80 image. They cover the
 * three category buttons and their row counts, the first three rows (a gallery pick, a colour
 * picker and a ready-made background), and the sticker tools, download, reset and back. The image
 * appears on the sticker view only after the fragment's static backgroundDrawable is set, so the
 * tests wait for that with Home.waitFor. Drawing is checked through the record that Robolectric's
 * canvas keeps, not through pixels.
 */
package app.dialog.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.state.SharedImageState;

import com.galberia.effect.photoeditor.freefilter.Activities.MainActivity;
import com.galberia.effect.photoeditor.freefilter.R;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Background. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h720dp")
public class BackgroundTest {
    private MainActivity activity;
    private BackgroundChangeFragment background;

    private void openBackground() {
        // backgroundDrawable is static and outlives a test. Clearing it first means the waits
        // below see this run's value rather than one left from an earlier test.
        BackgroundChangeFragment.backgroundDrawable = null;
        activity = Home.start(Home.image(60, 80)); // the screen's snapshot, shrunk to this, fits it
        Home.tapTool(activity, "Background");
        Home.idle();
        background = (BackgroundChangeFragment) Home.shown(activity);
    }

    private void tapRow(int position) {
        // Clicks the row's item view the way a tap would; idle then runs whatever the click
        // posted.
        background.effectStylesRecycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        Home.idle();
    }

    /** What the sticker view draws (Robolectric's record of the canvas): its bitmaps and its texts. */
    private String drawn() {
        // The 600x600 bitmap only gives the view somewhere to draw. The shadow canvas records each
        // bitmap drawn as "Bitmap (w, h)", and each text is added as a "text" line.
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        background.stickerView.draw(canvas);
        StringBuilder texts = new StringBuilder(shadowOf(canvas).getDescription());
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            texts.append("\ntext ").append(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return texts.toString();
    }

    private static File png(Activity activity, String name, int width, int height) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Home.image(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void background_categoriesAndTheirRows() throws Exception {
        openBackground();
        Home.waitFor(() -> BackgroundChangeFragment.backgroundDrawable != null); // the image, as a sticker
        // drawn() is passed as the failure message, so the whole record is shown if the check
        // fails.
        assertTrue(drawn(), drawn().contains("Bitmap (60, 80)"));
        // Popular lists 16 rows at the start; natural then lists 27, historic 19, and popular 16
        // again.
        assertEquals(16, background.backgroundAdapter.getItemCount());
        Home.tap(activity, R.id.background_category_natural);
        assertEquals(27, background.backgroundAdapter.getItemCount());
        Home.tap(activity, R.id.background_category_historic);
        assertEquals(19, background.backgroundAdapter.getItemCount());
        Home.tap(activity, R.id.background_category_popular);
        assertEquals(16, background.backgroundAdapter.getItemCount());

        // Row 2 loads a background image in the background, so the test waits until the view has
        // one.
        tapRow(2);
        Home.waitFor(() -> background.mainImageView.getBackground() != null);

        // selectedColor is static and is set before the picker opens. The picker's positive button
        // then applies it as a ColorDrawable, as the assertion checks.
        BackgroundChangeFragment.selectedColor = Color.GREEN;
        tapRow(1);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.idle();
        assertEquals(Color.GREEN, ((ColorDrawable) background.mainImageView.getBackground()).getColor());

        // Row 0 starts Matisse for a result. The picked file is returned as a list under the
        // selection extra.
        tapRow(0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(png(activity, "background.png", 40, 40)));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_selection", picked));
        // Once the picked file has loaded, the background is no longer the colour drawable set
        // above.
        Home.waitFor(() -> !(background.mainImageView.getBackground() instanceof ColorDrawable));
    }

    @Test
    public void stickers_textAndImage_thenDownloadResetAndBack() throws Exception {
        openBackground();
        Bitmap source = SharedImageState.currentBitmap;
        Home.waitFor(() -> BackgroundChangeFragment.backgroundDrawable != null);
        Home.tap(activity, R.id.cb_btn_sticker);
        ((EditText) background.stickerManager.getDialog().findViewById(R.id.sticker_text)).setText("Hello");
        // The OK button adds the typed text as a sticker, so drawn() then contains "text Hello".
        background.stickerManager.getDialog().findViewById(R.id.sticker_ok).performClick();
        Home.idle();
        assertTrue(drawn(), drawn().contains("text Hello"));

        // The record is taken before the pick, so the wait below can look for exactly one more
        // bitmap draw once the 30x20 sticker appears.
        String drawnBefore = drawn();
        Home.tap(activity, R.id.cb_btn_gallery);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        Uri picked = Uri.fromFile(png(activity, "sticker.png", 30, 20));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Splitting on "Bitmap" yields one piece more than the number of matches, so a count one
        // higher means exactly one more bitmap was drawn.
        Home.waitFor(() -> drawn().split("Bitmap").length == drawnBefore.split("Bitmap").length + 1);

        // Download snapshots the sticker layout, so the new currentBitmap has the layout's width
        // and height.
        String layout = background.stickerBackgroundLayout.getWidth() + "x" + background.stickerBackgroundLayout.getHeight();
        background.downloadButton.performClick();
        assertNotSame(source, SharedImageState.currentBitmap);
        assertEquals(layout, SharedImageState.currentBitmap.getWidth() + "x" + SharedImageState.currentBitmap.getHeight());
        Home.idle();
        assertTrue(Home.shown(activity) instanceof MainFragment);
        Bitmap snapshot = SharedImageState.currentBitmap;

        Home.tapTool(activity, "Background");
        Home.idle();
        BackgroundChangeFragment first = (BackgroundChangeFragment) Home.shown(activity);
        // Reset swaps in a fresh BackgroundChangeFragment rather than going home.
        Home.tap(activity, R.id.cb_toolbar_reset_button);
        assertTrue(Home.shown(activity) instanceof BackgroundChangeFragment);
        assertNotSame(first, Home.shown(activity));
        // Back leaves without saving, so currentBitmap stays the downloaded snapshot.
        Home.tap(activity, R.id.cb_toolbar_back_button);
        assertTrue(Home.shown(activity) instanceof MainFragment);
        assertSame(snapshot, SharedImageState.currentBitmap);
    }
}
