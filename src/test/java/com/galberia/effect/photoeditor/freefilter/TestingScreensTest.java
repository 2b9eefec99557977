/*
 * Robolectric tests of the Testing screens. MainActivity takes an image from the album or the
 * camera, shows a shrunk preview, and passes the picked file to the library editor, whose output
 * is then previewed. CropActivity lets a finger trace an outline; OK crops to the outline's
 * bounding box and shows the result in DisplayCropActivity, while a tap drops the outline so the
 * whole image is passed on. After each test the FileProvider cache is cleared.
 */
package com.galberia.effect.photoeditor.freefilter;

import static app.dialog.actions.Home.idle;
import static com.galberia.effect.photoeditor.freefilter.UiSteps.touch;
import static app.dialog.actions.Home.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.galberia.effect.photoeditor.freefilter.Testing.CropActivity;
import com.galberia.effect.photoeditor.freefilter.Testing.DisplayCropActivity;
import com.galberia.effect.photoeditor.freefilter.Testing.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

/** Testing.MainActivity and Testing.CropActivity on a 400 x 720 screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class TestingScreensTest {

    /** FileProvider keeps its folders per authority in a static cache, but each test has new folders. */
    @After
    public void forgetFileProviderFolders() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * The field holding the bitmap the activity shows.
     */
    private static Bitmap preview(MainActivity activity) {
        return activity.selectedBitmap;
    }

    @Test
    public void albumCameraPreviewAndEdit() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both permissions are granted before any click, so any permission check made by the album
        // or camera path passes.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA");
        // Album: the chooser hands back a path; the preview is shrunk by powers of 2 to no less than a quarter of the screen.
        activity.findViewById(R.id.select_album).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        // The album result is faked with a PNG file in the cache folder, whose path goes back in
        // the imgPath extra.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            UiSteps.picture(800).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("imgPath", picked.getPath()));
        waitFor(() -> preview(activity) != null);
        // The 800-pixel picture is shown 200 wide, shrunk by a factor of 4.
        assertEquals(200, preview(activity).getWidth());
        // The preview is the same bitmap object the img view draws.
        assertSame(preview(activity), ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img)).getDrawable()).getBitmap());

        // Edit: the editor stand-in writes its output, which is then previewed.
        activity.findViewById(R.id.edit_image).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The editor gets the picked file's path as source_path.
        assertEquals(picked.getPath(), edit.getStringExtra("source_path"));
        // The library editor is built from the captured intent; its result code and data are then
        // handed back as if it had finished.
        ActivityController<iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity> editor =
                Robolectric.buildActivity(iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity.class, edit).setup();
        Bitmap before = preview(activity);
        shadowOf(activity).receiveResult(edit, shadowOf(editor.get()).getResultCode(), shadowOf(editor.get()).getResultIntent());
        // Waits for a different bitmap object, since the edited output replaces the earlier
        // preview.
        waitFor(() -> preview(activity) != before);
        assertEquals(activity.getString(R.string.save_path, edit.getStringExtra("output_path")), ShadowToast.getTextOfLatestToast());

        // Camera: it writes the picture where it was told to. Pictures lies in external storage, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // FileProvider caches its folders per authority, so after the external storage root moves,
        // the cached ones would point to the old place.
        forgetFileProviderFolders();
        // The shadow package manager knows no camera app; this entry lets ACTION_IMAGE_CAPTURE
        // resolve to an activity.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        activity.findViewById(R.id.take_photo).performClick();
        Intent shot = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The test writes the JPEG through the content resolver to the Uri given in EXTRA_OUTPUT,
        // as a camera would.
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            UiSteps.picture(1600).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bitmap edited = preview(activity);
        // A camera returns no data here, so the activity must read the picture from the Uri it
        // handed out.
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
        waitFor(() -> preview(activity) != edited);
        assertNotNull(preview(activity));
        // The 1600-pixel picture is also shown 200 wide, shrunk by a factor of 8.
        assertEquals(200, preview(activity).getWidth());
    }

    @Test
    public void editWithNoImageSaysSo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.edit_image).performClick();
        assertEquals(activity.getString(R.string.not_selected), ShadowToast.getTextOfLatestToast());
        // With no image, only the not_selected toast appears and no activity is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Down, moves, then up a good while later (a quick up is a tap). */
    private static void outline(CropActivity activity, float... xy) throws InterruptedException {
        ImageView view = activity.cropImageView;
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // Pairs between the first and the last become moves; for 14 numbers that is down at
        // 300,300, five moves, and up at 280,320.
        for (int i = 2; i < xy.length - 2; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        Thread.sleep(150);
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private static Bitmap shownCrop(CropActivity activity) throws InterruptedException {
        activity.findViewById(R.id.btn_ok).performClick();
        // The progress dialog shows at once; the crop finishes later, so the test waits for the
        // started activity and then for the dialog to close.
        assertTrue(activity.progressDialog.isShowing());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        waitFor(() -> !activity.progressDialog.isShowing());
        Intent shown = shadowOf(activity).getNextStartedActivity();
        // The crop is read back from the im_crop view of the display screen built from the intent.
        DisplayCropActivity display = Robolectric.buildActivity(DisplayCropActivity.class, shown).setup().get();
        return ((BitmapDrawable) ((ImageView) display.findViewById(R.id.im_crop)).getDrawable()).getBitmap();
    }

    @Test
    public void cropTracesResetsAndShowsTheBoundingBox() throws Exception {
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        outline(activity, 300, 300, 250, 250, 150, 270, 120, 400, 200, 450, 290, 410, 280, 320);
        assertEquals(5, activity.touchPoints.size());
        // A second outline starts afresh: the first one's points are not in its box
        outline(activity, 100, 200, 180, 150, 260, 210, 240, 330, 130, 310, 101, 210);
        assertEquals(4, activity.touchPoints.size());
        Bitmap crop = shownCrop(activity);
        // The box spans only the second outline: x from 100 to 260 gives 160, and y from 150 to
        // 330 gives 180. The first outline's y of 450 would have made it taller.
        assertEquals(160, crop.getWidth());
        assertEquals(180, crop.getHeight());
    }

    @Test
    public void aTapForgetsTheOutlineAndOkPassesTheWholeImage() throws Exception {
        CropActivity activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        // Lets pending work run before the touches.
        idle();
        outline(activity, 300, 300, 250, 250, 150, 270, 120, 400, 200, 450, 290, 410, 280, 320);
        // A down and an up at one spot with no pause count as a tap and clear the points.
        touch(activity.cropImageView, MotionEvent.ACTION_DOWN, 50, 60);
        touch(activity.cropImageView, MotionEvent.ACTION_UP, 50, 60);
        assertEquals(0, activity.touchPoints.size());
        Bitmap crop = shownCrop(activity);
        // With no outline left, OK passes on an image as large as the original.
        assertEquals(activity.originalBitmap.getWidth(), crop.getWidth());
        assertEquals(activity.originalBitmap.getHeight(), crop.getHeight());
    }
}
