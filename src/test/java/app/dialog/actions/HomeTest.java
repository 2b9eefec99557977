/*
 * Robolectric tests of the home screen and its tool row. They cover the empty start with its
 * placeholder and eight tool titles, picking an image from the gallery or the camera, closing it,
 * the tools refusing to open without an image, rotate, how a shown image shrinks to the original's
 * size, which screen each tool opens, and the save dialog. Every test starts through Home.start,
 * which resets SharedImageState, so the shared static image and progress fields do not carry over
 * between tests.
 */
package app.dialog.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import app.state.SharedImageState;

import com.galberia.effect.photoeditor.freefilter.Activities.CutOutActivity;
import com.galberia.effect.photoeditor.freefilter.Activities.MainActivity;
import com.galberia.effect.photoeditor.freefilter.ImageEditing.EditImageActivity;
import com.galberia.effect.photoeditor.freefilter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Start, pick, no image and rotate, and the home screen's rules (MainFragment, ToolsAdapter). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h720dp")
public class HomeTest {

    @Test
    public void start_showsPlaceholderToolbarAndTheEightTools() {
        // Home.start(null) loads no image: the placeholder is visible, the photo view is hidden,
        // and rate-us shows in place of download and close.
        MainFragment home = (MainFragment) Home.shown(Home.start(null));
        assertEquals(View.VISIBLE, home.onlyShowImageView.getVisibility());
        assertEquals(R.drawable.choose_image, shadowOf(home.onlyShowImageView.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, home.mainPhotoView.getVisibility());
        assertEquals(View.VISIBLE, home.rateUsButton.getVisibility());
        assertEquals(View.GONE, home.downloadButton.getVisibility());
        assertEquals(View.GONE, home.closeButton.getVisibility());
        List<String> titles = new ArrayList<>();
        // Only rows the RecyclerView has laid out are children, so the titles come from rows
        // actually bound on this 600x720 dp screen.
        for (int i = 0; i < home.toolsRecyclerView.getChildCount(); i++) {
            titles.add(((TextView) home.toolsRecyclerView.getChildAt(i).findViewById(R.id.txtTool)).getText().toString());
        }
        assertEquals(Arrays.asList("New Image", "Rotate", "Cut Out", "Background", "Overlay", "Effects", "Adjust", "Brush"), titles);
    }

    @Test
    public void placeholderTap_galleryPick_showsTheImage() throws Exception {
        MainActivity activity = Home.start(null);
        MainFragment home = (MainFragment) Home.shown(activity);
        // Tapping the placeholder opens the chooser dialog. Choosing the gallery closes it and
        // starts ACTION_GET_CONTENT for a result.
        home.imageSelectLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pick_image_gallery).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A real 40x30 PNG is written so that the result handler has a file it can decode.
        File file = png(new File(activity.getCacheDir(), "picked.png"), 40, 30);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertShown(home, 40, 30);
        // The picked path is kept in imagePath, and the image is inserted into the media store as
        // image/png, as the first recorded insert shows.
        assertEquals(file.getPath(), SharedImageState.imagePath);
        assertEquals("image/png", shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));

        // Close forgets the image: the placeholder is back and the tools ask for an image again
        Home.tap(activity, R.id.toolbar_close_button);
        // With hasImage false, the tools refuse to open, as the Effects tap below shows.
        assertFalse(SharedImageState.hasImage);
        assertEquals(View.VISIBLE, home.onlyShowImageView.getVisibility());
        assertEquals(View.GONE, home.mainPhotoView.getVisibility());
        assertEquals(View.GONE, home.closeButton.getVisibility());
        assertEquals(View.GONE, home.downloadButton.getVisibility());
        Home.tapTool(activity, "Effects");
        Home.idle();
        assertEquals("Please select an image first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newImageTool_cameraPick_showsThePhoto() throws Exception {
        MainActivity activity = Home.start(null);
        // Registers a camera app so that ACTION_IMAGE_CAPTURE resolves to an activity on the
        // shadow package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        MainFragment home = (MainFragment) Home.shown(activity);
        Home.tapTool(activity, "New Image");
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_image_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The output URI belongs to this provider authority; the photo itself is read back from
        // cameraImagePath.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.galberia.effect.photoeditor.provider", output.getAuthority());

        png(new File(home.cameraImagePath), 30, 50); // the camera writes its photo there
        // The result data is null: the photo comes from the file, not from the returned intent.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertShown(home, 30, 50);
    }

    @Test
    public void toolsWithoutImage_showTheMessageAndStayHome() {
        MainActivity activity = Home.start(null);
        MainFragment home = (MainFragment) Home.shown(activity);
        // Covers every tool except New Image. For each, it checks that a toast appears, the same
        // fragment stays, and no activity starts; the tool name is the failure message.
        for (String tool : new String[]{"Rotate", "Cut Out", "Background", "Overlay", "Effects", "Adjust", "Brush"}) {
            ShadowToast.reset();
            Home.tapTool(activity, tool);
            Home.idle();
            assertEquals(tool, "Please select an image first", ShadowToast.getTextOfLatestToast());
            assertSame(tool, home, Home.shown(activity));
            assertNull(tool, shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void rotate_turnsWxHIntoHxWAndShowsItAgain() {
        MainActivity activity = Home.start(Home.image(80, 60));
        MainFragment home = (MainFragment) Home.shown(activity);
        // Rotate swaps the sides at once, before idle, so 80x60 becomes 60x80. idle then shows a
        // new MainFragment.
        Home.tapTool(activity, "Rotate");
        assertEquals(60, SharedImageState.currentBitmap.getWidth());
        assertEquals(80, SharedImageState.currentBitmap.getHeight());
        Home.idle();
        MainFragment again = (MainFragment) Home.shown(activity);
        assertNotSame(home, again);
        assertEquals(View.VISIBLE, again.mainPhotoView.getVisibility());
    }

    @Test
    public void shownAgain_shrinksToTheOriginalsSize() {
        // The original is 100x80. 200x100 is scaled by 100/200 to 100x50, and 80x160 by 80/160 to
        // 40x80. 90x70 fits both bounds, so the same object is kept.
        Bitmap original = Home.image(100, 80);
        Home.start(Home.image(200, 100), original); // wide: keeps the width
        assertSize(100, 50, SharedImageState.currentBitmap);
        Home.start(Home.image(80, 160), original); // tall: keeps the height
        assertSize(40, 80, SharedImageState.currentBitmap);
        Bitmap fits = Home.image(90, 70);
        MainFragment home = (MainFragment) Home.shown(Home.start(fits, original));
        assertSame(fits, SharedImageState.currentBitmap);
        assertEquals(View.VISIBLE, home.downloadButton.getVisibility());
        assertEquals(View.VISIBLE, home.closeButton.getVisibility());
    }

    @Test
    public void eachRow_opensItsScreen() {
        // Each row pairs a title with what it opens. Cut Out and Brush start an activity and
        // finish the launcher; the others replace the fragment, Rotate with a new MainFragment.
        Object[][] rows = {{"Rotate", MainFragment.class}, {"Cut Out", CutOutActivity.class},
                {"Background", BackgroundChangeFragment.class}, {"Overlay", OverlayFragment.class},
                {"Effects", EffectsFragment.class}, {"Adjust", AdjustFragment.class}, {"Brush", EditImageActivity.class}};
        for (Object[] row : rows) {
            MainActivity activity = Home.start(Home.image(80, 60));
            MainFragment home = (MainFragment) Home.shown(activity);
            Home.tapTool(activity, (String) row[0]);
            Home.idle();
            // Whether an activity was started decides which of the two checks applies.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
                assertTrue(activity.isFinishing());
            } else {
                assertSame(row[1], Home.shown(activity).getClass());
                assertNotSame(home, Home.shown(activity));
            }
        }
    }

    @Test
    public void save_asksOnlyWithAnImage_andOpensNothingElse() {
        // With no image, the save button opens no dialog and shows no toast.
        MainActivity activity = Home.start(null);
        Home.tap(activity, R.id.toolbar_download_button);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        activity = Home.start(Home.image(80, 60));
        Home.tap(activity, R.id.toolbar_download_button);
        // With an image, save asks through a "Save Image" dialog and starts nothing.
        assertEquals("Save Image", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * Right after a pick, current and original are the same bitmap. The photo view fills
     * asynchronously, so the check waits for a BitmapDrawable.
     */
    private static void assertShown(MainFragment home, int width, int height) {
        assertSize(width, height, SharedImageState.currentBitmap);
        assertSame(SharedImageState.currentBitmap, SharedImageState.originalBitmap);
        assertTrue(SharedImageState.hasImage);
        assertEquals(View.GONE, home.onlyShowImageView.getVisibility());
        assertEquals(View.VISIBLE, home.mainPhotoView.getVisibility());
        assertEquals(View.VISIBLE, home.closeButton.getVisibility());
        assertEquals(View.VISIBLE, home.downloadButton.getVisibility());
        Home.waitFor(() -> home.mainPhotoView.getDrawable() instanceof BitmapDrawable);
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        // Comparing "WxH" strings reports both sides in a single failure message.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    private static File png(File file, int width, int height) throws Exception {
        // Writes a one-colour PNG of the given size; try-with-resources closes the stream before
        // the file is used.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Home.image(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
