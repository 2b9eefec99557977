/*
 * Robolectric tests of the home screen when it starts with a 100 x 100 test picture in the shared
 * image state. They cover saving through the toolbar's download button, the new-image tool that
 * asks to save before opening a picker, the popup menu's rate, share, more apps and policy items,
 * and the brush editor painting and returning home. Setup waits until the home photo view holds
 * the picture, and teardown clears the static state so the next test starts without an image.
 */
package com.galberia.effect.photoeditor.freefilter;

import static com.galberia.effect.photoeditor.freefilter.UiSteps.drag;
import static app.dialog.actions.Home.idle;
import static app.dialog.actions.Home.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galberia.effect.photoeditor.freefilter.Activities.MainActivity;
import com.galberia.effect.photoeditor.freefilter.ImageEditing.EditImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.dialog.actions.MainFragment;
import app.state.SharedImageState;

/** Brush, Save and the menu, with an image already on the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class SaveMenuBrushTest {
    private MainActivity activity;
    private MainFragment home;

    @Before
    public void start() throws Exception {
        // The static state is set before the activity is built, so the home screen has an image to
        // show; current and original are the same bitmap object.
        SharedImageState.currentBitmap = SharedImageState.originalBitmap = UiSteps.picture(100);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The image can reach the view after setup() returns, so the test waits until the view
        // holds a bitmap drawable at least 100 pixels wide.
        waitFor(() -> {
            Drawable shown = home.mainPhotoView.getDrawable();
            return shown instanceof BitmapDrawable && shown.getIntrinsicWidth() >= 100;
        });
    }

    @After
    public void forget() {
        // SharedImageState is static and outlives the activity, so it must be reset here or the
        // next test would inherit this one's image.
        UiSteps.forgetImage();
    }

    /**
     * Takes the latest dialog and checks its title, so an unexpected dialog fails here rather than
     * at a later click; the dialog is returned for its buttons.
     */
    private static Dialog yesNo(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        return dialog;
    }

    /**
     * listFiles gives null while the Photo Editor folder does not exist yet, which counts as zero
     * saved files.
     */
    private static File[] saved() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Photo Editor").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void downloadAsksThenSavesToPictures() throws Exception {
        // Counting first means the test checks for exactly one new file, whatever the folder
        // already held.
        int before = saved().length;
        activity.findViewById(R.id.toolbar_download_button).performClick();
        Dialog ask = yesNo("Save Image");
        ask.findViewById(R.id.btn_yes).performClick();
        // Yes closes the dialog at once, but the file and toast can come later, hence the waits.
        assertFalse(ask.isShowing());
        waitFor(() -> saved().length == before + 1);
        waitFor(() -> ShadowToast.showedToast("Image saved to gallery"));
    }

    @Test
    public void newImageAsksToSaveFirst() throws Exception {
        int before = saved().length;
        // The first tool in the list is the one that raises the save alert here.
        home.toolsRecyclerView.getChildAt(0).performClick();
        yesNo("Save Image Alert!").findViewById(R.id.btn_yes).performClick();
        waitFor(() -> ShadowToast.showedToast("Image saved to gallery"));
        // Once the toast has shown, the file already exists, so the count is checked directly.
        assertEquals(before + 1, saved().length);
        // After saving, the app asks for a new image with ACTION_GET_CONTENT.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
    }

    @Test
    public void menuRateShareMoreAppsAndPolicy() {
        activity.findViewById(R.id.toolbar_rate_us_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).isShowing());

        // Runs the item's action directly, without tapping inside the popup.
        menu.getMenu().performIdentifierAction(R.id.rate, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.codemybrainsout.ratingdialog.RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        menu.getMenu().performIdentifierAction(R.id.share, 0);
        yesNo("Share App").findViewById(R.id.btn_yes).performClick();
        // The share goes through a chooser; the ACTION_SEND intent sits inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The two arrays pair by index: each item raises a confirm dialog with the matching title,
        // then opens an https page.
        int[] items = {R.id.more, R.id.policy};
        String[] titles = {"More Apps", "Privacy Policy"};
        for (int i = 0; i < items.length; i++) {
            menu.getMenu().performIdentifierAction(items[i], 0);
            yesNo(titles[i]).findViewById(R.id.btn_yes).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its
            // own.
            Intent site = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, site.getAction());
            assertEquals("https", site.getData().getScheme());
        }
    }

    @Test
    public void brushPaintsAndBringsTheImageHome() {
        // Item 7 may lie off screen, so scrolling and idling lay it out; otherwise
        // findViewHolderForAdapterPosition gives null.
        home.toolsRecyclerView.scrollToPosition(7);
        idle();
        home.toolsRecyclerView.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent brush = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), brush.getComponent().getClassName());
        // Robolectric does not launch started activities, so the editor is built from the captured
        // intent.
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, brush).setup().get();
        idle();
        // The 100 x 100 image is shown four times its size, centred: view x 40 to 360 is image x 10 to 90.
        EditImageActivity.BrushView view = editor.brushView;
        // The shown image is 400 pixels tall, so y top + 200 is image row 50.
        float top = (view.getHeight() - 400) / 2f;
        drag(view, 40, top + 200, 360, top + 200);
        editor.findViewById(R.id.brush_done).performClick();
        Bitmap painted = SharedImageState.currentBitmap;
        // Image x 20 is on the stroke and left of the black square (x 30 to 70), so it turns red;
        // row 5 is far above the stroke and stays white.
        assertEquals(Color.RED, painted.getPixel(20, 50));
        assertEquals(Color.WHITE, painted.getPixel(20, 5));
        // Done sends the picture back to MainActivity and finishes the editor.
        assertEquals(MainActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}
