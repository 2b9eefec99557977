/*
 * Lets the user cut a subject out of a bitmap by erasing, restoring, magic-wand selection, hand
 * cropping or a remote background removal, then hands the result to MainActivity. onCreate puts
 * SharedImageState.currentBitmap (or defaultBitmap when that is null) into the static
 * sourceBitmap, and setupEditorView scales it and wraps it in an EditorView. Only then does
 * bindViews wire the controls, since it calls into editorView. Every tool button goes through
 * onClick, which switches the EditorView mode, swaps in a CutOutView for hand cropping, or posts a
 * Volley request for background removal; showRemoteResultDialog turns a JSON reply carrying a url
 * into a choice between the old and new image. Static fields carry the bitmap, the view and bitmap
 * sizes and the crop callback between these steps, and later rebuilds of the editor go through
 * removeAllViews on mainLayout followed by setupEditorView.
 */
package com.galberia.effect.photoeditor.freefilter.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.actions.MainFragment;
import ext.photo.editor.cutout.ui.listeners.ApiErrorListener;
import ext.photo.editor.cutout.ui.listeners.ApiResponseListener;
import ext.photo.editor.cutout.ui.listeners.FixedTimeoutRetryPolicy;
import ext.photo.editor.cutout.ui.listeners.DismissClickListener;
import ext.photo.editor.cutout.ui.listeners.EncodedImageRequest;
import ext.photo.editor.cutout.ui.listeners.ResetClickListener;
import ext.photo.editor.cutout.ui.listeners.UndoLastClickListener;
import app.state.SharedImageState;
import app.cutout.view.CutOutView;
import app.cutout.view.EditorView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.app.ActivityCompat;

import com.galberia.effect.photoeditor.freefilter.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.android.colorpicker.ColorShape;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to clicks on the tool buttons, to touches on the editor view and to the color picker's
 * result. The same instance is handed to the request and dialog click listeners built in onClick.
 */
public class CutOutActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, ColorPickerDialogListener {
    /**
     * Bitmap the next EditorView or CutOutView is built from. setupEditorView overwrites it with
     * its scaled version, and the hand, crop-complete and result-dialog paths reassign it before a
     * rebuild.
     */
    public static Bitmap sourceBitmap;
    public LinearLayout eraseButton;
    public LinearLayout magicButton;
    public LinearLayout restoreButton;

    public LinearLayout positionButton;
    public LinearLayout handButton;
    public LinearLayout removeBackgroundButton;

    /**
     * Brush shape passed to EditorView.setBrush, either "circle" or "square" from the two shape
     * buttons; being static, the last choice is kept for the life of the process.
     */
    public static String shape = "circle";
    /**
     * Chooses what the offset bar drives: when true it writes SharedImageState.touchOffsetY for
     * hand cropping, otherwise the editor's offset. Only the hand button sets it and only the
     * erase and restore buttons clear it, so it stays true through the position and magic tools.
     */
    public boolean handMode = false;

    /**
     * Size given to the EditorView and CutOutView: the full screen width, and the screen height
     * minus 120 dp, both computed in setupEditorView.
     */
    public static int viewWidth;
    public static int viewHeight;
    /**
     * Target size the source bitmap is scaled to, copied from MainFragment.imageWidth and
     * imageHeight on each editor rebuild and reused by showCutOutView.
     */
    public static int bitmapWidth;
    public static int bitmapHeight;

    public EditorView editorView;
    public SeekBar offsetSeekBar;
    public SeekBar magicSeekBar;
    public ImageView magicRemoveButton;
    public ImageView magicRestoreButton;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView nextButton;
    public ImageView closeButton;
    public ImageView resetAllButton;

    public LinearLayout colorButton;
    public LinearLayout eraserLayout;
    public LinearLayout magicWandLayout;
    public LinearLayout offsetLayout;
    public LinearLayout sizeLayout;

    public RelativeLayout mainLayout;


    public SeekBar eraseSeekBar;
    /**
     * Hand-crop view while mode is 2. It is replaced by each showCutOutView call, and the touch
     * listener on mainLayoutImage forwards to whichever instance is current.
     */
    public static CutOutView cutOutView;
    /**
     * Offset handed to each new EditorView and reapplied by the erase and restore tools. It starts
     * at 100 to match the offset bar's starting position and changes only through that bar outside
     * hand mode.
     */
    public int eraseOffset = 100;
    public RelativeLayout mainLayoutImage;
    /**
     * Measured size of mainLayoutImage, filled by the one-shot layout listener in onCreate; zero
     * until the first layout pass.
     */
    public static int layoutWidth;
    public static int layoutHeight;
    /**
     * Called by CutOutView when a crop is finished; the hand button assigns it just before
     * showCutOutView passes it to the new view.
     */
    public static CutOutView.CropCallback touchCallback;
    /**
     * Bitmap downloaded for the background-removal result. It stays null until Glide delivers it,
     * which is what the new-image button checks.
     */
    public Bitmap savedBitmap;
    // 1 while the editor view is shown, 2 while the hand-crop view is shown
    public int mode = 1;
    public Dialog resetDialog;

    public ImageView circleSelected, squareSelected;

    /**
     * Volley queue created in onCreate; background removal adds to it and the progress dialog's OK
     * button cancels everything pending in it.
     */
    public RequestQueue requestQueue;

    public Dialog removeBackgroundDialog, loadingDialog;

    public int removeCount = 2;

    /**
     * Counter for the color button, advanced modulo 4 on each press: 0 becomes 1 and 3 becomes 0.
     * showColorPicker stores it, but it does not change the dialog built there.
     */
    public int colorIndex = 0;
    /**
     * Last color chosen for the image-area background, used as the preselected color when the
     * picker opens again.
     */
    public int selectedColor = android.graphics.Color.BLACK;
    /**
     * Progress indicator looked up in bindViews; within this class it is only hidden, by
     * showRemoteResultDialog.
     */
    public static GoogleProgressBar progressBar;

    /**
     * Screen density scale, so dp values convert to pixels by multiplying: 50 dp at density 2.0 is
     * 100 px.
     */
    public double density;

    /**
     * Replaces the editor with a CutOutView built from sourceBitmap and touchCallback, so the
     * caller must set both first, as the hand button does. It routes every touch on
     * mainLayoutImage to the new view and returns true, so each touch is consumed there.
     */
    public void showCutOutView() {
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.custom_dialog_go_to_handcrop);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // The modal loading dialog is closed after a fixed 4000 ms through a Handler on the main
        // thread, however long the setup below takes; with setCancelable(false) the user cannot
        // close it earlier.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 4000);
        Log.e("image_size_value", SharedImageState.imageSize+"");

        // Uses the sizes from the last setupEditorView; false turns off filtering, so pixels are
        // sampled without smoothing.
        Bitmap bitmap = Bitmap.createScaledBitmap(sourceBitmap, bitmapWidth,bitmapHeight, false);

        Log.e("bitmap_info", "Bitmap width= " + bitmapWidth + " bm height= " + bitmapHeight + " view width= " + viewWidth + " view heigth= " + viewHeight);

        cutOutView = new CutOutView(this, bitmap, touchCallback);
        // Clearing mainLayout drops the EditorView, so until a rebuild editorView still refers to
        // a view that is no longer on screen.
        mainLayout.removeAllViews();
        mainLayout.setBackground(null);
        mainLayout.addView(cutOutView);
        cutOutView.setLayoutParams(new RelativeLayout.LayoutParams(viewWidth, viewHeight));
        mainLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // mode 2 tells the erase, restore, position and magic buttons that the editor must be
        // rebuilt before they act on it.
        mode = 2;

        // Touches on the image area are handed to the hand-crop view
        mainLayoutImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cutOutView.handleTouch(event);
                return true;
            }
        });
    }

    /**
     * Builds a fresh EditorView from sourceBitmap and adds it to mainLayout without removing
     * anything, so later callers clear mainLayout first. It also resets mode to 1 and recomputes
     * the static view and bitmap sizes that showCutOutView reads.
     */
    public void setupEditorView() {
        mode = 1;
        density = this.getResources().getDisplayMetrics().density;

        viewWidth = getResources().getDisplayMetrics().widthPixels;
        // Leaves room for bars above and below the image: with heightPixels 1920 and density 2.0
        // the view height is 1920 - 100 - 140 = 1680 px.
        viewHeight = getResources().getDisplayMetrics().heightPixels - (int) (50 * density) - (int) (70 * density);
        bitmapWidth = MainFragment.imageWidth;
        bitmapHeight = MainFragment.imageHeight;

        Log.e("image_size_value", SharedImageState.imageSize+"");

        // The scaled result replaces sourceBitmap, so from here the static field holds the bitmap
        // at the size the editor uses.
        sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, bitmapWidth,bitmapHeight, false);


        // The editor receives eraseOffset at construction; the offset bar's starting setProgress
        // in bindViews runs before its listener is attached and so does not send it again.
        editorView = new EditorView(this, sourceBitmap, bitmapWidth, bitmapHeight, viewWidth, viewHeight, eraseOffset);

        editorView.setLayoutParams(new ViewGroup.LayoutParams(viewWidth,
                viewHeight));
        mainLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        mainLayout.addView(editorView);
        // Touches on the editor reach onTouch, which forwards them to the view and then refreshes
        // Undo and Redo.
        editorView.setOnTouchListener(this);
    }

    /**
     * Dispatches every button click by view id. Undo and Redo states are refreshed before the
     * switch, so they reflect the editor as it stood before this click; the undo and redo cases
     * and later touches refresh them again after a change.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onClick(View v) {
        updateUndoState();
        updateRedoState();
        switch (v.getId()) {
            case R.id.nextButton:
                mainLayout.setBackground(null);


                // Next hands the editor's current pixels to the next screen through
                // SharedImageState.currentBitmap, then starts MainActivity and finishes this
                // activity so it leaves the back stack.
                SharedImageState.currentBitmap = editorView.getBitmap();
                Log.e("my_path:", "saved uri from cutout is; " + SharedImageState.imageUri + " /n saved path from cutout is " + SharedImageState.imagePath);

                Log.e("my_path:", "saved bitmap from cutout is; " + editorView.getBitmap());
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
                finish();
                break;
            case R.id.handButton:

                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                hideSizeAndOffsetLayouts();

                enableAllModeButtons();
                offsetLayout.setVisibility(View.VISIBLE);


                // Hand mode makes the offset bar, shown just above, write
                // SharedImageState.touchOffsetY instead of the editor offset.
                handMode = true;
                handButton.setBackgroundResource(R.drawable.button_border);
                removeBackgroundButton.setBackgroundColor(0);

                magicButton.setBackgroundColor(0);
                eraseButton.setBackgroundColor(0);
                restoreButton.setBackgroundColor(0);
                positionButton.setBackgroundColor(0);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                deselectModeButtons();
                handButton.setSelected(true);
                // The crop starts from the editor's current pixels, not from the bitmap the screen
                // opened with.
                sourceBitmap = editorView.getBitmap();
                touchCallback = new CutOutView.CropCallback() {

                    @Override
                    public void onCropComplete() {
                        // The finished crop comes back through CutOutView's memory cache and
                        // becomes the source for a rebuilt editor.
                        sourceBitmap = CutOutView.getBitmapFromMemCache();
                        try {
                            mainLayout.removeAllViews();
                            setupEditorView();
                        } catch (Exception e) {
                            Log.e("error", "error in loading view " + e);
                            Toast.makeText(CutOutActivity.this, "Please restart your app", Toast.LENGTH_SHORT).show();
                        }
                        // After the crop the editor is put in mode 4, the same mode the position
                        // button selects, and the size and offset panels are hidden again.
                        editorView.setMode(4);
                        hideSizeAndOffsetLayouts();
                    }
                };
                // touchCallback must be assigned before this call, because showCutOutView passes
                // it into the new CutOutView.
                showCutOutView();

                break;

            case R.id.resetAllButton:
                // A new dialog is built on each press; with setCancelable(false) it cannot be
                // dismissed by back or an outside tap, and its two buttons get listeners
                // constructed with this activity.
                resetDialog = new Dialog(this);
                resetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                resetDialog.setCancelable(false);
                resetDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                resetDialog.setContentView(R.layout.custom_dialog_new);
                resetDialog.show();

                TextView undo = (TextView) resetDialog.findViewById(R.id.btn_no);
                TextView reset = (TextView) resetDialog.findViewById(R.id.btn_yes);
                TextView Title = (TextView) resetDialog.findViewById(R.id.title_text);
                TextView mian_text = (TextView) resetDialog.findViewById(R.id.mian_text);


                undo.setText("Undo Last");
                reset.setText("Reset All");
                Title.setText("RESET ALERT");
                mian_text.setText("Do you want to RESET the image changes?");


                reset.setOnClickListener(new ResetClickListener(this));
                undo.setOnClickListener(new UndoLastClickListener(this));

                break;
            case R.id.removeBackgroundButton:

                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                magicWandLayout.setVisibility(View.GONE);
                removeCount += 1;

                // The progress dialog is built before the network check but shown only when a
                // request is actually sent; it is cancelable, and its OK button aborts pending
                // requests.
                removeBackgroundDialog = new Dialog(this);
                removeBackgroundDialog.setContentView(R.layout.custom_dialog_removing_background);
                removeBackgroundDialog.setCancelable(true);

                Button btn = (Button) removeBackgroundDialog.findViewById(R.id.btn_ok);
                btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        removeBackgroundDialog.dismiss();
                        if (requestQueue != null) {
                            // Cancel every pending request
                            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                                @Override
                                public boolean apply(Request<?> request) {
                                    return true;
                                }
                            });
                            removeBackgroundDialog.dismiss();

                            // Restores the tool buttons disabled when the request was sent, so
                            // editing can continue on the current image.
                            handButton.setEnabled(true);
                            magicButton.setEnabled(true);
                            eraseButton.setEnabled(true);
                            restoreButton.setEnabled(true);
                            positionButton.setEnabled(true);
                            removeBackgroundButton.setEnabled(true);
                        }
                    }
                });


                // The editor switches to mode 4 and the highlight moves to this button before the
                // connection is checked, so both happen even when no request is sent.
                hideSizeAndOffsetLayouts();
                editorView.setMode(4);
                mainLayout.setBackground(null);
                removeBackgroundButton.setBackgroundResource(R.drawable.button_border);
                handButton.setBackgroundColor(0);
                magicButton.setBackgroundColor(0);
                eraseButton.setBackgroundColor(0);
                restoreButton.setBackgroundColor(0);
                positionButton.setBackgroundColor(0);


                ConnectivityManager connectivityManager =
                        (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when there is no active network, and the null
                // check treats that as not connected.
                boolean isConnected = networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();

                if (isConnected) {
                    removeBackgroundDialog.show();

                    // While the request runs, the five other tool buttons are disabled;
                    // removeBackgroundButton itself stays enabled.
                    handButton.setEnabled(false);
                    magicButton.setEnabled(false);
                    eraseButton.setEnabled(false);
                    restoreButton.setEnabled(false);
                    positionButton.setEnabled(false);

                    // The POST goes to the URL held in the remove_background_url string resource;
                    // the request, both listeners and the retry policy all receive this activity,
                    // and the queue created in onCreate sends it.
                    EncodedImageRequest requestVolley = new EncodedImageRequest(this, Request.Method.POST, getString(R.string.remove_background_url), new ApiResponseListener(this), new ApiErrorListener(this), "sample");
                    requestVolley.setRetryPolicy(new FixedTimeoutRetryPolicy(this));
                    requestQueue.add(requestVolley);


                } else {
                    // Without a connection only a no-internet dialog appears, and its OK button
                    // gets a DismissClickListener built with that dialog.
                    Dialog d = new Dialog(this);
                    d.setContentView(R.layout.custom_dialog_no_internet);
                    d.setCancelable(true);
                    d.show();
                    Button btn2 = (Button) d.findViewById(R.id.btn_ok);
                    btn2.setOnClickListener(new DismissClickListener(this, d));
                }


                break;
            case R.id.undoButton:
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                // Undoes one step, then enables or dims Undo with the same rule updateUndoState
                // uses, and refreshes Redo because the undone step can now be redone.
                editorView.undo();
                if (editorView.canUndo()) {
                    undoButton.setEnabled(true);
                    undoButton.setAlpha(1.0f);
                } else {
                    undoButton.setEnabled(false);
                    undoButton.setAlpha(0.3f);
                }
                updateRedoState();
                break;


            case R.id.redoButton:
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                // Both buttons are refreshed after the step so their dimming matches the editor's
                // new history.
                editorView.redo();
                updateUndoState();
                updateRedoState();

                break;
            case R.id.eraseButton:

                findViewById(R.id.eraser_layout).setVisibility(View.VISIBLE);
                sizeLayout.setVisibility(View.VISIBLE);
                offsetLayout.setVisibility(View.VISIBLE);

                enableAllModeButtons();
                // Leaving hand mode makes the offset bar drive the editor offset again.
                handMode = false;

                eraseButton.setBackgroundResource(R.drawable.button_border);
                removeBackgroundButton.setBackgroundColor(0);


                magicButton.setBackgroundColor(0);
                handButton.setBackgroundColor(0);
                restoreButton.setBackgroundColor(0);
                positionButton.setBackgroundColor(0);
                // mode differs from 1 only while the hand-crop view is shown. The editor is then
                // rebuilt from sourceBitmap, which the hand button last set from the editor, so a
                // crop that was not completed is dropped.
                if (mode != 1) {
                    try {
                        mainLayout.removeAllViews();
                        setupEditorView();
                    } catch (Exception e) {
                        Log.e("error", "error in loading view");
                        Toast.makeText(CutOutActivity.this, "Please restart your app", Toast.LENGTH_SHORT).show();
                    }
                }
                mainLayout.setBackground(null);

                // Brush offset and shape are reapplied after the mode change, using the stored
                // eraseOffset and the shared stroke size.
                editorView.setMode(EditorView.ERASE_MODE);

                magicWandLayout.setVisibility(View.GONE);
                deselectModeButtons();
                eraseButton.setSelected(true);
                editorView.updateOffset(getApplicationContext(), eraseOffset);
                editorView.setBrush(SharedImageState.strokeSize, shape);
                break;

            case R.id.restoreButton:

                findViewById(R.id.eraser_layout).setVisibility(View.VISIBLE);
                sizeLayout.setVisibility(View.VISIBLE);
                offsetLayout.setVisibility(View.VISIBLE);
                enableAllModeButtons();
                handMode = false;

                restoreButton.setBackgroundResource(R.drawable.button_border);
                removeBackgroundButton.setBackgroundColor(0);


                magicButton.setBackgroundColor(0);
                eraseButton.setBackgroundColor(0);
                handButton.setBackgroundColor(0);
                positionButton.setBackgroundColor(0);
                // As with erase, a hand-crop view on screen is first replaced by a rebuilt editor.
                if (mode != 1) {
                    try {
                        mainLayout.removeAllViews();
                        setupEditorView();
                    } catch (Exception e) {
                        Log.e("error", "error in loading view");
                        Toast.makeText(CutOutActivity.this, "Please restart your app", Toast.LENGTH_SHORT).show();
                    }
                }

                mainLayout.setBackground(null);
                mainLayout.setDrawingCacheEnabled(true);
                mainLayout.buildDrawingCache();
                mainLayout.getDrawingCache();
                // Restore uses editor mode 1 where erase uses ERASE_MODE; the brush offset and
                // shape are then reapplied the same way.
                editorView.setMode(1);

                magicWandLayout.setVisibility(View.GONE);
                deselectModeButtons();
                restoreButton.setSelected(true);
                editorView.updateOffset(getApplicationContext(), eraseOffset);
                editorView.setBrush(SharedImageState.strokeSize, shape);
                break;
            // Selects editor mode 4, the starting tool set by bindViews, with the size, offset,
            // eraser and magic panels all hidden.
            case R.id.positionButton:

                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                hideSizeAndOffsetLayouts();
                enableAllModeButtons();

                positionButton.setBackgroundResource(R.drawable.button_border);
                removeBackgroundButton.setBackgroundColor(0);
                magicButton.setBackgroundColor(0);
                handButton.setBackgroundColor(0);
                restoreButton.setBackgroundColor(0);
                eraseButton.setBackgroundColor(0);
                if (mode != 1) {
                    try {
                        mainLayout.removeAllViews();
                        setupEditorView();
                    } catch (Exception e) {
                        Log.e("error", "error in loading view");
                        Toast.makeText(CutOutActivity.this, "Please restart your app", Toast.LENGTH_SHORT).show();
                    }
                }
                mainLayout.setBackground(null);
                editorView.setMode(4);

                findViewById(R.id.magicWand_layout).setVisibility(View.GONE);
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);
                deselectModeButtons();
                positionButton.setSelected(true);

                break;
            case R.id.magicButton:
                findViewById(R.id.eraser_layout).setVisibility(View.GONE);

                hideSizeAndOffsetLayouts();
                enableAllModeButtons();

                magicButton.setBackgroundResource(R.drawable.button_border);
                removeBackgroundButton.setBackgroundColor(0);
                handButton.setBackgroundColor(0);
                eraseButton.setBackgroundColor(0);
                restoreButton.setBackgroundColor(0);
                positionButton.setBackgroundColor(0);

                if (mode != 1) {
                    try {
                        mainLayout.removeAllViews();
                        setupEditorView();
                    } catch (Exception e) {
                        Log.e("error", "error in loading view");
                        Toast.makeText(CutOutActivity.this, "Please restart your app", Toast.LENGTH_SHORT).show();
                    }
                }
                mainLayout.setBackground(null);
                // The magic tool starts in mode 2, the mode the magic remove button also sets;
                // pressing this button again toggles the magic panel closed.
                editorView.setMode(2);
                if (magicWandLayout.getVisibility() == View.VISIBLE) {
                    magicWandLayout.setVisibility(View.GONE);
                } else {
                    magicWandLayout.setVisibility(View.VISIBLE);
                }
                eraserLayout.setVisibility(View.GONE);
                deselectModeButtons();
                deselectRemoveRestore();
                // If the magic bar was not already at 0, resetting it runs its listener, which
                // reapplies magic removal at threshold 0 because the mode is now 2.
                resetMagicThreshold();

                break;
            // Remove and restore in the magic panel differ only in the mode given to the editor, 2
            // or 3, which is what the magic bar listener checks to pick applyMagicRemove or
            // applyMagicRestore.
            case R.id.magic_remove_button:
                deselectRemoveRestore();
                enableAllModeButtons();
                magicRemoveButton.setSelected(true);
                editorView.setMode(2);
                resetMagicThreshold();
                break;
            case R.id.magic_restore_button:
                deselectRemoveRestore();
                enableAllModeButtons();
                magicRestoreButton.setSelected(true);
                editorView.setMode(3);
                resetMagicThreshold();
                break;
            // The shape is kept in the static field and applied at once with the current shared
            // stroke size.
            case R.id.square_selected:
                shape = "square";
                editorView.setBrush(SharedImageState.strokeSize, shape);
                break;
            case R.id.circle_selected:
                shape = "circle";
                editorView.setBrush(SharedImageState.strokeSize, shape);
                break;
            // Close goes through onBackPressed, which leaves without writing the edited bitmap
            // into SharedImageState.
            case R.id.closeButton:
                onBackPressed();
                break;
            case R.id.colorButton:
                // Each press advances colorIndex: from 0 the picker opens with 1, from 3 with 0.
                showColorPicker((colorIndex + 1) % 4);
                break;
        }
    }

    /**
     * Opens the preset-only picker for the image background. The result arrives in onColorSelected
     * under dialog id 0, the only id that method acts on, and the argument is stored in colorIndex
     * only after the dialog is shown.
     */
    public void showColorPicker(int i) {
        // Preset color picker for the background of the image area
        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder();
        builder.setDialogType(ColorPickerDialog.TYPE_PRESETS);
        builder.setAllowPresets(false);
        builder.setDialogId(0);
        // Preselects the last chosen background color, black before any choice.
        builder.setColor(selectedColor);
        builder.setDialogTitle(R.string.color_picker_title2);
        builder.setColorShape(ColorShape.SQUARE);
        builder.setPresets(getResources().getIntArray(R.array.demo_colors));
        builder.setShowColorShades(true);
        builder.setShowAlphaSlider(true);
        builder.create().show(getSupportFragmentManager(), "color-picker-dialog");
        colorIndex = i;
    }

    /**
     * Re-enables all six tool buttons, including the five disabled while a background-removal
     * request is sent.
     */
    public final void enableAllModeButtons() {
        handButton.setEnabled(true);
        magicButton.setEnabled(true);
        eraseButton.setEnabled(true);
        restoreButton.setEnabled(true);
        positionButton.setEnabled(true);
        removeBackgroundButton.setEnabled(true);
    }

    /**
     * Looks up the controls, attaches this activity as click listener and sets up the three seek
     * bars. It calls into editorView for offsets, brush, mode and redo state, so it must run after
     * setupEditorView, and it ends with the position button selected and the editor in mode 4.
     */
    public void bindViews() {


        eraseButton = (LinearLayout) findViewById(R.id.eraseButton);
        eraseButton.setOnClickListener(this);

        magicButton = (LinearLayout) findViewById(R.id.magicButton);
        magicButton.setOnClickListener(this);

        restoreButton = (LinearLayout) findViewById(R.id.restoreButton);
        restoreButton.setOnClickListener(this);

        positionButton = (LinearLayout) findViewById(R.id.positionButton);
        positionButton.setOnClickListener(this);

        handButton = (LinearLayout) findViewById(R.id.handButton);
        handButton.setOnClickListener(this);

        circleSelected = (ImageView) findViewById(R.id.circle_selected);
        circleSelected.setOnClickListener(this);
        squareSelected = (ImageView) findViewById(R.id.square_selected);
        squareSelected.setOnClickListener(this);
        removeBackgroundButton = (LinearLayout) findViewById(R.id.removeBackgroundButton);
        removeBackgroundButton.setOnClickListener(this);
        RelativeLayout imageLayout = (RelativeLayout) findViewById(R.id.mainLayoutImage);
        progressBar = (GoogleProgressBar) findViewById(R.id.google_progress);

        offsetSeekBar = (SeekBar) findViewById(R.id.seek_bar_erase_off_set);
        offsetSeekBar.setMax(150);

        enableAllModeButtons();
        // The offset bar spans 0 to 150 and starts at 100, the default of eraseOffset; this value
        // is set before the listener is attached, so it neither calls the editor nor writes
        // touchOffsetY.
        offsetSeekBar.setProgress(100);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean arg2) {

                // In hand-crop mode the offset is stored tripled, with 50 as the lowest value
                if (handMode) {
                    // For example, progress 30 gives 50, progress 50 gives 150 and the maximum 150
                    // gives 450; every value below 50 maps to 50, so the result jumps from 50 to
                    // 150 at that point.
                    int progress2 = 50;
                    if (progress >= 50) {
                        progress2 = progress * 3;
                    }
                    SharedImageState.touchOffsetY = progress2;
                } else {
                    // Outside hand mode the raw progress becomes the editor offset and is kept in
                    // eraseOffset for later rebuilds and tool switches.
                    editorView.updateOffset(getApplicationContext(), progress);
                    eraseOffset = progress;
                }
                Log.e("seek_bar", "value is " + progress);
            }
        });

        eraseSeekBar = (SeekBar) findViewById(R.id.seek_bar_erase);
        eraseSeekBar.setMax(100);
        // The size bar starts at 50 before its listener is attached, so the shared stroke size
        // keeps its earlier value until the bar is first moved.
        eraseSeekBar.setProgress(50);
        eraseSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean arg2) {
                // The stroke size is twice the progress, rounded: progress 50 gives 100 and the
                // maximum 100 gives 200.
                float progress2 = progress * 2.0f;
                SharedImageState.strokeSize = Math.round(progress2);
                editorView.setBrush(SharedImageState.strokeSize, shape);
                Log.e("seek_bar", "value is " + progress);
            }
        });

        magicSeekBar = (SeekBar) findViewById(R.id.magic_seekbar);
        magicSeekBar.setMax(100);
        // The starting value 15 is set before the listener exists and is never applied; each mode
        // change in the magic panel then resets the bar to 0.
        magicSeekBar.setProgress(15);
        magicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean arg2) {
                // Each move sends the value both as editor offset and as magic threshold, without
                // updating eraseOffset, then reruns removal in mode 2 or restoration in mode 3. In
                // other modes the threshold is only stored before the redraw.
                editorView.updateOffset(getApplicationContext(), progress);
                editorView.setMagicThreshold(progress);
                if (editorView.getMode() == 2) {
                    editorView.applyMagicRemove();
                } else if (editorView.getMode() == 3) {
                    editorView.applyMagicRestore();
                }
                editorView.refresh();
                Log.e("seek_bar", "value is " + progress);
            }
        });
        magicRemoveButton = (ImageView) findViewById(R.id.magic_remove_button);
        magicRemoveButton.setOnClickListener(this);
        magicRestoreButton = (ImageView) findViewById(R.id.magic_restore_button);
        magicRestoreButton.setOnClickListener(this);

        nextButton = (ImageView) findViewById(R.id.nextButton);
        nextButton.setOnClickListener(this);

        undoButton = (ImageView) findViewById(R.id.undoButton);
        undoButton.setOnClickListener(this);
        redoButton = (ImageView) findViewById(R.id.redoButton);
        redoButton.setOnClickListener(this);
        updateRedoState();

        eraserLayout = (LinearLayout) findViewById(R.id.eraser_layout);
        magicWandLayout = (LinearLayout) findViewById(R.id.magicWand_layout);
        offsetLayout = (LinearLayout) findViewById(R.id.layout_offset);
        sizeLayout = (LinearLayout) findViewById(R.id.layout_size);

        // The screen opens on the position tool: no other tool selected and the editor in mode 4.
        deselectModeButtons();
        positionButton.setSelected(true);
        editorView.setMode(4);


        colorButton = (LinearLayout) findViewById(R.id.colorButton);
        colorButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        resetAllButton = (ImageView) findViewById(R.id.resetAllButton);
        resetAllButton.setOnClickListener(this);


    }

    /**
     * Hides the brush size and offset panels; callers hide the eraser and magic panels separately.
     */
    public final void hideSizeAndOffsetLayouts() {
        sizeLayout.setVisibility(View.GONE);
        offsetLayout.setVisibility(View.GONE);
    }


    /**
     * Clears the selected state of the five mode buttons; the background-removal button's
     * highlight is a background resource and is not touched here.
     */
    public void deselectModeButtons() {
        eraseButton.setSelected(false);
        magicButton.setSelected(false);
        restoreButton.setSelected(false);
        positionButton.setSelected(false);
        handButton.setSelected(false);
    }

    /**
     * Moving the bar to 0 runs its listener only when the value changes, which reapplies the
     * current magic mode at 0; the explicit setMagicThreshold(0) covers a bar already at 0, where
     * no listener call happens.
     */
    public void resetMagicThreshold() {
        magicSeekBar.setProgress(0);
        editorView.setMagicThreshold(0);
    }

    public void deselectRemoveRestore() {
        magicRemoveButton.setSelected(false);
        magicRestoreButton.setSelected(false);
    }

    /**
     * Redo is enabled at full opacity when the editor can redo and disabled at 30% opacity
     * otherwise; updateUndoState applies the same rule to Undo.
     */
    public void updateRedoState() {
        if (editorView.canRedo()) {
            redoButton.setEnabled(true);
            redoButton.setAlpha(1.0f);
        } else {
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.3f);
        }
    }

    public void updateUndoState() {
        if (editorView.canUndo()) {
            undoButton.setEnabled(true);
            undoButton.setAlpha(1.0f);
        } else {
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.3f);
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and returns the bytes as Base64 text.
     * JPEG has no alpha channel, so transparent pixels lose their transparency, and Base64.DEFAULT
     * inserts line breaks into long output.
     */
    public String encodeBitmapToBase64(Bitmap b) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);

    }

    /**
     * Parses a JSON reply that must hold a "url" string, since getString throws JSONException
     * otherwise, and shows a dialog comparing the editor's current bitmap with the image at that
     * URL. Each of its three buttons dismisses it and rebuilds the editor: the original and close
     * buttons from SharedImageState.currentBitmap, the new-image button from the downloaded
     * bitmap.
     */
    public final void showRemoteResultDialog(String result) throws JSONException {
        JSONObject json1 = new JSONObject(result);
        final Dialog dialog = new Dialog(CutOutActivity.this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.custom_image_background_remove);
        dialog.setTitle("Select One Image");
        // Not cancelable, so the dialog closes only through the three buttons below, each of which
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        final PhotoView orignal = (PhotoView) dialog.findViewById(R.id.custom_orignal_image);
        final PhotoView changed = (PhotoView) dialog.findViewById(R.id.custom_changed_image);
        Button btn = (Button) dialog.findViewById(R.id.btn_orignal_image);
        Button btn2 = (Button) dialog.findViewById(R.id.btn_new_image);
        ImageView close = (ImageView) dialog.findViewById(R.id.close_dialog);
        // The left panel shows the editor's current pixels, while the original and close buttons
        // rebuild from SharedImageState.currentBitmap, which this class writes only on Next.
        orignal.setImageBitmap(editorView.getBitmap());
        changed.setImageResource(R.drawable.loading_gif);
        Log.e("string_imag", "image url= " + json1.getString("url"));
        Log.e("testzz", "cached Bitmap= " + SharedImageState.currentBitmap + "\n mBitmap width= " + sourceBitmap.getWidth() + " height= " + sourceBitmap.getHeight() + "\n view width= " + viewWidth + " height= " + viewHeight);

        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Load the returned image at the size of the current bitmap
        Glide.with(CutOutActivity.this).asBitmap().load(json1.getString("url"))
                .apply(new RequestOptions().override(sourceBitmap.getWidth(), sourceBitmap.getHeight())).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object obj, Transition transition) {
                Bitmap bitmap = (Bitmap) obj;
                // The downloaded bitmap is kept in savedBitmap for the new-image button and then
                // shown in the right panel in place of the loading image.
                CutOutActivity.this.savedBitmap = bitmap;
                Glide.with(CutOutActivity.this).load(savedBitmap)
                        .placeholder(R.drawable.loading_gif).into(changed);
                Log.e("image_size", "width= " + bitmap.getWidth() + " height= " + bitmap.getHeight());
                Log.e("picasso", "image loaded successfully");
            }
        });
        // The progress bar is hidden as soon as the dialog opens, before the download finishes.
        progressBar.setVisibility(View.GONE);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    mainLayout.removeAllViews();
                    // Keeping the original rebuilds the editor from the shared bitmap, which
                    // setupEditorView scales to the MainFragment size.
                    sourceBitmap = SharedImageState.currentBitmap;
                    setupEditorView();
                } catch (Exception e) {
                    Log.e("exception", e.toString());
                }
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Until the new image has loaded there is nothing to take: the dialog stays.
                if (savedBitmap == null) {
                    return;
                }
                try {
                    dialog.dismiss();
                    mainLayout.removeAllViews();
                    mainLayout.removeAllViews();
                    // The downloaded bitmap becomes the source for a rebuilt editor.
                    sourceBitmap = savedBitmap;
                    setupEditorView();
                } catch (Exception e) {
                    Log.e("exception", e.toString());
                }
            }
        });
        // Closing acts like keeping the original: the editor is rebuilt from
        // SharedImageState.currentBitmap.
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    mainLayout.removeAllViews();
                    sourceBitmap = SharedImageState.currentBitmap;
                    setupEditorView();
                } catch (Exception e) {
                    Log.e("exception", e.toString());
                }
            }
        });


    }

    /**
     * Creates the request queue, records the image area size after layout, picks the starting
     * bitmap and builds the editor before bindViews, which needs editorView to exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        getContentResolver();
        // On API 23 and later, write access to external storage is requested at runtime with
        // request code 1 when not yet granted; loading continues without waiting for the answer.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }

        requestQueue = Volley.newRequestQueue(this);

        mainLayoutImage = (RelativeLayout) findViewById(R.id.mainLayoutImage);
        ViewTreeObserver viewTreeObserver = mainLayoutImage.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int sdk = Build.VERSION.SDK_INT;

                // The listener removes itself on its first call, so the measured size of
                // mainLayoutImage is recorded once, after the first layout pass, and later layout
                // changes do not update it.
                mainLayoutImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                    layoutWidth = mainLayoutImage.getMeasuredWidth();
                    layoutHeight = mainLayoutImage.getMeasuredHeight();

            }
        });

        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        // The shared bitmap from the previous screen is used when present, otherwise
        // SharedImageState.defaultBitmap.
        Bitmap tmpBmp = SharedImageState.currentBitmap;
        if (tmpBmp == null) {
            tmpBmp = SharedImageState.defaultBitmap;
        }
        sourceBitmap = tmpBmp;
        // A failure here only logs and shows a toast; bindViews below still runs.
        try {
            setupEditorView();
        } catch (Exception e) {
            Log.e("error", "error in loading view");
            Toast.makeText(CutOutActivity.this, "Please restart your app", Toast.LENGTH_SHORT).show();
        }
        bindViews();
        // The size and offset panels start hidden, matching the position tool that bindViews
        // selects.
        hideSizeAndOffsetLayouts();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The editor takes the touch first, so Undo and Redo follow the change it made.
        v.onTouchEvent(event);
        updateUndoState();
        updateRedoState();
        // Returning true consumes every touch, so the editor receives the whole gesture.
        return true;
    }

    /**
     * Only logs the dismissal; the chosen color arrives through onColorSelected.
     */
    @Override
    public void onDialogDismissed(int dialogId) {
        Log.d("color_dialog", "onDialogDismissed() called with: dialogId = [" + dialogId + "]");
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        Log.d("color", "onColorSelected() called with: dialogId = [" + dialogId + "], color = [" + color + "] \nSelected Color: #" + Integer.toHexString(color));
        // Dialog id 0 is the background color picker
        if (dialogId == 0) {
            // The background resource is cleared before the color is set, and the color is
            // remembered so the next picker opens with it.
            mainLayoutImage.setBackgroundResource(android.R.color.transparent);
            mainLayoutImage.setBackgroundColor(color);
            selectedColor = color;
        }
    }

    /**
     * Back starts a new MainActivity and finishes this screen without writing the editor's bitmap
     * into SharedImageState, so unlike Next it passes no edits on.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();


    }

}
