/*
 * Exercises the Cut Out screen with a synthetic 200 x 200 picture. It covers brush erase and
 * restore with undo and redo, the magic wand and its tolerance, the reset dialog, moving the
 * image, the background colour and hand cropping by a traced loop. It also covers background
 * removal through a local HTTP server, including offline and failing answers. start seeds
 * SharedImageState and MainFragment's static size before building the activity, and forget clears
 * the image after each test, because those statics are shared between tests.
 */
package com.galberia.effect.photoeditor.freefilter;

import static com.galberia.effect.photoeditor.freefilter.UiSteps.alpha;
import static com.galberia.effect.photoeditor.freefilter.UiSteps.drag;
import static app.dialog.actions.Home.idle;
import static com.galberia.effect.photoeditor.freefilter.UiSteps.touch;
import static app.dialog.actions.Home.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.galberia.effect.photoeditor.freefilter.Activities.CutOutActivity;
import com.galberia.effect.photoeditor.freefilter.Activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.cutout.view.CutOutView;
import app.dialog.actions.MainFragment;
import app.state.SharedImageState;
import ext.photo.editor.cutout.ui.listeners.ApiErrorListener;
import ext.photo.editor.cutout.ui.listeners.ApiResponseListener;
import ext.photo.editor.cutout.ui.listeners.EncodedImageRequest;
import server.RemoveBackgroundServer;

/**
 * Cut Out. The 200 x 200 image (white, a black middle, a near-white bottom-left corner) is shown
 * unscaled with its top-left corner at (100, 200) of the 400 x 600 editor; the brush acts 100 px above the finger.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class CutOutTest {
    /**
     * Built fresh by start for every test.
     */
    private CutOutActivity activity;

    @Before
    public void start() {
        Bitmap image = UiSteps.picture(200);
        Paint grey = new Paint();
        grey.setColor(0xFFF0F0F0);
        // A 20 x 20 light grey square in the bottom-left corner, close to white, which the magic
        // wand test uses to check tolerance.
        new Canvas(image).drawRect(0, 180, 20, 200, grey);
        SharedImageState.currentBitmap = image;
        // Hand-crop touches are read 300 px away from the finger, which trace compensates for.
        SharedImageState.touchOffsetY = 300;
        MainFragment.imageWidth = 200;
        MainFragment.imageHeight = 200;
        // The shared image and size are set first so that they are in place when the activity is
        // created.
        activity = Robolectric.buildActivity(CutOutActivity.class).setup().get();
        idle();
    }

    @After
    public void forget() {
        // Clears the shared image state so the next test starts clean.
        UiSteps.forgetImage();
    }

    private void click(int id) {
        // Idles after the click so that work posted by the handler has run before the caller
        // asserts.
        activity.findViewById(id).performClick();
        idle();
    }

    private Bitmap shown() {
        return activity.editorView.getBitmap();
    }

    @Test
    public void brushMagicWandUndoResetColourAndNext() {
        click(R.id.eraseButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.eraser_layout).getVisibility());
        activity.eraseSeekBar.setProgress(10); // a 20 px brush
        assertFalse(activity.undoButton.isEnabled());
        // Finger x 170..230 at y 400 becomes image x 70..130 at y 100 once the (100, 200) origin
        // and the 100 px brush lift are taken off; with a 10 px radius, (100, 105) is erased and
        // (100, 115) is not.
        drag(activity.editorView, 170, 400, 230, 400);
        assertTrue(activity.undoButton.isEnabled());
        assertEquals(0, alpha(shown(), 100, 100));
        assertEquals(0, alpha(shown(), 100, 105));
        assertEquals(255, alpha(shown(), 100, 115));
        // Round and square brush tips
        drag(activity.editorView, 140, 470, 140, 470);
        click(R.id.square_selected);
        drag(activity.editorView, 260, 470, 260, 470);
        // The round dab from finger (140, 470) lands on image (40, 170), and (48, 178) lies 11.3
        // px from it, outside the 10 px radius; the square dab around (160, 170) covers its corner
        // (168, 178).
        assertEquals(255, alpha(shown(), 48, 178));
        assertEquals(0, alpha(shown(), 168, 178));

        // Restoring along the same stroke brings back the black middle.
        click(R.id.restoreButton);
        drag(activity.editorView, 170, 400, 230, 400);
        assertEquals(Color.BLACK, shown().getPixel(100, 100));
        click(R.id.undoButton);
        assertEquals(0, alpha(shown(), 100, 100));
        click(R.id.redoButton);
        assertEquals(Color.BLACK, shown().getPixel(100, 100));
        click(R.id.undoButton);
        assertTrue(activity.redoButton.isEnabled());
        // A new stroke after an undo empties the redo history.
        drag(activity.editorView, 170, 400, 230, 400); // a new stroke: nothing to redo
        assertFalse(activity.redoButton.isEnabled());
        assertEquals(Color.BLACK, shown().getPixel(100, 100));

        // Magic wand: the touched colour goes, and the seek bar widens it to the near-white corner
        click(R.id.magicButton);
        assertEquals(View.VISIBLE, activity.magicWandLayout.getVisibility());
        click(R.id.magic_remove_button);
        // The wand uses the finger point without the brush lift: (105, 205) is image (5, 5), which
        // is white, so the white area clears while the grey corner survives at the default
        // tolerance.
        drag(activity.editorView, 105, 205, 105, 205);
        assertEquals(0, alpha(shown(), 5, 5));
        assertEquals(255, alpha(shown(), 10, 190));
        // A wider tolerance also takes the near-white corner, yet the black middle stays.
        activity.magicSeekBar.setProgress(20);
        assertEquals(0, alpha(shown(), 10, 190));
        assertEquals(Color.BLACK, shown().getPixel(100, 100));
        click(R.id.magic_restore_button);
        drag(activity.editorView, 105, 205, 105, 205);
        assertEquals(Color.WHITE, shown().getPixel(5, 5));

        // Reset dialog: "Undo Last" takes back the restore, "Reset All" the whole edit
        click(R.id.resetAllButton);
        Dialog reset = ShadowDialog.getLatestDialog();
        // "Undo Last" takes back only the magic restore, so (5, 5) is clear again, and the dialog
        // closes.
        reset.findViewById(R.id.btn_no).performClick();
        assertEquals(0, alpha(shown(), 5, 5));
        assertFalse(reset.isShowing());
        click(R.id.resetAllButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        idle();
        // "Reset All" brings back the original white and leaves the position tool selected, which
        // the drag below relies on.
        assertEquals(Color.WHITE, shown().getPixel(5, 5));
        assertTrue(activity.positionButton.isSelected());

        // Position: a drag moves the image
        drag(activity.editorView, 200, 300, 250, 300);
        // Before the drag, screen x 200 showed image x 100; after the image moves 50 px right,
        // image x 100 sits under screen x 250.
        assertEquals(100, activity.editorView.toBitmap(250, 300)[0], 0.5f);

        click(R.id.colorButton);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("color-picker-dialog"));
        // Calls the picker callback directly instead of tapping inside the dialog.
        activity.onColorSelected(0, Color.RED);
        assertEquals(Color.RED, ((ColorDrawable) activity.mainLayoutImage.getBackground()).getColor());

        click(R.id.nextButton);
        // Next publishes the editor's bitmap object as the shared current bitmap, starts the main
        // screen and finishes this one.
        assertSame(activity.editorView.getBitmap(), SharedImageState.currentBitmap);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Hand crop: fingers trace 300 px below the marked point; the image's (0, 0) is at (100, 200). */
    private void trace(int action, float imageX, float imageY) {
        touch(activity.mainLayoutImage, action, imageX + 100, imageY + 200 + 300);
    }

    @Test
    public void handCropClosesTheLoopByTheRules() {
        click(R.id.handButton);
        // Hand mode puts the static crop view into the layout in place of the editor.
        CutOutView view = CutOutActivity.cutOutView;
        assertSame(view, activity.mainLayout.getChildAt(0));
        // Back at the start with 9 points the loop stays open; with 10 it closes.
        float[][] ring = {{100, 20}, {140, 40}, {180, 100}, {140, 160}, {100, 180}, {60, 160}, {20, 100}, {40, 60}, {60, 30}};
        // The ring has 9 points: DOWN starts at the first, and the moves add the other eight.
        trace(MotionEvent.ACTION_DOWN, 100, 20);
        for (int i = 1; i < ring.length; i++) {
            trace(MotionEvent.ACTION_MOVE, ring[i][0], ring[i][1]);
        }
        trace(MotionEvent.ACTION_MOVE, 100, 20);
        assertTrue(view.openPath);
        trace(MotionEvent.ACTION_MOVE, 101, 21);
        assertFalse(view.openPath);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Declining the crop discards the loop, so no points remain and the path is open again.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(view.openPath);
        assertEquals(0, CutOutView.points.size());

        // Released away from the start: 12 points stay open, 13 close.
        trace(MotionEvent.ACTION_DOWN, 100, 20);
        for (int i = 1; i < ring.length; i++) {
            trace(MotionEvent.ACTION_MOVE, ring[i][0], ring[i][1]);
        }
        trace(MotionEvent.ACTION_MOVE, 70, 25);
        trace(MotionEvent.ACTION_MOVE, 80, 22);
        trace(MotionEvent.ACTION_UP, 90, 21);
        assertTrue(view.openPath);
        // The first release leaves 12 points; a second release at the same spot adds the
        // thirteenth and closes the loop.
        trace(MotionEvent.ACTION_UP, 90, 21);
        assertFalse(view.openPath);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The crop is back in the editor: inside the loop kept, outside cleared.
        assertEquals(1, activity.mode);
        assertSame(activity.editorView, activity.mainLayout.getChildAt(0));
        assertEquals(255, alpha(shown(), 100, 100));
        // (199, 0) lies outside the ring, which spans 20 to 180 on both axes, so it is cleared,
        // while (100, 100) inside the ring is kept.
        assertEquals(0, alpha(shown(), 199, 0));
    }

    @Test
    public void removeBackgroundThroughTheServer() throws Exception {
        // The test server listens on the port of the app's own remove-background URL, so the app's
        // request reaches it as configured.
        int port = Uri.parse(activity.getString(R.string.remove_background_url)).getPort();
        HttpServer server = RemoveBackgroundServer.start(port);
        try {
            click(R.id.removeBackgroundButton);
            assertTrue(activity.removeBackgroundDialog.isShowing());
            // While the request runs, the progress dialog shows and the tools are disabled.
            assertFalse(activity.eraseButton.isEnabled());
            // savedBitmap being set marks the point at which the answer's image has arrived.
            waitFor(() -> activity.savedBitmap != null);
            assertFalse(activity.removeBackgroundDialog.isShowing());
            assertTrue(activity.eraseButton.isEnabled());
            Dialog choice = ShadowDialog.getLatestDialog();
            // Choosing the new image puts the server's result into the editor, with the background
            // at (5, 5) transparent and the middle kept.
            choice.findViewById(R.id.btn_new_image).performClick();
            idle();
            assertFalse(choice.isShowing());
            assertEquals(0, alpha(shown(), 5, 5));
            assertEquals(255, alpha(shown(), 100, 100));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    private void offline() {
        // A null active network reads as no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void noConnectionDialogAndServerNotRunning() throws Exception {
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored later in the same test.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        offline();
        click(R.id.removeBackgroundButton);
        Dialog noInternet = ShadowDialog.getLatestDialog();
        // Offline, a separate notice dialog opens instead of the progress dialog.
        assertNotSame(activity.removeBackgroundDialog, noInternet);
        assertTrue(noInternet.isShowing());
        noInternet.findViewById(R.id.btn_ok).performClick();
        assertFalse(noInternet.isShowing());

        // Connected, but nothing answers at the server's address
        shadowOf(network).setActiveNetworkInfo(online);
        ShadowToast.reset();
        click(R.id.removeBackgroundButton);
        assertTrue(activity.removeBackgroundDialog.isShowing());
        // With no server listening, the failure raises both toasts, hides the progress dialog and
        // re-enables the tools.
        waitFor(() -> ShadowToast.showedToast("please try again."));
        assertTrue(ShadowToast.showedToast("Internet is not connected"));
        assertFalse(activity.removeBackgroundDialog.isShowing());
        assertTrue(activity.handButton.isEnabled());

        click(R.id.closeButton);
        // Closing returns to the main screen.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void errorToastsPerErrorType() {
        offline();
        click(R.id.removeBackgroundButton);
        ApiErrorListener listener = new ApiErrorListener(activity);
        ShadowToast.reset();
        listener.onErrorResponse(new ServerError());
        // A server error produces exactly one toast; after the timeout and no-connection errors
        // the count is five, so those two add four between them.
        assertEquals(1, ShadowToast.shownToastCount());
        listener.onErrorResponse(new TimeoutError());
        assertEquals("Oops. Timeout error!", ShadowToast.getTextOfLatestToast());
        listener.onErrorResponse(new NoConnectionError());
        assertEquals("Internet is not connected", ShadowToast.getTextOfLatestToast());
        assertEquals(5, ShadowToast.shownToastCount());
    }

    @Test
    public void requestFormAndBadAnswer() throws Exception {
        EncodedImageRequest request = new EncodedImageRequest(activity, 1,
                activity.getString(R.string.remove_background_url), null, null, "sample");
        Map<String, String> form = request.getParams();
        assertEquals("sample", form.get("test"));
        // The picture travels as a Base64 JPEG in "encodedimage", and decoding it gives back the
        // 200 px wide image.
        byte[] jpeg = android.util.Base64.decode(form.get("encodedimage"), android.util.Base64.DEFAULT);
        Bitmap sent = android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(200, sent.getWidth());

        offline();
        click(R.id.removeBackgroundButton);
        activity.removeBackgroundDialog.show();
        int dialogs = ShadowDialog.getShownDialogs().size();
        // An answer that is not JSON hides the progress dialog, re-enables the tools and opens no
        // new dialog.
        new ApiResponseListener(activity).onResponse("not json");
        assertFalse(activity.removeBackgroundDialog.isShowing());
        assertTrue(activity.positionButton.isEnabled());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // A good answer whose image has not loaded yet: "new image" waits for it
        new ApiResponseListener(activity).onResponse("{\"url\":\"" + activity.getString(R.string.remove_background_url) + "none.png\"}");
        Dialog choice = ShadowDialog.getLatestDialog();
        // Because the answer's image has not arrived, "new image" has nothing to place yet, so the
        // choice dialog stays open and the editor keeps its place.
        choice.findViewById(R.id.btn_new_image).performClick();
        assertTrue(choice.isShowing());
        assertSame(activity.editorView, activity.mainLayout.getChildAt(0));
    }
}
